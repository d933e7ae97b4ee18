// Stand-in for ExoPlayer 2.9 SphericalSurfaceView (com.google.android.exoplayer2.ui.spherical), not
// served (see ../../C.java). A SurfaceView that keeps the stereo mode; nothing is rendered.
package com.google.android.exoplayer2.ui.spherical;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.android.exoplayer2.C;

public final class SphericalSurfaceView extends SurfaceView {
    private int defaultStereoMode = C.STEREO_MODE_MONO;

    public SphericalSurfaceView(Context context) {
        this(context, null);
    }

    public SphericalSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setDefaultStereoMode(int stereoMode) {
        defaultStereoMode = stereoMode;
    }

    public int getDefaultStereoMode() {
        return defaultStereoMode;
    }
}
