package com.elvaria.android.media.util.filter;

import com.elvaria.android.model.media.Media;

/**
 * Picks the media assets a player can handle, for {@link com.elvaria.android.media.util.AssetUtils}
 * and {@link com.elvaria.android.media.util.MediaUtils}.
 */
public interface MediaFilter {

    /** True when the media passes this filter; a null media never does. */
    boolean accept(Media media);
}
