/*
 * Binds each Person to a recycled grid cell. getView inflates the layout only when no cell is
 * offered for reuse, keeps its five views in a RosterHolder tag, and then fills the photo, name,
 * number, position and icon on every bind. The photo comes from the member's thumbnail through
 * Picasso, and the subclass fallback covers both an empty thumbnail and a failed load. A text
 * field hides itself when its text is empty, and the icon hook decides whether the icon view shows
 * at all.
 */
package com.elvaria.android.rosters.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvaria.android.model.group.Person;
import com.elvaria.android.rosters.R;
import com.squareup.picasso.Picasso;

/**
 * One grid cell per roster member: photo, roster icon, name, uniform number and position.
 * Subclasses supply the fallback photo and the icon.
 */
public class SLRosterGridAdapter extends ArrayAdapter<Person> {

    public SLRosterGridAdapter(Context context) {
        super(context, R.layout.view_roster_grid_item);
    }

    /** Shown when a member has no photo or it fails to load. */
    protected int getRosterFallbackImageResId() {
        return android.R.drawable.alert_light_frame;
    }

    /** The icon drawn on each cell, 0 for none. */
    protected int getRosterIcon() {
        return 0;
    }

    protected void populateIconImage(RosterHolder holder) {
        // Only a positive resource id shows the icon; the default 0 sets the view to GONE, so it
        // takes no space in the cell.
        if (getRosterIcon() > 0) {
            holder.icon.setImageResource(getRosterIcon());
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.icon.setVisibility(View.GONE);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RosterHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_roster_grid_item, parent, false);
            holder = new RosterHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.roster_grid_item_image);
            holder.icon = (ImageView) convertView.findViewById(R.id.roster_grid_item_icon);
            holder.name = (TextView) convertView.findViewById(R.id.roster_grid_item_name);
            holder.number = (TextView) convertView.findViewById(R.id.roster_grid_item_number);
            holder.position = (TextView) convertView.findViewById(R.id.roster_grid_item_position);
            convertView.setTag(holder);
        } else {
            holder = (RosterHolder) convertView.getTag();
        }

        Person person = getItem(position);

        if (TextUtils.isEmpty(person.getThumbnail())) {
            // A recycled cell may still have a pending load for its previous member; cancelling it
            // stops that load from finishing later and replacing the fallback.
            Picasso.with(getContext()).cancelRequest(holder.image);
            holder.image.setImageResource(getRosterFallbackImageResId());
        } else {
            Picasso.with(getContext()).load(person.getThumbnail())
                    .error(getRosterFallbackImageResId()).into(holder.image);
        }

        setText(holder.name, joinName(person.getFirstName(), person.getLastName()));
        // An empty number becomes null so the view hides; a number "12" is shown as "#12".
        setText(holder.number, TextUtils.isEmpty(person.getNumber()) ? null : "#" + person.getNumber());
        setText(holder.position, person.getPosition());

        populateIconImage(holder);
        return convertView;
    }

    /**
     * Joins with one space and drops an empty side: ("Sam", null) gives "Sam", and (null, "Lee")
     * gives "Lee". When both are empty the last name is returned as given, which may be null and
     * then hides the view.
     */
    private static String joinName(String firstName, String lastName) {
        if (TextUtils.isEmpty(firstName)) {
            return lastName;
        }
        return TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
    }

    /** Empty text hides the view, so a recycled cell shows nothing of its previous member. */
    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Stored in each cell's tag so findViewById runs only when a cell is first inflated; protected
     * so subclasses can reach the views, as populateIconImage does.
     */
    protected static class RosterHolder {
        public ImageView image;
        public ImageView icon;
        public TextView name;
        public TextView number;
        public TextView position;
    }
}
