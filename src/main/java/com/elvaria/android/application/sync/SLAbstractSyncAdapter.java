package com.elvaria.android.application.sync;

import android.content.AbstractThreadedSyncAdapter;
import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of the app's sync adapters: runs on the sync thread and fetches with blocking GETs.
 */
public abstract class SLAbstractSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final int TIMEOUT_MS = 20000;

    public SLAbstractSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    /** The body of a GET of url as UTF-8 text; an HTTP error status is an IOException. */
    protected String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
