/*
 * Supplies one NewsDetailFragment per article to a ViewPager, built from the uid of the article at
 * the requested position; the page count follows the list size and stays zero until a non-null
 * list has been set.
 */
package com.elvaria.android.sportsapp.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elvaria.android.model.news.Article;
import com.elvaria.android.sportsapp.fragment.NewsDetailFragment;

import java.util.List;

/** Fragment page adapter for News Details
 */
public class NewsDetailFragmentAdapter extends FragmentStatePagerAdapter {

	public List<Article> newsDetailData;
	
	public NewsDetailFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public NewsDetailFragmentAdapter(FragmentManager fm, List<Article> newsDetailList) {
		super(fm);
		
		if(newsDetailList != null) {
			setNewsDetailData(newsDetailList);
		}
	}

	/**
	 * Set the News Detail data used by this PagerAdapter.
	 * 
	 * @param newsDetailList Updated news detail data
	 */
	public void setNewsDetailData(List<Article> newsDetailList) {
		// A null list is ignored, so the previous articles stay in place; this setter does not
		// call notifyDataSetChanged itself.
		if(newsDetailList != null) {
			this.newsDetailData = newsDetailList;
		}
	}
	
	@Override
	public Fragment getItem(int position) {
		// Returns null while no list is set; with a list, position must lie in 0..size-1 or
		// List.get throws IndexOutOfBoundsException.
		return newsDetailData == null ? null : NewsDetailFragment.newInstance(newsDetailData.get(position).getUid());
	}

	@Override
	public int getCount() {
		return newsDetailData == null ? 0 : newsDetailData.size();
	}
}
