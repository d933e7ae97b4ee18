/*
 * Launches the app under Robolectric against a local stub server, lets the main looper run for a
 * set time, then reports what the shown activity displays. It prints the visible texts to standard
 * output and writes a PNG of the window. The server URL goes into the preferences before the
 * activity is built, so the app talks to the stub. The activity comes from the activity system
 * property or, when that is empty, from the manifest's launcher entry; the seconds and png
 * properties set the wait and the output file.
 */
package com.braradex.braradex.webtv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * Starts the program: the server stand-in, then the launcher activity from the manifest under
 * Robolectric (the host). Prints the texts on screen and writes a PNG of it. Not part of the test
 * run: mvn -q test -Dtest=StartApp [-Dactivity=class name] [-Dseconds=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; server.port() reports the one chosen.
        StubServer server = StubServer.start(0);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.SERVER, "http://127.0.0.1:" + server.port());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = System.getProperty("activity", "");
        if (name.isEmpty()) {
            // Resolves the MAIN/LAUNCHER intent, limited to this package, to the activity the
            // manifest marks as launcher.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            name = launcher.activityInfo.name;
        }
        // asSubclass throws ClassCastException when the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent.setClassName(RuntimeEnvironment.getApplication(), name)).setup();
        // Example: -Dseconds=5 idles for 5000 ms; without the property the wait is 3 seconds.
        long end = System.currentTimeMillis() + 1000L * Long.getLong("seconds", 3);
        while (System.currentTimeMillis() < end) {
            // Idling in a loop runs the callbacks posted as the stub server's replies arrive,
            // which a single idle pass would miss.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        Activity shown = controller.get();
        // Robolectric records activities that the shown one starts but does not launch them; the
        // first one recorded is printed, so a screen that moves straight on can be seen.
        Intent next = org.robolectric.Shadows.shadowOf(shown).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Started next: " + next.getComponent().getClassName());
        }
        View root = shown.getWindow().getDecorView();
        System.out.println("Screen of " + name + ":");
        printTexts(root);
        // Width and height are raised to at least 1 because Bitmap.createBitmap rejects a zero
        // size, which a root that was never laid out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/start-app.png")).getAbsoluteFile();
        // Creates the output directory (target by default) if it does not exist yet.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
        server.stop();
    }

    private static void printTexts(View view) {
        // INVISIBLE and GONE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // Text wins over hint: an empty field with a hint prints the hint in brackets, and a
            // view with neither prints nothing.
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            // Children are visited in order, so the output follows the view tree depth first.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
