// Stand-in for ExoPlayer 2.9 Format (com.google.android.exoplayer2), not served (see C.java).
package com.google.android.exoplayer2;

public final class Format {
    public static final int NO_VALUE = -1;

    public final String id;
    public final String sampleMimeType;
    public final int selectionFlags;
    public final String language;
    public final int bitrate;
    public final int width;
    public final int height;

    private Format(String id, String sampleMimeType, int selectionFlags, String language,
                   int bitrate, int width, int height) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
        this.selectionFlags = selectionFlags;
        this.language = language;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    public static Format createTextSampleFormat(String id, String sampleMimeType, int selectionFlags,
                                                String language) {
        return new Format(id, sampleMimeType, selectionFlags, language, NO_VALUE, NO_VALUE, NO_VALUE);
    }

    @Override
    public String toString() {
        // Shorter than the library's text, which also gives container type, bitrate, frame rate
        // and audio fields.
        return "Format(" + id + ", " + sampleMimeType + ", " + language + ", " + width + "x" + height + ")";
    }
}
