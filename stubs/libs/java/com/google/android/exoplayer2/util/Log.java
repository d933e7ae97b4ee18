// Stand-in for ExoPlayer 2.9 util.Log (com.google.android.exoplayer2.util), not served (see
// ../C.java). Writes to android.util.Log.
package com.google.android.exoplayer2.util;

/**
 * Every call writes here; ExoPlayer's Log first checks a minimum level that can be set.
 */
public final class Log {
    private Log() {
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag, message, throwable);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
