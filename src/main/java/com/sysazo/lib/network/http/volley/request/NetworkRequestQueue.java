/*
 * Owns one Volley RequestQueue and forwards adding, cancelling by tag or filter, and stopping to
 * it.
 */
package com.sysazo.lib.network.http.volley.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A started Volley request queue.
 */
public class NetworkRequestQueue {

    private final RequestQueue queue;

    public NetworkRequestQueue(Context context) {
        // The application context is used so the queue keeps no reference to a shorter-lived
        // context, such as an activity, that was passed in.
        queue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }

    /** タグが一致するリクエストを全てキャンセルする */
    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    /** フィルタに一致するリクエストを全てキャンセルする */
    public void cancelAll(RequestQueue.RequestFilter filter) {
        queue.cancelAll(filter);
    }

    public void stop() {
        queue.stop();
    }
}
