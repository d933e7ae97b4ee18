package com.braradex.braradex.webtv.login;

import android.widget.EditText;
import com.braradex.braradex.webtv.MainActivity;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.util.Server;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;

public class DbgJloginTest extends ServerTest {
    @Test
    public void dbg() {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("HOST " + Server.AppHost);
        idleFor(1000);
        ((EditText) activity.findViewById(R.id.login_username)).setText("alice");
        ((EditText) activity.findViewById(R.id.login_password)).setText("wrong");
        activity.findViewById(R.id.login_button).performClick();
        idleFor(4000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " next " + Shadows.shadowOf(activity).getNextStartedActivity()
          + " enabled " + activity.findViewById(R.id.login_button).isEnabled());
    }
}
