/*
 * Covers the reminder popup GCMinfoActivity, which the messaging service starts when a
 * scheduled-programme push arrives. The reminder helper feeds a push intent to
 * MyFirebaseMessagingService and returns the activity intent it starts. The tests build the popup
 * from that intent and check what Go to does in two cases: while the live TV player is paused
 * underneath, and with no player. They also cover Cancel. A last test checks that
 * ScheduleProgramActivity consumes centre and returns to the player on back.
 */
package com.braradex.braradex.webtv.epg;

import static com.braradex.braradex.webtv.epg.EpgPhoneTest.playLiveTv;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.GCMinfoActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.activities.ScheduleProgramActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.firebase.MyFirebaseMessagingService;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The reminder popup a push opens through the messaging service when a scheduled programme
 * starts, and ScheduleProgramActivity.
 */
public class ReminderTest extends ServerTest {

    /** Delivers a reminder push as the messaging service receives it; returns the screen it starts. */
    static Intent reminder(String channel) {
        // The push carries the event type, the programme id and name, the channel, an event time
        // and a description. The popup's channel, title and description fields are filled from
        // these extras.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("EVENT", "schedule").putExtra("PROGRAM_ID", "12345").putExtra("CHANNEL_NUMBER", channel)
                .putExtra("EVENT_TIME", "15000").putExtra("program_name", "Story Time")
                .putExtra("program_description", "Tales for the little ones.");
        // Passing the push through startCommand runs the service as the system would deliver a
        // message.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Intent[] started = new Intent[1];
        // The service starts the popup through the application, so the intent is recorded on the
        // application's shadow rather than on an activity.
        waitFor("the reminder screen", 10, () -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(GCMinfoActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Over live TV the popup names the channel; go to makes the player switch to it. */
    @Test
    public void goToFromThePlayerSwitchesToTheChannel() {
        server.setPaid("alice", true);
        try {
            ActivityController<PlayerActivity> player = playLiveTv();
            // The player is paused as it would be under the popup. The resume below then lets it
            // act on the chosen channel.
            player.pause();
            GCMinfoActivity popup = Robolectric.buildActivity(GCMinfoActivity.class, reminder("8")).setup().get();
            // The channel name comes from the channel list loaded by playLiveTv for channel number
            // 8.
            assertEquals("Cartoon Harbour", ((TextView) popup.findViewById(R.id.channel_name)).getText().toString());
            assertEquals("Title: Story Time", ((TextView) popup.findViewById(R.id.title)).getText().toString());
            assertEquals("Description\nTales for the little ones.", ((TextView) popup.findViewById(R.id.desc)).getText().toString());
            popup.findViewById(R.id.go_to_button).performClick();
            assertTrue(popup.isFinishing());
            // After Go to, the static CHANNEL_NUMBER is null again, so a later popup does not
            // carry a stale channel.
            assertNull(GCMinfoActivity.CHANNEL_NUMBER);

            player.resume();
            // After resuming, the player must switch from channel 1 to channel 8.
            waitFor("channel 8 playing", 10, () -> player.get().surface_view.getCurrentPlayingChannel().channel_number == 8);
        } finally {
            server.setPaid("alice", false);
        }
    }

    /**
     * Outside live TV: cancel only closes; go to stores the channel as the last one viewed and
     * opens the main menu, whose live TV starts there.
     */
    @Test
    public void outsideLiveTvCancelClosesAndGoToOpensTheMainMenu() {
        // Clears a static flag on DashboardActivity before the popup runs. Static fields like this
        // persist between tests within the same process.
        DashboardActivity.defaultOrExo = false;
        GCMinfoActivity popup = Robolectric.buildActivity(GCMinfoActivity.class, reminder("8")).setup().get();
        popup.findViewById(R.id.cancel_button).performClick();
        assertTrue(popup.isFinishing());
        // Cancel only finishes the popup and starts no other screen.
        assertNull(shadowOf(popup).getNextStartedActivity());

        popup = Robolectric.buildActivity(GCMinfoActivity.class, reminder("8")).setup().get();
        popup.findViewById(R.id.go_to_button).performClick();
        Intent next = shadowOf(popup).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // CLEAR_TOP is required on the main menu intent.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("8", PrefsHelper.getInstance().getString(BraradexCacheKey.LAST_CHANNEL_VIEWED, ""));
        // The channel is handed over both as a stored preference string and as DashboardActivity's
        // static fields, which its live TV reads.
        assertEquals(8, DashboardActivity.channel_to_be_played);
        assertTrue(DashboardActivity.fromGcminfoactivity);
        // Resets the static flag so that later tests do not see a pending reminder.
        DashboardActivity.fromGcminfoactivity = false;
    }

    /** ScheduleProgramActivity keeps the remote's keys; back returns to the player. */
    @Test
    public void scheduleProgramBackReturnsToThePlayer() {
        ScheduleProgramActivity screen = Robolectric.buildActivity(ScheduleProgramActivity.class).setup().get();
        // A true result means the screen consumed the centre key. It also starts nothing.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)));
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back starts PlayerActivity explicitly.
        assertEquals(PlayerActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
