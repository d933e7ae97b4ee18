package com.braradex.braradex.webtv.adapters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The channel grid of the players' main menu: a grid of channel icons whose column width
 * TwoWayChannelAdapter sets to the icon width.
 */
public class TwoWayGridView extends GridView {

    public TwoWayGridView(Context context) {
        super(context);
    }

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoWayGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
