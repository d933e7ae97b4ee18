/*
 * Formats a crash for Google Analytics as the thread name followed by the full stack trace text of
 * the throwable.
 */
package com.braradex.braradex.webtv.util;

import android.util.Log;

import com.google.android.gms.analytics.ExceptionParser;

public class AnalyticsExceptionParser implements ExceptionParser {
    @Override
    public String getDescription(String threadName, Throwable throwable) {
        return "Thread: " + threadName +
                ", Exception: " + Log.getStackTraceString(throwable);
    }

}
