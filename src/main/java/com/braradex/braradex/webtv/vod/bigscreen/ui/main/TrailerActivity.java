/*
 * Plays a trailer in the YouTube player. The video id comes from the trailer_id extra, empty if
 * absent. On successful initialization the video is cued with the fullscreen button hidden; on
 * failure the library's error dialog is shown.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.braradex.braradex.webtv.R;

public class TrailerActivity extends YouTubeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer);

        // getExtras must not return null here, so the starting intent has to carry extras.
        final String youtubeTrailerId = getIntent().getExtras().getString("trailer_id", "");

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // A restored player is left as it is, so the video is not cued again after
                // recreation.
                if(!wasRestored) {
                    player.setShowFullscreenButton(false);
                    // cueVideo loads the video without starting playback.
                    player.cueVideo(youtubeTrailerId);
                }
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                youTubeInitializationResult.getErrorDialog(TrailerActivity.this, 0).show();
            }
        });
    }
}
