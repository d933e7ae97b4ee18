/*
 * Base for leanback cards that supply their own layout and data binding. Every constructor calls
 * initLayout, which makes the card focusable in key and touch mode and inflates getLayoutResource
 * directly into the card. Subclasses then fill those views in bind.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.leanback.widget.BaseCardView;

public abstract class BindableCardView<T> extends BaseCardView {
    public BindableCardView(Context context) {
        super(context);
        initLayout();
    }

    public BindableCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public BindableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        // getLayoutResource runs inside the superclass constructor, before subclass field
        // initialisers run, so it must not depend on subclass fields.
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this);
    }

    protected abstract @LayoutRes
    int getLayoutResource();

    protected abstract void bind(T item);
}
