/*
 * Checks that getIntentForFeatured sends each featured item to the intent hook for its
 * featureType. The subclass's hooks each return an intent whose action names the hook, so the
 * resulting action shows which hook ran, and a null intent means that none did.
 */
package com.elvaria.android.featured.fragment;

import android.app.Application;
import android.content.Intent;

import com.elvaria.android.featured.model.Featured;
import com.elvaria.android.featured.model.FeaturedList;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SLFeaturedGridFragmentTest {

    /** Each hook answers an intent naming itself. */
    public static class HookNamingFragment extends SLFeaturedGridFragment {
        /**
         * Each override returns an intent named after its hook, such as "video" for the video
         * hook.
         */
        protected Intent getIntentForVideo(Featured f) { return new Intent("video"); }
        protected Intent getIntentForExternalLink(Featured f) { return new Intent("link"); }
        protected Intent getIntentForNews(Featured f) { return new Intent("news"); }
        protected Intent getIntentForEvent(Featured f) { return new Intent("event"); }
        protected Intent getIntentForGallery(Featured f) { return new Intent("gallery"); }
        protected Intent getIntentForRoster(Featured f) { return new Intent("roster"); }
        /**
         * The test never builds a menu, so zero ids suffice.
         */
        protected int getResIdMenu() { return 0; }
        protected int getResIdRefreshMenuItem() { return 0; }
    }

    @Test
    public void featureTypeOfTheFeedPicksTheHook() {
        // Gson's fromJson accepts single-quoted JSON, which keeps the fixture readable. The last
        // entry has no featureType at all.
        FeaturedList list = new Gson().fromJson("{'featured':[{'featureType':'news'},{'featureType':'VIDEO'},"
                + "{'featureType':'gallery'},{'featureType':'event'},{'featureType':'PolyCompetitorEvent'},"
                + "{'featureType':'roster'},{'featureType':'externalLink'},{'featureType':'poll'},{}]}", FeaturedList.class);
        // Matching ignores case ("VIDEO" goes to video). A poly-competitor event also goes to the
        // event hook, and externalLink goes to the link hook. An unknown type ("poll") and a
        // missing type both give no intent.
        String[] expected = {"news", "video", "gallery", "event", "event", "roster", "link", null, null};
        HookNamingFragment fragment = new HookNamingFragment();
        for (int i = 0; i < expected.length; i++) {
            Intent intent = fragment.getIntentForFeatured(list.getFeatured().get(i));
            // A null intent is compared as a null action, so "no hook" lines up with the null
            // expectations.
            assertEquals(expected[i], intent == null ? null : intent.getAction());
        }
    }
}
