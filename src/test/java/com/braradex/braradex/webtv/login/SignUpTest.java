/*
 * Covers sign-up from the login screen and the SMS code check in AuthSmsActivity, both run against
 * the test server. openSignUp opens the sign-up form from the login link, fill writes every field
 * and submits, and waitForDialog returns the alert that answers the request. SignUpFragment keeps
 * the sign-up username, password and success flag in static fields that outlive any activity, so
 * forgetSignUp clears them after each test. For the same reason, smsCheckTakesTheSentCodeOnly
 * restores Global.COMPANY_ID in a finally block. The server records the SMS code it sent for each
 * user, and the tests read it so they can type the right code.
 */
package com.braradex.braradex.webtv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.global.Global;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.List;

/** Sign up from the login screen, then log in with the new account; the SMS check of YESNET. */
public class SignUpTest extends ServerTest {

    /**
     * Runs after every test so that static sign-up state from one test cannot leak into the next.
     */
    @After
    public void forgetSignUp() {
        SignUpFragment.signup_username = SignUpFragment.signup_pass = null;
        SignUpFragment.signup_success = false;
    }

    /**
     * fields[0] is the first name and fields[1] the email. The last name, phone and password are
     * fixed, so every account created here has the password carol789.
     */
    private static void fill(Activity activity, String username, String... fields) {
        // ids and values are paired by index, so both arrays must keep the same length and the
        // same field order.
        int[] ids = {R.id.first_name, R.id.last_name, R.id.email, R.id.phone, R.id.username, R.id.password};
        String[] values = {fields[0], "Signup", fields[1], "01234567890", username, "carol789"};
        for (int i = 0; i < ids.length; i++) ((EditText) activity.findViewById(ids[i])).setText(values[i]);
        activity.findViewById(R.id.signup_button).performClick();
    }

    /**
     * Opens the sign-up form through the login screen's sign-up link. The idle afterwards gives
     * the form time to appear before fill looks up its fields.
     */
    private static MainActivity openSignUp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> activity.findViewById(R.id.login_sign_up) != null);
        activity.findViewById(R.id.login_sign_up).performClick();
        idleFor(100);
        return activity;
    }

    private static AlertDialog waitForDialog() {
        // The latest alert may be an earlier one that is already dismissed, so the wait also
        // requires it to be showing.
        waitFor("sign-up answer", 10, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void signUpFillsTheLoginFormAndTheNewAccountLogsIn() {
        MainActivity activity = openSignUp();

        // A name that is taken: the server's message, the form stays filled.
        fill(activity, "alice", "Carol", "carol@example.com");
        AlertDialog refused = waitForDialog();
        // alice already exists on the server, so the refusal names that username.
        assertEquals("The username alice is taken", Shadows.shadowOf(refused).getMessage().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the refusal is dismissed the username field still holds alice, which shows the
        // form is not cleared.
        assertEquals("alice", ((EditText) activity.findViewById(R.id.username)).getText().toString());

        fill(activity, "carol", "Carol", "carol@example.com");
        AlertDialog done = waitForDialog();
        // The success alert shows the app's own confirmation string, not text from the server.
        assertEquals(activity.getString(R.string.signup_confirmation_message), Shadows.shadowOf(done).getMessage().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor("login form", 10, () -> activity.findViewById(R.id.login_username) != null);
        // Lets pending main-thread work run so the credentials broadcast has been recorded before
        // it is read.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        List<Intent> broadcasts = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Earlier broadcasts may have been sent during the test, so only the last one recorded is
        // checked for the action and both extras.
        Intent credentials = broadcasts.get(broadcasts.size() - 1);
        assertEquals(SignUpFragment.CREDENTIALS_INTENT_FILTER, credentials.getAction());
        assertEquals("carol", credentials.getStringExtra("username"));
        assertEquals("carol789", credentials.getStringExtra("password"));
        // The login form receives the same username and password as the broadcast, so the click
        // below logs in without any typing.
        assertEquals("carol", ((EditText) activity.findViewById(R.id.login_username)).getText().toString());
        assertEquals("carol789", ((EditText) activity.findViewById(R.id.login_password)).getText().toString());

        // The new account, carol, must reach the main menu just as an existing user does.
        activity.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        waitFor("main menu", 10, () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /** The code sent when the account is registered is right the first time it is typed. */
    @Test
    public void codeSentOnRegistrationPassesTheSmsCheck() {
        MainActivity activity = openSignUp();
        fill(activity, "erin", "Erin", "erin@example.com");
        // Waiting for the answer ensures registration has finished and its code was sent before
        // the SMS screen opens.
        waitForDialog();
        // AuthSmsActivity is started directly with the username extra it reads.
        Activity sms = Robolectric.buildActivity(AuthSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthSmsActivity.class).putExtra("username", "erin")).setup().get();
        ((EditText) sms.findViewById(R.id.auth_sms_code)).setText(server.smsCode("erin"));
        sms.findViewById(R.id.auth_sms_next_btn).performClick();
        // A passed check ends the activity with RESULT_OK.
        waitFor("the check to end", 10, sms::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(sms).getResultCode());
    }

    /** Started as SignUpFragment starts it for YESNET; the code is the one the stand-in sent. */
    @Test
    public void smsCheckTakesTheSentCodeOnly() {
        // The activity is started under company 2, and the finally block puts back 1.
        Global.COMPANY_ID = 2;
        Activity sms = Robolectric.buildActivity(AuthSmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AuthSmsActivity.class).putExtra("username", "alice")).setup().get();
        try {
            // The resend button starts out hidden.
            assertFalse(sms.findViewById(R.id.auth_sms_resend_btn).isShown());
            // Advancing the main looper clock by 61 seconds runs the delayed work, after which the
            // resend button can be clicked.
            ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
            sms.findViewById(R.id.auth_sms_resend_btn).performClick();
            // Waits until the server holds a code for alice and the resend button is enabled
            // again.
            waitFor("a code sent", 10, () -> server.smsCode("alice") != null && sms.findViewById(R.id.auth_sms_resend_btn).isEnabled());

            EditText code = sms.findViewById(R.id.auth_sms_code);
            String sent = server.smsCode("alice");
            // Picks a code that is sure to be wrong: "000001" when the sent code is "000000",
            // otherwise "000000".
            code.setText(sent.equals("000000") ? "000001" : "000000");
            sms.findViewById(R.id.auth_sms_next_btn).performClick();
            waitFor("wrong code message", 10, () -> sms.getString(R.string.wrong_sms_code).equals(ShadowToast.getTextOfLatestToast()));
            // A wrong code shows the wrong-code toast and keeps the activity open.
            assertFalse(sms.isFinishing());

            code.setText(sent);
            sms.findViewById(R.id.auth_sms_next_btn).performClick();
            waitFor("the check to end", 10, sms::isFinishing);
            assertEquals(Activity.RESULT_OK, Shadows.shadowOf(sms).getResultCode());
            // After the correct code is accepted, Global.COMPANY_ID is back at 1.
            assertEquals(1, Global.COMPANY_ID);
        } finally {
            Global.COMPANY_ID = 1;
        }
    }
}
