// Stand-in for ExoPlayer 2.9 Timeline (com.google.android.exoplayer2), not served (see C.java).
// A timeline here is a list of windows, each with a duration in microseconds (or C.TIME_UNSET).
package com.google.android.exoplayer2;

public class Timeline {
    public static final Timeline EMPTY = new Timeline(new long[0]);

    private final long[] windowDurationsUs;

    public Timeline(long[] windowDurationsUs) {
        this.windowDurationsUs = windowDurationsUs.clone();
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public int getWindowCount() {
        return windowDurationsUs.length;
    }

    public int getPeriodCount() {
        return windowDurationsUs.length;
    }

    /** Duration of a window in microseconds, or C.TIME_UNSET when not known. */
    public long getWindowDurationUs(int windowIndex) {
        return windowDurationsUs[windowIndex];
    }
}
