/*
 * Loads one news article through SLFeedLoader and shows it as locally built HTML in a WebView.
 * onViewCreated finds the WebView before onActivityCreated calls loadData, because the feed
 * callbacks write straight into it. loadData keeps the URL it gets back in mUrlBeingRequested.
 * onFeedResponse and onFeedError set it to null. onPause uses it to cancel a pending request, and
 * onResume repeats the load only if one was cancelled. The article uid comes from the fragment
 * arguments and is handed to the loader as a template key/value pair.
 */
package com.elvaria.android.sportsapp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.GsonBuilder;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.networking.feed.SLFeedLoader;
import com.elvaria.android.networking.feed.SLFeedLoaderError;
import com.elvaria.android.networking.feed.SLFeedLoaderHandler;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.util.ColorTransformation;
import com.elvaria.android.sportsapp.util.TrackerUtil;

/**
 * Fragment that renders the content of a news article.
 * The content is fetched from server via json endpoint.
 * The content is rendered in a webview.
 */
public class NewsDetailFragment extends Fragment implements SLFeedLoaderHandler<Article>
{
    /**
     * Section key passed to loadFeedBySection in loadData.
     */
    public static final String SECTION_ID = "newsDetail";

    /**
     * Template key returned alongside the article uid by getAdditionalTemplateKeyValues.
     */
    public static final String ARTICLE_TEMPLATE_ID ="articleUid";

    private static final String EXTRAS_BYLINE_KEY = "extra_byline";
    private static final String EXTRAS_HEADLINE_KEY = "extra_headline";
    /**
     * Argument key under which newInstance stores the uid and getAdditionalTemplateKeyValues reads
     * it back.
     */
    private static final String EXTRAS_UID_KEY = "extra_uid";
    private static final String EXTRAS_IMAGE_URL_KEY = "imageurl";
    private static final String EXTRAS_UPDATED_TIME_STAMP_KEY = "extra_updated_timestamp";
    private static final String EXTRAS_PUBLISHED_TIME_STAMP_KEY = "extra_published_timestamp";
    private static final String EXTRAS_FULL_BODY_KEY = "extra_full_body";
    private WebView mWebView;

    /**
     * Non-null only while a request started by loadData has had neither a response nor an error,
     * which is how onPause tells a pending load from a finished one.
     */
    private String mUrlBeingRequested;
    /** Set when onPause cancelled a request that had no answer yet, so onResume makes it again. */
    private boolean mRequestCancelled;

    /**
     * Filled on the first call to getAdditionalTemplateKeyValues and reused after that, so the
     * arguments are read only once.
     */
    private String mArticleUid;

    /**
     * Create a new instance of NewsDetailFragment, always initialized to show the details of an article.
     *
     * @param uid the unique id (doc id) of the article to display the detail for
     */
    public static NewsDetailFragment newInstance(String uid)
    {
        NewsDetailFragment fragment = new NewsDetailFragment();

        // pass uid into bundle
        Bundle args = new Bundle();

        // A null or empty uid is not stored, so the argument is simply absent and
        // getAdditionalTemplateKeyValues falls back to an empty string.
        if (!TextUtils.isEmpty(uid))
        {
            args.putString(EXTRAS_UID_KEY, uid);
        }

        // Keeping the uid in the arguments rather than a field means it is still there when the
        // system re-creates the fragment.
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // inflate the layout of the news detail ui
        return inflater.inflate(R.layout.fragment_news_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // This must run before loadData in onActivityCreated, since updateUi and onFeedError use
        // mWebView without a null check.
        mWebView = (WebView) view.findViewById(R.id.article_webview);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void loadData()
    {
        // The cast requires the hosting application to be an SLApplication.
        SLAppState appState = ((SLApplication)getActivity().getApplication()).getAppState();
        // The returned URL is kept so onPause can cancel this exact request.
        mUrlBeingRequested = SLFeedLoader.getInstance().loadFeedBySection(appState, SECTION_ID, this);
    }

    /*
     * Populate the UI of the details screen with the news article information
     *
     */
    private void updateUi(Article article)
    {
        // A null article leaves whatever the WebView already shows.
        if (article != null)
        {
            // set the link color on the webview to the secondary color, unless the secondary
            // is too close to white (the background color), then use the primary
            int discernibleLinkColor = getResources().getColor(R.color.app_secondary);
            String backgroundColor = "#ffffff";
            // Masking drops the alpha byte, so opaque white 0xFFFFFFFF becomes "#ffffff" and
            // matches the background string, while 0xFF1E88E5 gives "#1e88e5" and goes on to the
            // distance check.
            String secondaryColor = String.format("#" + Integer.toHexString(getResources().getColor(R.color.app_secondary) & 0x00ffffff));
            if (backgroundColor.equalsIgnoreCase(secondaryColor))
            {
                discernibleLinkColor = getResources().getColor(R.color.app_primary);
            }
            else if (ColorTransformation.calculateColorDistance(discernibleLinkColor, getResources().getColor(android.R.color.white)) < 50.0)
            {
                // A secondary colour that is not exactly white but lies under 50 by
                // calculateColorDistance from white is also replaced by the primary colour.
                discernibleLinkColor = getResources().getColor(R.color.app_primary);
            }

            StringBuilder html = new StringBuilder();

            // set the style of our links
            html.append("<html><head><style>a:link{color:" + String.format("#%06X", (0xFFFFFF & discernibleLinkColor)) + "}</style></head><body >");
            // Each block of the page is added only when its field has a value, so missing parts
            // leave no empty tags.
            if (!TextUtils.isEmpty(article.getThumbnail()))
            {
                html.append("<p><center><img style=\"width: auto; max-height: 200px;\" src=\"" + article.getThumbnail() + "\"></center></p>");
            }

            if (!TextUtils.isEmpty(article.getHeadline()))
            {
                html.append("<h2 style=\"display:inline\">");
                html.append(article.getHeadline());
                html.append("</h2><br><br>");
            }

            if (article.getByline() != null && !article.getByline().isEmpty())
            {
                // The byline list is joined with commas, so ["A", "B"] becomes "A, B".
                html.append("<h6>" + TextUtils.join(", ", article.getByline()) + "</h6>");
            }

            if (! TextUtils.isEmpty(article.getCreationDate()))
            {
                html.append("<h5 style=\"display:inline\">Published: ");
                html.append(SLUIDateUtil.formatDateTimeToLocal(article.getCreationDate(), "M/d/yyyy h:mm a"));
                html.append("</h5><br>");
            }

            if (!TextUtils.isEmpty(article.getLastEditDate()))
            {
                html.append("<h5 style=\"display:inline\">Modified: ");
                html.append(SLUIDateUtil.formatDateTimeToLocal(article.getLastEditDate(), "M/d/yyyy h:mm a"));
                html.append("</h5>");
            }


                // The full text is inserted as HTML markup. If it is empty, an error message is
                // shown below the header fields instead.
                if (!TextUtils.isEmpty(article.getFullText()))
                {
                    html.append("<p>");
                    html.append(article.getFullText());
                    html.append("</p>");
                }
                else
                {
                    html.append("<p style=\"top:50%; bottom:50%;\">");
                    html.append("Error loading content");
                    html.append("</p>");
                }

            html.append("</body></html>");

            // With a null base URL and null encoding, the page is loaded from the string alone.
            mWebView.loadDataWithBaseURL(null, html.toString(), "text/html", null, null);
        }

    }


    @Override
    public void onFeedError(SLFeedLoaderError slFeedLoaderError) {
        // Clearing the URL stops onPause from treating a failed request as pending and reloading
        // it on resume.
        mUrlBeingRequested = null;
        mWebView.loadData("<html><body><p style=\"top:50%; bottom:50%;\">Error loading content</p></body></html>", "text/html", null);
    }

    @Override
    public void onFeedResponse(Article article)
    {
        // The request is finished, so onPause will not cancel it or schedule a reload.
        mUrlBeingRequested = null;
        updateUi(article);
    }

    @Override
    public Class<Article> getResponseType()
    {
        return Article.class;
    }

    @Override
    public GsonBuilder getGsonBuilder()
    {
        return null;
    }

    @Override
    public String[] getAdditionalTemplateKeyValues()
    {
        // A uid that is missing or empty becomes "", so the returned pair never holds null.
        if (mArticleUid == null)
        {
            if (TextUtils.isEmpty(getArguments().getString(EXTRAS_UID_KEY)))
            {
                mArticleUid = "";
            }
            else
            {
                mArticleUid = getArguments().getString(EXTRAS_UID_KEY);
            }
        }

        // For uid "abc" the result is {"articleUid", "abc"}, the key first and then its value.
        return new String[]{ARTICLE_TEMPLATE_ID, mArticleUid};

    }
    @Override
    public void onPause()
    {
        // Cancels using the URL that loadData stored; it is null once the answer has come.
        mRequestCancelled = mUrlBeingRequested != null;
        // When the URL is null the cancelled flag has already been set to false, so onResume will
        // not reload.
        SLVolley.cancelAll(mUrlBeingRequested);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (mRequestCancelled)
        {
            // The flag is cleared before reloading, so a later resume with no new cancellation
            // does not load again.
            mRequestCancelled = false;
            loadData();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The view event is sent only when the send_analytics boolean resource is true.
        if(getResources().getBoolean(R.bool.send_analytics))
        {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_news_details_fragment));
        }
    }
}
