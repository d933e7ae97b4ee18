// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app. Initialization succeeds where the device lists a YouTube app (a package
// whose name contains "youtube") and reports SERVICE_MISSING elsewhere; the player keeps the cued
// video and its play state and plays nothing.
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageInfo;

final class CuePlayer implements YouTubePlayer {
    private String videoId;
    private boolean playing;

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
    public void release() {
        videoId = null;
        playing = false;
    }

    @Override
    public void cueVideo(String videoId) {
        this.videoId = videoId;
        playing = false;
    }

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
        playing = true;
    }

    @Override
    public void play() {
        playing = videoId != null;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setShowFullscreenButton(boolean show) {
    }
}
