/*
 * Banner for a featured event that shows a sport icon, a LIVE or NEXT badge, and a title with the
 * local date and time. The view starts hidden, and update decides whether it shows: it stays gone
 * for a null event or an event with no name. Picasso loads the icon asynchronously, either from a
 * URL built from the app config's sportIcon feed or, failing that, from a bundled drawable. The
 * badge comes from the preferred video media, or from the preferred audio media when there is no
 * video.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class FeaturedBannerView extends RelativeLayout {

    private TextView mFeaturedStatusText;
    private TextView mFeaturedTitleText;
    private ImageView mFeaturedSportIcon;

    public FeaturedBannerView(Context context) {
        this(context, null);
    }

    public FeaturedBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeaturedBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_featured_banner, this);
        // The banner, badge and title all start gone; update reveals them only when it has
        // something to show.
        setVisibility(GONE);

        mFeaturedStatusText = (TextView) findViewById(R.id.featured_status);
        mFeaturedStatusText.setVisibility(GONE);

        mFeaturedTitleText = (TextView) findViewById(R.id.featured_title);
        mFeaturedTitleText.setVisibility(GONE);

        mFeaturedSportIcon = (ImageView) findViewById(R.id.featured_sport_icon);
    }

    /**
     * Nothing here hides the status badge again once it is shown; it keeps its last text until a
     * later update sets a new one.
     */
    public void update(SLAppState state, Event event) {

        if (event == null) {
            setVisibility(GONE);
        }
        else {
            // Without app state the icon is not touched, but the badge and title are still
            // updated.
            if (state != null) {
                Feed iconFeed = state.getAppConfigManager().getFeedByType("sportIcon");
                // The config manager builds the icon URL from the sportIcon feed and the event's
                // sport code.
                String iconUrl = state.getAppConfigManager().getPopulatedFeedUrl(iconFeed, "sportCode", event.getSportCode());

                if (!TextUtils.isEmpty(event.getSportCode()) && !TextUtils.isEmpty(iconUrl)) {
                    // The icon appears only after a successful load and is hidden if the load
                    // fails.
                    Picasso.with(getContext()).load(iconUrl).into(mFeaturedSportIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            mFeaturedSportIcon.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError() {
                            mFeaturedSportIcon.setVisibility(GONE);
                        }
                    });
                } else {
                    // With no sport code or icon URL, the generic icon is shown once it has loaded.
                    Picasso.with(getContext()).load(R.drawable.ic_all_sports).into(mFeaturedSportIcon, new Callback() {
                        @Override
                        public void onSuccess() {
                            mFeaturedSportIcon.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onError() {
                        }
                    });
                }
            }

            // Both lookups use one filter over the event's assets, and video has priority: audio
            // is consulted only when no preferred video media is found.
            MediaFilter filter = new OoyalaVideoActivityFilter();
            Media preferredVideoMedia = MediaUtils.getPreferredVideoMedia(event.getAssets(), filter);
            Media preferredAudioMedia = MediaUtils.getPreferredAudioMedia(event.getAssets(), filter);
            if (preferredVideoMedia != null) {
                // BROADCASTING shows LIVE and UPCOMING shows NEXT; any other state leaves the
                // badge as it was.
                if (MediaState.BROADCASTING.equals(preferredVideoMedia.getMediaState())) {
                    mFeaturedStatusText.setText("LIVE");
                    mFeaturedStatusText.setVisibility(VISIBLE);
                } else if (MediaState.UPCOMING.equals(preferredVideoMedia.getMediaState())) {
                    mFeaturedStatusText.setText("NEXT");
                    mFeaturedStatusText.setVisibility(VISIBLE);
                }
            } else if (preferredAudioMedia != null) {
                if (MediaState.BROADCASTING.equals(preferredAudioMedia.getMediaState())) {
                    mFeaturedStatusText.setText("LIVE");
                    mFeaturedStatusText.setVisibility(VISIBLE);
                } else if (MediaState.UPCOMING.equals(preferredAudioMedia.getMediaState())) {
                    mFeaturedStatusText.setText("NEXT");
                    mFeaturedStatusText.setVisibility(VISIBLE);
                }
            }

            // An empty or null name hides the whole banner, even if an icon or badge was set
            // above.
            if (!TextUtils.isEmpty(event.getName())) {

                // Head-to-head events with exactly two participants get an "away @ home" title
                // with the date on the next line. The event name must still be non-empty but does
                // not appear in this title.
                if ("HeadToHeadEvent".equals(event.getEventType())
                        && event.getParticipants() != null && event.getParticipants().size() == 2) {
                    List<Participant> participants = event.getParticipants();
                    // If the first participant is home, it goes after the "@", e.g. "MSU @ UM";
                    // otherwise the first participant comes first. Calling equalsIgnoreCase on the
                    // literal sends a null value to the else branch instead of throwing.
                    if ("home".equalsIgnoreCase(participants.get(0).getHomeOrAway())) {
                        mFeaturedTitleText.setText(participants.get(1).getSchoolAbbreviation()
                                + " @ "
                                + participants.get(0).getSchoolAbbreviation()
                                + "\n" + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, h:mm a"));

                    } else {
                        mFeaturedTitleText.setText(participants.get(0).getSchoolAbbreviation()
                                + " @ "
                                + participants.get(1).getSchoolAbbreviation()
                                + "\n" + SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, h:mm a"));

                    }
                } else {
                    // Other events, typed or not, show the name, then the local date and time on
                    // the next line, e.g. "Final\nMar 5, 7:30 PM".
                    StringBuilder formattedDateString = new StringBuilder().append(event.getName())
                            .append("\n").append(SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "MMM d, ")).append(SLUIDateUtil.formatDateTimeToLocal(event.getEventDate(), "h:mm a"));
                    mFeaturedTitleText.setText(formattedDateString.toString());
                }

                mFeaturedTitleText.setVisibility(VISIBLE);
                // The title and the banner become visible together.
                setVisibility(VISIBLE);
            } else {
                mFeaturedTitleText.setVisibility(GONE);
                setVisibility(GONE);
            }
        }
    }
}
