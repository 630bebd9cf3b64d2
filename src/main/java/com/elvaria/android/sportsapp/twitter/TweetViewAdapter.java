/*
 * List adapter that holds social posts and draws each one with a TweetView inflated from the
 * twitter_list_item layout.
 */
package com.elvaria.android.sportsapp.twitter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.elvaria.android.model.social.BaseSocialPost;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.model.social.TwitterSocialPost;
import com.elvaria.android.sportsapp.R;

import java.util.List;

public class TweetViewAdapter extends ArrayAdapter<Social>
{
    public TweetViewAdapter(Context context)
    {
        // Resource 0 is never used for drawing because getView inflates its own layout.
        super(context, 0);
    }

    /**
     * Appends after any posts already held; nothing is cleared first.
     */
    public void setTweets(List<Social> tweetList)
    {
        for(Social tweet: tweetList)
            add(tweet);
        notifyDataSetChanged();
    }
	
	/**
	 * Only TwitterSocialPost entries are kept, as their unwrapped data; a null list just
	 * refreshes.
	 */
	public void setTweetPosts(List<BaseSocialPost> tweetList)
	{
		if (tweetList !=null) {
			for(BaseSocialPost tweet: tweetList) {
				if (tweet instanceof TwitterSocialPost) {
					add(((TwitterSocialPost) tweet).getData());
				}
			}
		}
		notifyDataSetChanged();
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View result = convertView;
        if (result == null) {
        	result = LayoutInflater.from(getContext()).inflate(R.layout.twitter_list_item, parent, false);
        }

        // The cast needs the row layout's root to be a TweetView; a reused row is refilled by
        // setTweet.
        TweetView tv = (TweetView)result;
        tv.setTweet(getItem(position));
        return result;
    }
}
