// Stand-in for Google Play services ads (com.google.android.gms.ads.doubleclick.PublisherAdView):
// a plain placeholder box of banner height that keeps the last request it was asked to load.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class PublisherAdView extends View {

    /** Height of a standard banner, in dp. */
    private static final int BANNER_HEIGHT_DP = 50;

    private PublisherAdRequest mLastRequest;
    private boolean mDestroyed;

    public PublisherAdView(Context context) {
        this(context, null);
    }

    public PublisherAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublisherAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd(PublisherAdRequest request) {
        if (mDestroyed) {
            return;
        }
        mLastRequest = request;
        invalidate();
    }

    /** The request most recently given to {@link #loadAd}, or null. */
    public PublisherAdRequest getLastRequest() {
        return mLastRequest;
    }

    // The placeholder neither refreshes nor plays anything, so there is nothing to stop or restart.
    public void resume() {
    }

    public void pause() {
    }

    /** Later requests are ignored; the last one loaded stays readable. */
    public void destroy() {
        mDestroyed = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(BANNER_HEIGHT_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }
}
