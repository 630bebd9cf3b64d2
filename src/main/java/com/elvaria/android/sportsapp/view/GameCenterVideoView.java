/*
 * Event view that shows a "watch live" link for an event that is not final and has an external
 * link but no live video or audio links. When there is no link, it hides the text and shows a
 * spacer in its place. The link URL is stored as the text view's tag, and onClick reads that tag
 * back and opens the URL with an ACTION_VIEW intent.
 */
package com.elvaria.android.sportsapp.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvaria.android.event.view.EventView;
import com.elvaria.android.event.wrapper.EventWrapper;
import com.elvaria.android.model.media.AssetLink;
import com.elvaria.android.model.schedule.EventStatus;
import com.elvaria.android.sportsapp.R;

public class GameCenterVideoView extends FrameLayout implements EventView, View.OnClickListener {

    private String TAG = GameCenterVideoView.class.getSimpleName();
    private TextView mLinkTextView;
    private View mSpacer;

    public GameCenterVideoView(Context context) {
        this(context, null);
    }

    public GameCenterVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameCenterVideoView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_game_center_video, this);

        mLinkTextView = (TextView) findViewById(R.id.link_text);

        mSpacer = findViewById(R.id.spacer);
    }

    @Override
    public void update(EventWrapper eventWrapper) {

        String linkText = null;
        String linkUrl = null;

        // A null wrapper, event or status, or a FINAL status, leaves linkUrl null, which hides the
        // link.
        if (eventWrapper != null && eventWrapper.getEvent() != null && eventWrapper.getEvent().getEventStatus() != null && !eventWrapper.getEvent().getEventStatus().equals(EventStatus.FINAL)) {
            if (eventWrapper.getHasExternalLink() && !eventWrapper.getHasLiveVideoLinks() && !eventWrapper.getHasLiveAudioLinks()) {
                // Only the first external link is used.
                AssetLink link = eventWrapper.getExternalLinks().get(0);

                if (link != null) {
                    linkText = getResources().getString(R.string.text_watch_live);
                    linkUrl = link.getUrl();
                }
            }
        }

        // An empty or null URL hides the link; otherwise the link takes the spacer's place.
        if (TextUtils.isEmpty(linkUrl)) {
            hideVideoText();
        } else {
            mLinkTextView.setVisibility(VISIBLE);
            mSpacer.setVisibility(GONE);

            updateTextView(mLinkTextView, R.drawable.ic_7_location_web_site, linkText, linkUrl);

        }
    }

    private void hideVideoText() {
        mLinkTextView.setVisibility(GONE);
        mSpacer.setVisibility(VISIBLE);
    }

    private void updateTextView(TextView textView, int drawableLeftResId, String text, String action) {
        // Empty text clears the view and hides both the view and its parent, which must be a
        // ViewGroup for the cast below.
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            textView.setTag(null);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textView.setVisibility(GONE);
            ((ViewGroup) textView.getParent()).setVisibility(GONE);
        }
        else {
            textView.setText(text);
            // The tag carries the URL that onClick will open; a click listener is attached only
            // when that URL is non-empty.
            textView.setTag(action);

            if (!TextUtils.isEmpty(action)) {
                textView.setEnabled(true);
                textView.setOnClickListener(this);
            }

            Drawable img = null;
            // A resource id of zero or less means no left icon.
            if (drawableLeftResId > 0) {
                img = textView.getContext().getResources().getDrawable(drawableLeftResId);
            }

            textView.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            textView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only a String tag is treated as a URL to open.
        if (v != null && v.getTag() != null && v.getTag() instanceof String) {
            String url = (String) v.getTag();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            v.getContext().startActivity(intent);
        }
    }
}
