// Stand-in for ExoPlayer 2.9 MimeTypes (com.google.android.exoplayer2.util), not served (see
// ../C.java).
package com.google.android.exoplayer2.util;

public final class MimeTypes {
    private MimeTypes() {
    }

    public static final String APPLICATION_MP4 = "application/mp4";
    public static final String APPLICATION_M3U8 = "application/x-mpegURL";
    public static final String APPLICATION_MPD = "application/dash+xml";
    public static final String APPLICATION_SS = "application/vnd.ms-sstr+xml";
    public static final String APPLICATION_SUBRIP = "application/x-subrip";
    public static final String APPLICATION_TTML = "application/ttml+xml";
    public static final String TEXT_VTT = "text/vtt";
}
