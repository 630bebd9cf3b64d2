/*
 * Builds an ad request tagged with the current sport's code and loads it into the given ad view.
 */
package com.elvaria.android.sportsapp.util;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.elvaria.android.application.SLApplication;

public class AdUtil {
    public static void initAdRequest(PublisherAdView adView, SLApplication application) {

        // Stays null if the application, its state or its current sport is missing, and the
        // request is still built and loaded with that value.
        String sportCode = null;
        if (application != null && application.getAppState() != null && application.getAppState().getCurrentSport() != null) {
            sportCode = application.getAppState().getCurrentSport().getSportCode();
        }

        PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                .addCustomTargeting("sportCode", sportCode)
                .build();
        adView.loadAd(adRequest);
    }

}
