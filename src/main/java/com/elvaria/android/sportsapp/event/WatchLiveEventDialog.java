/*
 * Shows a list of events in a dialog, one row per event through a WatchLiveNowListAdapter.
 * setEvents may run before or after the dialog is created. mAdapter and mListView are shared
 * between setEvents and onCreate, so whichever runs second connects the adapter to the list.
 */
package com.elvaria.android.sportsapp.event;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ListView;

import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.sportsapp.R;

import java.util.List;

/**
 * Dialog that uses {@link WatchLiveNowListAdapter} to show a list of live
 * multimedia.
 */
public class WatchLiveEventDialog extends Dialog {

    public WatchLiveNowListAdapter mAdapter;

    public ListView mListView;

    public WatchLiveEventDialog(Context context) {
        super(context);
    }

    public WatchLiveEventDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WatchLiveEventDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A null list changes nothing, so the current adapter and rows stay as they were; any other
     * list replaces the adapter entirely.
     */
    public void setEvents(List<Event> events) {
        if (events != null) {
            mAdapter = new WatchLiveNowListAdapter(getContext());
            // Turning automatic notification off means clear and addAll raise no change events one
            // by one; the single notifyDataSetChanged call below reports the whole change at once.
            mAdapter.setNotifyOnChange(false);
            mAdapter.clear();
            mAdapter.addAll(events);
            mAdapter.setNotifyOnChange(true);
            mAdapter.notifyDataSetChanged();
            // Attach the new adapter when the list has already been created
            if (mListView != null) {
                mListView.setAdapter(mAdapter);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_watch_live_now_dialog);
        mListView = (ListView) findViewById(R.id.watch_now_dialog_list);
        // Keep events that were set before the dialog was shown
        if (mAdapter == null) {
            mAdapter = new WatchLiveNowListAdapter(getContext());
        }
        mListView.setAdapter(mAdapter);
    }
}
