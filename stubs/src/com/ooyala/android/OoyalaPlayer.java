// Stand-in for the Ooyala Android SDK (com.ooyala.android.OoyalaPlayer): only the members
// OoyalaVideoActivity calls. It plays nothing; it keeps the embed code, asks the token generator
// for the embed token as the real player does for secured content, and walks through the player
// states, telling its observers with the SDK's notification names.
package com.ooyala.android;

import java.util.Collections;
import java.util.Observable;

public class OoyalaPlayer extends Observable {

    public static final String STATE_CHANGED_NOTIFICATION_NAME = "stateChanged";
    public static final String ERROR_NOTIFICATION_NAME = "error";

    public enum State {
        INIT, LOADING, READY, PLAYING, SUSPENDED, ERROR
    }

    private final EmbedTokenGenerator mGenerator;
    private String mEmbedToken;
    private State mState = State.INIT;

    /** The partner code and domain only matter to the real player's servers. */
    public OoyalaPlayer(String pcode, PlayerDomain domain, EmbedTokenGenerator generator) {
        mGenerator = generator;
    }

    /**
     * Loads the embed code; false when there is none. The embed token comes from the generator,
     * and the player is ready once it has one. The ad set only matters to the real player.
     */
    public boolean setEmbedCodeWithAdSetCode(String embedCode, String adSetCode) {
        if (embedCode == null || embedCode.length() == 0) {
            return false;
        }
        mEmbedToken = null;
        setState(State.LOADING);
        if (mGenerator != null) {
            mGenerator.getTokenForEmbedCodes(Collections.singletonList(embedCode), new EmbedTokenGeneratorCallback() {
                @Override
                public void setEmbedToken(String token) {
                    mEmbedToken = token;
                    setState(token == null || token.length() == 0 ? State.LOADING : State.READY);
                }
            });
        }
        return true;
    }

    /** Plays a ready embed code; without an embed token playback fails with an error. */
    public void play() {
        if (mState == State.READY || mState == State.SUSPENDED) {
            setState(State.PLAYING);
        } else if (mState == State.LOADING) {
            mState = State.ERROR;
            setChanged();
            notifyObservers(ERROR_NOTIFICATION_NAME);
        }
    }

    public void suspend() {
        if (mState == State.PLAYING) {
            setState(State.SUSPENDED);
        }
    }

    public void resume() {
        if (mState == State.SUSPENDED) {
            setState(State.PLAYING);
        }
    }

    public State getState() {
        return mState;
    }

    private void setState(State state) {
        if (state != mState) {
            mState = state;
            setChanged();
            notifyObservers(STATE_CHANGED_NOTIFICATION_NAME);
        }
    }
}
