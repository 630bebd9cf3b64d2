/*
 * Shows a group's members in a grid and opens a details screen for the tapped member. When the
 * feed loader hands over a Group, onAcceptedFeedResponse refills the adapter with its members and
 * stores the group uid in mRosterListId. A tap then collects the uids of the adapter's non-null
 * items. It passes them, with the tapped member's uid, position and the stored list id, to the
 * intent from getOnGridItemClickIntent. onDestroyFeedResponse empties the member list of a
 * response being discarded, and subclasses can order groups with the comparator, which ranks
 * coaches, then athletes, then spirit, then other types.
 */
package com.elvaria.android.rosters.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.elvaria.android.application.SLFeedGridFragment;
import com.elvaria.android.model.group.Group;
import com.elvaria.android.model.group.Person;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.rosters.R;
import com.elvaria.android.rosters.activities.SLRosterDetailsActivity;
import com.elvaria.android.rosters.adapters.SLRosterGridAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public abstract class SLRosterGridFragment extends SLFeedGridFragment<Group> {

    private static final String TAG = SLRosterGridFragment.class.getSimpleName();
    protected static final String SECTION_ID = "roster";
    /**
     * Uid of the most recently accepted group, or null when that response was null; it is sent as
     * extra_roster_list_id with each item click.
     */
    public String mRosterListId;

    /**
     * Sort ranks used by the comparator, where lower values sort first.
     */
    private static int TYPE_COACHES = 1;
    private static int TYPE_ATHLETE = 2;
    private static int TYPE_SPIRIT = 3;
    private static int TYPE_OTHER = 4;

    private Comparator<Group> mGroupListComparator = new Comparator<Group>() {

        @Override
        public boolean equals(Object object) {
            return false;
        }

        @Override
        public int compare(Group lhs, Group rhs) {
            // The difference of two ranks between 1 and 4 cannot overflow; e.g. a coach group (1)
            // against a spirit group (3) gives -2, so the coach group sorts first, and groups of
            // equal rank compare as 0.
            int typeLeft = getType(lhs);
            int typeRight = getType(rhs);
            return typeLeft - typeRight;
        }

        private int getType(Group g) {
            // Matching is a case-insensitive substring test checked in this order, so a type
            // containing both "coach" and "athlete" ranks as coaches.
            return g.getGroupType().toLowerCase().contains("coach") ? TYPE_COACHES :
                    g.getGroupType().toLowerCase().contains("athlete") ? TYPE_ATHLETE :
                            g.getGroupType().toLowerCase().contains("spirit") ? TYPE_SPIRIT :
                                    TYPE_OTHER;
        }
    };

    @Override
    protected void trackPageView() {
    }

    @Override
    public void onGridItemClick(GridView l, View v, int position, long id) {
        // A click is ignored when no adapter is set or when the tapped item is null.
        if (getAdapter() != null) {

            Person person = (Person) getAdapter().getItem(position);
            if (person != null) {
                List<String> personIdList = new ArrayList<>();
                // The uid list skips null items, so its indexes can differ from grid positions
                // when nulls are present; extra_position still carries the raw grid position.
                for (int i = 0; i < getAdapter().getCount(); i++) {
                    Person p = (Person) getAdapter().getItem(i);
                    if (p != null) {
                        personIdList.add(p.getUid());
                    }
                }
                // Subclasses can override getOnGridItemClickIntent to open another activity; the
                // same extras are added to whatever intent it returns.
                Intent intent = getOnGridItemClickIntent();
                intent.putExtra("selected_roster_member_uid", person.getUid());
                intent.putExtra("extra_roster_uids", (ArrayList<String>) personIdList);
                intent.putExtra("extra_roster_list_id", mRosterListId);
                intent.putExtra("extra_position", position);
                startActivity(intent);
            }
        }
    }

    @Override
    protected String getAnalyticsScreenName() {
        return getString(R.string.analytics_sports_app_roster_bio_name);
    }

    protected Intent getOnGridItemClickIntent() {
        return new Intent(getActivity(), SLRosterDetailsActivity.class);
    }

    @Override
    protected int getNumberOfColumns() {
        return R.integer.roster_grid_num_of_columns;
    }

    @Override
    protected void onAcceptedFeedResponse(Group group) {
        SLRosterGridAdapter adapter = (SLRosterGridAdapter) getAdapter();
        // Change notifications stay off during the clear and the adds, so the grid is told of the
        // change once, by the explicit notifyDataSetChanged after they are switched back on.
        adapter.setNotifyOnChange(false);
        adapter.clear();

        mRosterListId = group != null ? group.getUid() : null;

        // add the group's members to the adapter
        if (group != null && group.hasMembers()) {
            for (Person person : group.getMembers()) {
                adapter.add(person);
            }
        }

        // The empty text is set when the group is null or has no members, before the grid is
        // shown.
        if (adapter.getCount() == 0) {
            setEmptyText(getString(getResIdEmptyText()));
        }

        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        setGridShown(true);
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        super.onFeedError(error);
    }

    @Override
    protected void onDestroyFeedResponse(Group group) {
        // release the group's members
        if (group != null && group.hasMembers()) {
            group.getMembers().clear();
            group.setMembers(null);
        }
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    @Override
    public Class<Group> getResponseType() {
        return Group.class;
    }

    @Override
    public void clearAdapter() {
        // Casts to SLRosterGridAdapter as onAcceptedFeedResponse does; a different adapter type
        // would throw ClassCastException.
        SLRosterGridAdapter adapter = (SLRosterGridAdapter) getAdapter();
        adapter.clear();
    }

    @Override
    protected int getResIdMenu() {
        return R.menu.menu_roster_grid;
    }

    @Override
    protected int getResIdRefreshMenuItem() {
        return R.id.menu_roster_refresh;
    }

    @Override
    protected int getResIdGridView() {
        return R.layout.fragment_grid;
    }

    @Override
    protected int getResIdErrorLoadingContentText() {
        return R.string.feed_error_loading_content;
    }

    @Override
    protected int getResIdEmptyText() {
        return R.string.feed_empty_text;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the grid's handler, so queued
        // work does not run after the fragment is destroyed.
        if (mGrid != null && mGrid.getHandler() != null) {
            mGrid.getHandler().removeCallbacksAndMessages(null);
        }
    }

    /**
     * Available to subclasses; every call returns the same comparator instance.
     */
    protected Comparator<Group> getGroupListComparator() {
        return mGroupListComparator;
    }
}
