package com.braradex.braradex.webtv.JosefinSansText;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;

/**
 * A Button in JosefinSans Bold (assets/fonts/JosefinSans-Bold.ttf), for the edit and delete
 * buttons of the channel tables that are built in code.
 */
public class JosefinSansBoldButton extends Button {

    public JosefinSansBoldButton(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/JosefinSans-Bold.ttf"));
    }
}
