// Stand-in for Google Mobile Ads (com.google.android.gms.ads, play-services-ads 19.0.1 API). The
// registry serves 19.0.1, but the real SDK requests its configuration and ads from outside ad
// servers (traffic this project must not send) and loads nothing offline; this one serves no ad:
// every load ends in onAdFailedToLoad(ERROR_CODE_NO_FILL) and isLoaded() stays false.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static volatile String applicationId;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialize(context, null);
    }

    public static void initialize(Context context, String appId) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        }
        applicationId = appId;
    }
}
