package com.braradex.braradex.webtv.vr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The control bar over VRTest's 360 video (play/pause toggle, seek bar, time); a click on the
 * video shows or hides it.
 */
public class VrVideoViewUi extends LinearLayout {

    public VrVideoViewUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
