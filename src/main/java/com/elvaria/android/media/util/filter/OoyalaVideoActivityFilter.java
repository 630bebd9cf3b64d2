package com.elvaria.android.media.util.filter;

import com.elvaria.android.media.util.MediaUtils;
import com.elvaria.android.model.media.Media;

/**
 * The media the video player screen starts from: Ooyala video and audio (played by the Ooyala
 * activity) and live streams, which the event click handler hands on to the live-stream player
 * when the asset it found with this filter is not Ooyala media.
 */
public class OoyalaVideoActivityFilter implements MediaFilter {

    @Override
    public boolean accept(Media media) {
        return MediaUtils.isOoyalaMedia(media) || MediaUtils.isLiveStreamMedia(media);
    }
}
