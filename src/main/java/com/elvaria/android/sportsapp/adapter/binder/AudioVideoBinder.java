/*
 * Binds audio and video Media items into media rows, keeping the base binder's order of steps but
 * using its own image step. When an item has no thumbnail but is typed as audio, either by
 * MediaType or by a type string of audio in any case, a bundled audio image is shown in place of a
 * hidden thumbnail.
 */
package com.elvaria.android.sportsapp.adapter.binder;

import android.text.TextUtils;
import android.view.View;

import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.media.MediaType;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.binder.AbstractMediaViewBinder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class AudioVideoBinder extends AbstractMediaViewBinder<Media> {

    @Override
    public void bindView(MediaViewHolder holder, Media dataObject) {
        // Passing the Media object rather than a URL selects this class's setImage overload
        // instead of the base URL version, so the audio placeholder and the up-front clearing
        // apply; unlike the base version, no callback toggles the thumbnail's parent.
        setImage(dataObject, imageErrorResourceId, holder);
        setHeadline(extractHeadline(dataObject), holder);
        setMediaTitleIcon(imageTitleIconResourceId, imageTitleIconColorResourceId, holder);
        setShared(extractShareUrl(dataObject), extractHeadline(dataObject), holder);
        setTime(extractTime(dataObject), holder);
    }

    /**
     * The progress bar and thumbnail are hidden and the old image, loaded or still loading, is
     * cleared first. This keeps a recycled row from showing the previous item's picture when the
     * new item has none.
     */
    public void setImage(Media media, int errorResourceId, final MediaViewHolder holder) {

        holder.mediaProgressBar.setVisibility(View.GONE);
        Picasso.with(holder.mediaThumbnail.getContext()).cancelRequest(holder.mediaThumbnail);
        holder.mediaThumbnail.setImageDrawable(null);
        holder.mediaThumbnail.setVisibility(View.GONE);

        if (media != null) {
            final String url = extractImageUrl(media);
            if (!TextUtils.isEmpty(url) && holder.mediaThumbnail != null) {
                holder.mediaThumbnail.setVisibility(View.VISIBLE);
                // An error drawable is set only when errorResourceId is positive, so with 0 a
                // failed load leaves the view empty.
                RequestCreator builder = Picasso.with(holder.mediaThumbnail.getContext()).load(url);
                if (errorResourceId > 0) {
                    builder.error(errorResourceId);
                }
                builder.into(holder.mediaThumbnail);
            } else if (MediaType.LIVE_AUDIO.equals(media.getMediaType())
                    || MediaType.OD_AUDIO.equals(media.getMediaType())
                    || MediaType.AUDIO.equals(media.getMediaType())
                    || "audio".equalsIgnoreCase(media.getType())) {
                //Media has no thumbnail but is type audio, then we set the audio_image as placeholder
                holder.mediaThumbnail.setImageResource(R.drawable.audio_image);
                holder.mediaThumbnail.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public String extractHeadline(Media mediaObject) {
        return mediaObject.getTitle();
    }

    @Override
    public String extractImageUrl(Media mediaObject) {
        return mediaObject.getThumbnail();
    }

    @Override
    public String extractTime(Media mediaObject) {
        return mediaObject.getDate();
    }

    @Override
    public String extractShareUrl(Media mediaObject) {
        return mediaObject.getShareUrl();
    }

    @Override
    public Boolean extractIsPortrait(Media mediaObject) {
        // Returns null, so no orientation is reported for these items.
        return null;
    }
}
