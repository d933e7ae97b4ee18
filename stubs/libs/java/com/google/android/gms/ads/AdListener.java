// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.0.1 API). The
// registry serves 19.0.1, but the real SDK requests its configuration and ads from outside ad
// servers (traffic this project must not send) and loads nothing offline; this one serves no ad:
// every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) and isLoaded() stays false.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
