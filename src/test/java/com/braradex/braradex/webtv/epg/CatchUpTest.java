/*
 * Drives the phone guide to a programme on channel 9 that has already ended and opens catch-up for
 * it. After that it checks the player's catch-up ruler: first the loading dialog, then today's
 * programme buttons, whose titles must match the guide's. Finally it selects yesterday and checks
 * the catch-up stream URL the player receives. The player's lifecycle is paused and stopped while
 * the guide is in front and restarted once the guide finishes, as Android would do. Everything
 * runs for a paid alice, and the finally block resets her afterwards.
 */
package com.braradex.braradex.webtv.epg;

import static com.braradex.braradex.webtv.epg.EpgPhoneTest.openGuide;
import static com.braradex.braradex.webtv.epg.EpgPhoneTest.openProgramme;
import static com.braradex.braradex.webtv.epg.EpgPhoneTest.playLiveTv;
import static com.braradex.braradex.webtv.epg.EpgPhoneTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.braradex.braradex.webtv.CatchUpRuler.CatchUpRuler;
import com.braradex.braradex.webtv.EpgMobile.EPG;
import com.braradex.braradex.webtv.EpgMobile.EpgMobileGridActivity;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.PlayerActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Catch-up: a past programme chosen in the phone EPG opens the player's catch-up ruler. */
public class CatchUpTest extends ServerTest {

    @Test
    public void pastProgrammeOpensTheRulerAndTheDayButtonPlaysItsTokenStream() {
        // Paying for alice gets past the subscription gate. The finally block sets it back so that
        // later tests start unpaid.
        server.setPaid("alice", true);
        try {
            ActivityController<PlayerActivity> controller = playLiveTv();
            PlayerActivity player = controller.get();
            EpgMobileGridActivity guide = openGuide(player);
            // The guide now covers the player, so the player is moved through pause and stop. The
            // restart().resume() call further down brings it back in the same order as a real
            // return.
            controller.pause().stop();
            EPG epg = guide.findViewById(R.id.epg);
            // The guide opens on channel 1 at index 0, so eight downs reach index 8, which is
            // channel 9. One left then moves from the programme on now to the one before it, which
            // has ended.
            for (int i = 0; i < 8; i++) press(guide, KeyEvent.KEYCODE_DPAD_DOWN);
            press(guide, KeyEvent.KEYCODE_DPAD_LEFT);
            EPGEvent past = epg.getSelectedEvent();
            assertEquals("9", past.getChannel().getName());
            assertTrue(past.getEnd() <= System.currentTimeMillis());

            DialogFragment dialog = openProgramme(guide);
            Button ok = dialog.getView().findViewById(R.id.ok_btn);
            assertEquals("Watch catch-up", ok.getText().toString());
            ok.performClick();
            // Idling the main looper lets the click's posted work run, including finishing the
            // guide.
            idleFor(200);
            assertTrue(guide.isFinishing());

            // Brings the player back to the front once the guide has finished. The ruler is only
            // checked after this.
            controller.restart().resume();
            CatchUpRuler ruler = player.findViewById(R.id.catch_up_osd);
            assertEquals(View.VISIBLE, ruler.getVisibility());
            Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading.isShowing());
            // Today's ruler: channel 9's programmes that started today (as in the guide) once loaded.
            waitFor("today's programmes of channel 9", 10, () -> !loading.isShowing());
            Map<String, String> guideTitles = new HashMap<>();
            // Index 8 in the guide's data is channel 9. Its event ids are mapped to titles so that
            // each ruler button can be looked up by the id held in its tag.
            for (EPGEvent e : epg.getEPGData().getEvents(8)) guideTitles.put(e.getId(), e.getTitle());
            for (Button programme : ruler.listOfSelectedDayButtons) {
                assertEquals(guideTitles.get(programme.getTag().toString()), programme.getText().toString());
            }

            // Yesterday: its programmes on the ruler, and the player plays its catch-up stream with the token.
            ruler.day1.performClick();
            waitFor("yesterday's programmes", 10, () -> ruler.day1.isActivated() && !ruler.today.isActivated());
            assertTrue(ruler.listOfSelectedDayButtons.size() >= 12);
            // timeStart is read as seconds and compared with the current time in seconds. For
            // example, if now is 1,000,000 then start must fall between 827,200 and 913,600, that
            // is, between two days and one day ago.
            long start = Long.parseLong(player.timeStart), now = System.currentTimeMillis() / 1000;
            assertTrue(start >= now - 2 * 86400 && start <= now - 86400);
            // Advances the main looper by 1.6 seconds so that any delayed start of playback has
            // run before the stream URL is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
            String catchup = server.baseUrl() + "streams/catchup/9/" + start + ".m3u8?token=";
            // Only the prefix is compared, so the token value itself can be anything.
            waitFor("catch-up stream", 10, () -> shadowOf(player.surface_view).getVideoURIString().startsWith(catchup));
        } finally {
            server.setPaid("alice", false);
        }
    }
}
