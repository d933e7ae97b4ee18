package com.braradex.braradex.webtv.network_test.display;

import android.content.res.Resources;

import com.google.android.material.snackbar.Snackbar;

/**
 * Styles a snackbar before it is shown.
 */
interface Themer {
    void applyTheme(Resources resources, Snackbar snackbar);
}
