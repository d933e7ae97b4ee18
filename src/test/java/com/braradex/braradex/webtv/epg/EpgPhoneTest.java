package com.braradex.braradex.webtv.epg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.activities.PlayerActivity;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EpgPhoneTest extends ServerTest {

    static Intent next(android.app.Activity from, String what) {
        Intent[] next = new Intent[1];
        waitFor(what, 10, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in as alice (paid by the test) and plays live TV from the main menu's first entry. */
    static PlayerActivity playLiveTv() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("login form", 10, () -> main.findViewById(R.id.login_username) != null);
        ((EditText) main.findViewById(R.id.login_username)).setText("alice");
        ((EditText) main.findViewById(R.id.login_password)).setText("alice123");
        main.findViewById(R.id.login_button).performClick();
        DashboardActivity menu = Robolectric.buildActivity(DashboardActivity.class, next(main, "main menu")).setup().get();
        AdapterView<?> carousel = menu.findViewById(R.id.carousel);
        waitFor("menu entries", 10, () -> carousel.getAdapter() != null && carousel.getAdapter().getCount() > 0);
        carousel.performItemClick(null, 0, 0);
        ChannelActivity loader = Robolectric.buildActivity(ChannelActivity.class, next(menu, "live tv")).setup().get();
        Intent player = next(loader, "player");
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, player).setup().get();
    }

    @Test
    public void phoneGuide() {
        server.setPaid("alice", true);
        try {
            PlayerActivity player = playLiveTv();
            idleFor(2000);
            player.findViewById(R.id.epg_btn).performClick();
            Intent epg = next(player, "epg");
            System.out.println("EPG intent " + epg + " " + epg.getExtras());
        } finally {
            server.setPaid("alice", false);
        }
    }
}
