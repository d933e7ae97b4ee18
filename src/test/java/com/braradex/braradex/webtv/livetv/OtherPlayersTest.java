/*
 * Checks that opening live TV starts the player named in the user's settings, first ExoPlayer and
 * then VisualOn, for a user the test server marks as paid. choosePlayer saves the setting through
 * the view model's account settings call and waits for a 200 reply. playerFor runs choosePlayer
 * first, so the loader sees the new setting, then opens live TV from the menu and returns the
 * intent of the activity the loader starts next. The test builds each player activity itself from
 * that intent. The finally block puts the player back to "default" and clears the paid flag,
 * whatever the assertions did.
 */
package com.braradex.braradex.webtv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.lifecycle.ViewModelProvider;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.exoplayer_activities.ExoPlayerActivity2;
import com.braradex.braradex.webtv.visualon.VisualonPlayer;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/** Live TV on ExoPlayer and VisualOn, for a user whose settings name those players. */
public class OtherPlayersTest extends ServerTest {

    /** Saves the player in the user's settings through the account settings call. */
    static void choosePlayer(DashboardActivity menu, String player) {
        HashMap<String, String> params = new HashMap<>();
        params.put("player", player);
        // A one-element array lets the lambda, which may only capture effectively final locals,
        // hand the reply back to this method.
        Object[] reply = new Object[1];
        // observeForever needs no lifecycle owner, so the reply is delivered even if the menu is
        // not in a started state.
        new ViewModelProvider(menu).get(BraradexViewModel.class).setAccountSettingsObservable(params).observeForever(r -> reply[0] = r);
        waitFor("settings saved", 10, () -> reply[0] != null);
        // The payload type is left open; only the status code of the reply is checked.
        assertEquals(200, ((ServerResponseObject<?>) reply[0]).status_code);
    }

    /**
     * Returns the intent that names the player activity the loader picked for the saved setting.
     */
    static Intent playerFor(DashboardActivity menu, String player) {
        choosePlayer(menu, player);
        ChannelActivity loader = LiveTvTest.openLiveTv(menu);
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the assignment inside the
        // condition keeps it the moment it appears; a later call would not return it.
        waitFor("player", 10, () -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Reads the channel name that the player's OSD shows.
     */
    static String osdChannel(android.app.Activity player) {
        return ((TextView) player.findViewById(R.id.channel_name2)).getText().toString();
    }

    @Test
    public void exoplayerAndVisualOnPlayWhatTheSettingsName() {
        server.setPaid("alice", true);
        DashboardActivity menu = LiveTvTest.loginToMenu("alice", "alice123");
        try {
            Intent exoIntent = playerFor(menu, "exoplayer");
            assertEquals(ExoPlayerActivity2.class.getName(), exoIntent.getComponent().getClassName());
            ExoPlayerActivity2 exo = Robolectric.buildActivity(ExoPlayerActivity2.class, exoIntent).setup().get();
            // The player view is the first child of the root layout.
            PlayerView view = (PlayerView) ((ViewGroup) exo.findViewById(R.id.root)).getChildAt(0);
            waitFor("ExoPlayer playing", 10, () -> view.getPlayer() != null && view.getPlayer().getPlayWhenReady());
            assertEquals(Player.STATE_READY, view.getPlayer().getPlaybackState());
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS); // the OSD is filled 150 ms after a zap
            waitFor("the OSD of channel 1", 10, () -> osdChannel(exo).equals("Riverside News"));
            // A fling from x 300 to x 10 with x velocity -2000 is a right-to-left swipe, which the
            // player treats as the next channel (here, channel 1 to channel 2).
            exo.onFling(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0),
                    MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 100, 0), -2000, 0);
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
            waitFor("the OSD of channel 2", 10, () -> osdChannel(exo).equals("World Report 24"));

            Intent visualOnIntent = playerFor(menu, "visualOn");
            assertEquals(VisualonPlayer.class.getName(), visualOnIntent.getComponent().getClassName());
            VisualonPlayer visualOn = Robolectric.buildActivity(VisualonPlayer.class, visualOnIntent).setup().get();
            VideoView video = (VideoView) ((ViewGroup) visualOn.findViewById(R.id.root)).getChildAt(0);
            // The loader resumes the last channel watched.
            waitFor("VisualOn playing", 10, () -> shadowOf(video).getVideoURIString() != null);
            // Channel 2 was the last one playing under ExoPlayer, so VisualOn starts with the
            // stream for channel 2.
            assertEquals(server.baseUrl() + "streams/live/2.m3u8", shadowOf(video).getVideoURIString());
            assertTrue(video.isPlaying());
        } finally {
            choosePlayer(menu, "default");
            server.setPaid("alice", false);
        }
    }
}
