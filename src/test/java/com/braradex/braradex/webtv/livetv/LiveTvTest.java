package com.braradex.braradex.webtv.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.webview.CustomMenuLinkActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** The live TV loader as the main menu starts it, with the subscription gate. */
public class LiveTvTest extends ServerTest {

    /** Logs in through the login form of MainActivity and opens the main menu it leads to. */
    static DashboardActivity loginToMenu(String user, String password) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> main.findViewById(R.id.login_username) != null);
        ((EditText) main.findViewById(R.id.login_username)).setText(user);
        ((EditText) main.findViewById(R.id.login_password)).setText(password);
        main.findViewById(R.id.login_button).performClick();
        Intent[] next = new Intent[1];
        waitFor("main menu", 10, () -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(DashboardActivity.class.getName(), next[0].getComponent().getClassName());
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, next[0]).setup().get();
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        waitFor("menu entries", 10, () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
        return menu;
    }

    /** Picks the menu's Live TV entry (menu code 1, the stand-in's first) and returns the loader it starts. */
    static ChannelActivity openLiveTv(DashboardActivity menu) {
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        assertEquals("1", DatabaseQueries.getAllMenuObjects().get(0).menucode);
        carousel.performItemClick(null, 0, 0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().get();
    }

    /** For a paid alice: logs in, picks Live TV and returns the intent the loader starts the player with. */
    static Intent playerIntent() {
        ChannelActivity loader = openLiveTv(loginToMenu("alice", "alice123"));
        Intent[] next = new Intent[1];
        waitFor("player", 10, () -> (next[0] = shadowOf(loader).getNextStartedActivity()) != null);
        // Categories and channels are asked for together and the player starts on the channels:
        // the player reads the categories stored by then.
        waitFor("categories", 10, () -> !DatabaseQueries.getAllCategoriesObjects().isEmpty());
        return next[0];
    }

    @Test
    public void endedSubscriptionShowsDialogAndPaidOneStartsThePlayer() {
        DashboardActivity menu = loginToMenu("alice", "alice123");
        ChannelActivity ended = openLiveTv(menu);
        waitFor("subscription dialog", 10, () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The subscription of alice has ended", shadowOf(dialog).getMessage().toString());
        // Its buy button opens the server's payment page in the app's web view.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent buy = shadowOf(ended).getNextStartedActivity();
        assertEquals(CustomMenuLinkActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals(server.baseUrl() + "apiv2/payments/paypal?username=alice", buy.getStringExtra("WEB_URL"));

        server.setPaid("alice", true);
        try {
            ChannelActivity paid = openLiveTv(menu);
            Intent[] next = new Intent[1];
            waitFor("player", 10, () -> (next[0] = shadowOf(paid).getNextStartedActivity()) != null);
            assertEquals(PlayerActivity.class.getName(), next[0].getComponent().getClassName());
            assertTrue(paid.isFinishing());
            assertEquals(10, DatabaseQueries.getAllObjectChannels(true).size());
            waitFor("categories", 10, () -> DatabaseQueries.getAllCategoriesObjects().size() == 6);
            waitFor("channel icons", 10, () -> new File(paid.getFilesDir(), "channel_10.png").exists());
        } finally {
            server.setPaid("alice", false);
        }
    }
}
