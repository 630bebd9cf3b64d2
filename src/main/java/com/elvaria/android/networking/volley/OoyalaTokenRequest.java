package com.elvaria.android.networking.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks the media-token service for an embed token for the given embed codes. The codes go as the
 * form value "embed_code" (comma separated) of a POST to url; the plain-text body is the token.
 * An HTTP 4xx answer (an error with a network response) means the media must be purchased.
 */
public class OoyalaTokenRequest extends Request<String> {

    private final String[] mEmbedCodes;
    private final Response.Listener<String> mListener;
    private final String mCacheKey;

    public OoyalaTokenRequest(String url, String[] embedCodes, Response.Listener<String> listener,
                              Response.ErrorListener errorListener, String cacheKey) {
        super(Method.POST, url, errorListener);
        mEmbedCodes = embedCodes;
        mListener = listener;
        mCacheKey = cacheKey;
        setTag(url);
    }

    @Override
    public String getCacheKey() {
        return mCacheKey;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        StringBuilder codes = new StringBuilder();
        if (mEmbedCodes != null) {
            for (String code : mEmbedCodes) {
                if (code != null) {
                    if (codes.length() > 0) {
                        codes.append(',');
                    }
                    codes.append(code);
                }
            }
        }
        params.put("embed_code", codes.toString());
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String token;
        try {
            token = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            token = new String(response.data);
        }
        return Response.success(token.trim(), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
