/*
 * Compound view that shows one social post as a tweet row: avatar, styled name, time, text and an
 * optional retweet line. Construction inflates the view_tweet layout and reads two text appearance
 * styles. setTweet then either clears every child or runs the update steps, each of which reads
 * the stored post. The stored post and the two styles are shared state, so changing a style
 * redraws the name from the current post.
 */
package com.elvaria.android.sportsapp.twitter;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvaria.android.application.util.SLUIDateUtil;
import com.elvaria.android.model.social.Social;
import com.elvaria.android.sportsapp.R;
import com.squareup.picasso.Picasso;

public class TweetView extends RelativeLayout
{
	public ImageView profilePictureImageView;
	public TextView userNameTextView;
	public TextView tweetTimeTextView;
	public TextView tweetTextTextView;
	public RelativeLayout allTextView;
	public TextView retweetedTextView;
    private int mScreenNameTextAppearanceStyle; // text appearance of the twitter screen name
    private int mUserNameTextAppearanceStyle; // text appearance of the twitter user name
    /**
     * Last post passed to setTweet; read by every update step and by the style setters.
     */
    private Social tweet;

	public TweetView(Context context)
	{
		this(context, null);
	}

	public TweetView(Context context, AttributeSet attrs)
	{
		// Falls back to the theme attribute slTwitterViewStyle for default styling.
		this(context, attrs, R.attr.slTwitterViewStyle);
	}

	public TweetView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		// In the layout editor nothing is inflated, so the child view fields stay null there.
		if (!isInEditMode())
		{
			initViews();
			loadDefaultStyles(context, attrs, defStyle);
		}
	}

	private void loadDefaultStyles(Context context, AttributeSet attrs, int defStyle)
	{
		// Attributes from XML override those from the default style; missing ones fall back to the
		// two Default styles below.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwitterViewStyle, defStyle, 0);

        mScreenNameTextAppearanceStyle = a.getResourceId(R.styleable.TwitterViewStyle_twitterScreenNameTextAppearance, R.style.DefaultTwitterScreenNameStyle);
        mUserNameTextAppearanceStyle = a.getResourceId(R.styleable.TwitterViewStyle_twitterNameTextAppearance, R.style.DefaultTwitterUserNameStyle);

		// The TypedArray must be recycled once read.
		a.recycle();
	}

	private void initViews()
	{
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the inflated children part of this view, so findViewById on this
        // finds them.
        layoutInflater.inflate(R.layout.view_tweet, this, true);
        profilePictureImageView = (ImageView)findViewById(R.id.tweet_image_view);
        userNameTextView = (TextView)findViewById(R.id.tweet_user_name_view);
        tweetTimeTextView = (TextView)findViewById(R.id.tweet_timestamp_text_view);
        tweetTextTextView = (TextView)findViewById(R.id.tweet_text_view);
        retweetedTextView = (TextView)findViewById(R.id.tweet_retweet_text_view);
        // Hidden until updateTweetRetweeted finds a retweeting user.
        retweetedTextView.setVisibility(View.GONE);
	}

	public Spannable stylizeTwitterUserName(String userName, String screenName)
	{
        TextAppearanceSpan userNameSpan = new TextAppearanceSpan(getContext(), mUserNameTextAppearanceStyle);
        TextAppearanceSpan screenNameSpan = new TextAppearanceSpan(getContext(), mScreenNameTextAppearanceStyle);

		Spannable finalString = new SpannableString(userName + " @" + screenName);
		finalString.setSpan(userNameSpan, 0, userName.length() + 1, 0);
		finalString.setSpan(screenNameSpan, userName.length() + 1, screenName.length() + userName.length() + 2 , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return finalString;
	}

    /**
     * Null clears the row, which matters when the adapter reuses this view for another position.
     */
    public void setTweet(Social info)
    {
        tweet = info;
        if (tweet == null) {
            resetTweetView();
        } else {
            buildTweet();
        }
    }

    /**
     * Text and image are cleared, but the retweet line keeps its visibility.
     */
    public void resetTweetView() {
        profilePictureImageView.setImageDrawable(null);
        userNameTextView.setText(null);
        tweetTimeTextView.setText(null);
        tweetTextTextView.setText(null);
        retweetedTextView.setText(null);
    }

    /**
     * Each step reads the same stored post and sets its own child, so their order does not change
     * the result.
     */
    private void buildTweet(){
        updateTweetText();
        updateTweetRetweeted();
        updateTweetTime();
        updateTweetUsername();
        updateTweetProfilePicture();
    }

    private void updateTweetText() {
        if(tweet !=null) {
            if (tweet.getText() != null && tweet.getText() != "") {
                tweetTextTextView.setText(tweet.getText());
            } else {
                tweetTextTextView.setText("");
            }
        }
    }

    private void updateTweetRetweeted() {
        // The retweet line shows only when getRetweeted is Boolean true and a retweeting user name
        // is present; otherwise it is emptied and hidden.
        if (tweet !=null && tweet.getRetweeted() != null && tweet.getRetweeted() && !TextUtils.isEmpty(tweet.getRetweetedUser())) {
            retweetedTextView.setText("Retweeted by " + tweet.getRetweetedUser());
            retweetedTextView.setVisibility(View.VISIBLE);
        } else {
            retweetedTextView.setText(null);
            retweetedTextView.setVisibility(View.GONE);
        }
    }

    private void updateTweetTime() {
        if (tweet !=null && !TextUtils.isEmpty(tweet.getCreatedAt())) {
            // The raw created-at string is formatted by SLUIDateUtil for display.
            tweetTimeTextView.setText(SLUIDateUtil.formatTweetTime(getContext(), tweet.getCreatedAt()));
            tweetTimeTextView.setVisibility(View.VISIBLE);
        } else {
            // An empty time keeps whatever visibility the view already had.
            tweetTimeTextView.setText("");
        }
    }

    private void updateTweetUsername() {
        // Styled only when a user, a non-empty name and a screen name are all present; otherwise
        // the name view is blanked.
        if(tweet.getUser() != null && tweet.getUser().getName() != null && tweet.getUser().getScreenName() != null && tweet.getUser().getScreenName() != null && !"".equals(tweet.getUser().getName())) {
            userNameTextView.setText(stylizeTwitterUserName(tweet.getUser().getName(), tweet.getUser().getScreenName()), TextView.BufferType.SPANNABLE);
        } else {
            userNameTextView.setText("");
        }
    }

    private void updateTweetProfilePicture() {
        if (tweet.getUser() != null && tweet.getUser().getProfileImageUrl() != null && !"".equals(tweet.getUser().getProfileImageUrl())) {
            // Clearing first stops a reused row from showing the previous post's picture while
            // Picasso loads.
            profilePictureImageView.setImageDrawable(null);
            Picasso.with(getContext()).load(tweet.getUser().getProfileImageUrl()).into(profilePictureImageView);
        } else {
            // Without an image URL the previous post's picture, loaded or still loading, goes.
            Picasso.with(getContext()).cancelRequest(profilePictureImageView);
            profilePictureImageView.setImageDrawable(null);
        }
    }

    public void setTwitterProfileImage(String url)
    {
        // A null URL leaves the current picture in place.
        if(url != null)
        {
            profilePictureImageView.setImageDrawable(null);
            Picasso.with(getContext()).load(url).into(profilePictureImageView);
        }
    }
    
    /**
     * Updates the style and at once rebuilds the name text from the stored post.
     */
    public void setTwitterScreenNameStyle(int newTextStyle) {
        mScreenNameTextAppearanceStyle = newTextStyle;
        userNameTextView.setText(stylizeTwitterUserName(tweet.getUser().getName(), tweet.getUser().getScreenName()), TextView.BufferType.SPANNABLE);
    }
    
    public int getTwitterScreenNameStyle() {
        return mScreenNameTextAppearanceStyle;
    }
    
    public void setTwitterUserNameStyle(int newTextStyle) {
        mUserNameTextAppearanceStyle = newTextStyle;
        userNameTextView.setText(stylizeTwitterUserName(tweet.getUser().getName(), tweet.getUser().getScreenName()), TextView.BufferType.SPANNABLE);
    }
    
    public int getTwitterUserNameStyle() {
        return mUserNameTextAppearanceStyle;
    }
}
