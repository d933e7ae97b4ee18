/*
 * Keeps a static reference to the running Application so that code without a Context can reach it
 * through get(), which returns null until onCreate has run. It records the screen orientation at
 * start for callers to compare later against, and serves values read from string resources. It
 * also creates an analytics tracker on first use.
 */
package com.braradex.braradex.webtv;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class BraradexApplication extends Application {
    private static BraradexApplication instance;
    private Tracker mTracker;
    private int previousOrientation;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The orientation at start-up is only a starting value. Callers replace it through
        // setPreviousOrientation.
        previousOrientation = getResources().getConfiguration().orientation;
    }

    public static BraradexApplication get() {
        return instance;
    }

    /** The key RetrofitHelper encrypts the Authorization header with; set by the api_bean string. */
    public String getBean() {
        return getString(R.string.api_bean);
    }

    public int getPreviousOrientation() {
        return previousOrientation;
    }

    public void setPreviousOrientation(int previousOrientation) {
        this.previousOrientation = previousOrientation;
    }

    /** The analytics tracker of the app, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
