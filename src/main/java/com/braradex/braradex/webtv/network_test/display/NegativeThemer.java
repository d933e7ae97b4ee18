/*
 * Styles a Snackbar as a negative status by recoloring its message text and background from color
 * resources, and by sizing its text and minimum height from dimension resources.
 */
package com.braradex.braradex.webtv.network_test.display;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.braradex.braradex.webtv.R;

class NegativeThemer implements Themer {

    @Override
    public void applyTheme(Resources resources, Snackbar snackbar) {
        Snackbar.SnackbarLayout layout = (Snackbar.SnackbarLayout) snackbar.getView();

        TextView textView = layout.findViewById(R.id.snackbar_text);
        textView.setTextColor(resources.getColor(R.color.snackbar_message));
        layout.setBackgroundColor(resources.getColor(R.color.snackbar_background_negative));
        // The dimension is already resolved to pixels, so the size is set in raw pixel units to
        // avoid scaling it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.snackbar_text_size));
        layout.setMinimumHeight(resources.getDimensionPixelSize(R.dimen.snackbar_minimum_height));
    }
}
