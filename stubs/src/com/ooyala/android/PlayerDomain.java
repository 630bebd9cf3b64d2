// Stand-in for the Ooyala Android SDK (com.ooyala.android.PlayerDomain): the domain the player
// reports its playback under, which only the real player's servers use. Only what
// OoyalaVideoActivity calls.
package com.ooyala.android;

public class PlayerDomain {

    public PlayerDomain(String domainString) {
    }
}
