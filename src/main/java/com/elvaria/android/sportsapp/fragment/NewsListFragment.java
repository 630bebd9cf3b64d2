package com.elvaria.android.sportsapp.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.elvaria.android.model.news.Article;
import com.elvaria.android.model.news.NewsList;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.activity.NewsDetailActivity;
import com.elvaria.android.sportsapp.binder.NewsBinder;
import com.elvaria.android.sportsapp.media.PortraitLandscapeMediaAdapter;
import com.elvaria.android.sportsapp.util.TrackerUtil;

import java.util.List;

/**
 * Lists articles of the "news" section. A tap opens NewsDetailActivity with the whole list.
 */
public class NewsListFragment extends BaseListFragment<NewsList> {

    protected static final String SECTION_ID = "news";

    public static final NewsListFragment newInstance(String sectionId) {
        NewsListFragment listFragment = new NewsListFragment();
        return listFragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        if(getResources().getBoolean(R.bool.send_analytics)) {
            TrackerUtil.sendAnalyticsEvent("Fragment View", getString(R.string.analytics_sportsapp_news_list_fragment));
        }
    }

    /***
     * Call back method to be invoked when an item in this ListView has been clicked.
     * <p>
     * Launch the details activity for the selected item.
     *
     * @param l        The ListView where the click happened
     * @param v        The view that was clicked within the ListView
     * @param position The position of the view in the list
     * @param id       The row id of the item that was clicked
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The cast requires every adapter item to be an Article.
        Article article = (Article) getListAdapter().getItem(position);

        if (article != null) {
            String articlesAsString = getArticlesAsString();
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            // The detail screen gets the tapped position and the full list as JSON, so the
            // position indexes into that JSON array.
            intent.putExtra("selected_article", position);
            intent.putExtra("extra_articles", articlesAsString);
            startActivity(intent);
        }

    }

    protected String getArticlesAsString() {
        String articlesAsString = "";
        // The cast relies on the adapter built by createListAdapter.
        List<Article> articles = ((PortraitLandscapeMediaAdapter) getListAdapter()).getData();

        // A null or empty list yields "", not "[]".
        if (articles != null && articles.size() !=0) {
            articlesAsString = new Gson().toJson(articles.toArray(), Article[].class);
        }
        return articlesAsString;
    }

    @Override
    protected void onAcceptedFeedResponse(NewsList response) {
        PortraitLandscapeMediaAdapter<Article> listAdapter = (PortraitLandscapeMediaAdapter<Article>) getListAdapter();
        // Cleared first so an empty or null response leaves no old rows behind.
        listAdapter.clear();

        if (response != null && response.getArticles() != null && response.getArticles().size() > 0) {
            listAdapter.setData(response.getArticles());
        }
        else {
            // Shown when the response is null, has no article list, or the list is empty.
            setEmptyText(getString(R.string.no_content_found));
        }

        // Runs in both branches so the list replaces the loading state either way.
        setListShown(true);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public String getSectionId() {
        return SECTION_ID;
    }
    @Override
    protected ListAdapter createListAdapter() {
        return new PortraitLandscapeMediaAdapter(getActivity(),
                new NewsBinder(),
                R.layout.media_feed_card_view,
                R.layout.media_feed_card_view_portrait_left,
                R.layout.media_feed_card_view_portrait_right,
                0,
                R.drawable.ic_article,
                R.color.app_primary);
    }

    @Override
    public Class<NewsList> getResponseType() {
        return NewsList.class;
    }

    @Override
    public void clearAdapter() {
        PortraitLandscapeMediaAdapter adapter = ((PortraitLandscapeMediaAdapter)getListAdapter());
        adapter.clear();
    }

    /***
     * Return a string representing the url to retrieve the items for this Feed
     *
     * @return the url to be used to retrieve the items for this Feed
     */
    protected String getUrl() {
        return super.getUrl();

    }
}
