package com.braradex.braradex.webtv.visualon;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;

/**
 * Live TV for the "visualOn" PLAYER setting. LiveTvPlayerSuperclass runs the screen (OSD,
 * carousel, menus, zapping, catch-up); the stream plays in the platform's VideoView behind its
 * overlays.
 */
public class VisualonPlayer extends LiveTvPlayerSuperclass {
    private VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        // Handled here, so VideoView shows no dialog of its own.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            Toast.makeText(this, getString(R.string.videoerror) + " " + what, Toast.LENGTH_LONG).show();
            return true;
        });
        ((ViewGroup) findViewById(R.id.root)).addView(videoView, 0,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A live channel plays only when the base allows it (no PIN block, not the same channel
     * again); a catch-up stream always plays.
     */
    @Override
    protected void playStream(TVChannelObject channel) {
        super.playStream(channel);
        if (!isCatchupStream && !onPlayerOpened(channel)) return;
        new LiveStreamUrlTask(channel, this::play).execute();
    }

    private void play(TVChannelObject channel, String url) {
        // A late answer for a channel zapped away from is dropped.
        if (isFinishing() || (!isCatchupStream && channel != getCurrentPlayingChannel())) return;
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void releasePlayer() {
        if (videoView != null) videoView.stopPlayback();
    }
}
