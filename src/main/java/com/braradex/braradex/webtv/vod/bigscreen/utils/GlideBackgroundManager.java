package com.braradex.braradex.webtv.vod.bigscreen.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.leanback.app.BackgroundManager;

/**
 * The window background of a leanback VOD screen, shared by the browse screen's pages.
 */
public class GlideBackgroundManager {
    private final BackgroundManager mBackgroundManager;

    public GlideBackgroundManager(Activity activity) {
        mBackgroundManager = BackgroundManager.getInstance(activity);
        // One BackgroundManager per activity: attaching it a second time throws.
        if (!mBackgroundManager.isAttached()) {
            mBackgroundManager.attach(activity.getWindow());
        }
    }

    public void setBackground(Drawable drawable) {
        mBackgroundManager.setDrawable(drawable);
    }
}
