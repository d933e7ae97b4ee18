/*
 * Logs in on MainActivity, builds DashboardActivity from the intent that login starts, and checks
 * the phone menu carousel, the settings it stores and the screens its entries open. login is
 * shared with LayeredMenuTest, and loginToDashboard with PushMessageTest. Entries are located by
 * menucode through position, so the checks do not depend on the order in which the server sends
 * them. Each item click is checked with getNextStartedActivity, which removes the intent it
 * returns, so every assertion sees only the intent started by the click just before it.
 */
package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.account.mobile.AccountMobileActivity;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.dashboard.CoverFlow;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.login.Login;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.mobile.activities.MainVodActivityMobile;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The phone main menu reached by logging in from the start. */
public class DashboardTest extends ServerTest {

    /** Logs in on MainActivity's form; returns the intent of the main menu the login starts. */
    static Intent login(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles for a fixed time and then types at once, unlike LoginTest.logIn, which waits for
        // the field to appear.
        idleFor(300);
        ((EditText) main.findViewById(R.id.login_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        waitFor("the main menu to start", 10, () -> (next[0] = Shadows.shadowOf(main).getNextStartedActivity()) != null);
        // A user with several companies would get the company dialog instead of the dashboard, so
        // only single-company users pass here.
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static DashboardActivity loginToDashboard(String user, String password) {
        // Building the dashboard from the login's intent hands it whatever extras the login put
        // there.
        return Robolectric.buildActivity(DashboardActivity.class, login(user, password)).setup().get();
    }

    /**
     * Returns the index of the first entry whose menucode equals the given code, or throws
     * AssertionError naming the code when none matches. For example, if "11" is the second stored
     * row, the result is 1; menucode must not be null.
     */
    static int position(List<MenuObject> menu, String code) {
        for (int i = 0; i < menu.size(); i++) if (menu.get(i).menucode.equals(code)) return i;
        throw new AssertionError("no menu entry " + code);
    }

    @Test
    public void menuAfterLoginShowsEntriesAndOpensTheirScreens() {
        DashboardActivity dashboard = loginToDashboard("alice", "alice123");
        CoverFlow carousel = dashboard.findViewById(R.id.carousel);
        // The menu loads asynchronously, so the checks wait until the carousel has at least one
        // item.
        waitFor("the menu carousel", 10, () -> carousel.getCount() > 0);

        // Settings stored; alice is unpaid: the banner and the toast tell the subscription ended.
        assertEquals(0, PrefsHelper.getInstance().getInt(BraradexCacheKey.DAYSLEFT, -1));
        // With an empty default, a PIN that was never stored fails the comparison.
        assertEquals("1234", PrefsHelper.getInstance().getString(BraradexCacheKey.PIN, ""));
        assertEquals("The subscription of alice has ended",
                ((TextView) dashboard.findViewById(R.id.subscription_expired_notification)).getText().toString());
        assertEquals(dashboard.getString(R.string.subscription_has_ended), ShadowToast.getTextOfLatestToast());

        // The stand-in's nine entries of company 1, stored and drawn into the carousel in its order.
        List<MenuObject> menu = DatabaseQueries.getAllMenuObjects();
        assertEquals(9, menu.size());
        // Equal counts in the table and the carousel mean one carousel item per stored row. That
        // is what lets the list indices from position be used as carousel positions.
        assertEquals(9, carousel.getCount());

        assertOpens(dashboard, carousel, position(menu, "1"), ChannelActivity.class);
        assertOpens(dashboard, carousel, position(menu, "11"), MainVodActivityMobile.class);
        assertOpens(dashboard, carousel, position(menu, "20"), AccountMobileActivity.class);

        // Logout asks first; yes clears the stored login and returns to the login screen.
        carousel.performItemClick(null, position(menu, "3"), 0);
        // Logout asks for confirmation through an AlertDialog, which becomes the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(100);
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        // An empty stored password after logout shows the stored login was cleared.
        assertTrue(Utils.getPassword().isEmpty());
    }

    /** The web menu entry opens its page inside the app. */
    @Test
    public void webLinkShowsItsPage() throws Exception {
        DashboardActivity dashboard = loginToDashboard("alice", "alice123");
        CoverFlow carousel = dashboard.findViewById(R.id.carousel);
        waitFor("the menu carousel", 10, () -> carousel.getCount() > 0);
        List<MenuObject> menu = DatabaseQueries.getAllMenuObjects();
        // Entry "8" is the web link entry.
        carousel.performItemClick(null, position(menu, "8"), 0);
        Intent link = Shadows.shadowOf(dashboard).getNextStartedActivity();
        CustomMenuLinkActivity page = Robolectric.buildActivity(CustomMenuLinkActivity.class, link).setup().get();
        WebView web = page.findViewById(R.id.custom_menu_webview);
        // The web view loads the server's htmlContentApp page for id 1.
        assertEquals(server.baseUrl() + "api/htmlContentApp/1", Shadows.shadowOf(web).getLastLoadedUrl());
        // The web view sends no auth header: the page is the server's, not a "session not valid" error.
        try (InputStream in = new URL(Shadows.shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The same URL is fetched again through a plain stream with no headers. The body must
            // contain " channels and ", text from the real page.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains(" channels and "));
        }
    }

    /** A stored login the server no longer accepts (704 on the settings call) logs out to the login screen. */
    @Test
    public void refusedSessionLogsOut() {
        // The stored password is one the server rejects, and the dashboard is built without any
        // intent, so it can only use the stored login.
        Login.saveLoginParamsToPrefs("alice", "an-old-password");
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // Each poll removes an intent, so screens started before the login screen are skipped
        // until MainActivity appears.
        waitFor("the login screen", 10, () -> (next[0] = Shadows.shadowOf(dashboard).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(MainActivity.class.getName()));
        // The rejected session also clears the stored password.
        assertTrue(Utils.getPassword().isEmpty());
    }

    private static void assertOpens(Activity from, CoverFlow carousel, int position, Class<?> screen) {
        // Clicks one entry and requires the very next started activity to be the given screen. If
        // nothing was started, getNextStartedActivity returns null and the class-name lookup
        // throws.
        carousel.performItemClick(null, position, 0);
        Intent started = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }
}
