/*
 * Runs one Volley request over a blocking HttpURLConnection and turns the outcome into Volley's
 * types. performRequest opens and configures the connection, sends any body, collects status,
 * headers and body, then returns or throws by status. read drains whichever stream carries the
 * body. Socket-level exceptions are mapped to TimeoutError, NoConnectionError or NetworkError, so
 * callers see only Volley errors.
 */
package com.elvaria.android.networking.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.Header;
import com.android.volley.Network;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's network layer on HttpURLConnection. Volley's own BasicNetwork/HurlStack link against
 * org.apache.http, which this platform no longer has, so this performs the request itself: the
 * request's method, headers, body and timeout; 2xx gives the response, 401/403 an
 * AuthFailureError, other 4xx a ClientError and 5xx a ServerError, each carrying the response.
 */
class UrlConnectionNetwork implements Network {

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        // The start time gives the elapsed network time recorded in the NetworkResponse.
        long start = System.currentTimeMillis();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // One timeout covers both connecting and reading; it comes from the retry policy that
            // SLVolley.initRequest sets.
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            // HTTP-level caching is off; cached responses come only from Volley's disk cache.
            connection.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST sends a body. Any other method goes out as GET without one.
            byte[] body = request.getMethod() == Request.Method.POST ? request.getBody() : null;
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            // A POST whose getBody is null sends no output stream at all.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }

            int status = connection.getResponseCode();
            List<Header> headers = new ArrayList<Header>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // The null key holds the status line, not a header, so it is skipped.
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        headers.add(new Header(field.getKey(), value));
                    }
                }
            }
            // At 400 and above the body is in the error stream, because getInputStream would
            // throw. That stream may be null, and read then yields an empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            NetworkResponse response = new NetworkResponse(status, read(in), false,
                    System.currentTimeMillis() - start, headers);
            // Worked mapping: 200 returns; 401 or 403 gives AuthFailureError; 404 gives
            // ClientError. Anything else, such as 304 or 503, gives ServerError.
            if (status >= 200 && status < 300) {
                return response;
            } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN) {
                // These VolleyErrors are not IOExceptions, so they pass the catches below, while
                // finally still disconnects.
                throw new AuthFailureError(response);
            } else if (status >= 400 && status < 500) {
                throw new ClientError(response);
            }
            throw new ServerError(response);
        } catch (SocketTimeoutException e) {
            // Each of these exceptions is a subclass of IOException, so each must be caught before
            // the general IOException catch or it would become a plain NetworkError.
            throw new TimeoutError();
        } catch (ConnectException e) {
            throw new NoConnectionError(e);
        } catch (UnknownHostException e) {
            throw new NoConnectionError(e);
        } catch (IOException e) {
            throw new NetworkError(e);
        } finally {
            if (connection != null) {
                // Runs on every path, whether the method returns or throws.
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A missing stream gives an empty array, so the response data is never null.
        if (in == null) {
            return bytes.toByteArray();
        }
        try {
            // Reads 8 KB chunks until end of stream. The finally closes the stream even when a
            // read fails.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
