/*
 * Builds each small dialog activity on its own, from an intent shaped like the ones its callers
 * build and without the test server: the alert, the PIN pad, the adult channel prompt and the
 * on-screen remote. Each test checks what the dialog shows and what it leaves behind. That may be
 * a finishing activity, the static password_entered field, a started activity, or the tags handed
 * to a click listener.
 */
package com.braradex.braradex.webtv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.activities.AlertDialogActivity;
import com.braradex.braradex.webtv.activities.PasswordActivity;
import com.braradex.braradex.webtv.activities.PasswordDialogActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.exoplayer_activities.VirtualRemoteOnScreen;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The small dialogs, started directly with the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SmallDialogsTest {

    @Test
    public void alertShowsTitleAndMessageAndOkCloses() {
        // The title and message travel in the TITLE and MESSAGE extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("TITLE", "Reminder").putExtra("MESSAGE", "Riverside News starts now");
        AlertDialogActivity activity = Robolectric.buildActivity(AlertDialogActivity.class, intent).setup().get();
        // The dialog is shown during setup, so it is the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Reminder", shadowOf(dialog).getTitle().toString());
        assertEquals("Riverside News starts now", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main looper work, so the finish that follows the click has happened.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordPadLeavesTheDigitsOrExit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasswordActivity.class)
                .putExtra(Utils.PASSWORD_DIALOG_TITLE, "Password");
        PasswordActivity pad = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        assertEquals("Password", ((TextView) pad.findViewById(R.id.dialog_title)).getText().toString());
        pad.button_nine.performClick();
        // Clear empties the field after the 9, so only the digits typed after it remain; 1, 2, 3
        // and the key 4 give "1234".
        pad.button_clear.performClick();
        for (View b : new View[]{pad.button_one, pad.button_two, pad.button_three}) b.performClick();
        // A hardware digit key adds to the field just like a button press.
        pad.onKeyDown(KeyEvent.KEYCODE_4, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_4));
        assertEquals("1234", ((TextView) pad.findViewById(R.id.password_field)).getText().toString());
        pad.button_ok.performClick();
        // The PIN comes back through the static password_entered field, not through an activity
        // result.
        assertEquals("1234", PasswordActivity.password_entered);
        assertTrue(pad.isFinishing());

        // A second pad built from the same intent checks the back key, which stores "exit" in
        // place of a PIN.
        PasswordActivity back = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exit", PasswordActivity.password_entered);
        assertTrue(back.isFinishing());
    }

    @Test
    public void adultPromptShowsTheChannelAndBackReturnsToThePlayer() {
        // Built with no intent; the channel comes through showPasswordPromptDialog.
        PasswordDialogActivity prompt = Robolectric.buildActivity(PasswordDialogActivity.class).setup().get();
        TVChannelObject channel = new TVChannelObject();
        channel.title = "Velvet TV";
        channel.icon_url = "http://127.0.0.1/images/channel_12.png";
        prompt.showPasswordPromptDialog(channel);
        assertEquals("Velvet TV", ((TextView) prompt.findViewById(R.id.adult_channel_name)).getText().toString());
        // Back is consumed, since onKeyDown returns true, and it starts PlayerActivity while the
        // prompt itself does not finish.
        assertTrue(prompt.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(PlayerActivity.class.getName(), shadowOf(prompt).getNextStartedActivity().getComponent().getClassName());
        assertFalse(prompt.isFinishing());
    }

    @Test
    public void remoteSendsTheKeyOfTheButtonOrLabel() {
        // The remote is obtained for a plain activity built only to host it.
        VirtualRemoteOnScreen remote = VirtualRemoteOnScreen.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
        List<Object> keys = new ArrayList<>();
        // The listener records the tag of each view clicked, which is what the remote hands to its
        // callers.
        remote.setVirtualRemoteViewClickListener(v -> keys.add(v.getTag()));
        remote.findViewById(R.id.up_button).performClick();
        remote.findViewById(R.id.down_button_label).performClick();
        remote.findViewById(R.id.epg_button).performClick();
        // The tags are key codes; the down label carries the same code as the down button, and the
        // EPG button's tag is 1235.
        assertEquals(List.of(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN, 1235), keys);
        remote.hideVirtualRemote();
        assertEquals(View.GONE, remote.getVisibility());
    }
}
