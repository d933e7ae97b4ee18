// Stand-in for ExoPlayer 2.9 ExoPlaybackException (com.google.android.exoplayer2), not served
// (see C.java).
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;
    public static final int TYPE_UNEXPECTED = 2;

    public final int type;

    /**
     * Public here; the library's constructor is private.
     */
    public ExoPlaybackException(int type, String message, Throwable cause) {
        super(message, cause);
        this.type = type;
    }
}
