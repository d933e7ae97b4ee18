// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), not served: it
// was only ever shipped as a jar beside the YouTube app, never on the registry, and it plays
// through the YouTube app. Initialization succeeds where the device lists a YouTube app (a package
// whose name contains "youtube") and reports SERVICE_MISSING elsewhere; the player keeps the cued
// video and plays nothing.
// An androidx Fragment, since the project adds it with an androidx FragmentManager.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private CuePlayer player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** Answers on the main thread, as the library does once it reaches the YouTube app. */
    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        if (listener == null) {
            throw new NullPointerException("listener cannot be null");
        }
        new Handler(Looper.getMainLooper()).post(() -> player = CuePlayer.initialize(getContext(), this, listener));
    }
}
