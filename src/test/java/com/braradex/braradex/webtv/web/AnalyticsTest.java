package com.braradex.braradex.webtv.web;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.account.AccountMobileTest;
import com.braradex.braradex.webtv.activities.ChannelActivity;
import com.braradex.braradex.webtv.database.DatabaseQueries;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The analytics logs the app sends (SendAnalyticsLogs) reach the server. */
public class AnalyticsTest extends ServerTest {

    /** Live TV from the main menu: once the loader has stored the channels it reports their loading time. */
    @Test
    public void channelLoadingTimeReachesTheServer() {
        server.setPaid("alice", true);
        try {
            Intent liveTv = AccountMobileTest.pickMenuEntry(AccountMobileTest.openMenu("alice", "alice123"), "1");
            int before = server.eventCount("timing");
            Robolectric.buildActivity(ChannelActivity.class, liveTv).setup();
            waitFor("the channels", 10, () -> !DatabaseQueries.getAllObjectChannels(true).isEmpty());
            waitFor("the timing event", 10, () -> server.eventCount("timing") > before);
            assertEquals(ChannelActivity.class.getName(), liveTv.getComponent().getClassName());
        } finally {
            server.setPaid("alice", false);
        }
    }
}
