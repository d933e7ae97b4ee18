/*
 * Builds an AlertDialog the way the platform builder does, then, once it is shown, moves focus
 * onto one of its buttons so that a key or remote press reaches it without touch. The positive
 * button comes first, then negative, then neutral.
 */
package com.braradex.braradex.webtv.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class AlertDialogFocusedButton extends android.app.AlertDialog.Builder {
    public AlertDialogFocusedButton(Context context) {
        super(context);
    }
    public AlertDialogFocusedButton(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public AlertDialog show () {
        AlertDialog dialog = super.show();

        // getButton returns null for any button the builder never set, which is why there is a
        // fallback chain.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (button == null) {
            button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        }
        if (button == null) {
            button = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        }
        if (button != null) {
            button.setFocusable(true);
            button.setFocusableInTouchMode(true);
            button.requestFocus();
            button.requestFocusFromTouch();
        }

        return dialog;
    }
}
