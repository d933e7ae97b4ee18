// Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics 17.0.0
// API). The registry serves 17.0.0, but its trackers send hits to outside analytics servers,
// which this project must not do; this one records hits in memory only.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;
    private boolean dryRun;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(String.valueOf(configResId));
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public void setDryRun(boolean dryRun) {
        this.dryRun = dryRun;
    }

    public boolean isDryRunEnabled() {
        return dryRun;
    }
}
