package com.braradex.braradex.webtv.exoplayer_activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.visualon.LiveStreamUrlTask;
import com.braradex.braradex.webtv.visualon.LiveTvPlayerSuperclass;

import java.util.Timer;

/**
 * Live TV on ExoPlayer. LiveTvPlayerSuperclass runs the screen (OSD, carousel, menus, zapping,
 * catch-up); the stream plays in a PlayerView behind its overlays. The catch-up ruler drives it as
 * it drives the default player: MyTimer, CustomVideoViewChangeChannel and PlayChannel.
 */
public class ExoPlayerActivity extends LiveTvPlayerSuperclass {
    /**
     * Shared by every instance; the catch-up ruler cancels it and puts a new one in its place.
     */
    public static Timer MyTimer = new Timer();
    private PlayerView playerView;
    private SimpleExoPlayer player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new PlayerView(this);
        playerView.setUseController(false);
        ((ViewGroup) findViewById(R.id.root)).addView(playerView, 0,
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
        if (player == null) {
            player = ExoPlayerFactory.newSimpleInstance(this);
            playerView.setPlayer(player);
        }
        Uri uri = Uri.parse(url);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Utils.getUserAgent());
        MediaSource source = Util.inferContentType(uri) == C.TYPE_HLS
                ? new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
                : new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(source);
        player.setPlayWhenReady(true);
    }

    @Override
    protected void releasePlayer() {
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }

    /**
     * One requested channel change: the channel and how it was reached. Whether to ask for the PIN
     * is decided by playChannel here, so show_prompt_dialog is not kept.
     */
    public class CustomVideoViewChangeChannel {
        protected TVChannelObject channel;
        protected String access_way;

        public CustomVideoViewChangeChannel(TVChannelObject channel, String access_way, Boolean show_prompt_dialog) {
            this.channel = channel;
            this.access_way = access_way;
        }
    }

    /**
     * Plays the requested channel on the UI thread, with its access way.
     */
    public class PlayChannel extends AsyncTask<Void, Void, Void> {
        private final CustomVideoViewChangeChannel change;

        public PlayChannel(CustomVideoViewChangeChannel change) {
            this.change = change;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            setAccessWay(change.access_way);
            playChannel(change.channel);
        }
    }
}
