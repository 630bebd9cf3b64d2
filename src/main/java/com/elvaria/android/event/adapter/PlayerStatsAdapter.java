/*
 * Flattens stat groupings into one list of rows and binds each row to one of two layouts.
 * addGrouping appends a header Row (item null) and then one Row per StatItem, all together and in
 * the grouping's own order. Whether Row.item is null is the switch that getItemViewType and
 * getView both read, which keeps recycled views matched to their layout. Both layouts have a
 * columns container that bindCells resizes to the header's labels or to the player's stats. Labels
 * and values line up cell for cell when the two arrays have equal lengths.
 */
package com.elvaria.android.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.android.event.R;
import com.elvaria.android.model.stats.StatGrouping;
import com.elvaria.android.model.stats.StatItem;
import com.squareup.picasso.Picasso;

/**
 * Player stats: per grouping a header row (team logo, title, column labels), then one row per
 * player (name and the stats lined up with the labels). setItemShown can hide all rows while
 * keeping them.
 */
public class PlayerStatsAdapter extends ArrayAdapter<PlayerStatsAdapter.Row> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_PLAYER = 1;

    /** A grouping header (no item) or one player of the grouping. */
    public static class Row {
        /**
         * Every row of a grouping carries the grouping and logo URL, but only the header row reads
         * the title, the labels and the logo.
         */
        public final StatGrouping grouping;
        public final String teamLogoUrl;
        /**
         * Null marks a header row.
         */
        public final StatItem item;

        Row(StatGrouping grouping, String teamLogoUrl, StatItem item) {
            this.grouping = grouping;
            this.teamLogoUrl = teamLogoUrl;
            this.item = item;
        }
    }

    /**
     * Starts true, so rows show as soon as they are added.
     */
    private boolean mItemShown = true;

    public PlayerStatsAdapter(Context context, int resource) {
        super(context, resource);
    }

    /**
     * Adds the grouping's header and player rows through add(), so setNotifyOnChange(false)
     * batches them.
     */
    public void addGrouping(StatGrouping group, String teamLogoUrl) {
        add(new Row(group, teamLogoUrl, null));
        // A grouping whose statItems is null adds only its header row.
        if (group.statItems != null) {
            for (StatItem item : group.statItems) {
                add(new Row(group, teamLogoUrl, item));
            }
        }
    }

    public void setItemShown(boolean itemShown) {
        // Only a real change notifies, so repeated calls with the same value do not rebind the
        // list.
        if (itemShown != mItemShown) {
            mItemShown = itemShown;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows while hidden; the stored rows stay in place.
        if (!mItemShown) {
            return 0;
        }
        return super.getCount();
    }

    @Override
    public boolean isEnabled(int position) {
        // No row can be selected or clicked, whether header or player.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // With two types the list recycles header views only into header rows and player views
        // only into player rows. getItemViewType must return 0 or 1 to stay below this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return (getItem(position).item == null) ? TYPE_HEADER : TYPE_PLAYER;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = getItem(position);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (row.item == null) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.event_item_player_stats_header, parent, false);
            }
            ImageView logo = (ImageView) convertView.findViewById(R.id.event_player_stats_logo);
            // A recycled header may still hold another team's logo, so an empty URL clears the
            // drawable as well as hiding the view.
            if (TextUtils.isEmpty(row.teamLogoUrl)) {
                logo.setImageDrawable(null);
                logo.setVisibility(View.GONE);
            } else {
                logo.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(row.teamLogoUrl).into(logo);
            }
            ((TextView) convertView.findViewById(R.id.event_player_stats_title)).setText(row.grouping.title);
            ((TextView) convertView.findViewById(R.id.event_player_stats_name)).setText("");
            // Header cells take the grouping's labels; a null labels array empties the columns.
            bindCells(inflater, convertView, row.grouping.labels);
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.event_item_player_stats_row, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.event_player_stats_name)).setText(getPlayerName(row.item));
            // Player cells take the item's stats, placed by index under the header labels.
            bindCells(inflater, convertView, row.item.stats);
        }
        return convertView;
    }

    private static String getPlayerName(StatItem item) {
        // Examples: first "Ana" and last null give "Ana"; first null and last "Ruiz" give "Ruiz";
        // both set give "Ana Ruiz"; both null give "".
        if (TextUtils.isEmpty(item.firstName)) {
            return (item.lastName == null) ? "" : item.lastName;
        }
        return TextUtils.isEmpty(item.lastName) ? item.firstName : item.firstName + " " + item.lastName;
    }

    /**
     * One equal-width cell per value, reusing the cells the row already has.
     */
    private static void bindCells(LayoutInflater inflater, View rowView, String[] values) {
        LinearLayout columns = (LinearLayout) rowView.findViewById(R.id.event_player_stats_columns);
        int count = (values == null) ? 0 : values.length;
        // Trims surplus cells from the end. For example, a recycled row with 5 cells bound to 3
        // values loses its last 2 cells. The next loop adds any missing cells, so afterwards the
        // child count equals count.
        while (columns.getChildCount() > count) {
            columns.removeViewAt(columns.getChildCount() - 1);
        }
        while (columns.getChildCount() < count) {
            // With attachToRoot true, each inflate appends one cell to columns, which is what lets
            // this loop end.
            inflater.inflate(R.layout.event_item_player_stats_cell, columns, true);
        }
        for (int i = 0; i < count; i++) {
            ((TextView) columns.getChildAt(i)).setText(values[i]);
        }
    }
}
