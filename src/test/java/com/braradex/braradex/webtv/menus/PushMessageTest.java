package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braradex.braradex.webtv.MainActivity2SmartTv;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.firebase.MyFirebaseMessagingService;
import com.braradex.braradex.webtv.login.Login;
import com.braradex.braradex.webtv.util.Utils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Push messages: what the messaging service receives reaches the server and the screen. */
public class PushMessageTest extends ServerTest {

    /** A new push token is passed on by the phone main menu to the server. */
    @Test
    public void newTokenIsSentToServer() {
        DashboardTest.loginToDashboard("alice", "alice123");
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("push-token-7");
        waitFor("the token on the server", 10, () -> "push-token-7".equals(server.firebaseId("alice")));
    }

    /** The app shows push messages on TV screens only (Utils.isSmartTv() || Utils.isBox()). */
    @Implements(Utils.class)
    public static class TvDevice {
        @Implementation
        protected static boolean isSmartTv() {
            return true;
        }
    }

    /** A message is shown in the TV main menu's overlay. */
    @Test
    @Config(shadows = TvDevice.class, instrumentedPackages = "com.braradex.braradex.webtv.util")
    public void messageShowsOnTvMenu() {
        Login.saveLoginParamsToPrefs("alice", "alice123");
        MainActivity2SmartTv tv = Robolectric.buildActivity(MainActivity2SmartTv.class).setup().get();
        Bundle push = new Bundle();
        push.putString("gcm.n.title", "Maintenance tonight");
        push.putString("gcm.n.body", "Live TV pauses from 2:00 to 2:30.");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        idleFor(100);
        View overlay = tv.findViewById(R.id.dashboard_push_notification_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("Maintenance tonight", ((TextView) overlay.findViewById(R.id.push_title)).getText().toString());
        assertEquals("Live TV pauses from 2:00 to 2:30.", ((TextView) overlay.findViewById(R.id.push_body)).getText().toString());
    }
}
