/*
 * Decides what happens when the user taps a schedule event: play its live stream, open its game
 * center details, or show an error dialog. The main entry finds the event's primary live video
 * asset and branches on its broadcast state. Only a broadcasting asset leads on to getMediaIntent,
 * which picks either the video player or the live stream player. The helpers that show errors
 * return nothing, so every path ends with either an Intent for the caller to start or null after a
 * dialog was shown.
 */
package com.elvaria.android.sportsapp.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.media.livestream.LiveStreamPlayerActivity;
import com.elvaria.android.media.util.AssetUtils;
import com.elvaria.android.media.util.MediaUtils;
import com.elvaria.android.model.appconfig.Sport;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;
import com.elvaria.android.sportsapp.activity.EventDetailsActivity;
import com.elvaria.android.sportsapp.activity.VideoPlayerActivity;

import java.util.List;

public class SportsAppEventClickHandler {
    /**
     * Returns null whenever an error dialog was shown instead. An event with no live asset opens
     * game center details when its sport supports them. An event whose asset is BROADCASTING gets
     * a player intent, while UPCOMING, FINISHED, other states or a null state each show a matching
     * dialog.
     */
    public static Intent getIntentForEventClick(Context context, Event event) {
        Intent intent = null;

        if (event == null) {
            showMediaNotAvailableError(context, event);
        } else {

            final List<Media> assetList = event.getAssets();
            // Uses the video player's default filter, so the same asset is found again later
            // inside getMediaIntent.
            Media media = AssetUtils.getPrimaryLiveMediaAssetByFilter(assetList, VideoPlayerActivity.getDefaultMediaFilter());

            if (media == null) {

                // This depends on the sport's configuration, not on the event itself.
                if (hasGameCenter(context, event)) {
                    intent = getGameCenterIntent(context, event);
                } else {
                    showNotGameCenterSportError(context, event);
                }

            } else {
                // determine what to do based on video's MediaState value
                MediaState mediaState = media.getMediaState();
                if (mediaState == null) {
                    showMediaNotAvailableError(context, event);

                } else {
                    switch (mediaState) {
                        case BROADCASTING:

                            // The asset is looked up again here, and getMediaIntent can still show
                            // a not-available dialog and return null.
                            intent = getMediaIntent(context, event);

                            break;
                        case UPCOMING:

                            showMediaUpcomingError(context, event);
                            break;

                        case FINISHED:
                            showMediaFinishedError(context, event);

                            break;
                        default:

                            showMediaNotAvailableError(context, event);
                            break;
                    }
                }
            }
        }

        return intent;
    }

    /**
     * Makes two lookups over the same assets. The primary live asset decides which player to use,
     * and the preferred video asset supplies the stream URL for the live stream player. Returns
     * null for a null event, or after showing a not-available dialog when neither player applies.
     */
    public static Intent getMediaIntent(Context context, Event event) {
        Intent intent = null;

        if (event == null) return intent;

        final List<Media> assetList = event.getAssets();
        Media ooyalaMedia = AssetUtils.getPrimaryLiveMediaAssetByFilter(assetList, VideoPlayerActivity.getDefaultMediaFilter());
        Media integrateLiveStreamMedia = MediaUtils.getPreferredVideoMedia(assetList, VideoPlayerActivity.getDefaultMediaFilter());

        if (MediaUtils.isOoyalaMedia(ooyalaMedia)) {
            intent = VideoPlayerActivity.getIntent(context, ooyalaMedia.getUid(), ooyalaMedia.getIsSecure());
        } else if (MediaUtils.isLiveStreamMedia(ooyalaMedia) && integrateLiveStreamMedia.getUrl() != null) {
            // Fixed extras are passed to the live stream player; their values are kept exactly as
            // written.
            intent = new Intent(context, LiveStreamPlayerActivity.class)
                    .setData(Uri.parse(integrateLiveStreamMedia.getUrl()))
                    .putExtra("content_id", "uid:hls:applemaster")
                    .putExtra("content_type", 3);
        } else {

            showMediaNotAvailableError(context, event);
        }
        return intent;
    }

    public static void showMediaPausedError(final Context context, final Event event) {
        // The event argument does not change the message, and each of these helpers shows a fixed
        // title and text.
        SLErrorManager.getInstance().showError(context, R.string.text_error_media_paused_title, R.string.text_error_media_paused);
    }

    public static void showMediaUpcomingError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_media_upcoming_title, R.string.text_error_media_upcoming);
    }

    public static void showMediaFinishedError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_media_finished_title, R.string.text_error_media_finished);
    }

    public static void showMediaNotAvailableError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_media_not_available_title, R.string.text_error_media_not_available);
    }

    public static void showMediaNotSupportedError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_media_not_supported_title, R.string.text_error_media_not_supported);
    }

    /**
     * The details screen receives only the event id, under the key "extra_selected_event". A null
     * event gives a null intent.
     */
    public static Intent getGameCenterIntent(Context context, Event event) {
        Intent intent = null;

        if (event != null) {
            intent = new Intent(context, EventDetailsActivity.class);
            intent.putExtra("extra_selected_event", event.getId());
        }

        return intent;
    }

    public static void showNotGameCenterSportError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_no_game_center_sport_title, R.string.text_error_no_game_center_sport);
    }

    public static void showNotHeadToHeadEventError(final Context context, final Event event) {
        SLErrorManager.getInstance().showError(context, R.string.text_error_not_head_to_head_title, R.string.text_error_not_head_to_head);
    }

    /**
     * Defaults to false when the context, event, app state or matching sport is missing. The
     * application context must be a SportsApplication, or the cast throws.
     */
    public static boolean hasGameCenter(Context context, Event event) {
        boolean result = false;

        if (context != null && event != null) {
            SLAppState appState = ((SportsApplication) context.getApplicationContext()).getAppState();
            if (appState != null) {
                Sport sport = appState.getSportBySportCode(event.getSportCode());

                if (sport != null) {
                    result = sport.hasGameCenter();
                }
            }
        }

        return result;
    }
}
