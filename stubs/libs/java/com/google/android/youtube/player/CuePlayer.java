// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app. Initialization succeeds where the device lists a YouTube app (a package
// whose name contains "youtube") and reports SERVICE_MISSING elsewhere; the player keeps the cued
// video and plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageInfo;

final class CuePlayer implements YouTubePlayer {
    private String videoId;

    /** The player on success, or null after telling the listener SERVICE_MISSING. */
    static CuePlayer initialize(Context context, Provider provider, OnInitializedListener listener) {
        if (context != null) {
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                if (info.packageName.contains("youtube")) {
                    CuePlayer player = new CuePlayer();
                    listener.onInitializationSuccess(provider, player, false);
                    return player;
                }
            }
        }
        listener.onInitializationFailure(provider, YouTubeInitializationResult.SERVICE_MISSING);
        return null;
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }
}
