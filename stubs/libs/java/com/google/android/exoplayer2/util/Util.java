// Stand-in for ExoPlayer 2.9 Util (com.google.android.exoplayer2.util), not served (see
// ../C.java).
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

import java.util.Locale;

public final class Util {
    private Util() {
    }

    public static final int SDK_INT = Build.VERSION.SDK_INT;

    /** "appName/versionName (Linux;Android release) ExoPlayerLib/2.9.6". */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        // A RuntimeException also falls back to "?" here, where ExoPlayer catches only a missing
        // package.
        try {
            versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") ExoPlayerLib/2.9.6";
    }

    /** The stream type from the URI's path: .mpd DASH, .m3u8 HLS, .ism[/manifest] SmoothStreaming. */
    public static int inferContentType(Uri uri) {
        // A null URI gives TYPE_OTHER here, while ExoPlayer reads its path directly and throws.
        String path = uri == null ? null : uri.getPath();
        return path == null ? C.TYPE_OTHER : inferContentType(path);
    }

    public static int inferContentType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.matches(".*\\.ism(l)?(/manifest(\\(.+\\))?)?")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }
}
