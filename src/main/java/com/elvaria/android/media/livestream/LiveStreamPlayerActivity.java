/*
 * Plays one stream in a VideoView that fills the width of a black frame. onCreate builds the
 * views, attaches the controller and the error and completion listeners, and sets the URI;
 * onResume starts playback and onPause pauses it, so playback begins only once the activity is
 * resumed. An intent without data finishes the activity before any view exists, which is why both
 * lifecycle methods check mVideoView for null.
 */
package com.elvaria.android.media.livestream;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Full-screen player of the live stream whose url is the intent's data, with the platform's
 * playback controls. The screen closes when the stream ends or cannot be played.
 */
public class LiveStreamPlayerActivity extends Activity {

    private static final String TAG = LiveStreamPlayerActivity.class.getSimpleName();

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Uri streamUri = getIntent().getData();
        if (streamUri == null) {
            finish();
            return;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mVideoView = new VideoView(this);
        // Full width, content height and centre gravity leave black bands above and below a video
        // that is wider than the screen's proportions.
        root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        MediaController controller = new MediaController(this);
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // what and extra are the MediaPlayer error codes, logged as they arrive.
                Log.e(TAG, "Cannot play " + streamUri + " (" + what + ", " + extra + ")");
                finish();
                // Handled here, so the VideoView shows no dialog of its own.
                return true;
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Only the source is set here; start() in onResume begins playback.
        mVideoView.setVideoURI(streamUri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
}
