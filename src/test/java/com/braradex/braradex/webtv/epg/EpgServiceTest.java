/*
 * Calls the phone guide's MedialaanEPGService directly for channels 1 and 4 and gathers what its
 * listener receives. Before the request it stores alice's login and the server's encryption key
 * through Login. processData records each channel's events by channel name, and the test waits
 * until both channels have arrived. It then checks that each channel's programmes are contiguous,
 * that exactly one is on now and that they start at least an hour ago. It also checks that the two
 * channels have different schedules.
 */
package com.braradex.braradex.webtv.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.braradex.braradex.webtv.EpgMobile.EPG;
import com.braradex.braradex.webtv.EpgMobile.EPGData;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataListener;
import com.braradex.braradex.webtv.EpgMobile.service.MedialaanEPGService;
import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.login.Login;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Network layer: the phone guide's MedialaanEPGService brings two channels' programmes over Volley. */
public class EpgServiceTest extends ServerTest {

    @Test
    public void epgForTwoChannels() {
        // The global setup and the stored login and key are needed first, because the service's
        // request is built from them.
        Global.initializeGlobalVariables();
        Login.saveLoginParamsToPrefs("alice", "alice123");
        Login.setEncryptionKey(server.encryptionKey());
        Map<String, List<EPGEvent>> received = new LinkedHashMap<>();
        // The EPG passed here only satisfies the listener's constructor. processData is overridden
        // to record each channel's events under its name, and a later delivery for the same name
        // replaces the earlier one.
        EPGDataListener listener = new EPGDataListener(new EPG(RuntimeEnvironment.getApplication())) {
            @Override
            public void processData(EPGData data, int currentPosition, boolean last) {
                for (int i = 0; i < data.getChannelCount(); i++) received.put(data.getChannel(i).getName(), data.getEvents(i));
            }
        };
        new MedialaanEPGService(RuntimeEnvironment.getApplication(), 0).getData(listener, 0, -120, 120, "", new int[]{1, 4}, 0);
        // The request completes asynchronously, so the test waits until two distinct channel names
        // have been recorded.
        waitFor("both channels", 10, () -> received.size() == 2);

        long now = System.currentTimeMillis();
        for (String channel : new String[]{"1", "4"}) {
            List<EPGEvent> events = received.get(channel);
            assertTrue(events.size() > 20);
            int onNow = 0;
            for (int i = 0; i < events.size(); i++) {
                EPGEvent e = events.get(i);
                assertEquals(channel, e.getChannel().getName());
                assertTrue(e.getStart() < e.getEnd());
                // Each programme must start exactly when the previous one ends, so the list has no
                // gaps or overlaps.
                if (i > 0) assertEquals(events.get(i - 1).getEnd(), e.getStart());
                if (e.isCurrent()) onNow++;
            }
            // Times arrive as UTC with a literal Z: read right, exactly one programme is on now.
            assertEquals(1, onNow);
            // The first programme must start at least an hour before now. This shows the requested
            // window reaches back into the past.
            assertTrue(events.get(0).getStart() <= now - 60 * 60 * 1000L);
        }
        // The first titles of the two channels must differ, which shows each channel got its own
        // schedule rather than a shared one.
        assertNotEquals(received.get("1").get(0).getTitle(), received.get("4").get(0).getTitle());
    }
}
