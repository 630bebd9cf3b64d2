/*
 * Holds the shared logic for filling a media list row, with its thumbnail, headline, title icon,
 * share button and time, from any item type T. Subclasses only supply the extract methods that
 * pull each field from T. bindView routes those values through the set methods into a
 * MediaViewHolder whose views initViews looked up once. The setters only make views visible and
 * fill them, so a recycled row must pass through resetViews before bindView to hide and blank what
 * the previous item showed.
 */
package com.elvaria.android.sportsapp.binder;

import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.apache.commons.lang.StringEscapeUtils;

public abstract class AbstractMediaViewBinder<T> {

    /**
     * These resource ids use 0 to mean none: no error drawable, no title icon, or an untinted
     * icon.
     */
    protected int imageErrorResourceId;
    protected int imageTitleIconResourceId;
    protected int imageTitleIconColorResourceId;

    public AbstractMediaViewBinder() {
        // The shorter constructors chain down and fill the missing ids with 0.
        this(0, 0);
    }

    public AbstractMediaViewBinder(final int imageErrorResourceId, final int imageTitleIconResourceId) {
        this(imageErrorResourceId, imageTitleIconResourceId, 0);
    }

    public AbstractMediaViewBinder(final int imageErrorResourceId, final int imageTitleIconResourceId, final int imageTitleIconColorResourceId) {
        this.imageErrorResourceId = imageErrorResourceId;
        this.imageTitleIconResourceId = imageTitleIconResourceId;
        this.imageTitleIconColorResourceId = imageTitleIconColorResourceId;
    }

    public MediaViewHolder createNewViewHolder() {
        return new MediaViewHolder();
    }

    public int getImageErrorResourceId() {
        return imageErrorResourceId;
    }

    public void setImageErrorResourceId(final int imageErrorResourceId) {
        this.imageErrorResourceId = imageErrorResourceId;
    }

    public int getImageTitleIconResourceId() {
        return imageTitleIconResourceId;
    }

    public void setImageTitleIconResourceId(int imageTitleIconResourceId) {
        this.imageTitleIconResourceId = imageTitleIconResourceId;
    }

    public void setImageTitleIconColorResourceId(int imageTitleIconColorResourceId) {
        this.imageTitleIconColorResourceId = imageTitleIconColorResourceId;
    }

    public int getImageTitleIconColorResourceId() {
        return imageTitleIconColorResourceId;
    }

    /**
     * The headline is extracted twice, once for the title and once as the share subject.
     */
    public void bindView(MediaViewHolder holder, T dataObject) {
        setImage(extractImageUrl(dataObject), imageErrorResourceId, holder);
        setHeadline(extractHeadline(dataObject), holder);
        setMediaTitleIcon(imageTitleIconResourceId, imageTitleIconColorResourceId, holder);
        setShared(extractShareUrl(dataObject), extractHeadline(dataObject), holder);
        setTime(extractTime(dataObject), holder);
    }

    public void setHeadline(final String headline, MediaViewHolder holder) {
        // Empty or null text leaves the view untouched rather than hiding it, which is why
        // resetViews must run first on recycled rows.
        if (!TextUtils.isEmpty(headline) && holder.mediaTitle != null) {
            holder.mediaTitle.setVisibility(View.VISIBLE);
            holder.mediaTitle.setText(convertToSanitizedHtml(headline));
        }
    }

    public void setMediaTitleIcon(final int imageResourceId, final int colorResourceId, MediaViewHolder holder) {
        if ( holder.mediaTitleIcon != null && imageResourceId > 0) {
            // Color id 0 sets the icon directly; any other value loads it through Picasso so that
            // ColorTransformation can tint it with that color.
            if(colorResourceId == 0){
                holder.mediaTitleIcon.setImageResource(imageResourceId);
            } else {
                final RequestCreator creator = Picasso.with(holder.mediaTitleIcon.getContext()).load(imageResourceId);
                final ColorTransformation transformation = new ColorTransformation(holder.mediaTitleIcon.getResources().getColor(colorResourceId));
                creator.transform(transformation);
                creator.into(holder.mediaTitleIcon);
            }
            holder.mediaTitleIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setImage(final String url, final int errorResourceId, final MediaViewHolder
            holder) {
        if (!TextUtils.isEmpty(url) && holder.mediaThumbnail != null) {
            holder.mediaThumbnail.setImageDrawable(null);
            holder.mediaThumbnail.setVisibility(View.VISIBLE);

            RequestCreator builder = Picasso.with(holder.mediaThumbnail.getContext()).load(url);
            // With an error drawable, a failed load shows that drawable in place. Without one, the
            // callback shows the parent container on success and hides it on failure, so a broken
            // image takes its whole frame out of the row.
            if (errorResourceId > 0) {
                builder.error(errorResourceId).into(holder.mediaThumbnail);
            } else {
                builder.into(holder.mediaThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (holder.mediaThumbnailParent != null) {
                            holder.mediaThumbnailParent.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError() {
                        if (holder.mediaThumbnailParent != null) {
                            holder.mediaThumbnailParent.setVisibility(View.GONE);
                        }
                    }
                });
            }
        } else {
            // With no URL there is no image, so the progress bar that hideViews turned on is
            // turned off again and the thumbnail is removed.
            if (holder.mediaProgressBar != null) {
                holder.mediaProgressBar.setVisibility(View.GONE);
            }
            if (holder.mediaThumbnail != null) {
                holder.mediaThumbnail.setVisibility(View.GONE);
            }
        }
    }

    public void setTime(final String rawTime, MediaViewHolder holder) {
        if (!TextUtils.isEmpty(rawTime) && holder.mediaTime != null) {
            // The raw string is expected to follow the pattern yyyy-MM-dd'T'HH:mm:ss, which is
            // handed to SLUIDateUtil along with it.
            String formattedTime = SLUIDateUtil.formatTimeFromDate(holder.mediaTime.getContext(), "yyyy-MM-dd'T'HH:mm:ss", rawTime);
            holder.mediaTime.setVisibility(View.VISIBLE);
            holder.mediaTime.setText(formattedTime);
        }
    }

    public void setShared(final String url, final String headline, MediaViewHolder holder) {
        if (!TextUtils.isEmpty(url) && holder.mediaShare != null) {
            holder.mediaShare.setVisibility(View.VISIBLE);
            // Each bind sets a new listener that replaces any earlier one and captures this item's
            // url and headline. A tap opens a system chooser for an ACTION_SEND text/plain intent
            // carrying the url as text and the headline as subject.
            holder.mediaShare.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, headline);
                    v.getContext().startActivity(Intent.createChooser(sendIntent, "Share"));
                }
            });
        }
    }

    public void initViews(View convertView, MediaViewHolder holder) {
        // Each id is stored only when the layout has that view, so a layout may hold any subset of
        // these views; fields for absent views keep whatever the holder already had, null for a
        // new holder.
        if (convertView != null && holder != null) {
            if (convertView.findViewById(R.id.media_thumbnail) != null) {
                holder.mediaThumbnail = (ImageView) convertView.findViewById(R.id.media_thumbnail);
            }
            if (convertView.findViewById(R.id.media_image_parent) != null) {
                holder.mediaThumbnailParent = (ViewGroup) convertView.findViewById(R.id.media_image_parent);
            }
            if (convertView.findViewById(R.id.media_progress_bar) != null) {
                holder.mediaProgressBar = (ProgressBar) convertView.findViewById(R.id.media_progress_bar);
            }
            if (convertView.findViewById(R.id.media_title) != null) {
                holder.mediaTitle = (TextView) convertView.findViewById(R.id.media_title);
            }
            if (convertView.findViewById(R.id.media_time) != null) {
                holder.mediaTime = (TextView) convertView.findViewById(R.id.media_time);
            }
            if (convertView.findViewById(R.id.media_share) != null) {
                holder.mediaShare = (TextView) convertView.findViewById(R.id.media_share);
            }
            if(convertView.findViewById(R.id.media_title_icon) != null){
                holder.mediaTitleIcon = (ImageView) convertView.findViewById(R.id.media_title_icon);
            }
        }
    }

    protected void hideViews(MediaViewHolder holder) {
        // Leaves a loading state by showing the progress bar and the thumbnail frame and hiding
        // everything else; setImage later decides whether those stay visible.
        if (holder.mediaShare != null) {
            holder.mediaShare.setVisibility(View.GONE);
        }
        if (holder.mediaProgressBar != null) {
            holder.mediaProgressBar.setVisibility(View.VISIBLE);
        }
        if (holder.mediaThumbnail != null) {
            holder.mediaThumbnail.setVisibility(View.GONE);
        }
        if (holder.mediaThumbnailParent != null) {
            holder.mediaThumbnailParent.setVisibility(View.VISIBLE);
        }
        if (holder.mediaTime != null) {
            holder.mediaTime.setVisibility(View.GONE);
        }
        if (holder.mediaTitle != null) {
            holder.mediaTitle.setVisibility(View.GONE);
        }
        if(holder.mediaTitleIcon != null){
            holder.mediaTitleIcon.setVisibility(View.GONE);
        }
    }

    public void resetViews(MediaViewHolder holder) {
        // Hides before clearing; both steps work on the same holder and skip any null view.
        hideViews(holder);
        clearViews(holder);
    }

    protected void clearViews(MediaViewHolder holder){
        if (holder.mediaThumbnail != null) {
            // Blanking with a transparent resource keeps a recycled row from showing the previous
            // item's picture or icon before the new ones arrive.
            holder.mediaThumbnail.setImageResource(android.R.color.transparent);
        }
        if(holder.mediaTitleIcon != null){
            holder.mediaTitleIcon.setImageResource(android.R.color.transparent);
        }

        if (holder.mediaTitle != null) {
            holder.mediaTitle.setText("");
        }
        if (holder.mediaTime != null) {
            holder.mediaTime.setText("");
        }
    }

    public Spanned convertToSanitizedHtml(String headline) {
        // Java escapes are undone first, so a literal \n in the text becomes a newline before
        // Html.fromHtml parses tags and entities into styled text.
        return Html.fromHtml(StringEscapeUtils.unescapeJava(headline));
    }

    /**
     * Each extract method pulls one field from T; when it returns null or empty, the matching set
     * method skips that part of the row.
     */
    public abstract String extractHeadline(T dataObject);

    public abstract String extractImageUrl(T dataObject);

    public abstract String extractTime(T dataObject);

    public abstract String extractShareUrl(T dataObject);

    /**
     * bindView does not call this, and the Boolean return lets a subclass give null when it has no
     * orientation.
     */
    public abstract Boolean extractIsPortrait(T dataObject);

    /**
     * Caches a row's views so they are not looked up on every bind; initViews sets these public
     * fields, and any of them may stay null.
     */
    public static class MediaViewHolder {
        public ImageView mediaThumbnail;
        public ViewGroup mediaThumbnailParent;
        public ImageView mediaTitleIcon;
        public ProgressBar mediaProgressBar;
        public TextView mediaTitle;
        public TextView mediaTime;
        public TextView mediaShare;
    }
}
