/*
 * Gives the shared roster grid this app's fallback and icon drawables. It loads each cell's icon
 * through Picasso with a ColorTransformation built from app_primary.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.Context;

import com.elvaria.android.rosters.adapters.SLRosterGridAdapter;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.squareup.picasso.Picasso;

public class RosterGridAdapter extends SLRosterGridAdapter {

    public RosterGridAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRosterFallbackImageResId() {
        return R.drawable.img_default_roster;
    }

    @Override
    protected int getRosterIcon() {
        return R.drawable.ic_roster;
    }

    @Override
    protected void populateIconImage(RosterHolder holder) {
        // Loads the same drawable that getRosterIcon returns, so changing that resource changes
        // both.
        Picasso.with(getContext())
                .load(getRosterIcon())
                .transform(new ColorTransformation(getContext().getResources().getColor(R.color.app_primary)))
                .into(holder.icon);
    }

}
