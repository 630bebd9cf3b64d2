/*
 * Shows a mixed home feed of articles, galleries, media, social posts and events in one list, and
 * can sort it newest first. getView uses one row layout for every type: it resets the row, hides
 * all of its parts through hideAllViews, then picks a loader by the item's runtime type. That
 * loader makes visible only the parts its type uses. Thumbnails and type icons load asynchronously
 * through Picasso into the row's cached HomePageViewHolder. sortHomepage compares items by
 * timestamps from getMillisecondsFromDate, which maps empty or unparseable dates to 0.
 */
package com.elvaria.android.sportsapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.event.view.group.LinearLayoutEventViewGroup;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.event.wrapper.EventWrapperFactory;
import com.elvaria.android.model.gallery.Gallery;
import com.elvaria.android.model.media.Media;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.schedule.Event;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.twitter.TweetView;
import com.elvaria.android.sportsapp.view.HeadToHeadSynoposisView;
import com.elvaria.android.utils.ColorTransformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Items are held as Object because the feed mixes unrelated model types. Any type not tested in
 * getView gets a collapsed row.
 */
public class HomePageAdapter extends ArrayAdapter<Object> {

    public HomePageAdapter(Context context) {
        // Passes 0 as the resource id; getView here inflates its own layout and never uses it.
        this(context, 0);
    }

    public HomePageAdapter(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final HomePageViewHolder holder;
        // A new row is inflated and its child views are looked up once. A recycled row reuses the
        // holder stored in its tag, so every row must come from view_home_page_item.
        if (v == null) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_page_item, parent, false);
            holder = new HomePageViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (HomePageViewHolder) v.getTag();
        }

        // This has to run before any loader. A recycled row still shows whatever the previous item
        // made visible (or was collapsed for an unknown type), and each loader only turns its own
        // parts back on. A thumbnail still loading for the previous item is cancelled, so it does
        // not show on this one.
        v.setVisibility(View.VISIBLE);
        Picasso.with(getContext()).cancelRequest(holder.mediaCardThumbnail);
        hideAllViews(holder);

        if (getItem(position) instanceof Article) {
            Article article = (Article)getItem(position);
            loadArticle(article, holder);
        }
        else if (getItem(position) instanceof Gallery) {
            Gallery gallery = (Gallery)getItem(position);
            loadGallery(gallery, holder);
        }
        else if (getItem(position) instanceof Media) {
            Media media = (Media)getItem(position);
            loadMedia(media, holder);
        }
        else if (getItem(position) instanceof Social) {
            Social social = (Social)getItem(position);
            loadSocial(social, holder);
        }
        else if (getItem(position) instanceof Event) {
            Event event = (Event)getItem(position);
            // An event that is neither head-to-head nor poly-competitor keeps the row visible but
            // with every part hidden, so it shows as an empty row.
            if (event.isHeadToHead()) {
                loadHeadToHeadEvent(event, holder);
            }
            else if (event.isPolyCompetitor()) {
                loadPolyCompetitorEvent(event, holder);
            }
        }
        else {
            // Unknown item types collapse the row to GONE. The reset at the top makes the row
            // visible again when it is reused.
            v.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Covers every part a loader can turn on. A new part added to the layout must be hidden here
     * too, or a recycled row can keep showing it.
     */
    private void hideAllViews(HomePageViewHolder holder) {
        holder.mediaCard.setVisibility(View.GONE);
        holder.mediaCardThumbnail.setVisibility(View.GONE);
        holder.mediaCardTime.setVisibility(View.GONE);
        holder.mediaCardTitle.setVisibility(View.GONE);
        holder.mediaCardIcon.setVisibility(View.GONE);
        holder.mediaCardProgress.setVisibility(View.GONE);
        holder.tweetView.setVisibility(View.GONE);
        holder.headToHeadEventView.setVisibility(View.GONE);
        holder.polycompetitorEventView.setVisibility(View.GONE);
    }

    /**
     * Fills the shared media card. The title and time appear only when their text is non-empty.
     * The thumbnail stays hidden until Picasso reports success, with the progress bar showing in
     * between. The type icon is loaded for every non-null article, through a ColorTransformation
     * built from app_primary.
     */
    private void loadArticle(Article article, HomePageViewHolder holder) {
        if (article != null) {
            holder.mediaCard.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(article.getHeadline())) {
                holder.mediaCardTitle.setText(article.getHeadline());
                holder.mediaCardTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(article.getCreationDate())) {
                // The creation date is expected as yyyy-MM-dd'T'HH:mm:ss and is formatted for
                // display by SLUIDateUtil.
                holder.mediaCardTime.setText(SLUIDateUtil.formatTimeFromDate(getContext(),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        article.getCreationDate()));
                holder.mediaCardTime.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(article.getThumbnail())) {
                holder.mediaCardProgress.setVisibility(View.VISIBLE);
                // The callback works on the holder captured here. On error only the progress bar
                // is hidden, so the thumbnail stays hidden.
                Picasso.with(getContext()).load(article.getThumbnail()).into(holder.mediaCardThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                        holder.mediaCardThumbnail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                    }
                });
            }

            RequestCreator creator = Picasso.with(getContext()).load(R.drawable.ic_article);
            ColorTransformation transformation = new ColorTransformation(getContext().getResources().getColor(R.color.app_primary));
            creator.transform(transformation);
            creator.into(holder.mediaCardIcon);
            // The icon is made visible right away, not from a callback, so it shows while the
            // drawable loads.
            holder.mediaCardIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Follows the same steps as loadArticle, using the gallery's title, date and the ic_photo
     * icon. The difference is that the icon becomes visible only in the success callback, so a
     * failed icon load leaves it hidden.
     */
    private void loadGallery(Gallery gallery, HomePageViewHolder holder) {
        if (gallery != null) {
            holder.mediaCard.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(gallery.getTitle())) {
                holder.mediaCardTitle.setText(gallery.getTitle());
                holder.mediaCardTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(gallery.getDate())) {
                holder.mediaCardTime.setText(SLUIDateUtil.formatTimeFromDate(getContext(),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        gallery.getDate()));
                holder.mediaCardTime.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(gallery.getThumbnail())) {
                holder.mediaCardProgress.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(gallery.getThumbnail()).into(holder.mediaCardThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                        holder.mediaCardThumbnail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                    }
                });
            }

            RequestCreator creator = Picasso.with(getContext()).load(R.drawable.ic_photo);
            ColorTransformation transformation = new ColorTransformation(getContext().getResources().getColor(R.color.app_primary));
            creator.transform(transformation);
            creator.into(holder.mediaCardIcon, new Callback() {
                @Override
                public void onSuccess() {
                    holder.mediaCardIcon.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Follows the same steps as loadArticle for media items, using the title, date and the
     * ic_media icon, which is made visible at once.
     */
    private void loadMedia(Media media, HomePageViewHolder holder) {
        if (media != null) {
            holder.mediaCard.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(media.getTitle())) {
                holder.mediaCardTitle.setText(media.getTitle());
                holder.mediaCardTitle.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(media.getDate())) {
                holder.mediaCardTime.setText(SLUIDateUtil.formatTimeFromDate(getContext(),
                        "yyyy-MM-dd'T'HH:mm:ss",
                        media.getDate()));
                holder.mediaCardTime.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(media.getThumbnail())) {
                holder.mediaCardProgress.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(media.getThumbnail()).into(holder.mediaCardThumbnail, new Callback() {
                    @Override
                    public void onSuccess() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                        holder.mediaCardThumbnail.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError() {
                        holder.mediaCardProgress.setVisibility(View.GONE);
                    }
                });
            }

            RequestCreator creator = Picasso.with(getContext()).load(R.drawable.ic_media);
            ColorTransformation transformation = new ColorTransformation(getContext().getResources().getColor(R.color.app_primary));
            creator.transform(transformation);
            creator.into(holder.mediaCardIcon);
            holder.mediaCardIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rendering is left to TweetView. A null item cannot reach this method, because getView calls
     * it only after an instanceof test, which is false for null.
     */
    private void loadSocial(Social social, HomePageViewHolder holder) {
        holder.tweetView.setTweet(social);
        holder.tweetView.setVisibility(View.VISIBLE);
    }

    /**
     * Each event is wrapped through EventWrapperFactory before the scoreboard view updates from
     * it. Head-to-head and poly-competitor events use separate views in the same layout.
     */
    private void loadHeadToHeadEvent(Event event, HomePageViewHolder holder) {
        EventWrapper eventWrapper = EventWrapperFactory.getEventWrapper(event);
        holder.headToHeadEventView.update(eventWrapper);
        holder.headToHeadEventView.setVisibility(View.VISIBLE);
    }

    private void loadPolyCompetitorEvent(Event event, HomePageViewHolder holder) {
        EventWrapper eventWrapper = EventWrapperFactory.getEventWrapper(event);
        holder.polycompetitorEventView.update(eventWrapper);
        holder.polycompetitorEventView.setVisibility(View.VISIBLE);
    }

    /**
     * Sorts the items in place, newest first. Each side is turned into milliseconds from its
     * type's date field; Social dates use their own pattern, with weekday and month names. Items
     * of an unknown type keep Long.MAX_VALUE and so sort ahead of all dated items. Empty or
     * unparseable dates become 0 and sort last. A pair with a null item compares as equal.
     */
    public void sortHomepage() {
        sort(new Comparator<Object>() {
            @Override
            public int compare(Object lhs, Object rhs) {
                int result = 0;
                if (lhs != null && rhs != null) {
                    long rhsMillis = Long.MAX_VALUE;
                    long lhsMillis = Long.MAX_VALUE;
                    if (rhs instanceof Media) {
                        rhsMillis = getMillisecondsFromDate(((Media) rhs).getDate());
                    }
                    else if (rhs instanceof Gallery) {
                        rhsMillis = getMillisecondsFromDate(((Gallery) rhs).getDate());
                    }
                    else if (rhs instanceof Article) {
                        rhsMillis = getMillisecondsFromDate(((Article) rhs).getCreationDate());
                    }
                    else if (rhs instanceof Social) {
                        rhsMillis = getMillisecondsFromDate(((Social) rhs).getCreatedAt(),
                                "EEE MMM dd HH:mm:ss ZZZZZ yyyy");
                    }
                    else if (rhs instanceof Event) {
                        rhsMillis = getMillisecondsFromDate(((Event) rhs).getEventDate());
                    }

                    if (lhs instanceof Media) {
                        lhsMillis = getMillisecondsFromDate(((Media) lhs).getDate());
                    }
                    else if (lhs instanceof Gallery) {
                        lhsMillis = getMillisecondsFromDate(((Gallery) lhs).getDate());
                    }
                    else if (lhs instanceof Article) {
                        lhsMillis = getMillisecondsFromDate(((Article) lhs).getCreationDate());
                    }
                    else if (lhs instanceof Social) {
                        lhsMillis = getMillisecondsFromDate(((Social) lhs).getCreatedAt(),
                                "EEE MMM dd HH:mm:ss ZZZZZ yyyy");
                    }
                    else if (lhs instanceof Event) {
                        lhsMillis = getMillisecondsFromDate(((Event) lhs).getEventDate());
                    }

                    // The order is reversed. For lhs 1000 and rhs 2000, rhsMillis is larger, the
                    // result is 1 and lhs goes after rhs, so later times come first. Equal times
                    // give 0.
                    if (rhsMillis > lhsMillis) {
                        result = 1;
                    }
                    else if (rhsMillis != lhsMillis) {
                        result = -1;
                    }
                }
                return result;
            }
        });
    }

    /**
     * Default pattern, shared by articles, galleries, media and events.
     */
    public long getMillisecondsFromDate(String date) {
        return getMillisecondsFromDate(date, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Returns epoch milliseconds, reading the date as UTC in the US locale. Lenient parsing is
     * off, so out-of-range fields such as month 13 fail instead of rolling over. Empty input or a
     * parse failure gives 0. DateFormat.parse(String) need not consume the whole string, so
     * trailing text after the last pattern field is ignored.
     */
    public long getMillisecondsFromDate(String date, String format) {
        long millis = 0;
        if (!TextUtils.isEmpty(date)) {
            // A new formatter is built on each call, since SimpleDateFormat keeps parse state and
            // is not thread-safe.
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);
            df.setLenient(false);
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date d;
            try {
                d = df.parse(date);
            } catch (ParseException e) {
                return millis;
            }
            millis = d.getTime();
        }
        return millis;
    }

    /**
     * Holds the row's child views, found once per inflated row and stored in its tag. The card
     * fields serve articles, galleries and media; each of the other fields serves one type.
     */
    protected static class HomePageViewHolder {
        public ViewGroup mediaCard;
        public ProgressBar mediaCardProgress;
        public ImageView mediaCardThumbnail;
        public ImageView mediaCardIcon;
        public TextView mediaCardTitle;
        public TextView mediaCardTime;
        public TweetView tweetView;
        public HeadToHeadSynoposisView headToHeadEventView;
        public LinearLayoutEventViewGroup polycompetitorEventView;

        public HomePageViewHolder(View v) {
            mediaCard = (ViewGroup)v.findViewById(R.id.media_card);
            mediaCardProgress = (ProgressBar)v.findViewById(R.id.media_progress_bar);
            mediaCardThumbnail = (ImageView)v.findViewById(R.id.media_thumbnail);
            mediaCardIcon = (ImageView)v.findViewById(R.id.media_title_icon);
            mediaCardTitle = (TextView)v.findViewById(R.id.media_title);
            mediaCardTime = (TextView)v.findViewById(R.id.media_time);
            tweetView = (TweetView)v.findViewById(R.id.tweet_list_item);
            headToHeadEventView = (HeadToHeadSynoposisView)v.findViewById(R.id.head_to_head_scoreboard_view);
            polycompetitorEventView = (LinearLayoutEventViewGroup)v.findViewById(R.id.poly_competitor_scoreboard_view);
        }
    }
}
