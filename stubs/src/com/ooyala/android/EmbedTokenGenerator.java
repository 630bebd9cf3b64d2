// Stand-in for the Ooyala Android SDK (com.ooyala.android.EmbedTokenGenerator): what the player
// asks for the embed token of secured content.
package com.ooyala.android;

import java.util.List;

public interface EmbedTokenGenerator {

    void getTokenForEmbedCodes(List<String> embedCodes, EmbedTokenGeneratorCallback callback);
}
