// Stand-in for ExoPlayer 2.9 SubtitleView (com.google.android.exoplayer2.ui), not served (see
// ../C.java). Keeps its caption style and text size; the stand-in player produces no cues.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.google.android.exoplayer2.text.CaptionStyleCompat;

/**
 * Draws nothing here, unlike ExoPlayer, whose view paints its current cues in this style and size.
 */
public final class SubtitleView extends View {
    public static final float DEFAULT_TEXT_SIZE_FRACTION = 0.0533f;

    private CaptionStyleCompat style = CaptionStyleCompat.DEFAULT;
    private float fractionalTextSize = DEFAULT_TEXT_SIZE_FRACTION;

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(CaptionStyleCompat style) {
        this.style = style;
        invalidate();
    }

    public CaptionStyleCompat getStyle() {
        return style;
    }

    public void setFractionalTextSize(float fractionOfHeight) {
        this.fractionalTextSize = fractionOfHeight;
        invalidate();
    }

    public float getFractionalTextSize() {
        return fractionalTextSize;
    }
}
