/*
 * Opens the help, network test and apps links on the login screen of MainActivity, and the Network
 * Test and Apps entries of the dashboard menu. openLink builds MainActivity, waits for the link
 * view, clicks it and idles so that the screen it opens is shown. texts collects the visible text
 * in a view tree, so the tests can find messages such as the snackbar's. Device state, such as
 * network capabilities and installed apps, is set through Robolectric shadows before the screen
 * opens. pick finds a menu entry by its code in the stored menu, clicks it and builds the activity
 * the click starts.
 */
package com.braradex.braradex.webtv.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.MenuObject;
import com.braradex.braradex.webtv.deviceApps.AppsActivity;
import com.braradex.braradex.webtv.network_test.presentation.NetworkTestMerlin;
import com.braradex.braradex.webtv.util.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/** The help page, the network test, the device apps: the links of the login screen and the main menu entries. */
public class LoginLinksTest extends ServerTest {

    static MainActivity openLink(int link) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The link may appear only after the login form has been set up, so the test polls for it
        // instead of clicking at once.
        waitFor("login form", 10, () -> activity.findViewById(link) != null);
        activity.findViewById(link).performClick();
        idleFor(100);
        return activity;
    }

    /** The texts on screen (the snackbar's message among them). */
    static List<String> texts(View view, List<String> into) {
        // isShown is false when the view or any of its ancestors is hidden, so text that is not on
        // screen is skipped.
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /** The help page of the server the app is set to; back returns to the login form. */
    @Test
    public void helpShowsTheServersSupportPage() {
        MainActivity activity = openLink(R.id.login_help);
        WebView page = activity.findViewById(R.id.help_web_view);
        assertEquals(Server.AppHost + "/apiv2/help_support", Shadows.shadowOf(page).getLastLoadedUrl());
        // The app's host points at the local test server, so the help page is loaded from it.
        assertTrue(Server.AppHost.startsWith("http://127.0.0.1:"));

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleFor(100);
        // Finding the username field again shows that back replaced the help page with the login
        // form.
        assertNotNull(activity.findViewById(R.id.login_username));
    }

    /** Connected: the internet check answers and its message shows; without a network the retry says so. */
    @Test
    public void networkTestTellsWhetherTheDeviceIsOnline() {
        // Host fact: the emulated network is a working one (a phone's validated Wi-Fi).
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities working = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(working).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        Shadows.shadowOf(working).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is given the internet and validated capabilities.
        Shadows.shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), working);

        MainActivity activity = openLink(R.id.login_network_test);
        View root = activity.getWindow().getDecorView();
        String connected = activity.getString(R.string.connected), disconnected = activity.getString(R.string.disconnected);
        // A fresh list is built on each poll, so text from an earlier pass cannot satisfy the
        // check.
        waitFor("test result", 10, () -> texts(root, new ArrayList<>()).contains(connected));

        // With no active network info, the retry sees no network and shows the disconnected
        // message.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_try).performClick();
        waitFor("no network", 10, () -> texts(root, new ArrayList<>()).contains(disconnected));
    }

    /** The device's launchable apps by name; the chosen one starts in its own task. */
    @Test
    public void appsListsTheLaunchableAppsAndStartsTheChosenOne() {
        // Host fact: one more app is installed on the device.
        ActivityInfo player = new ActivityInfo();
        player.packageName = "org.example.player";
        player.name = "org.example.player.Main";
        player.nonLocalizedLabel = "Alpha Player";
        player.applicationInfo = new ApplicationInfo();
        player.applicationInfo.packageName = player.packageName;
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addOrUpdateActivity(player);
        // The MAIN and LAUNCHER filter makes the added activity show up as a launchable app.
        packages.addIntentFilterForActivity(new ComponentName(player.packageName, player.name), launcher);

        MainActivity activity = openLink(R.id.login_apps);
        GridView grid = activity.findViewById(R.id.apps_grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView is called with no view to reuse, so it builds a fresh row for each position
            // to read its name.
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.app_name)).getText().toString());
        }
        // The apps are listed as the added app first, then this app under its own name.
        assertEquals(List.of("Alpha Player", activity.getString(R.string.app_name)), names);

        // Position 0 is the added app, per the order checked above.
        grid.performItemClick(null, 0, 0);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName(player.packageName, player.name), started.getComponent());
        // The flag test masks a single bit, so any other flags on the intent do not matter.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /** On the main menu the same screens come as their own activities: Network Test (code 10) and Apps (code 4). */
    @Test
    public void mainMenuOpensTheNetworkTestAndTheApps() {
        MainActivity main = LoginTest.logIn("alice", "alice123");
        // The activity is built from the intent that the logged-in login screen started.
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, LoginTest.nextStarted(main)).setup().get();
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        waitFor("menu entries", 10, () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
        assertNotNull(pick(menu, carousel, "10", NetworkTestMerlin.class).findViewById(R.id.btn_try));
        assertNotNull(pick(menu, carousel, "4", AppsActivity.class).findViewById(R.id.apps_grid));
    }

    private static Activity pick(DashboardActivity menu, AdapterView<?> carousel, String code, Class<? extends Activity> screen) {
        List<MenuObject> entries = DatabaseQueries.getAllMenuObjects();
        // The position clicked is the entry's index in the stored menu list, which matches the
        // carousel's order; if several entries shared the code, each would be clicked in turn.
        for (int i = 0; i < entries.size(); i++) if (entries.get(i).menucode.equals(code)) carousel.performItemClick(null, i, 0);
        // Only the first started intent is read and checked against the expected screen.
        Intent started = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(screen, started).setup().get();
        idleFor(100);
        return shown;
    }
}
