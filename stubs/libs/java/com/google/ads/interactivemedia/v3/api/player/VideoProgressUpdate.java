// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), not served in a fitting version:
// the registry has 3.22.0, 3.28.1 and 3.40.0, which no longer have createAdsLoader(Context) and
// AdsRequest.setAdDisplayContainer; the real SDK also runs its ad logic in a WebView fed from
// outside ad servers. This one loads no ad: every ads request ends in an ad error, so the content
// plays.
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
    public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

    private final long currentTimeMs;
    private final long durationMs;

    public VideoProgressUpdate(long currentTimeMs, long durationMs) {
        this.currentTimeMs = currentTimeMs;
        this.durationMs = durationMs;
    }

    public float getCurrentTime() {
        return currentTimeMs / 1000f;
    }

    public float getDuration() {
        return durationMs / 1000f;
    }
}
