package com.elvaria.android.media.util.filter;

import com.elvaria.android.media.util.MediaUtils;
import com.elvaria.android.model.media.Media;

/**
 * The media the live-stream player plays: assets that carry their own stream url.
 */
public class LiveStreamVideoActivityFilter implements MediaFilter {

    @Override
    public boolean accept(Media media) {
        return MediaUtils.isLiveStreamMedia(media);
    }
}
