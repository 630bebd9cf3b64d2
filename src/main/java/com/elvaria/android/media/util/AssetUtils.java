package com.elvaria.android.media.util;

import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaState;
import com.elvaria.android.model.media.MediaType;

import java.util.List;

/**
 * Finds an event's live media asset.
 */
public final class AssetUtils {

    private AssetUtils() {
    }

    /**
     * The first asset, in feed order, that passes the filter and is live media. Null for a null
     * or empty list or when none qualifies.
     */
    public static Media getPrimaryLiveMediaAssetByFilter(List<Media> assets, MediaFilter filter) {
        if (assets == null || filter == null) {
            return null;
        }
        for (Media media : assets) {
            if (media != null && isLiveMedia(media) && filter.accept(media)) {
                return media;
            }
        }
        return null;
    }

    /**
     * Live media is typed live video or audio, or has a broadcast state (on-demand media has
     * none).
     */
    private static boolean isLiveMedia(Media media) {
        return MediaType.LIVE_VIDEO.equals(media.getMediaType())
                || MediaType.LIVE_AUDIO.equals(media.getMediaType())
                || media.getMediaState() != null;
    }

    /** Active means on the air now: only a broadcasting asset can be played. */
    public static boolean isActiveMediaAsset(Media media) {
        return media != null && MediaState.BROADCASTING.equals(media.getMediaState());
    }
}
