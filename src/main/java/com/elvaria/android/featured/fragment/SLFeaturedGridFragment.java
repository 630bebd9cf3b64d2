/*
 * Shows the featured feed as a grid of image-and-title tiles and turns a tap on a tile into an
 * activity launch. The response, typed FeaturedList for the base fragment, fills a FeaturedAdapter
 * in onAcceptedFeedResponse, and each tile is built in code with its thumbnail loaded through
 * Picasso. onGridItemClick reads the tapped Featured back from that same adapter, and
 * getIntentForFeatured sends it to one of the abstract per-type hooks that subclasses implement.
 * The adapter is the state both paths share: clearAdapter and the response handler cast it to the
 * FeaturedAdapter that createAdapter builds.
 */
package com.elvaria.android.featured.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvaria.android.application.SLFeedGridFragment;
import com.elvaria.android.featured.model.Featured;
import com.elvaria.android.featured.model.FeaturedList;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.squareup.picasso.Picasso;

import java.util.Locale;

/**
 * Grid of the featured feed's tiles. A tap builds the intent for the tile's feature type through
 * the getIntentFor... hooks and hands it to {@link #startActivityForFeaturedIntent(Intent)}.
 */
public abstract class SLFeaturedGridFragment extends SLFeedGridFragment<FeaturedList> {

    protected static final String SECTION_ID = "featured";

    public static final String FEATURE_TYPE_VIDEO = "video";
    public static final String FEATURE_TYPE_EXTERNAL_LINK = "externalLink";
    public static final String FEATURE_TYPE_NEWS = "news";
    public static final String FEATURE_TYPE_GALLERY = "gallery";
    public static final String FEATURE_TYPE_ROSTER = "roster";
    /** Event tiles carry "event" or the event's own type, such as "HeadToHeadEvent". */
    public static final String FEATURE_TYPE_EVENT_SUFFIX = "event";

    /**
     * Each hook may return null; startActivityForFeaturedIntent then opens nothing, so a subclass
     * can leave a type unsupported.
     */
    protected abstract Intent getIntentForVideo(Featured featured);

    protected abstract Intent getIntentForExternalLink(Featured featured);

    protected abstract Intent getIntentForNews(Featured featured);

    protected abstract Intent getIntentForEvent(Featured featured);

    protected abstract Intent getIntentForGallery(Featured featured);

    protected abstract Intent getIntentForRoster(Featured featured);

    /** Starts the tile's intent; null means the tile opens nothing. */
    protected void startActivityForFeaturedIntent(Intent intent) {
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onGridItemClick(GridView grid, View view, int position, long id) {
        // The position indexes the adapter that onAcceptedFeedResponse fills with Featured items
        // only, which keeps this cast valid.
        Featured featured = (Featured) getAdapter().getItem(position);
        if (featured != null) {
            startActivityForFeaturedIntent(getIntentForFeatured(featured));
        }
    }

    /**
     * The intent for the tile's feature type, compared ignoring case. Null for an unknown type.
     */
    protected Intent getIntentForFeatured(Featured featured) {
        // The five named types are tested before the event suffix, so a type reaches the event
        // hook only when it matches none of them; an empty or null type opens nothing.
        String type = featured.getFeatureType();
        if (TextUtils.isEmpty(type)) {
            return null;
        } else if (FEATURE_TYPE_VIDEO.equalsIgnoreCase(type)) {
            return getIntentForVideo(featured);
        } else if (FEATURE_TYPE_EXTERNAL_LINK.equalsIgnoreCase(type)) {
            return getIntentForExternalLink(featured);
        } else if (FEATURE_TYPE_NEWS.equalsIgnoreCase(type)) {
            return getIntentForNews(featured);
        } else if (FEATURE_TYPE_GALLERY.equalsIgnoreCase(type)) {
            return getIntentForGallery(featured);
        } else if (FEATURE_TYPE_ROSTER.equalsIgnoreCase(type)) {
            return getIntentForRoster(featured);
        } else if (type.toLowerCase(Locale.US).endsWith(FEATURE_TYPE_EVENT_SUFFIX)) {
            return getIntentForEvent(featured);
        }
        return null;
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }

    @Override
    public Class<FeaturedList> getResponseType() {
        return FeaturedList.class;
    }

    @Override
    protected FeaturedAdapter createAdapter() {
        return new FeaturedAdapter(getActivity());
    }

    @Override
    public void clearAdapter() {
        ((FeaturedAdapter) getAdapter()).clear();
    }

    @Override
    protected void onAcceptedFeedResponse(FeaturedList response) {
        FeaturedAdapter adapter = (FeaturedAdapter) getAdapter();
        // One refresh of the grid for the whole response.
        adapter.setNotifyOnChange(false);
        // Clearing first makes each response replace the earlier tiles instead of adding to them;
        // a null response or list leaves the grid empty.
        adapter.clear();
        if (response != null && response.getFeatured() != null) {
            for (Featured featured : response.getFeatured()) {
                // getView reads the item's fields with no null check, so null entries are dropped
                // here.
                if (featured != null) {
                    adapter.add(featured);
                }
            }
        }
        // The empty text is set only when no tile was added; a response with tiles leaves the
        // empty text as it was.
        if (adapter.getCount() == 0) {
            setEmptyText(getString(getResIdEmptyText()));
        }
        // Turning notification back on does not refresh the grid by itself, so
        // notifyDataSetChanged is still needed to show the whole batch in one pass.
        adapter.setNotifyOnChange(true);
        adapter.notifyDataSetChanged();
        setGridShown(true);
    }

    @Override
    public void onFeedError(SLFeedLoaderError error) {
        super.onFeedError(error);
        // The error text replaces the loading indicator.
        if (isAdded() && getView() != null) {
            setGridShown(true);
        }
    }

    /** One tile: the image above the title. */
    protected static class FeaturedAdapter extends ArrayAdapter<Featured> {

        /**
         * Both sizes are in dp and become pixels in createTile through the display density; at
         * density 2.0 the image is 200 px tall and the padding 8 px.
         */
        private static final int IMAGE_HEIGHT_DP = 100;
        private static final int PADDING_DP = 4;

        public FeaturedAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TileHolder holder;
            // A tile is built only when no recycled view is offered; a recycled view already
            // carries the TileHolder that createTile stored as its tag.
            if (convertView == null) {
                holder = new TileHolder();
                convertView = createTile(holder);
            } else {
                holder = (TileHolder) convertView.getTag();
            }
            Featured featured = getItem(position);

            if (TextUtils.isEmpty(featured.getThumbnail())) {
                // The cancel comes before the image is cleared, so a load still pending for the
                // tile this view showed before cannot put that old picture back.
                Picasso.with(getContext()).cancelRequest(holder.image);
                holder.image.setImageDrawable(null);
            } else {
                Picasso.with(getContext()).load(featured.getThumbnail()).into(holder.image);
            }
            holder.title.setText(featured.getTitle());
            // GONE removes the title's space, so a tile without a title shows just its image and
            // padding.
            holder.title.setVisibility(TextUtils.isEmpty(featured.getTitle()) ? View.GONE : View.VISIBLE);
            return convertView;
        }

        private View createTile(TileHolder holder) {
            float density = getContext().getResources().getDisplayMetrics().density;
            int padding = Math.round(PADDING_DP * density);
            LinearLayout tile = new LinearLayout(getContext());
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setPadding(padding, padding, padding, padding);

            holder.image = new ImageView(getContext());
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setBackgroundColor(Color.LTGRAY);
            tile.addView(holder.image, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, Math.round(IMAGE_HEIGHT_DP * density)));

            holder.title = new TextView(getContext());
            // At most two lines of title, keeping tile heights close across the grid.
            holder.title.setMaxLines(2);
            holder.title.setTextColor(Color.DKGRAY);
            holder.title.setPadding(0, padding, 0, 0);
            tile.addView(holder.title, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // The tag lets getView reuse the holder's views on recycling without looking them up
            // again.
            tile.setTag(holder);
            return tile;
        }

        private static class TileHolder {
            ImageView image;
            TextView title;
        }
    }
}
