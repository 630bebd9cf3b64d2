package com.elvaria.android.sportsapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.elvaria.android.sportsapp.util.EventDetailsFragmentFactory;

/**
 * Game center of one event: hosts the event details fragment that suits the device. Without an
 * event type the event is shown as head-to-head.
 */
public class EventDetailsActivity extends SportsActivity {

    public static final String EXTRA_SELECTED_EVENT = "extra_selected_event";
    public static final String EXTRA_EVENT_TYPE = "extra_event_type";

    public static Intent getIntent(Context context, String eventId, String eventType) {
        Intent intent = new Intent(context, EventDetailsActivity.class);
        intent.putExtra(EXTRA_SELECTED_EVENT, eventId);
        intent.putExtra(EXTRA_EVENT_TYPE, eventType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        String eventId = getIntent().getStringExtra(EXTRA_SELECTED_EVENT);
        if (TextUtils.isEmpty(eventId)) {
            finish();
            return;
        }
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, EventDetailsFragmentFactory.getEventDetailsFragment(this, eventId,
                            getIntent().getStringExtra(EXTRA_EVENT_TYPE)))
                    .commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
