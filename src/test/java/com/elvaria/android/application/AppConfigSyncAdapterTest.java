/*
 * Runs the app-config sync adapter against the stub content server and checks what the sync
 * stores, serves and announces. Before each test, setUp starts the server, registers a config
 * provider under a test authority, and registers an observer on that authority that sets a shared
 * flag on any change. sync() builds an adapter for a given config url, runs onPerformSync, and
 * then idles the main looper so that the observer's callback has run before the assertions read
 * the flag. The tests check the app state, the provider's stats cursor, and the SyncResult's error
 * counts.
 */
package com.elvaria.android.application;

import android.accounts.Account;
import android.content.Context;
import android.content.SyncResult;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.elvaria.android.application.provider.SLAbstractConfigProvider;
import com.elvaria.android.application.sync.SLAbstractAppConfigSyncAdapter;
import com.elvaria.android.model.appconfig.AppConfig;
import com.elvaria.android.model.stats.StatDescriptor;
import com.elvaria.android.stubs.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = SLApplication.class)
public class AppConfigSyncAdapterTest {

    /**
     * One authority names the provider, the observed uri and the sync call, so all three must
     * agree for the query and the notification checks to line up.
     */
    private static final String AUTHORITY = "test.sync";

    /** The sync adapter's hooks as the app fills them, with a config url given by the test. */
    private static class Adapter extends SLAbstractAppConfigSyncAdapter {
        private final String mConfigUrl;

        Adapter(Context context, String configUrl) {
            super(context, true);
            mConfigUrl = configUrl;
        }

        /**
         * The base config url comes from the test, so each test can point the sync at a present or
         * a missing file.
         */
        @Override protected String getConfigUrl() { return mConfigUrl; }
        @Override protected String getTeamsConfigUrl(AppConfig c) { return url(c, "teams"); }
        @Override protected String getStatsConfigUrl(AppConfig c) { return url(c, "stats_config"); }
        @Override protected String syncOtherFeeds(AppConfig c) { return null; }

        /**
         * Scans the fetched config's feeds in order and returns the populated url of the first
         * feed whose type matches ignoring case, so a feed typed "Teams" answers "teams"; returns
         * null when no feed matches.
         */
        private String url(AppConfig c, String type) {
            for (com.elvaria.android.model.appconfig.Feed f : c.getFeeds()) {
                if (type.equalsIgnoreCase(f.getType())) {
                    return appState().getAppConfigManager().getPopulatedFeedUrl(f);
                }
            }
            return null;
        }
    }

    public static class Provider extends SLAbstractConfigProvider {
        @Override public String getContentAuthority() { return AUTHORITY; }
    }

    /**
     * The Config annotation makes the Robolectric application an SLApplication, so this cast
     * holds.
     */
    private static SLAppState appState() {
        return ((SLApplication) RuntimeEnvironment.getApplication()).getAppState();
    }

    /**
     * A one-element array lets the anonymous observer set the flag. JUnit builds a fresh test
     * instance for each test, so the flag starts false every time.
     */
    private final boolean[] notified = new boolean[1];

    @Before
    public void setUp() {
        ContentServer.start();
        // Registers the provider under the test authority so that resolver queries for that
        // authority in these tests reach it.
        Robolectric.buildContentProvider(Provider.class).create(AUTHORITY);
        // With notifyForDescendants set to true, a change to any uri under the authority, such as
        // the stats uri, sets the flag.
        RuntimeEnvironment.getApplication().getContentResolver().registerContentObserver(
                Uri.parse("content://" + AUTHORITY), true, new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override public void onChange(boolean selfChange) { notified[0] = true; }
                });
    }

    private SyncResult sync(String configUrl) {
        SyncResult result = new SyncResult();
        new Adapter(RuntimeEnvironment.getApplication(), configUrl)
                .onPerformSync(new Account("a", "t"), new Bundle(), AUTHORITY, null, result);
        // The observer's onChange is posted to the main looper's handler, so it runs only once
        // pending tasks are idled. Without this step, notified[0] could still be false when it is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    @Test
    public void syncStoresConfigTeamsAndStatsAndNotifies() {
        SyncResult result = sync("http://localhost:18080/plsports/config.json");
        assertFalse(result.hasError());
        assertTrue(notified[0]);
        SLAppState state = appState();
        assertTrue(state.getAppConfig().getFeeds().size() > 0);
        assertEquals("", state.getSports().get(0).getSportCode());
        assertTrue(state.getSchools().size() > 0);

        // The provider serves the stored stat descriptors through the StatDescriptor cursor API.
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(SLAbstractConfigProvider.getStatsUri(AUTHORITY), null, null, null, null);
        StatDescriptor[] served = StatDescriptor.getStatDescriptorsFromCursor(cursor);
        assertTrue(served.length > 0);
        // The served cursor and the in-memory list agree in size and in their first key, which
        // ties the provider's rows to the stored descriptors.
        assertEquals(state.getStatDescriptorList().size(), served.length);
        assertEquals(state.getStatDescriptorList().get(0).key, served[0].key);
    }

    @Test
    public void failedConfigIsCountedAndStillNotified() {
        // A config file that cannot be fetched counts as one IO exception and stores no config,
        // yet the observer is still notified.
        SyncResult result = sync("http://localhost:18080/plsports/missing.json");
        assertEquals(1, result.stats.numIoExceptions);
        assertNull(appState().getAppConfig());
        assertTrue(notified[0]);
    }
}
