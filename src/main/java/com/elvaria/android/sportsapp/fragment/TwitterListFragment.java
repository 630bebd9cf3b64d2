/*
 * Shows the Twitter posts from the "social" feed section as a list under a fixed header, and opens
 * a tapped tweet's status page in a viewer. The base list fragment requests the feed and
 * deserializes it as a Stream with the Gson builder given here; each response is passed straight
 * to onAcceptedFeedResponse. That method keeps only the TwitterSocialPost entries and refills the
 * TweetViewAdapter returned by createListAdapter. Because the header takes row 0 of the ListView,
 * click positions are shifted by one before the adapter is read.
 */
package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.model.social.Stream;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.elvaria.android.model.utils.SocialPostDeserializer;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.twitter.TweetViewAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;

import java.util.List;

public class TwitterListFragment extends BaseListFragment<Stream> {

    private static final String TAG = TwitterListFragment.class.getSimpleName();

    protected static final String SECTION_ID = "social";

    /**
     * Inflated once and kept on the fragment, so later view recreations reuse the same header
     * view.
     */
    private View mTwitterHeaderView;

    public static final TwitterListFragment newInstance(final String sectionId) {
        final TwitterListFragment listFragment = new TwitterListFragment();

        return listFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        if (mTwitterHeaderView == null) {
            mTwitterHeaderView = inflater
                    .inflate(R.layout.view_twitter_all_content_by_list_header, null);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The header is added before the base onViewCreated runs, so it is already on the list
        // before any adapter the base class sets there.
        getListView().addHeaderView(mTwitterHeaderView, null, false);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The analytics event is sent only when the send_analytics resource flag is true.
        if (getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent(
                    "Fragment View", getString(R.string.analytics_sportsapp_twitter_list_fragment));
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {

        // The header sits at ListView position 0 but is not in the adapter, so tapping the first
        // tweet gives position 1 and reads adapter item 0.
        final Social tweet = (Social) getListAdapter().getItem(position - 1);

        // The status page address is built from the author's screen name and the tweet's id
        // string.
        final String url =
                "https://twitter.com/" + tweet.getUser().getScreenName() + "/status/"
                        + tweet.getIdStr();

        final Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));

        startActivity(i);
    }

    @Override
    protected boolean handleOnFeedResponse(final Stream response) {

        // Every response is accepted here with no extra checks, including null or empty ones,
        // which onAcceptedFeedResponse handles.
        onAcceptedFeedResponse(response);

        return true;
    }

    @Override
    protected void onAcceptedFeedResponse(final Stream response) {

        final TweetViewAdapter listAdapter = (TweetViewAdapter) getListAdapter();
        // Change notification is turned off during the clear and the adds, so the list refreshes
        // once at the end rather than once per add.
        listAdapter.setNotifyOnChange(false);
        listAdapter.clear();

        if (response == null || response.getContent() == null || response.getContent().isEmpty()) {
            setEmptyText(getString(R.string.no_content_found));
        } else {
            final List<BaseSocialPost> posts = response.getContent();

            // With a feed of five posts of which two are Twitter posts, the list ends with two
            // rows.
            for (final BaseSocialPost post : posts) {
                // only Twitter posts are added to the list
                if (post instanceof TwitterSocialPost) {
                    listAdapter.add(((TwitterSocialPost) post).getData());
                }
            }
            // A feed that has posts but none from Twitter shows the empty text too.
            if (listAdapter.isEmpty()) {
                setEmptyText(getString(R.string.no_content_found));
            }
        }

        listAdapter.setNotifyOnChange(true);
        listAdapter.notifyDataSetChanged();

        setListShown(true);
    }

    @Override
    protected void onDestroyFeedResponse(final Stream response) {
        // The content list is emptied and then detached from the response.
        response.getContent().clear();
        response.setContent(null);
    }

    /*
     * (non-Javadoc)
     * @see com.elvaria.android.sportsapp.fragment.BaseListFragment#getGsonBuilder()
     */
    @Override
    public GsonBuilder getGsonBuilder() {
        final GsonBuilder builder = new GsonBuilder();
        // Each BaseSocialPost in the content list is built by SocialPostDeserializer, and the
        // instanceof check in onAcceptedFeedResponse depends on the concrete types it produces.
        builder.registerTypeAdapter(BaseSocialPost.class, new SocialPostDeserializer());
        return builder;
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    @Override
    protected void handleOnPauseNetworking() {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.elvaria.android.sportsapp.fragment.BaseListFragment#createListAdapter()
     */
    @Override
    protected ListAdapter createListAdapter() {
        // The casts to TweetViewAdapter elsewhere in this class depend on this being the adapter
        // the base class installs.
        return new TweetViewAdapter(getActivity());
    }

    /*
     * (non-Javadoc)
     * @see
     * com.elvaria.android.sportsapp.fragment.BaseListFragment#getResponseType
     * ()
     */
    @Override
    public Class<Stream> getResponseType() {
        return Stream.class;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.elvaria.android.sportsapp.fragment.BaseListFragment#clearAdapter()
     */
    @Override
    public void clearAdapter() {
        final TweetViewAdapter adapter = (TweetViewAdapter) getListAdapter();
        adapter.clear();
    }

    @Override
    public void onDestroy() {
        // Outstanding feed requests are cancelled before the base teardown runs.
        cancelRequests();
        super.onDestroy();
    }

}
