/*
 * Shows a banner for one schedule event, made of a sport icon, a LIVE or NEXT status and a title
 * with the event's date. update picks the event's preferred video media through an
 * OoyalaVideoActivityFilter and looks at audio only when no video comes back. Only a broadcasting
 * or upcoming state makes the banner and its children visible; any other state, or no media, hides
 * them all. The icon loads asynchronously through Picasso, so its visibility can still change
 * after update returns. The title is written even when the banner ends up hidden.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.media.util.MediaUtils;
import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.media.util.filter.OoyalaVideoActivityFilter;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;
import com.elvaria.android.sportsapp.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HomePageBanner extends RelativeLayout {

    private TextView mStatusTextView;
    private TextView mTitleTextView;
    private ImageView mSportIconImageView;

    public HomePageBanner(Context context) {
        this(context, null);
    }

    public HomePageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    /**
     * Inflates the layout into this view first, so the findViewById lookups find the children.
     */
    private void init() {
        inflate(getContext(), R.layout.view_home_page_banner, this);

        mStatusTextView = (TextView) findViewById(R.id.status);
        mTitleTextView = (TextView) findViewById(R.id.title);
        mSportIconImageView = (ImageView) findViewById(R.id.sport_icon);

        mStatusTextView.setVisibility(View.GONE);
        mTitleTextView.setVisibility(View.GONE);
        mSportIconImageView.setVisibility(View.GONE);

        // The banner starts hidden, and stays hidden until update finds broadcasting or upcoming
        // media.
        setVisibility(View.GONE);

    }

    /**
     * A null event hides the banner but leaves each child's text and visibility as an earlier call
     * set them.
     */
    public void update(SLAppState appState, Event event) {
        if (event == null) {
            setVisibility(GONE);
            return;
        }

        // With no app state the icon is not touched and keeps whatever an earlier call gave it.
        if (appState != null) {
            Feed iconFeed = appState.getAppConfigManager().getFeedByType("sportIcon");
            // The icon URL comes from the "sportIcon" feed, filled in with the event's sport code.
            String imageUrl = appState.getAppConfigManager().getPopulatedFeedUrl(iconFeed, "sportCode", event.getSportCode());
            // An empty sport code or URL falls back to the bundled mic drawable instead of a
            // network load.
            if (TextUtils.isEmpty(event.getSportCode()) || TextUtils.isEmpty(imageUrl)) {
                mSportIconImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_show_mic));
                mSportIconImageView.setVisibility(View.VISIBLE);
            } else {
                // The Picasso callbacks run after the state branch below has already set the
                // icon's visibility, so they can override it. For example, a failed load hides the
                // icon even for a live event.
                Picasso.with(getContext())
                        .load(imageUrl)
                        .into(mSportIconImageView, new Callback() {
                            @Override
                            public void onSuccess() {
                                mSportIconImageView.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onError() {
                                mSportIconImageView.setVisibility(View.GONE);
                            }
                        });
            }
        }

        Media videoSource = null;
        Media audioSource = null;
        MediaFilter mediaFilter = new OoyalaVideoActivityFilter();

        // The same filter is used for both lookups. Audio decides the status only when the video
        // lookup returns null.
        videoSource = MediaUtils.getPreferredVideoMedia(event.getAssets(), mediaFilter);
        audioSource = MediaUtils.getPreferredAudioMedia(event.getAssets(), mediaFilter);
        if (videoSource != null) {
            // BROADCASTING maps to "LIVE" and UPCOMING to "NEXT". Both show the banner and all
            // three children.
            if (MediaState.BROADCASTING.equals(videoSource.getMediaState())) {
                //Show the upper layout and say its Live
                mStatusTextView.setText("LIVE");
                mStatusTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mSportIconImageView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else if (MediaState.UPCOMING.equals(videoSource.getMediaState())) {
                //Show the upper layout and say its upcoming
                mStatusTextView.setText("NEXT");
                mStatusTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mSportIconImageView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else {
                //Hide the upper layout (Status Text)
                mStatusTextView.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.GONE);
                mSportIconImageView.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        } else if (audioSource != null) {
            // Audio media follows the same state rules as video.
            if (MediaState.BROADCASTING.equals(audioSource.getMediaState())) {
                //Show the upper layout and say its Live
                mStatusTextView.setText("LIVE");
                mStatusTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mSportIconImageView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else if (MediaState.UPCOMING.equals(audioSource.getMediaState())) {
                //Show the upper layout and say its upcoming
                mStatusTextView.setText("NEXT");
                mStatusTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mSportIconImageView.setVisibility(View.VISIBLE);
                setVisibility(View.VISIBLE);
            } else {
                //Hide the upper layout (Status Text)
                mStatusTextView.setVisibility(View.GONE);
                mTitleTextView.setVisibility(View.GONE);
                mSportIconImageView.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        } else {
            //Hide the upper layout (Status Text)
            mStatusTextView.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.GONE);
            mSportIconImageView.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }


        // A named event, typed or not, is titled with its name plus the date, built from two
        // patterns, e.g. "Final\nMar 3, 7:30 PM". An unnamed one with a type is titled below.
        if (!TextUtils.isEmpty(event.getName())) {
            // If the name is empty and the event type is null, none of these branches runs, and
            // the title keeps its text from an earlier update.
            String page_title = event.getName() + "\n" + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, ") + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "h:mm a");
            mTitleTextView.setText(page_title);
        } else if (event.getEventType() != null) {
            //Head to head event
            if (event.getEventType().equals("HeadToHeadEvent") && event.getParticipants() != null && event.getParticipants().size() == 2) {
                // This needs exactly two participants, and the title reads away @ home. For
                // example, if the first is "ABC" marked home and the second is "XYZ", the title is
                // "XYZ @ ABC". Any other value, including null, treats the first participant as
                // away.
                List<Participant> participants = event.getParticipants();
                if ("home".equalsIgnoreCase(participants.get(0).getHomeOrAway())) {
                    // It is a home game
                    mTitleTextView.setText(participants.get(1).getSchoolAbbreviation() + " @ " + participants.get(0).getSchoolAbbreviation() + "\n" + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, h:mm a"));
                } else {
                    //It is away game
                    mTitleTextView.setText(participants.get(0).getSchoolAbbreviation() + " @ " + participants.get(1).getSchoolAbbreviation() + "\n" + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, h:mm a"));
                }
            } else {
                // No name to show: the date alone.
                String page_title = SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, ") + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "h:mm a");
                // This branch also catches head-to-head events whose participant list is null or
                // not exactly two long.
                mTitleTextView.setText(page_title);
            }
        }


    }
}
