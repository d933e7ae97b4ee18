/*
 * Keeps one Volley RequestQueue for the process, built on first use from the context of
 * BraradexApplication.get(). Callers reach it through getInstance and add requests with
 * addToRequestQueue.
 */
package com.braradex.braradex.webtv.web;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.braradex.braradex.webtv.BraradexApplication;

/**
 * The one Volley queue of the app, made on first use with the application context.
 */
public class RequestQueueSingleton {
    private static RequestQueueSingleton mInstance;
    private RequestQueue mRequestQueue;

    private RequestQueueSingleton() {
        // The queue is made here, so BraradexApplication.get() must already return the application
        // when getInstance is first called.
        mRequestQueue = getRequestQueue();
    }

    /**
     * Synchronized, so two threads calling it for the first time at once cannot build two
     * instances.
     */
    public static synchronized RequestQueueSingleton getInstance() {
        if (mInstance == null) {
            mInstance = new RequestQueueSingleton();
        }
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        // The constructor has already set the queue, so this check only returns the existing one.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(BraradexApplication.get().getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
