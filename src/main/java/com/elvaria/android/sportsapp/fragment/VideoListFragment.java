/*
 * Lists the media items of the "videos" feed section and starts the video player for a tapped
 * item. The base list fragment loads the feed as a MediaList, and onAcceptedFeedResponse hands its
 * media list to the MediaFeedAdapter made by createListAdapter, or shows the no-content text. A
 * tap opens the player only when the three Ooyala settings on SportsApplication are all non-empty.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaList;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.adapter.binder.AudioVideoBinder;
import com.elvaria.android.sportsapp.media.MediaFeedAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;

public class VideoListFragment extends BaseListFragment<MediaList> {

    private static final String TAG = VideoListFragment.class.getSimpleName();

    protected static final String SECTION_ID = "videos";

    public static final VideoListFragment newInstance(final String sectionId) {
        final VideoListFragment listFragment = new VideoListFragment();

        return listFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics event is sent only when the send_analytics resource flag is true.
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent(
                    "Fragment View", getString(R.string.analytics_sportsapp_video_list_fragment));
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);

        if (getListAdapter() != null) {
            // This list has no header, so the click position indexes the adapter directly.
            final Media video = (Media) getListAdapter().getItem(position);
            // When the item is null or any of the three Ooyala settings is empty, the tap does
            // nothing.
            if (video != null
                    && !TextUtils.isEmpty(SportsApplication.OOYALA_DOMAIN)
                    && !TextUtils.isEmpty(SportsApplication.OOYALA_ADSET_CODE)
                    && !TextUtils.isEmpty(SportsApplication.OOYALA_PARTNER_CODE)) {

                // The player is opened by the media uid and its secure flag, not by a stream URL.
                final Intent intent =
                        VideoPlayerActivity.getIntent(getActivity().getApplicationContext(),
                                video.getUid(), video.getIsSecure());
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onAcceptedFeedResponse(final MediaList response) {
        final MediaFeedAdapter listAdapter = (MediaFeedAdapter) getListAdapter();
        listAdapter.clear();
        // A null response, a null media list and an empty media list all show the no-content text
        // and leave the adapter cleared.
        if (response != null && response.getMedia() != null && response.getMedia().size() > 0) {
            listAdapter.setData(response.getMedia());
        } else {
            setEmptyText(getString(R.string.no_content_found));
        }
        setListShown(true);

        listAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    @Override
    protected ListAdapter createListAdapter() {
        // The casts to MediaFeedAdapter in this class depend on this being the adapter the base
        // class installs; each row uses the media card layout, AudioVideoBinder, the media icon
        // and the app's primary color.
        return new MediaFeedAdapter<Media>(getActivity(), new AudioVideoBinder(),
                R.layout.media_feed_card_view, 0, R.drawable.ic_media, R.color.app_primary);
    }

    @Override
    public Class<MediaList> getResponseType() {
        return MediaList.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void clearAdapter() {
        final MediaFeedAdapter adapter = (MediaFeedAdapter) getListAdapter();
        adapter.clear();
    }

}
