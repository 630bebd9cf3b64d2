// Stand-in for the Ooyala Android SDK (com.ooyala.android.EmbedTokenGeneratorCallback): how an
// EmbedTokenGenerator hands the token back to the player.
package com.ooyala.android;

public interface EmbedTokenGeneratorCallback {

    void setEmbedToken(String token);
}
