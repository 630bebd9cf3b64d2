package com.elvaria.android.application;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.elvaria.android.application.state.event.NavigationBus;
import com.elvaria.android.application.state.event.SetNavigationDataEvent;

/**
 * An SLActivity whose content view is a DrawerLayout: getContentView() is the content and
 * getDrawerView() the start drawer, opened by the action bar's drawer toggle. While the drawer is
 * open the title is getDrawerTitleResId(). Once config and sports are loaded it posts
 * SetNavigationDataEvent, from which the navigation in the drawer fills itself.
 */
public abstract class SLDrawerActivity extends SLActivity {

    private DrawerLayout mDrawerLayout;
    private View mDrawerView;
    private ActionBarDrawerToggle mDrawerToggle;

    /** Layout of the main content. */
    protected abstract int getContentView();

    /** Layout of the drawer. */
    protected abstract int getDrawerView();

    protected abstract int getDrawerOpenStringResId();

    protected abstract int getDrawerCloseStringResId();

    /** Title shown while the drawer is open. */
    protected abstract int getDrawerTitleResId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDrawerLayout = new DrawerLayout(this);
        View content = getLayoutInflater().inflate(getContentView(), mDrawerLayout, false);
        mDrawerLayout.addView(content, new DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDrawerView = getLayoutInflater().inflate(getDrawerView(), mDrawerLayout, false);
        DrawerLayout.LayoutParams drawerParams = new DrawerLayout.LayoutParams(mDrawerView.getLayoutParams());
        drawerParams.gravity = GravityCompat.START;
        mDrawerLayout.addView(mDrawerView, drawerParams);
        setContentView(mDrawerLayout);

        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, getDrawerOpenStringResId(),
                getDrawerCloseStringResId()) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(getDrawerTitleResId());
                }
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    // The activity's title is the one last passed to setTitle.
                    actionBar.setTitle(getTitle());
                }
                supportInvalidateOptionsMenu();
            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // While the drawer is open it keeps the drawer title; the new title shows on close.
        if (isDrawerOpen() && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getDrawerTitleResId());
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerView != null && mDrawerLayout.isDrawerOpen(mDrawerView);
    }

    protected void closeDrawer() {
        if (mDrawerLayout != null && mDrawerView != null) {
            mDrawerLayout.closeDrawer(mDrawerView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void handleConfigDataReady() {
        super.handleConfigDataReady();
        SLAppState appState = getSLApplication().getAppState();
        if (appState != null && appState.getAppConfig() != null && appState.getSports() != null
                && !appState.getSports().isEmpty()) {
            NavigationBus.getInstance().post(new SetNavigationDataEvent());
        }
    }
}
