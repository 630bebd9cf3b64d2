/*
 * Plays an Ooyala video after fetching an embed token for it. Callers build the launch intent with
 * getIntent, which fills in the partner code, domain and ad set from SportsApplication. When the
 * player base class calls authorizeApplication, a Volley token request goes to the media_token
 * feed URL from the app config. On success the token is handed to the player and playback starts,
 * but only while the screen is in the foreground. A 4xx failure shows a must-purchase dialog and
 * any other failure shows a generic error dialog, both of which close the activity, and onPause
 * cancels a pending request by its URL.
 */
package com.elvaria.android.sportsapp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ooyala.android.EmbedTokenGenerator;
import com.elvaria.android.application.SLAppState;
import com.elvaria.android.media.ooyala.OoyalaVideoActivity;
import com.elvaria.android.media.util.filter.MediaFilter;
import com.elvaria.android.media.util.filter.OoyalaVideoActivityFilter;
import com.elvaria.android.networking.volley.OoyalaTokenRequest;
import com.elvaria.android.networking.volley.SLVolley;
import com.elvaria.android.sportsapp.R;
import com.elvaria.android.sportsapp.SportsApplication;

import java.util.Observer;

public class VideoPlayerActivity extends OoyalaVideoActivity implements
        Observer, EmbedTokenGenerator {

    private static final String TAG = VideoPlayerActivity.class.getSimpleName();

    /**
     * Created on the first call to getDefaultMediaFilter and then reused by every later caller.
     */
    private static MediaFilter DEFAULT_MEDIA_FILTER;

    /**
     * True between onResume and onPause. The token callback checks it so the player is started
     * only on a visible screen.
     */
    private Boolean mIsCurrentlyDisplayed;
    /**
     * URL of the pending token request. onPause uses it as the cancel key, and both callbacks
     * clear it once the request ends.
     */
    private String mUrlBeingRequested;

    public static MediaFilter getDefaultMediaFilter() {

        if (DEFAULT_MEDIA_FILTER == null) {
            DEFAULT_MEDIA_FILTER = new OoyalaVideoActivityFilter();
        }

        return DEFAULT_MEDIA_FILTER;
    }

    public static Intent getIntent(final Context context,
            final String ooyalaEmbedId, final boolean isSecure) {

        String ooyalaPartnerCode = "";
        String ooyalaDomain = "";
        String ooyalaAdsetCode = "";

        // TextUtils.isEmpty treats null as empty, so a missing code is passed on as an empty
        // string rather than null.
        if (!TextUtils.isEmpty(SportsApplication.OOYALA_PARTNER_CODE)) {
            ooyalaPartnerCode = SportsApplication.OOYALA_PARTNER_CODE;
        }

        if (!TextUtils.isEmpty(SportsApplication.OOYALA_DOMAIN)) {
            ooyalaDomain = SportsApplication.OOYALA_DOMAIN;
        }

        if (!TextUtils.isEmpty(SportsApplication.OOYALA_ADSET_CODE)) {
            ooyalaAdsetCode = SportsApplication.OOYALA_ADSET_CODE;
        }

        return OoyalaVideoActivity.getIntent(context,
                VideoPlayerActivity.class, ooyalaEmbedId, ooyalaPartnerCode,
                ooyalaDomain, ooyalaAdsetCode, isSecure);
    }

    /**
     * 
     * In the event that an Ooyala Embed ID is to be shown, this Intent should
     * be used. This signature defaults to a non-secure playback.
     * 
     * This sets all of the Partner Code info using the values of
     * {@link SportsApplication}
     * 
     * 
     * @param context
     *            The context from which this is called
     * @param ooyalaEmbedId
     *            The Ooyala Embed ID
     * @return Intent to use for starting this activity
     * 
     * @see {@link #getIntent(Context, String, boolean)}
     */

    public static Intent getIntent(final Context context,
            final String ooyalaEmbedId) {
        return getIntent(context, ooyalaEmbedId, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsCurrentlyDisplayed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsCurrentlyDisplayed = false;

        SLVolley.cancelAll(mUrlBeingRequested);
    }

    @Override
    protected void authorizeApplication() {

        // Initializing the Ooyala Player with the Token Request
        initializeOoyalaPlayerTokenRequest();
    }

    /**
     * Ooyala Player Initialization Logic
     */

    /**
     * 
     * This method initializes the ooyala token request for this activity. If
     * the request is successful, this sets the embedToken and intitalizes the
     * ooyala player.
     * 
     */
    private void initializeOoyalaPlayerTokenRequest() {
        final SLAppState appState = ((SportsApplication) getApplication())
                .getAppState();

        if (appState != null) {
            // The token URL comes from the config feed of type media_token.
            final String url = appState.getAppConfigManager()
                    .getFeedByType("media_token").getUrl();

            // The request asks for a token for this single asset. The cache key is app_id followed
            // directly by school_version_code, with no separator.
            final String[] embedCodes = new String[] { getAssetId() };
            final String cacheKey = getString(R.string.app_id) + getString(R.string.school_version_code);

            final OoyalaTokenRequest request = new OoyalaTokenRequest(url, embedCodes,
                    createSuccessListener(), createErrorListener(), cacheKey);

            mUrlBeingRequested = url;

            SLVolley.initRequest(request);

        } else {
            Log.e(TAG,
                    "ERROR: failed to initializeOoyalaPlayerTokenRequest because the appState was null!");
            // Without app state no token URL can be found, so the user sees the generic error and
            // the activity finishes on OK.
            showGenericErrorAlert();
        }

    }

    private Response.Listener<String> createSuccessListener() {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(final String embedToken) {

                mUrlBeingRequested = null;

                // A response that arrives after onPause is dropped, and the player is not
                // initialized.
                if (mIsCurrentlyDisplayed) {
                    setOoyalaPlayerToken(embedToken);
                    initializePlayer();
                }
            }
        };
    }

    private Response.ErrorListener createErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                mUrlBeingRequested = null;

                // A timeout or connection failure carries no network response, so the code stays 0
                // and takes the generic branch. For example, a 403 shows the purchase dialog and a
                // 500 shows the generic alert.
                int httpStatusCode = 0;
                final NetworkResponse response = (error != null) ? error.networkResponse : null;
                if(response != null) {
                    httpStatusCode = response.statusCode;
                }

                if(httpStatusCode >= 400  && httpStatusCode < 500) {
                    showUserMustPurchaseDialog();
                } else {
                    showGenericErrorAlert();
                }
            }
        };
    }

    private void showUserMustPurchaseDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the only way out is OK, which finishes the activity and returns to
        // the caller.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.text_error_user_must_purchase_media_title);
        builder.setMessage(R.string.text_error_user_must_purchase_media);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    private void showGenericErrorAlert() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Uses the same non-cancelable, finish-on-OK pattern as the purchase dialog, with
        // playback-error text.
        builder.setCancelable(false);
        builder.setIcon(R.drawable.ic_dialog_alert);
        builder.setTitle(R.string.text_error_playing_media_title);
        builder.setMessage(R.string.text_error_playing_media);
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        finish();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (!getResources().getBoolean(R.bool.send_analytics)) {
            return;

        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (!getResources().getBoolean(R.bool.send_analytics)) {
            return;
        }
    }

}
