package com.braradex.braradex.webtv.models;

import androidx.leanback.widget.HeaderItem;

/** A VOD menu header that knows whether its page asks for the PIN. */
public class IconHeaderItem extends HeaderItem {
    private final String iconUrl;
    private final boolean pinProtected;

    public IconHeaderItem(long id, String name, String iconUrl, boolean pinProtected) {
        super(id, name);
        this.iconUrl = iconUrl;
        this.pinProtected = pinProtected;
    }

    public boolean isPinProtected() {
        return pinProtected;
    }
}
