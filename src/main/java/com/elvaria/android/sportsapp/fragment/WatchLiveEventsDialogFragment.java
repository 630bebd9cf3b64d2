/*
 * Shows a dialog that lists live events and opens the one the user picks. A caller may pass a
 * starting list through setEvents before the dialog is created, and that list fills the adapter at
 * once. Creating the dialog also starts a fresh request for the "live" section feed, removing its
 * cached copy first. When the Schedule arrives, the events are narrowed to those with an active
 * primary live media asset and replace the adapter's contents. If the request fails, the filter
 * leaves nothing, or handling throws, the list is hidden and a no-live-streams message is shown. A
 * tapped Event is turned into an intent by SportsAppEventClickHandler, and the dialog is dismissed
 * before that intent starts.
 */
package com.elvaria.android.sportsapp.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.media.util.AssetUtils;
import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Schedule;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.elvaria.android.sportsapp.event.WatchLiveNowListAdapter;
import com.elvaria.android.sportsapp.util.SportsAppEventClickHandler;

import java.util.ArrayList;
import java.util.List;

public class WatchLiveEventsDialogFragment extends DialogFragment implements
        AdapterView.OnItemClickListener {

    private static final String TAG = WatchLiveEventsDialogFragment.class.getSimpleName();

    /**
     * Held only until onCreateDialog hands it to the adapter, so it must be set before the dialog
     * is created to appear.
     */
    private List<Event> mEventList;

    /**
     * @param eventList the mEventList to set
     */
    public void setEvents(final List<Event> eventList) {
        this.mEventList = eventList;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The request starts before the dialog is built, but its listeners only find the list and
        // empty views through getDialog().
        loadLiveMediaEvents();

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.watch_live_dialog_layout,
                null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.menu_live_events));
        TextView titleView = (TextView) LayoutInflater.from(getActivity()).inflate(
                R.layout.watch_live_dialog_title, null);

        builder.setCustomTitle(titleView);

        builder.setView(view);

        final WatchLiveNowListAdapter adapter = new WatchLiveNowListAdapter(getActivity());
        adapter.setEvents(mEventList);

        // The layout must contain views with the ids android.R.id.list and android.R.id.empty,
        // because the response handlers find them by these ids.
        final ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setSelector(R.drawable.list_selector_holo_light);
        listView.setOnItemClickListener(this);

        // Rows are separated by a horizontal three-stop gradient two pixels high.
        listView.setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {
                        0xFF000000, 0xFF777777, 0xFF000000
                }));
        listView.setDividerHeight(2);

        return builder.create();
    }

    protected void clearCache(final String feedUrl) {
        // Removing the Volley cache entry for this URL makes the next request fetch from the
        // network instead of returning a stored response.
        SLVolley.getRequestQueue().getCache().remove(feedUrl);
    }

    private void loadLiveMediaEvents() {
        // Returns without a request when the fragment is not attached, since the application state
        // is reached through the activity.
        if (!isAdded() || getActivity() == null) {
            return;
        }

        final SLAppState appState =
                ((SportsApplication) getActivity().getApplication()).getAppState();

        final Feed feed = appState.getAppConfigManager().getFeedBySectionId("live");
        if (feed == null) {
            Log.e(TAG, "ERROR: Unable to find a feed for the 'live' section in the appConfig!");
            return;
        }

        feed.getMaxAge();

        // The live feed's own page size is put into the URL as the pageSize parameter.
        final String feedUrl =
                appState
                        .getAppConfigManager()
                        .getPopulatedFeedUrl(
                                feed,
                                "pageSize",
                                String.valueOf(appState.getAppConfigManager()
                                        .getFeedBySectionId("live").getPageSize()));
        // The cache is keyed by the populated URL that is requested.
        clearCache(feedUrl);

        // The feed's time-to-live from the app config is passed with the request, so the fresh
        // response can be cached again.
        final long feedTtl = appState.getAppConfigManager().getFeedTimeToLive(feed);

        SLVolley.initVolleyRequest(feedUrl, feedTtl, Schedule.class, createOnFeedSuccessListener(),
                createFeedErrorListener());
    }

    private Response.Listener<Schedule> createOnFeedSuccessListener() {
        return new Response.Listener<Schedule>() {
            @Override
            public void onResponse(final Schedule schedule) {
                // The response can arrive after the fragment has been removed, when getDialog and
                // getString can no longer be used, so it is dropped.
                if (!isAdded()) {
                    return;
                }

                // Any exception while filtering or updating the views, for example a null schedule
                // or missing views, falls back to the no-live-streams state.
                try {
                    List<Event> liveStreams = filterEvents(schedule.getEvents());

                    TextView emptyTextView =
                            (TextView) getDialog().findViewById(android.R.id.empty);
                    ListView listView = (ListView) getDialog().findViewById(android.R.id.list);

                    WatchLiveNowListAdapter adapter = (WatchLiveNowListAdapter) listView.getAdapter();

                    if (liveStreams == null || liveStreams.size() == 0) {
                        setNoLiveStreams();
                    } else {
                        emptyTextView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setEvents(liveStreams);
                    }

                } catch (Exception e) {
                    setNoLiveStreams();
                }

            }

            // A null or empty list is returned as it is, and onResponse then shows the
            // no-live-streams state.
            private List<Event> filterEvents(List<Event> events) {
                List<Event> results;

                if (events == null || events.size() == 0) {
                    results = events;
                } else {
                    MediaFilter filter = VideoPlayerActivity.getDefaultMediaFilter();
                    // Of three events, where one is null and one has no active primary live asset
                    // under the default filter, only the third is kept.
                    results = new ArrayList<Event>(events.size());
                    for (Event e : events) {
                        if (e != null) {
                            Media mediaAsset =
                                    AssetUtils.getPrimaryLiveMediaAssetByFilter(e.getAssets(),
                                            filter);
                            if (mediaAsset != null && AssetUtils.isActiveMediaAsset(mediaAsset)) {
                                results.add(e);
                            }

                        }

                    }
                }

                return results;
            }
        };
    }

    /**
     * Shared by the success path and the error listener; it hides the list, shows the message and
     * empties the adapter.
     */
    private void setNoLiveStreams() {
        if (!isAdded()) {
            return;
        }

        TextView emptyTextView = (TextView) getDialog().findViewById(android.R.id.empty);
        ListView listView = (ListView) getDialog().findViewById(android.R.id.list);

        WatchLiveNowListAdapter adapter = (WatchLiveNowListAdapter) listView.getAdapter();

        listView.setVisibility(View.GONE);
        emptyTextView.setText(getString(R.string.text_error_no_live_streams));
        emptyTextView.setVisibility(View.VISIBLE);
        emptyTextView.postInvalidate();

        adapter.clear();
        adapter.notifyDataSetChanged();
    }

    private Response.ErrorListener createFeedErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError volleyError) {
                setNoLiveStreams();
            }
        };
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {

        Object item = ((ListView) parent).getAdapter().getItem(position);

        // Rows whose item is not an Event are ignored.
        if (item == null || !(item instanceof Event)) {
            return;
        }

        Event event = (Event) item;
        if (event == null) {
            return;
        }

        Intent intent = SportsAppEventClickHandler.getIntentForEventClick(getActivity(), event);

        // When the handler returns no intent, the dialog stays open and nothing starts.
        if (intent != null) {
            getDialog().dismiss();
            startActivity(intent);
        }

    }
}
