package com.braradex.braradex.webtv.util;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * One interstitial ad per screen: loaded when built, shown by showAd() once it has loaded.
 */
public class AdMobUtil {
    private static final String TAG = AdMobUtil.class.getSimpleName();
    private InterstitialAd mInterstitialAd;

    public AdMobUtil(Activity activity) {
        MobileAds.initialize(activity);
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(Constants.AdUnitId.INTERSTITIAL_AD_ID);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getmInterstitialAd() {
        return mInterstitialAd;
    }

    /** Shows the ad if one has loaded; otherwise asks for one for the next time. */
    public void showAd() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet.");
            if (!mInterstitialAd.isLoading()) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }
}
