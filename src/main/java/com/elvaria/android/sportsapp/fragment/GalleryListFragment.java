/*
 * Lists the galleries of the "galleries" section through BaseListFragment and binds the parsed
 * GalleryList to a PortraitLandscapeMediaAdapter. Tapping a row opens GalleryGridActivity for that
 * gallery's uid, but only when some activity can handle the intent.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.gallery.GalleryList;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.GalleryGridActivity;
import com.elvaria.android.sportsapp.binder.GalleryBinder;
import com.elvaria.android.sportsapp.media.PortraitLandscapeMediaAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;
import com.elvaria.android.sportsapp.utils.IntentUtils;

public class GalleryListFragment extends BaseListFragment<GalleryList> {

    private final static String TAG = GalleryListFragment.class.getSimpleName();

    protected static final String SECTION_ID = "galleries";

    /**
     * Returns a fragment without arguments; the section always comes from getSectionId.
     */
    public static final GalleryListFragment newInstance(String sectionId) {
        GalleryListFragment listFragment = new GalleryListFragment();
        return listFragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_gallery_list_fragment));
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast relies on the adapter built by createListAdapter holding Gallery items.
        Gallery clickedItem = (Gallery) getListAdapter().getItem(position);
        if (clickedItem != null) {
            Intent intent = GalleryGridActivity.getIntent(getActivity(), clickedItem.getUid());
            if (IntentUtils.isIntentAvailable(getActivity().getPackageManager(), intent)) {
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onAcceptedFeedResponse(GalleryList response) {
        PortraitLandscapeMediaAdapter<Gallery> adapter = (PortraitLandscapeMediaAdapter<Gallery>) getListAdapter();
        // A null or empty response keeps the old data and sets the "no content" text instead.
        // Either way the list is shown and the adapter is notified.
        if (response != null && response.getGalleries() != null && response.getGalleries().size() > 0) {
            adapter.setData(response.getGalleries());
        } else {
            setEmptyText(getString(R.string.no_content_found));
        }
        setListShown(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    @Override
    protected ListAdapter createListAdapter() {
        // One landscape card layout and two portrait variants are given, along with a photo icon
        // and the primary color.
        return new PortraitLandscapeMediaAdapter<>(
                getActivity(),
                new GalleryBinder(),
                R.layout.media_feed_card_view,
                R.layout.media_feed_card_view_portrait_left,
                R.layout.media_feed_card_view_portrait_right,
                0,
                R.drawable.ic_photo,
                R.color.app_primary);
    }

    @Override
    public Class<GalleryList> getResponseType() {
        return GalleryList.class;
    }

    @Override
    public void clearAdapter() {
        // The cast assumes that the adapter is the one made by createListAdapter.
        PortraitLandscapeMediaAdapter adapter = (PortraitLandscapeMediaAdapter) getListAdapter();
        adapter.clear();
    }
}
