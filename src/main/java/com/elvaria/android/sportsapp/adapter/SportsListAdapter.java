/*
 * Backs a sport picker list in which each row shows a sport's title and an icon, and the first row
 * uses a fixed all-sports drawable. The rows come from setSportsList. getView reads the current
 * sport from the application state and tints the matching row's icon white and every other icon
 * with the primary app color. Icon URLs come from the app config's sportIcon feed, filled in with
 * each sport's code, and Picasso loads them asynchronously.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.elvaria.android.sportsapp.utils.ImageUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

public class SportsListAdapter extends BaseAdapter {

    /**
     * Null until setSportsList is called; getCount and getItem treat null as an empty list.
     */
    private List<Sport> mSportsList;

    @Override
    public int getCount() {
        return mSportsList != null ? mSportsList.size() : 0;
    }

    @Override
    public Sport getItem(int i) {
        // A position at or past the end gives null instead of throwing.
        return mSportsList != null && mSportsList.size() > i ? mSportsList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_sport, viewGroup, false);
        }

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        ImageView iv = (ImageView) view.findViewById(R.id.image_view);

        Sport sport = getItem(i);
        SLApplication slApplication = (SLApplication) view.getContext().getApplicationContext();
        SLAppState appState = slApplication.getAppState();
        Sport currentSport = appState.getCurrentSport();

        // The title falls back from display name to program name, sport name, then sport code,
        // taking the first that is not null; an empty string is kept as it is.
        String sportTitle = sport.getDisplayName();
        if (sportTitle == null) {
            sportTitle = sport.getProgramName();
        }
        if (sportTitle == null) {
            sportTitle = sport.getSportName();
        }
        if (sportTitle == null) {
            sportTitle = sport.getSportCode();
        }

        // unescapeHtml turns entities such as &amp; back into plain characters before display.
        tv.setText(StringEscapeUtils.unescapeHtml(sportTitle));
        iv.setTag(currentSport);

        // Position 0 is the all-sports row, so it skips the feed lookup and the tinting.
        if (i > 0) {
            boolean selected = false;
            if (currentSport != null && sport != null && sport.getSportCode() != null) {
                // Codes are compared ignoring case, and a row whose code is null is never
                // selected.
                selected = sport.getSportCode().equalsIgnoreCase(currentSport.getSportCode());
            }
            Resources resources = view.getResources();

            Feed feed = appState.getAppConfigManager().getFeedByType("sportIcon");
            String populatedUrl = appState.getAppConfigManager().getPopulatedFeedUrl(feed, "sportCode", sport.getSportCode());
            final RequestCreator creator = Picasso.with(view.getContext())
                    .load(ImageUtil.determineBestImageUrl(Resources.getSystem(), populatedUrl));

            if (!selected) {
                creator.transform(new ColorTransformation(resources.getColor(R.color.app_primary)));
            }
            else {
                creator.transform(new ColorTransformation(resources.getColor(android.R.color.white)));
            }

            // Rows are recycled, so a new icon request is always made into the same ImageView,
            // which Picasso treats as the request's target.
            creator.into(iv);
        }
        else {
            Picasso.with(view.getContext()).load(R.drawable.ic_all_sports).into(iv);
        }
        iv.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * Stores the given list reference without copying it and asks the list view to redraw.
     */
    public void setSportsList(List<Sport> sportsList) {
        mSportsList = sportsList;
        notifyDataSetChanged();
    }
}
