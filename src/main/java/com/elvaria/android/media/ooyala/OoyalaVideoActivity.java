package com.elvaria.android.media.ooyala;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.ooyala.android.EmbedTokenGenerator;
import com.ooyala.android.EmbedTokenGeneratorCallback;
import com.ooyala.android.OoyalaPlayer;
import com.ooyala.android.PlayerDomain;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Full-screen Ooyala player for one embed code. The launch intent comes from
 * {@link #getIntent(Context, Class, String, String, String, String, boolean)}. Playback starts
 * through {@link #authorizeApplication()}; by default it starts at once, subclasses first fetch
 * the embed token and hand it over with {@link #setOoyalaPlayerToken(String)}. The player asks
 * this activity for that token and reports its state and errors to it.
 */
public class OoyalaVideoActivity extends Activity implements Observer, EmbedTokenGenerator {

    private static final String TAG = OoyalaVideoActivity.class.getSimpleName();

    public static final String EXTRA_ASSET_ID = "extra_asset_id";
    public static final String EXTRA_PARTNER_CODE = "extra_partner_code";
    public static final String EXTRA_DOMAIN = "extra_domain";
    public static final String EXTRA_AD_SET_CODE = "extra_ad_set_code";
    public static final String EXTRA_IS_SECURE = "extra_is_secure";

    private String mAssetId;
    private String mPartnerCode;
    private String mDomain;
    private String mAdSetCode;
    private boolean mIsSecure;
    private String mOoyalaPlayerToken;
    private OoyalaPlayer mPlayer;

    /**
     * The intent that plays the embed code in the given player activity.
     */
    public static Intent getIntent(Context context, Class<? extends OoyalaVideoActivity> activityClass,
            String embedCode, String partnerCode, String domain, String adSetCode, boolean isSecure) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(EXTRA_ASSET_ID, embedCode);
        intent.putExtra(EXTRA_PARTNER_CODE, partnerCode);
        intent.putExtra(EXTRA_DOMAIN, domain);
        intent.putExtra(EXTRA_AD_SET_CODE, adSetCode);
        intent.putExtra(EXTRA_IS_SECURE, isSecure);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mAssetId = intent.getStringExtra(EXTRA_ASSET_ID);
        mPartnerCode = intent.getStringExtra(EXTRA_PARTNER_CODE);
        mDomain = intent.getStringExtra(EXTRA_DOMAIN);
        mAdSetCode = intent.getStringExtra(EXTRA_AD_SET_CODE);
        mIsSecure = intent.getBooleanExtra(EXTRA_IS_SECURE, false);

        FrameLayout playerLayout = new FrameLayout(this);
        playerLayout.setBackgroundColor(Color.BLACK);
        setContentView(playerLayout);

        // Nothing to play without an embed code.
        if (TextUtils.isEmpty(mAssetId)) {
            finish();
            return;
        }
        authorizeApplication();
    }

    /**
     * Runs before playback; the default plays at once.
     */
    protected void authorizeApplication() {
        initializePlayer();
    }

    protected String getAssetId() {
        return mAssetId;
    }

    /** The embed token the player gets for this activity's embed code. */
    protected void setOoyalaPlayerToken(String token) {
        mOoyalaPlayerToken = token;
    }

    /**
     * Builds the player for the partner code and domain, loads the embed code with the ad set and
     * plays it.
     */
    protected void initializePlayer() {
        if (mPlayer != null) {
            mPlayer.deleteObserver(this);
        }
        mPlayer = new OoyalaPlayer(mPartnerCode, new PlayerDomain(getDomainUrl()), this);
        mPlayer.addObserver(this);
        if (mPlayer.setEmbedCodeWithAdSetCode(getAssetId(), mAdSetCode)) {
            mPlayer.play();
        } else {
            Log.e(TAG, "The player rejected the embed code " + getAssetId());
            finish();
        }
    }

    /** The player, once initializePlayer() has built it. */
    public OoyalaPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * The domain as a url, for a domain configured without scheme: https for secure playback.
     */
    private String getDomainUrl() {
        if (TextUtils.isEmpty(mDomain) || mDomain.contains("://")) {
            return mDomain;
        }
        return (mIsSecure ? "https://" : "http://") + mDomain;
    }

    @Override
    public void getTokenForEmbedCodes(List<String> embedCodes, EmbedTokenGeneratorCallback callback) {
        callback.setEmbedToken(mOoyalaPlayerToken);
    }

    /**
     * Player notifications. A playback error closes the player.
     */
    @Override
    public void update(Observable observable, Object notification) {
        if (OoyalaPlayer.ERROR_NOTIFICATION_NAME.equals(notification)) {
            Log.e(TAG, "Playback failed for " + getAssetId());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.suspend();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPlayer != null) {
            mPlayer.deleteObserver(this);
        }
        super.onDestroy();
    }
}
