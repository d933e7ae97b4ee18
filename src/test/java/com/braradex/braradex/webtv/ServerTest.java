package com.braradex.braradex.webtv;

import static org.junit.Assert.fail;

import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.util.Utils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the tests that talk to the server stand-in: one server for the whole run (the app keeps
 * its Retrofit and repository instances in statics), pointed at through the SERVER setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected static StubServer server;

    @Before
    public void pointAppAtServer() {
        // Robolectric makes a new Application for each test in one JVM, where a device has one per
        // process: the statics that keep the first one are pointed at this test's.
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(Utils.class, "context", null);
        Global.database = null;
        if (server == null) {
            server = StubServer.start(0);
        }
        String url = "http://127.0.0.1:" + server.port();
        // A fresh device for each test: the app's settings live in a PrefsHelper made once per run
        // (the sandbox keeps statics between tests), so a login of an earlier test would log in again.
        PrefsHelper.getInstance().clearAll();
        PrefsHelper.getInstance().setValue(BraradexCacheKey.SERVER, url);
        Server.AppHost = Server.currentServer = Server.Log_Server = Server.imagesServer = url;
    }

    /**
     * Runs the main looper until the condition holds, or fails after the given seconds (three times
     * as long: CI machines may be small and busy; a wait that succeeds returns at once).
     */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 3000L;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Runs the main looper for a while (for replies the test cannot observe directly). */
    public static void idleFor(int millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
