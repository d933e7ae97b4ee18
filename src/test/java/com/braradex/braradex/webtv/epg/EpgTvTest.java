/*
 * Exercises the TV guide EpgBigScreen, opened with the same intent extras the TV players pass,
 * after live TV has loaded the channels. The guide shows channels in pages. The helpers wait for a
 * page with exactly the expected channel numbers, and each opening of the programme dialog
 * dismisses the previous one first. The tests move between pages and programmes with key presses
 * and schedule and unschedule a coming programme. They also play or catch up a programme and back
 * out of the guide. The outcome handed to the player is checked through the PLAYING_CHANNEL and
 * RUNNING_ACTIVITY preferences.
 */
package com.braradex.braradex.webtv.epg;

import static com.braradex.braradex.webtv.epg.EpgPhoneTest.playLiveTv;
import static com.braradex.braradex.webtv.epg.EpgPhoneTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.epg.domain.EPGEvent;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The TV EPG, started as the TV players start it, over the channels live TV has loaded. */
public class EpgTvTest extends ServerTest {

    /** Waits for a page of the guide: the given channel numbers, each with its programmes. */
    static void waitForPage(EPG epg, String... numbers) {
        // A page counts as ready only when the channel count equals the number of names given and
        // each position holds that channel in that order. Each channel also needs at least two
        // programmes.
        waitFor("guide page " + String.join(",", numbers), 10, () -> {
            if (epg.getEPGData() == null || epg.getEPGData().getChannelCount() != numbers.length) return false;
            for (int i = 0; i < numbers.length; i++) {
                if (!epg.getEPGData().getChannel(i).getName().equals(numbers[i]) || epg.getEPGData().getEvents(i).size() < 2) return false;
            }
            return true;
        });
    }

    /**
     * Unlike the phone helper, this one dismisses any dialog still under the tag before pressing
     * centre. The new dialog is then the only candidate, and it counts once it differs from the
     * old fragment and has a view.
     */
    static DialogFragment openProgramme(EpgBigScreen guide) {
        DialogFragment old = (DialogFragment) guide.getFragmentManager().findFragmentByTag("check_parental_control_frag");
        if (old != null) old.dismiss();
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("programme dialog", 10, () -> (dialog[0] = (DialogFragment) guide.getFragmentManager()
                .findFragmentByTag("check_parental_control_frag")) != null && dialog[0] != old && dialog[0].getView() != null);
        return dialog[0];
    }

    /**
     * Builds the intent the way the TV players do: no history, category 0, and the channel to open
     * on.
     */
    static EpgBigScreen openGuide(int channel) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EpgBigScreen.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                .putExtra(Utils.CURRENT_CATEGORY_ID, 0).putExtra("CURRENT_CHANNEL_NUMBER", channel);
        return Robolectric.buildActivity(EpgBigScreen.class, intent).setup().get();
    }

    /**
     * Opened on channel 9, the guide shows its page (9, 10); up brings the page before. A coming
     * programme is scheduled and unscheduled from its dialog; playing the one on now on channel 8
     * hands channel 8 to the player.
     */
    @Test
    public void guidePagesSchedulesAndHandsTheChosenChannelToThePlayer() {
        server.setPaid("alice", true);
        try {
            playLiveTv();
            EpgBigScreen guide = openGuide(9);
            EPG epg = guide.findViewById(R.id.epg);
            // Opening on channel 9 shows the page holding 9 and 10, and the programme on now on
            // channel 9 is selected.
            waitForPage(epg, "9", "10");
            EPGEvent now = (EPGEvent) epg.getSelectedEvent();
            assertEquals(9, now.getChannel().getNumber());
            assertTrue(now.isCurrent());
            assertEquals(now.getTitle(), ((TextView) guide.findViewById(R.id.current_event)).getText().toString());

            // Up from the first channel of the page loads the previous page, channels 1 to 8, with
            // the selection on its last channel, 8.
            press(guide, KeyEvent.KEYCODE_DPAD_UP);
            waitForPage(epg, "1", "2", "3", "4", "5", "6", "7", "8");
            assertEquals(8, ((EPGEvent) epg.getSelectedEvent()).getChannel().getNumber());

            press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
            EPGEvent coming = (EPGEvent) epg.getSelectedEvent();
            assertTrue(coming.getStart() > System.currentTimeMillis());
            DialogFragment dialog = openProgramme(guide);
            assertEquals("Title: " + coming.getTitle(), ((TextView) dialog.getView().findViewById(R.id.title)).getText().toString());
            Button ok = dialog.getView().findViewById(R.id.ok_btn);
            assertEquals("Schedule", ok.getText().toString());
            ok.performClick();
            // Schedule state is read from the selected event object itself, so the test waits
            // until the click's result reaches it.
            waitFor("scheduled", 10, coming::isScheduled);
            ok = openProgramme(guide).getView().findViewById(R.id.ok_btn);
            assertEquals("Unschedule", ok.getText().toString());
            ok.performClick();
            waitFor("unscheduled", 10, () -> !coming.isScheduled());

            // Left from the coming programme returns to the programme on now on channel 8, whose
            // dialog offers Play.
            press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
            ok = openProgramme(guide).getView().findViewById(R.id.ok_btn);
            assertEquals("Play", ok.getText().toString());
            assertFalse(guide.isFinishing());
            ok.performClick();
            // Play finishes the guide and stores channel 8 as the channel for the player to pick
            // up.
            assertTrue(guide.isFinishing());
            assertEquals(8, PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 0));
        } finally {
            server.setPaid("alice", false);
        }
    }

    /** A past programme with catch-up hands its channel to the player for catch-up; back just leaves. */
    @Test
    public void pastProgrammeAsksThePlayerForCatchUpAndBackLeaves() {
        server.setPaid("alice", true);
        try {
            playLiveTv();
            EpgBigScreen guide = openGuide(9);
            EPG epg = guide.findViewById(R.id.epg);
            waitForPage(epg, "9", "10");
            // Left from channel 9's current programme selects the one before it, which has ended
            // and, on this channel, has catch-up.
            press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
            assertTrue(epg.getSelectedEvent().getEnd() <= System.currentTimeMillis());
            Button ok = openProgramme(guide).getView().findViewById(R.id.ok_btn);
            assertEquals("Watch catch-up", ok.getText().toString());
            ok.performClick();
            assertTrue(guide.isFinishing());
            assertEquals(9, PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL, 0));
            // The RUNNING_ACTIVITY value tells the player how the guide was left: catch-up here,
            // and a back press in the case below.
            assertEquals("EpgBigScreenCATCHUP", PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""));

            guide = openGuide(9);
            // Back is delivered through the same onKeyUp path as the other keys.
            press(guide, KeyEvent.KEYCODE_BACK);
            assertTrue(guide.isFinishing());
            assertEquals("EpgBigScreenBACKPRESSED", PrefsHelper.getInstance().getString(BraradexCacheKey.RUNNING_ACTIVITY, ""));
        } finally {
            server.setPaid("alice", false);
        }
    }
}
