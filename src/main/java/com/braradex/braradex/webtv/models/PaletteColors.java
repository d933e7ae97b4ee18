/*
 * A plain holder of four colour ints with no Gson or Parcel mapping, filled through its setters.
 */
package com.braradex.braradex.webtv.models;

/** Colours Utils.getPaletteColors takes from a poster's palette for a details screen. */
public class PaletteColors {
    /**
     * Each colour is an Android colour int and stays 0 until its setter runs; as ARGB, 0 is fully
     * transparent black.
     */
    private int toolbarBackgroundColor;
    private int statusBarColor;
    private int textColor;
    private int titleColor;

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        this.toolbarBackgroundColor = toolbarBackgroundColor;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public void setStatusBarColor(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}
