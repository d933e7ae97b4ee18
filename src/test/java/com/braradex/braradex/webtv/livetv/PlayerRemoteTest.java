/*
 * Drives the default player on a device set up as a TV, sending remote keys straight to onKeyDown.
 * The test first sets the television UI mode and the TV feature and checks that Utils.isMobile has
 * turned false. It then plays channel 1 for a paid user, types a number with no channel, types a
 * number that has one, and presses up. Each zap is observed through the URI that the shadow video
 * view holds. The finally block clears the paid flag again.
 */
package com.braradex.braradex.webtv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.CustomVideoView;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Live TV on a TV device with a remote: the phone build takes the remote's keys there. */
public class PlayerRemoteTest extends ServerTest {

    /**
     * Sends each key as a key-down event only, in the order given; no key-up follows.
     */
    static void press(PlayerActivity player, int... keys) {
        for (int key : keys) player.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void numberEntryAndChannelUpZap() {
        // A TV device: the television UI mode and the TV feature.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(UiModeManager.class)).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        // Both device settings are made before the player is built, so the activity sees a TV when
        // it starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEVISION, true);
        // This guards the setup: if isMobile still returned true, the rest of the test would
        // exercise the phone path.
        assertFalse(Utils.isMobile());
        server.setPaid("alice", true);
        try {
            PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, LiveTvTest.playerIntent()).setup().get();
            CustomVideoView video = player.findViewById(R.id.surface_view);
            // String.valueOf turns a null URI into "null", so the check fails until a URI is set
            // instead of throwing.
            waitFor("channel 1", 10, () -> String.valueOf(shadowOf(video).getVideoURIString()).endsWith("/1.m3u8"));

            // The digits show as typed; the number plays 2.5 s after the last one.
            press(player, KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_7);
            TextView typed = player.findViewById(R.id.channelSwitcher);
            assertEquals("47", typed.getText().toString());
            // Advances the main looper's clock by the whole 2.5 s wait, so the delayed switch runs
            // without real waiting.
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            // No channel 47: the digits go and channel 1 keeps playing.
            waitFor("the typed number to go", 5, () -> typed.getVisibility() == View.GONE);
            assertEquals("", typed.getText().toString());
            assertTrue(String.valueOf(shadowOf(video).getVideoURIString()).endsWith("/1.m3u8"));

            // A single 7 typed after the earlier number has gone starts a new number, so it means
            // channel 7.
            press(player, KeyEvent.KEYCODE_7);
            ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS);
            waitFor("channel 7", 10, () -> String.valueOf(shadowOf(video).getVideoURIString()).endsWith("/7.m3u8"));
            waitFor("the OSD", 10, () -> "Little Owls".equals(((TextView) player.findViewById(R.id.channel_name)).getText().toString()));

            // Up moves to the next channel number, from 7 to 8.
            press(player, KeyEvent.KEYCODE_DPAD_UP);
            waitFor("channel 8", 10, () -> String.valueOf(shadowOf(video).getVideoURIString()).endsWith("/8.m3u8"));
            assertEquals("Cartoon Harbour", video.getCurrentPlayingChannel().title);
        } finally {
            server.setPaid("alice", false);
        }
    }
}
