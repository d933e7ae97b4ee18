package com.braradex.braradex.webtv.JosefinSansText;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * A TextView in JosefinSans Regular (assets/fonts/JosefinSans-Regular.ttf), for the cells of the
 * channel tables that are built in code.
 */
public class JosefinSansTextRegular extends TextView {

    public JosefinSansTextRegular(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Regular.ttf"));
    }
}
