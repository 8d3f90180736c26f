/*
 * Keeps the Volley queue in a static, built lazily, and adds requests under an optional tag so
 * that callers can cancel their own by that tag.
 */
package com.ralnetra.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ralnetra.app.AppContext;

/**
 * The app's one Volley queue, built from AppContext on first use.
 */
public class RequestManager {
    private static RequestQueue mRequestQueue;

    private static RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(AppContext.getInstance());
        }
        return mRequestQueue;
    }

    public static void addRequest(Request<?> request, Object tag) {
        // A null tag leaves the request's own tag unchanged.
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelAll(Object tag) {
        // cancelAll builds the queue if it doesn't exist yet; a cancelled request delivers
        // nothing.
        getRequestQueue().cancelAll(tag);
    }
}
