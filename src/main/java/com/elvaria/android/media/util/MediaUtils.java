package com.elvaria.android.media.util;

import android.text.TextUtils;

import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;

import java.util.List;

/**
 * Chooses among an event's media assets. Ooyala media carries its embed code in the uid; a live
 * stream carries its own url.
 */
public final class MediaUtils {

    public static final String SOURCE_OOYALA = "ooyala";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_AUDIO = "audio";

    private MediaUtils() {
    }

    /**
     * The filter's video asset to show: the first broadcasting one, else the first upcoming one,
     * else the first one. Null when there is none.
     */
    public static Media getPreferredVideoMedia(List<Media> mediaList, MediaFilter filter) {
        return getPreferredMedia(mediaList, filter, TYPE_VIDEO);
    }

    /** As {@link #getPreferredVideoMedia} for audio assets. */
    public static Media getPreferredAudioMedia(List<Media> mediaList, MediaFilter filter) {
        return getPreferredMedia(mediaList, filter, TYPE_AUDIO);
    }

    private static Media getPreferredMedia(List<Media> mediaList, MediaFilter filter, String type) {
        if (mediaList == null || filter == null) {
            return null;
        }
        Media first = null;
        Media upcoming = null;
        for (Media media : mediaList) {
            if (media == null || !type.equalsIgnoreCase(media.getType()) || !filter.accept(media)) {
                continue;
            }
            if (MediaState.BROADCASTING.equals(media.getMediaState())) {
                return media;
            }
            if (upcoming == null && MediaState.UPCOMING.equals(media.getMediaState())) {
                upcoming = media;
            }
            if (first == null) {
                first = media;
            }
        }
        return upcoming != null ? upcoming : first;
    }

    /** Media served by Ooyala, played through its embed code. */
    public static boolean isOoyalaMedia(Media media) {
        return media != null && SOURCE_OOYALA.equalsIgnoreCase(media.getSource());
    }

    /** Media that is not Ooyala's and carries a stream url of its own. */
    public static boolean isLiveStreamMedia(Media media) {
        return media != null && !isOoyalaMedia(media) && !TextUtils.isEmpty(media.getUrl());
    }
}
