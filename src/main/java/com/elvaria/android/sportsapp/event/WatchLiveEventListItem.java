/*
 * Renders one event row for the live list. The constructor reads the background, padding, icon
 * sizes, text appearances, layout and three icon drawables from the styled attributes, inflates
 * the layout into itself and sizes the two icon views. setEvent then fills in the title, date,
 * media-type icon and event-type icon from an Event, or hides the whole row when there is no
 * event. The event-type icon is either the show drawable or a sport icon that Picasso loads from a
 * URL built from the app config's sportIcon feed.
 */
package com.elvaria.android.sportsapp.event;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.media.util.AssetUtils;
import com.elvaria.android.model.appconfig.Feed;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.schedule.Participant;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

/**
 * This custom ViewGroup is used for the items in the WatchLiveEventList. It
 * represents information about an event, such as team names, date/time, and
 * icons. It can also allow you to set an res id for an icon for the media part
 * of the event.
 */
public class WatchLiveEventListItem extends LinearLayout {

    private ImageView mEventTypeIcon;

    private Drawable mVideoIcon;

    private Drawable mAudioIcon;

    private Drawable mShowIcon;

    private TextView mTitleTextView;

    private TextView mDateTextView;

    private int mMediaEventIconId;

    private ImageView mMediaTypeIcon;

    /**
     * Allows us to create these views programmatically.
     */
    public WatchLiveEventListItem(Context context) {
        // With null attrs, only the theme's watchLiveListItemStyle and the fallbacks below supply
        // values.
        this(context, null);
    }

    /**
     * Inflates the view and initializes it.
     */
    public WatchLiveEventListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes and padding missing from the style default to 0.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.WatchLiveListItemStyle,
                R.attr.watchLiveListItemStyle, 0);
        // Values come from the XML attributes first, then from the style the theme sets for
        // watchLiveListItemStyle; the background stays null when neither gives one, which the
        // check further down relies on.
        Drawable background = attributes.getDrawable(R.styleable.WatchLiveListItemStyle_android_background);
        float padding = attributes.getDimension(R.styleable.WatchLiveListItemStyle_android_padding, 0);
        float eventTypeIconSize = attributes.getDimension(R.styleable.WatchLiveListItemStyle_eventTypeIconSize, 0);
        float mediaTypeIconSize = attributes.getDimension(R.styleable.WatchLiveListItemStyle_mediaTypeIconSize, 0);
        // The text appearances fall back to the platform Large and Medium styles, and the layout
        // to view_watch_live_list_item, so a theme that sets none of these still yields a usable
        // row.
        int titleTextAppearance = attributes.getResourceId(R.styleable.WatchLiveListItemStyle_eventTitleTextAppearance,
                android.R.style.TextAppearance_Large);
        int dateTextAppearance = attributes.getResourceId(R.styleable.WatchLiveListItemStyle_eventDateTextAppearance,
                android.R.style.TextAppearance_Medium);
        int layout = attributes.getResourceId(R.styleable.WatchLiveListItemStyle_android_layout,
                R.layout.view_watch_live_list_item);
        mVideoIcon = attributes.getDrawable(R.styleable.WatchLiveListItemStyle_videoIcon);
        mAudioIcon = attributes.getDrawable(R.styleable.WatchLiveListItemStyle_audioIcon);
        mShowIcon = attributes.getDrawable(R.styleable.WatchLiveListItemStyle_showIcon);
        // recycle hands the TypedArray back for reuse, so every attribute must be read before this
        // line.
        attributes.recycle();
        // Inflating with this view as the root adds the layout's children to this item, so the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(layout, this);
        mEventTypeIcon = (ImageView) findViewById(R.id.event_type_icon);
        mMediaTypeIcon = (ImageView) findViewById(R.id.media_type_icon);
        mTitleTextView = (TextView) findViewById(R.id.title_text);
        mDateTextView = (TextView) findViewById(R.id.date_text);
        mTitleTextView.setTextAppearance(context, titleTextAppearance);
        mDateTextView.setTextAppearance(context, dateTextAppearance);

        // The sizes are cut to whole pixels, so 24.6 becomes 24; a size of 0 leaves the icon view
        // with no width or height at all.
        ViewGroup.LayoutParams params = mEventTypeIcon.getLayoutParams();
        params.width = (int) eventTypeIconSize;
        params.height = (int) eventTypeIconSize;
        mEventTypeIcon.setLayoutParams(params);

        params = mMediaTypeIcon.getLayoutParams();
        params.width = (int) mediaTypeIconSize;
        params.height = (int) mediaTypeIconSize;
        mMediaTypeIcon.setLayoutParams(params);
        if (background != null) {
            setBackground(background);
        }
        // One padding value is used for all four sides.
        setPadding((int) padding, (int) padding, (int) padding, (int) padding);
    }

    /**
     * Tells the WatchLiveListItem to display itself with the passed in values.
     */
    public void setEvent(Event event, String assetUrl) {
        // A null event only hides the row and leaves the old text and icons in place; a later
        // non-null event makes the row visible again at the end.
        if (event == null) {
            setVisibility(View.GONE);
        } else {
            String title = event.getName();
            // A title is built only when the name is empty, the type is exactly "HeadToHeadEvent"
            // and there are exactly two participants. If participant 0 is marked home ("A") and
            // participant 1 is "B", the title is "B @ A". If participant 0 is not marked home, it
            // is treated as the away side and the title is "A @ B".
            if (TextUtils.isEmpty(title) && "HeadToHeadEvent".equals(event.getEventType()) && event.getParticipants() != null
                    && event.getParticipants().size() == 2) {
                List<Participant> participants = event.getParticipants();
                if ("home".equalsIgnoreCase(participants.get(0).getHomeOrAway())) {
                    title = participants.get(1).getSchoolAbbreviation() + " @ "
                            + participants.get(0).getSchoolAbbreviation();
                } else {
                    title = participants.get(0).getSchoolAbbreviation() + " @ "
                            + participants.get(1).getSchoolAbbreviation();
                }
            }
            String dateTime = event.getEventDate();
            // This is the primary live asset that passes the video player's default filter, and it
            // may be null.
            Media asset = AssetUtils.getPrimaryLiveMediaAssetByFilter(event.getAssets(),
                    VideoPlayerActivity.getDefaultMediaFilter());
            // The media icon is hidden first, so it stays hidden when there is no asset or when
            // its type, lowercased with Locale.US, is neither "video" nor "audio".
            mMediaTypeIcon.setVisibility(View.GONE);
            if (asset != null) {
                if (asset != null && asset.getType().toLowerCase(Locale.US).equals("video")) {
                    mMediaTypeIcon.setImageDrawable(mVideoIcon);
                    mMediaTypeIcon.setVisibility(View.VISIBLE);
                } else if (asset != null && asset.getType().toLowerCase(Locale.US).equals("audio")) {
                    mMediaTypeIcon.setImageDrawable(mAudioIcon);
                    mMediaTypeIcon.setVisibility(View.VISIBLE);
                }
            }
            if (TextUtils.isEmpty(title)) {
                mTitleTextView.setVisibility(View.GONE);
            } else {
                // The title is shown uppercased in the device locale, and an empty title hides the
                // view instead.
                mTitleTextView.setText(title.toUpperCase(Locale.getDefault()));
                mTitleTextView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(dateTime)) {
                mDateTextView.setVisibility(View.GONE);
            } else {
                // The event date is converted to local time using the pattern weekday, month, day,
                // 12-hour time, AM/PM marker and zone, then uppercased.
                mDateTextView.setText(SLUIDateUtil.formatDateTimeToLocal(dateTime, "EEE MMM d h:mm a z").toUpperCase(Locale.getDefault()));
                mDateTextView.setVisibility(View.VISIBLE);
            }
            // The icon is hidden before choosing, and both branches below set an image and show it
            // again.
            mEventTypeIcon.setVisibility(View.GONE);
            if (isShow(event)) {
                displayShowIcon();
            } else {
                displayEventTypeIcon(event.getSportCode());
            }
            setVisibility(View.VISIBLE);
        }
    }

    private boolean isShow(Event event) {
        // Any event type that contains "MediaEvent" counts as a show. The match is a
        // case-sensitive substring test.
        return event != null && event.getEventType() != null && event.getEventType().contains("MediaEvent");
    }

    private void displayShowIcon() {
        mEventTypeIcon.setImageDrawable(mShowIcon);
        mEventTypeIcon.setVisibility(View.VISIBLE);
    }

    private void displayEventTypeIcon(String sportCode) {
        // The application context is cast to SLApplication to reach the config manager, whose
        // sportIcon feed URL has its sportCode value filled in.
        SLAppState appState = ((SLApplication) getContext().getApplicationContext()).getAppState();
        Feed feed = appState.getAppConfigManager().getFeedByType("sportIcon");
        String url = appState.getAppConfigManager().getPopulatedFeedUrl(feed, "sportCode", sportCode);
        // The old drawable is cleared before the asynchronous load, so a reused row does not show
        // the previous event's icon while the new one loads.
        mEventTypeIcon.setImageDrawable(null);
        Picasso.with(getContext()).load(url).into(mEventTypeIcon);
        mEventTypeIcon.setVisibility(View.VISIBLE);
    }

    public void setMediaEventIcon(int res) {
        mMediaEventIconId = res;
    }
}
