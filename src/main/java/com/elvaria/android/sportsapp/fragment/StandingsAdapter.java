/*
 * Lists the standings of one division as rows of mixed types. addDivisionStandings replaces the
 * items with an upper-cased title string followed by the division's team standings sorted by
 * sequence. getItemViewType tells the rows apart by whether the item is a TeamStanding. getView
 * inflates the matching layout only when no recycled view is given and caches a view helper in the
 * view's tag. Every row is disabled, so the list is display only, and the context is held through
 * a WeakReference that destroy clears.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvaria.android.model.standings.Division;
import com.elvaria.android.model.standings.TeamStanding;
import com.elvaria.android.sportsapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StandingsAdapter extends BaseAdapter {

    private static final String TAG = StandingsAdapter.class.getSimpleName();

    private static final int VIEW_TYPE_DIVISION_HEADER = 0;

    private static final int VIEW_TYPE_STANDING = 1;

    private static final int VIEW_TYPE_COUNT = 2;

    /**
     * A weak reference does not keep the context alive, so getContext returns null once the
     * context has been collected.
     */
    private WeakReference<Context> mContext;

    /**
     * Holds the title String first and then TeamStanding objects; the list stays null until the
     * first division is added, which makes the count zero.
     */
    private List<Object> items;


    public StandingsAdapter(Context context) {
        mContext = new WeakReference<Context>(context);
    }

    protected Context getContext() {
        return mContext.get();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null, which getItemViewType treats as a header.
        return items != null && items.size() > position ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);

        // getViewTypeCount reports two types, so the ListView only passes in a recycled view of
        // the same type as the row, and the tag cast below matches the row.
        if (convertView == null) {
            if (viewType == VIEW_TYPE_DIVISION_HEADER) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_standings_header, parent, false);

                StandingHeaderViewHelper viewHelper = new StandingHeaderViewHelper(convertView);
                convertView.setTag(viewHelper);
            } else if (viewType == VIEW_TYPE_STANDING) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_standings_item, parent, false);

                StandingViewHelper viewHelper = new StandingViewHelper(convertView);
                convertView.setTag(viewHelper);
            }
        }

        if (viewType == VIEW_TYPE_DIVISION_HEADER) {
            ((StandingHeaderViewHelper) convertView.getTag()).update((String) getItem(position));
        } else if (viewType == VIEW_TYPE_STANDING) {
            ((StandingViewHelper) convertView.getTag()).update((TeamStanding) getItem(position), position % 2 == 0);
        }

        return convertView;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);

        return item instanceof TeamStanding ? VIEW_TYPE_STANDING : VIEW_TYPE_DIVISION_HEADER;
    }

    /* (non-Javadoc)
     * @see android.widget.BaseAdapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public void addDivisionStandings(Division division) {
        if (division != null) {
            if (items == null) {
                items = new ArrayList<Object>();
            }
            // Each call replaces the earlier rows, so one adapter shows one division.
            items.clear();

            if (!TextUtils.isEmpty(division.getTitle())) {
                items.add(division.getTitle().toUpperCase());
            } else {
                // A missing title falls back to the upper-cased text_team string.
                items.add(getContext().getString(R.string.text_team).toUpperCase());
            }
            if (division.getSchools() != null && !division.getSchools().isEmpty()) {
                // Sorts the list that getSchools returns in place, by ascending sequence;
                // sequences 3, 1, 2 become rows 1, 2, 3 after the title. A comparison involving
                // null counts as equal.
                Collections.sort(division.getSchools(), new Comparator<TeamStanding>() {
                    @Override
                    public int compare(TeamStanding lhs, TeamStanding rhs) {
                        return lhs != null && rhs != null ? lhs.getSequence() - rhs.getSequence() : 0;
                    }
                });
                items.addAll(division.getSchools());
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows ignore clicks.
        return false;
    }

    public void destroy() {
        mContext.clear();
        mContext = null;
    }

    private static class StandingHeaderViewHelper {
        ViewGroup standingsContainer;
        TextView titleText;
        TextView conferenceText;
        TextView overallText;

        public StandingHeaderViewHelper(View view) {
            this.standingsContainer = (ViewGroup) view.findViewById(R.id.standings_container);
            this.titleText = (TextView) view.findViewById(R.id.standings_title);
            this.conferenceText = (TextView) view.findViewById(R.id.standings_conference_record);
            this.overallText = (TextView) view.findViewById(R.id.standings_overall_record);
        }

        public void update(final String title) {
            this.titleText.setText(title);
        }
    }

    private class StandingViewHelper {
        ViewGroup standingsContainer;
        TextView placeText;
        TextView teamText;
        TextView conferenceText;
        TextView overallText;


        public StandingViewHelper(View view) {
            this.standingsContainer = (ViewGroup) view.findViewById(R.id.standings_container);
            this.placeText = (TextView) view.findViewById(R.id.standings_place);
            this.teamText = (TextView) view.findViewById(R.id.standings_team);
            this.conferenceText = (TextView) view.findViewById(R.id.standings_conference_record);
            this.overallText = (TextView) view.findViewById(R.id.standings_overall_record);
        }

        public void update(final TeamStanding standing, final boolean isEven) {
            this.placeText.setText(String.valueOf(standing.getPlace()));
            this.teamText.setText(standing.getSchoolName());

            // Records read wins-losses, with draws appended only when positive: 5 wins, 2 losses
            // and 0 draws show "5-2", and with 1 draw they show "5-2-1".
            StringBuilder conferenceBuilder = new StringBuilder();
            conferenceBuilder.append(standing.getConferenceWins())
                    .append("-")
                    .append(standing.getConferenceLosses());
            if (standing.getConferenceDraws() > 0) {
                conferenceBuilder.append("-")
                        .append(standing.getConferenceDraws());
            }
            this.conferenceText.setText(conferenceBuilder.toString());

            StringBuilder overallBuilder = new StringBuilder();
            overallBuilder.append(standing.getOverallWins())
                    .append("-")
                    .append(standing.getOverallLosses());
            if (standing.getOverallDraws() > 0) {
                overallBuilder.append("-")
                        .append(standing.getOverallDraws());
            }
            this.overallText.setText(overallBuilder.toString());

            if (isEven) {
                standingsContainer.setBackgroundResource(R.color.standings_even_row_color);
            } else {
                standingsContainer.setBackgroundResource(R.color.standings_odd_row_color);
            }
        }
    }
}
