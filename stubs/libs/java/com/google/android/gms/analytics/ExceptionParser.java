// Stand-in for Google Analytics (com.google.android.gms.analytics, play-services-analytics 17.0.0
// API). The registry serves 17.0.0, but its trackers send hits to outside analytics servers,
// which this project must not do; this one records hits in memory only.
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
