/*
 * Drives the app as a user would, from the login form through the main menu and the live TV loader
 * to the player, and from there into the phone guide. The static helpers are shared with the other
 * EPG tests. They take each started intent off the activity under test and build the next activity
 * from it, waiting at each step for network-backed data to arrive. The test opens the programme
 * dialog for the programme on now, for the next one and for a past one. It checks the Play,
 * Schedule/Unschedule and hidden-button cases, pressing keys on the guide in between to move the
 * selection.
 */
package com.braradex.braradex.webtv.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.braradex.braradex.webtv.EpgMobile.EPG;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The phone EPG, opened from the live TV player as a user reaches it from the start. */
public class EpgPhoneTest extends ServerTest {

    /**
     * Polls until the activity records a started intent and returns it. A one-element array holds
     * the result because the lambda cannot assign a local variable. Robolectric's
     * getNextStartedActivity takes the intent off the recorded queue, so each call returns the
     * next one.
     */
    static Intent next(Activity from, String what) {
        Intent[] next = new Intent[1];
        waitFor(what, 10, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs alice in, picks Live TV on the main menu and starts the player the loader opens. */
    static ActivityController<PlayerActivity> playLiveTv() {
        // setup() runs create, start and resume. The login form is awaited because it appears only
        // after the activity's own start-up work.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> main.findViewById(R.id.login_username) != null);
        ((EditText) main.findViewById(R.id.login_username)).setText("alice");
        ((EditText) main.findViewById(R.id.login_password)).setText("alice123");
        main.findViewById(R.id.login_button).performClick();
        // The menu is built from the intent that the login click started. Its carousel entries
        // arrive asynchronously, so they are awaited before any click.
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, next(main, "main menu")).setup().get();
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        waitFor("menu entries", 10, () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
        // Position 0 is clicked as the Live TV entry, and the loader it starts is built from the
        // recorded intent.
        carousel.performItemClick(null, 0, 0);
        ChannelActivity loader = Robolectric.buildActivity(ChannelActivity.class, next(menu, "live tv")).setup().get();
        Intent play = next(loader, "player");
        // The player starts on the channels' reply and reads the categories stored by then.
        waitFor("categories", 10, () -> !DatabaseQueries.getAllCategoriesObjects().isEmpty());
        // The player is only built once the categories exist, because it reads them as it starts.
        // It is then awaited until a current channel is set, which is channel 1 in these tests.
        ActivityController<PlayerActivity> player = Robolectric.buildActivity(PlayerActivity.class, play).setup();
        waitFor("channel 1 playing", 10, () -> player.get().surface_view.getCurrentPlayingChannel() != null);
        return player;
    }

    /** The player's EPG button opens the guide; it loads every channel's programmes from the stand-in. */
    static EpgMobileGridActivity openGuide(PlayerActivity player) {
        player.findViewById(R.id.epg_btn).performClick();
        Intent intent = next(player, "guide");
        // The guide intent must carry the player's current channel number, which is 1 after
        // playLiveTv.
        assertEquals(1, intent.getIntExtra("CURRENT_CHANNEL_NUMBER", 0));
        ActivityController<EpgMobileGridActivity> guide = Robolectric.buildActivity(EpgMobileGridActivity.class, intent).setup();
        // Gives the guide window focus, as the system would after it is shown.
        guide.windowFocusChanged(true);
        EPG epg = guide.get().findViewById(R.id.epg);
        // Ready means all ten channels are loaded and each has at least two programmes. The tests
        // move left and right from the programme on now, so each move needs a neighbour.
        waitFor("programmes of the 10 channels", 10, () -> {
            if (epg.getEPGData() == null || epg.getEPGData().getChannelCount() != 10) return false;
            for (int i = 0; i < 10; i++) if (epg.getEPGData().getEvents(i).size() < 2) return false;
            return true;
        });
        return guide.get();
    }

    /** Presses a key on the guide, as the remote or keyboard does. */
    static void press(Activity guide, int keyCode) {
        // Calls onKeyUp directly instead of dispatching a full down/up pair, so only the guide's
        // key-up handling is exercised.
        guide.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Presses centre on the selected programme and returns the programme dialog the info call opens. */
    static DialogFragment openProgramme(Activity guide) {
        // The fragment currently under the dialog tag is captured first, so that an earlier dialog
        // still attached under the same tag is not taken as the new one. A dialog only counts once
        // its view exists, because callers read its buttons right away.
        DialogFragment old = (DialogFragment) guide.getFragmentManager().findFragmentByTag("check_parental_control_frag");
        press(guide, KeyEvent.KEYCODE_DPAD_CENTER);
        DialogFragment[] dialog = new DialogFragment[1];
        waitFor("programme dialog", 10, () -> (dialog[0] = (DialogFragment) guide.getFragmentManager()
                .findFragmentByTag("check_parental_control_frag")) != null && dialog[0] != old && dialog[0].getView() != null);
        return dialog[0];
    }

    /**
     * Reads a TextView's text from the dialog's view. It expects the id to exist in that view.
     */
    static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /**
     * The guide opens on what channel 1 shows now, which its dialog offers to play; the next
     * programme is scheduled, then unscheduled; a past one without catch-up offers nothing.
     */
    @Test
    public void guideShowsTheProgrammesAndTheirDialogsPlayScheduleOrNothing() {
        server.setPaid("alice", true);
        try {
            EpgMobileGridActivity guide = openGuide(playLiveTv().get());
            EPG epg = guide.findViewById(R.id.epg);
            // The guide's initial selection must be channel 1's current programme. The header
            // TextView must show the same title.
            EPGEvent now = epg.getSelectedEvent();
            assertEquals("1", now.getChannel().getName());
            assertTrue(now.isCurrent());
            assertEquals(now.getTitle(), ((TextView) guide.findViewById(R.id.current_event)).getText().toString());

            DialogFragment dialog = openProgramme(guide);
            assertEquals("Title: " + now.getTitle(), text(dialog, R.id.title));
            assertEquals("Play", text(dialog, R.id.ok_btn));
            dialog.getView().findViewById(R.id.cancel_btn).performClick();

            // One right moves to the following programme. Its start must equal the current
            // programme's end, because the schedule has no gaps.
            press(guide, KeyEvent.KEYCODE_DPAD_RIGHT);
            EPGEvent coming = epg.getSelectedEvent();
            assertEquals(now.getEnd(), coming.getStart());
            dialog = openProgramme(guide);
            assertEquals("Title: " + coming.getTitle(), text(dialog, R.id.title));
            Button ok = dialog.getView().findViewById(R.id.ok_btn);
            assertEquals("Schedule", ok.getText().toString());
            ok.performClick();
            // Each Schedule or Unschedule click is given half a second of main-looper time so that
            // its result is stored before the dialog is reopened. The reopened button then shows
            // the opposite action.
            idleFor(500);
            dialog = openProgramme(guide);
            ok = dialog.getView().findViewById(R.id.ok_btn);
            assertEquals("Unschedule", ok.getText().toString());
            ok.performClick();
            idleFor(500);
            assertEquals("Schedule", ((Button) openProgramme(guide).getView().findViewById(R.id.ok_btn)).getText().toString());

            // A past programme of channel 3, which keeps no catch-up: its dialog offers nothing to watch.
            press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
            // Two downs move from channel 1 to channel 3. The selection is still on the next
            // programme, so the first left returns to the programme on now and the second reaches
            // the one before it, which has ended.
            press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
            press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
            press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
            EPGEvent past = epg.getSelectedEvent();
            assertEquals("3", past.getChannel().getName());
            assertTrue(past.getEnd() <= System.currentTimeMillis());
            // Channel 3 has no catch-up, so a past programme's OK button is hidden entirely rather
            // than showing a label.
            assertEquals(View.GONE, openProgramme(guide).getView().findViewById(R.id.ok_btn).getVisibility());
        } finally {
            server.setPaid("alice", false);
        }
    }
}
