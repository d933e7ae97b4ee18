/*
 * Plays a movie trailer in an embedded YouTube player. newInstance stores the trailer url in the
 * arguments. onCreateView reduces it to a video id, puts a YouTubePlayerSupportFragment into the
 * youtubeFrameFragment container through the child fragment manager, and initializes it. The
 * listener cues that id once the player is ready.
 */
package com.braradex.braradex.webtv.vod.mobile.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.braradex.braradex.webtv.R;

public class MovieTrailerFragment extends Fragment {

    /**
     * Starts as the full trailer url and is replaced by the bare video id before the player
     * listener reads it.
     */
    private String movieUrl;

    public static MovieTrailerFragment newInstance(String movieUrl) {
        Bundle bundle = new Bundle();
        MovieTrailerFragment movieTrailerFragment = new MovieTrailerFragment();
        bundle.putString("movieTrailer", movieUrl);
        movieTrailerFragment.setArguments(bundle);
        return movieTrailerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_youtube_movie, container, false);

        if(getArguments() != null) {
            this.movieUrl = getArguments().getString("movieTrailer");
            // Keep only the video id that follows "v="
            int idIndex = movieUrl.lastIndexOf("v=");
            if (idIndex >= 0) {
                // For example, "watch?v=abc123" becomes "abc123". The + 2 skips the "v=" itself. A
                // url without "v=" is kept whole and used as the id.
                this.movieUrl = movieUrl.substring(idIndex + 2);
            }
        } else {
            // Without arguments a fixed video id is cued instead.
            this.movieUrl = "4CbLXeGSDxg";
        }

        YouTubePlayerSupportFragment youTubePlayerSupportFragment = YouTubePlayerSupportFragment.newInstance();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.youtubeFrameFragment, youTubePlayerSupportFragment);
        transaction.commit();
        // The listener reads movieUrl only when initialization completes, after the id has been
        // extracted above.
        youTubePlayerSupportFragment.initialize("YOUR_YOUTUBE_API_KEY",
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                        // A restored player keeps its previous state, so the video is cued only on
                        // a fresh start. cueVideo loads the video without starting playback.
                        if (!wasRestored) {
                            youTubePlayer.setShowFullscreenButton(false);
                            youTubePlayer.cueVideo(movieUrl);
                        }
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
        return rootView;
    }
}
