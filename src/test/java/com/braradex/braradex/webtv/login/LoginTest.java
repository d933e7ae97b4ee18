/*
 * Drives MainActivity through Robolectric against the server held by ServerTest and checks where
 * each login leads. logIn builds the activity, waits for the form, fills it and clicks login, and
 * nextStarted waits for and takes the intent of the next screen. The tests depend on state that
 * outlives a single activity within one test: the login stored in preferences, Global's company
 * and database, and files in the app's files directory. That is why a later activity in the same
 * test sees what an earlier one left behind.
 */
package com.braradex.braradex.webtv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.views.MultiCompanyDialog;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Start and auto-login, login (+ company choice, clearing cached icons): from MainActivity, against the stand-in. */
public class LoginTest extends ServerTest {

    /** Starts the app on a device with no stored login and sends the form. */
    static MainActivity logIn(String user, String pass) {
        // setup() takes the activity through creation, start and resume, so the form can appear
        // without further lifecycle calls.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The username field may not exist yet right after setup, so typing is gated on finding
        // it.
        waitFor("login form", 10, () -> activity.findViewById(R.id.login_username) != null);
        ((EditText) activity.findViewById(R.id.login_username)).setText(user);
        ((EditText) activity.findViewById(R.id.login_password)).setText(pass);
        // The click only starts the login, and the outcome arrives later. Callers therefore check
        // it through waits on toasts or started intents, not right away.
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /**
     * Polls until MainActivity has started another activity and returns that intent.
     */
    static Intent nextStarted(MainActivity activity) {
        // A one-element array lets the lambda pass out the intent it found, because a lambda may
        // only capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The value must be kept from the
        // same call that saw it, since a second call gives a later intent or null.
        waitFor("next screen", 10, () -> (next[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Login then auto-login: alice logs in on the form and reaches the main menu; the next start logs her in
     * with the stored credentials; stale ones (password changed elsewhere) bring the form back.
     */
    @Test
    public void loginReachesTheMainMenuAndTheNextStartLogsInByItself() {
        MainActivity first = logIn("alice", "alice123");
        assertEquals(DashboardActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        // True here means MainActivity closes itself once it has started the main menu.
        assertTrue(first.isFinishing());

        // No form is filled this time, so reaching the menu proves the credentials stored by the
        // first login were used.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(DashboardActivity.class.getName(), nextStarted(second).getComponent().getClassName());
        assertTrue(second.isFinishing());

        // Keeps the stored username but replaces the password with one the server rejects.
        Login.saveLoginParamsToPrefs("alice", "an-old-password");
        MainActivity third = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> third.findViewById(R.id.login_username) != null);
        // The rejected auto-login brings back the form with the stored username already filled in,
        // and the activity stays open.
        assertEquals("alice", ((EditText) third.findViewById(R.id.login_username)).getText().toString());
        assertFalse(third.isFinishing());
    }

    @Test
    public void aWrongPasswordStaysOnTheFormWithTheServersMessage() {
        MainActivity activity = logIn("alice", "wrong");
        // The toast must carry the server's message word for word.
        waitFor("message", 10, () -> "Wrong username or password".equals(ShadowToast.getTextOfLatestToast()));
        // An enabled button and an empty intent queue show that the failed login leaves the user
        // on the form.
        assertTrue(activity.findViewById(R.id.login_button).isEnabled());
        assertEquals(null, Shadows.shadowOf(activity).getNextStartedActivity());
    }

    /**
     * bob has two companies: the dialog lists them, his choice is the company he logs in to; alice's
     * channel rows and their cached icon go before the main menu opens.
     */
    @Test
    public void anotherUserChoosesHisCompanyAndTheLastUsersIconsAreCleared() throws Exception {
        // Global must be initialised before its database manager is used below.
        Global.initializeGlobalVariables();
        // Storing alice as the last user makes bob's login a change of user.
        Login.saveLoginParamsToPrefs("alice", "alice123");
        TVChannelObject channel = new TVChannelObject();
        // The chained assignment sets both the id and the channel number to 1.
        channel.id = channel.channel_number = 1;
        channel.icon_url = server.baseUrl() + "images/alice_one.png";
        Global.getDatabaseManager().insertRecord(channel);
        // An empty file named after the last path segment of the icon URL, placed in the files
        // directory; the test expects the user switch to delete it.
        File icon = new File(RuntimeEnvironment.getApplication().getFilesDir(), "alice_one.png");
        new FileOutputStream(icon).close();

        MainActivity activity = logIn("bob", "bob456");
        MultiCompanyDialog[] dialog = new MultiCompanyDialog[1];
        // The dialog's view is created after the fragment is added, so the wait needs both the
        // fragment and its view.
        waitFor("company choice", 10, () -> (dialog[0] = (MultiCompanyDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(MultiCompanyDialog.TAG)) != null && dialog[0].getView() != null);
        RecyclerView companies = dialog[0].getView().findViewById(R.id.companies_recycler);
        // Measuring and laying out inside a 600 by 600 box creates the row views; without this
        // step getChildAt would find no children.
        companies.measure(0, 0);
        companies.layout(0, 0, 600, 600);
        assertEquals(2, companies.getAdapter().getItemCount());
        // Child index 1 is the second company in the list.
        View second = companies.getChildAt(1);
        assertEquals("Harbour Hotel", ((TextView) second.findViewById(R.id.company_name)).getText().toString());
        second.performClick();

        assertEquals(DashboardActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Choosing the second row, Harbour Hotel, leaves company id 2 in Global, and bob is now
        // the stored user.
        assertEquals(2, Global.COMPANY_ID);
        assertEquals("bob", Utils.getUsername());
        // An empty channel table and a deleted icon file show that alice's data was removed before
        // the dashboard started.
        assertTrue(DatabaseQueries.getAllChannelsAndCatchup(true).isEmpty());
        assertFalse(icon.exists());
    }
}
