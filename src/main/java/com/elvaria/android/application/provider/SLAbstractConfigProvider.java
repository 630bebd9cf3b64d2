/*
 * Answers reads for one path, stats. At each query it copies the app state's stat descriptor list
 * into an in-memory cursor, so nothing is stored by the provider itself. The uri matcher is built
 * lazily on the first match because the authority comes from the subclass. Inserts, updates and
 * deletes all throw.
 */
package com.elvaria.android.application.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.elvaria.android.application.SLAppState;
import com.elvaria.android.application.SLApplication;
import com.elvaria.android.model.stats.StatDescriptor;

import java.util.List;

/**
 * Read-only provider of the synced config data under getContentAuthority():
 * content://authority/stats is the stat descriptors, one row each (StatDescriptor.COLUMNS).
 * The sync adapter writes the data into the app state and notifies content://authority.
 */
public abstract class SLAbstractConfigProvider extends ContentProvider {

    /**
     * Shared by getStatsUri and the matcher, so a built uri always matches.
     */
    public static final String PATH_STATS = "stats";

    private static final int MATCH_STATS = 1;

    private UriMatcher mUriMatcher;

    public abstract String getContentAuthority();

    /** content://authority/stats */
    public static Uri getStatsUri(String authority) {
        return Uri.parse("content://" + authority + "/" + PATH_STATS);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * getContentAuthority() is read only here, on the first match; afterwards the same matcher is
     * reused.
     */
    private int match(Uri uri) {
        if (mUriMatcher == null) {
            mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
            mUriMatcher.addURI(getContentAuthority(), PATH_STATS, MATCH_STATS);
        }
        return mUriMatcher.match(uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (match(uri) != MATCH_STATS) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(StatDescriptor.COLUMNS);
        // Read fresh on every query: before any sync, or with no app state, the cursor has its
        // columns but no rows.
        SLAppState appState = ((SLApplication) getContext().getApplicationContext()).getAppState();
        List<StatDescriptor> descriptors = appState == null ? null : appState.getStatDescriptorList();
        if (descriptors != null) {
            for (StatDescriptor descriptor : descriptors) {
                // Each descriptor writes its own row, in list order.
                descriptor.toCursor(cursor);
            }
        }
        // Watching the queried uri lets an open cursor learn of a change and be requeried.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // For example vnd.android.cursor.dir/vnd.<authority>.stats; unknown uris get null.
        return match(uri) == MATCH_STATS ? "vnd.android.cursor.dir/vnd." + getContentAuthority() + "." + PATH_STATS : null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only provider");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only provider");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only provider");
    }
}
