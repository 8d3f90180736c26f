/*
 * A Volley request that decodes the answer into one given class. For a GET the constructor moves
 * params into the URL; for other methods getParams hands them to Volley as the form body. Parsing
 * runs on Volley's worker thread, and the parsed object then reaches the listener.
 */
package com.ralnetra.net;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A request whose answer Gson parses into clazz. Params go in the query string of a GET and in the
 * form body of a POST. A Gson error reaches the ErrorListener as a ParseError.
 */
public class GsonRequest<T> extends Request<T> {
    private final Gson mGson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public GsonRequest(String url, int method, Class<T> clazz, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Example: a GET to a getNews URL with confId=1 becomes that URL plus ?confId=1, with
        // Uri.Builder encoding the values.
        super(method, method == Method.GET ? appendQuery(url, params) : url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    private static String appendQuery(String url, Map<String, String> params) {
        // Null or empty params leave the URL untouched.
        if (params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    protected Map<String, String> getParams() {
        // This is also returned for a GET, but Volley sends no body for that method.
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is given; the
            // cache headers are kept for Volley's cache.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(mGson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            // Both malformed JSON and a shape that doesn't match clazz land here.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
