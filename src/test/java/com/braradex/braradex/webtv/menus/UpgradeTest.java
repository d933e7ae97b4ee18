/*
 * Raises the server's upgrade version, logs in to the dashboard and waits for the next activity it
 * starts. That intent must be ACTION_VIEW on an APK file that exists and is not empty, and
 * preferences must record that an upgrade is available.
 */
package com.braradex.braradex.webtv.menus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.braradex.braradex.webtv.ServerTest;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;

/** A newer version on the server is fetched and handed to the package installer. */
public class UpgradeTest extends ServerTest {

    @Test
    public void newerVersionIsDownloadedAndInstalled() {
        server.setUpgradeVersion("9.9.9");
        try {
            DashboardActivity dashboard = DashboardTest.loginToDashboard("alice", "alice123");
            Intent[] install = new Intent[1];
            // The one-element array carries the intent out of the lambda, which can only capture
            // effectively final locals.
            waitFor("the install intent", 10, () -> (install[0] = Shadows.shadowOf(dashboard).getNextStartedActivity()) != null);
            assertTrue(PrefsHelper.getInstance().getBoolean(BraradexCacheKey.AVAILABLE_UPGRADE, false));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(install[0].getData().getPath());
            assertEquals("magoUpdate.apk", apk.getName());
            assertTrue(apk.length() > 0);
        } finally {
            // Set back in finally so that a failed assertion still leaves the server at version
            // 1.0.0 for the tests that follow.
            server.setUpgradeVersion("1.0.0");
        }
    }
}
