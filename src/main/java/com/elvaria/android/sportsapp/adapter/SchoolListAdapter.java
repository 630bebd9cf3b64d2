/*
 * Shows schools in a list and in a spinner dropdown, adding a logo to the row that the base
 * ArrayAdapter builds from the resource layout. Both getView and getDropDownView pick the icon the
 * same way. A school with no code gets the bundled all-schools icon. A school with a code gets a
 * logo whose URL comes from the schoolLogo feed. In every other case the icon is hidden.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.School;
import com.elvaria.android.sportsapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SchoolListAdapter extends ArrayAdapter<School> {


    public SchoolListAdapter(Context context, int resource) {
        super(context, resource);
    }

    public SchoolListAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public SchoolListAdapter(Context context, int resource, School[] objects) {
        super(context, resource, objects);
    }

    public SchoolListAdapter(Context context, int resource, int textViewResourceId, School[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public SchoolListAdapter(Context context, int resource, List<School> objects) {
        super(context, resource, objects);
    }

    public SchoolListAdapter(Context context, int resource, int textViewResourceId, List<School> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base adapter inflates the layout given to the constructor and fills its text. That
        // layout must also contain R.id.school_icon.
        View v = super.getView(position, convertView, parent);
        ImageView iconView = (ImageView)v.findViewById(R.id.school_icon);
        School s = getItem(position);

        // The application context must be an SLApplication, whose app state holds the config
        // manager that resolves feeds.
        SLAppState appState = ((SLApplication) parent.getContext().getApplicationContext()).getAppState();
        Feed f = appState.getAppConfigManager().getFeedByType("schoolLogo");

        // Checked before the feed, so the all-schools entry keeps its icon even when no schoolLogo
        // feed is configured.
        if (s != null && TextUtils.isEmpty(s.getSchoolCode())) {
            Picasso.with(parent.getContext()).load(R.drawable.ic_all_schools).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        }
        else if (f != null) {
            if (s != null && !TextUtils.isEmpty(s.getSchoolCode())) {
                // The feed's URL gets the school code filled in for its schoolCode parameter.
                String url = appState.getAppConfigManager().getPopulatedFeedUrl(f, "schoolCode", s.getSchoolCode());
                Picasso.with(parent.getContext()).load(url).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }
            else {
                // GONE drops the icon's space in the closed view; a null school also ends here.
                iconView.setVisibility(View.GONE);
            }
        }
        else {
            iconView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = super.getDropDownView(position, convertView, parent);
        ImageView iconView = (ImageView)v.findViewById(R.id.school_icon);
        School s = getItem(position);

        SLAppState appState = ((SLApplication) parent.getContext().getApplicationContext()).getAppState();
        Feed f = appState.getAppConfigManager().getFeedByType("schoolLogo");

        if (s != null && TextUtils.isEmpty(s.getSchoolCode())) {
            Picasso.with(parent.getContext()).load(R.drawable.ic_all_schools).into(iconView);
            iconView.setVisibility(View.VISIBLE);
        }
        else if (f != null) {
            if (s != null && !TextUtils.isEmpty(s.getSchoolCode())) {
                String url = appState.getAppConfigManager().getPopulatedFeedUrl(f, "schoolCode", s.getSchoolCode());
                Picasso.with(parent.getContext()).load(url).into(iconView);
                iconView.setVisibility(View.VISIBLE);
            }
            else {
                // Unlike getView, the dropdown uses INVISIBLE. Rows without a logo keep the icon's
                // space, so their text lines up with rows that have one.
                iconView.setVisibility(View.INVISIBLE);
            }
        }
        else {
            iconView.setVisibility(View.INVISIBLE);
        }
        return v;
    }
}
