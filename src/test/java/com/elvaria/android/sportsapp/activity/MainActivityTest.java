/*
 * Checks the first start of the app and a sport switch from the drawer. It compares the app state,
 * the title, the tab strip, the drawer rows and the ad request against each other. The helpers
 * turn views into lists of strings: `texts` walks a view tree, while `tabs` and `drawerRows` feed
 * it the tab strip and every drawer row. `titles` gives the expected tab titles from the config's
 * sections for a sport. The periodic sync registered for the sync account is checked too.
 */
package com.elvaria.android.sportsapp.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.PeriodicSync;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.Section;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.stubs.Host;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** J1 and J2 (with J17's periodic sync): the start as the README's start command runs it, then a sport picked in the drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsFirstSportThenDrawerSwitchesSport() {
        // `Host.launch` stands in for starting the app the normal way, so the first sport in the
        // list must become the current one.
        Activity activity = Host.launch();
        SLAppState state = ((SLApplication) activity.getApplication()).getAppState();
        Sport first = state.getSports().get(0);

        // J17: the sync account polls the config every ttl_config seconds.
        Account account = AccountManager.get(activity).getAccountsByType(activity.getString(R.string.sync_account_type))[0];
        // Reads the periodic syncs of the first account of the app's sync type for the app's sync
        // authority.
        List<PeriodicSync> syncs = ContentResolver.getPeriodicSyncs(account, activity.getString(R.string.sync_authority));
        // `PeriodicSync.period` is in seconds, so it is compared directly with the `ttl_config`
        // integer resource.
        assertEquals(activity.getResources().getInteger(R.integer.ttl_config), syncs.get(0).period);

        assertEquals(first, state.getCurrentSport());
        assertEquals(first.getBestName(), String.valueOf(activity.getTitle()));
        // The tabs must match the sport's section titles in the same order.
        assertEquals(titles(state.getAppConfigManager().getSectionsForSport(first)), tabs(activity));
        List<String> drawer = drawerRows(activity);
        // `containsAll` ignores order and any other rows. The list itself is the failure message,
        // so a failing run prints the rows that were found.
        assertTrue(drawer.toString(), drawer.containsAll(java.util.Arrays.asList("Features", "Settings", "Sports", first.getBestName())));
        // The ad request's `sportCode` targeting must follow the current sport.
        assertEquals(first.getSportCode(), adTargeting(activity));

        Sport second = state.getSports().get(1);
        // `Host.tap` may hand back a different activity, so later checks read the returned one.
        activity = Host.tap(activity, second.getBestName());

        assertEquals(second, state.getCurrentSport());
        assertEquals(second.getBestName(), String.valueOf(activity.getTitle()));
        List<String> secondTabs = titles(state.getAppConfigManager().getSectionsForSport(second));
        // If both sports had the same sections, the tab check below could not tell a switch from
        // no switch; this makes the test prove it.
        assertNotEquals(titles(state.getAppConfigManager().getSectionsForSport(first)), secondTabs);
        assertEquals(secondTabs, tabs(activity));
        assertEquals(second.getSportCode(), adTargeting(activity));
    }

    /**
     * Builds the expected tab texts, one title per section in the config's order.
     */
    private static List<String> titles(List<Section> sections) {
        List<String> titles = new ArrayList<String>();
        for (Section section : sections) {
            titles.add(section.getTitle());
        }
        return titles;
    }

    /**
     * The strip's first child is the layout holding the tabs, and every `TextView` inside it is
     * collected in order.
     */
    private static List<String> tabs(Activity activity) {
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) activity.findViewById(R.id.pager_sliding_tab_strip);
        return texts((ViewGroup) strip.getChildAt(0), new ArrayList<String>());
    }

    /**
     * Each row is built from the adapter with no view to reuse, so rows count even if the list has
     * not laid them out on screen. All rows' texts go into one flat list.
     */
    private static List<String> drawerRows(Activity activity) {
        ListView list = (ListView) activity.findViewById(R.id.sports_list_fragment).findViewById(android.R.id.list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), rows);
        }
        return rows;
    }

    /**
     * Depth first, children in index order, appending to `out` and returning it. Views that are
     * neither `TextView` nor `ViewGroup` add nothing.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Reads the `sportCode` custom targeting from the last request made by the ad view.
     */
    private static String adTargeting(Activity activity) {
        PublisherAdView ad = (PublisherAdView) activity.findViewById(R.id.adView);
        return ad.getLastRequest().getCustomTargeting().getString("sportCode");
    }
}
