// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), not served in a fitting version:
// the registry has 3.22.0, 3.28.1 and 3.40.0, which no longer have createAdsLoader(Context) and
// AdsRequest.setAdDisplayContainer; the real SDK also runs its ad logic in a WebView fed from
// outside ad servers. This one loads no ad: every ads request ends in an ad error, so the content
// plays.
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
    interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void removeAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdsLoadedListener(AdsLoadedListener listener);

    void removeAdsLoadedListener(AdsLoadedListener listener);

    void requestAds(AdsRequest request);

    void contentComplete();

    void release();
}
