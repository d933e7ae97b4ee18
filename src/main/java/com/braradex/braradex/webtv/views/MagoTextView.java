/*
 * Text view whose typeface is chosen by a styled attribute. The two- and three-argument
 * constructors call init. init reads an integer selector from the TextViewCustomFont styleable,
 * loads the matching font file from the app's assets and applies it with setTypeface. The
 * one-argument constructor skips init, so a view built in code keeps the default typeface.
 */
package com.braradex.braradex.webtv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.braradex.braradex.webtv.R;

// Allows creating a text view that has set type face settings from styles attributes
public class MagoTextView extends AppCompatTextView {

    public MagoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MagoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MagoTextView(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TextViewCustomFont,
                0, 0);
        Typeface fontName = null;
        try {
            //0 -> light, 1 -> medium, 2 -> heavy, 3 -> black, 4 -> roman
            int font_selector = attributeArray.getInteger(0, 0);
            // Index 0 of the styleable is read with a default of 0, so an unset attribute picks
            // the light font. Any value outside 0 to 4 matches no case and leaves fontName null,
            // and that null is what setTypeface receives.
            switch (font_selector) {
                case 0:
                    // Each view creation loads the font file from assets again; nothing is cached
                    // here.
                    fontName = Typeface.createFromAsset(getContext().getAssets(), "fonts/avenir-light.ttf");
                    break;
                case 1:
                    fontName = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Medium.ttf");
                    break;
                case 2:
                    fontName = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Heavy.ttf");
                    break;
                case 3:
                    fontName = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Black.ttf");
                    break;
                case 4:
                    fontName = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir-Roman.ttf");
                    break;
            }

        } finally {
            // Recycled in finally so the TypedArray is released even if loading a font throws.
            attributeArray.recycle();
        }

        //set custom font
        this.setTypeface(fontName);
    }
}
