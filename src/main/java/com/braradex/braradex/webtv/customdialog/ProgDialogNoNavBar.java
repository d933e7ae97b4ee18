package com.braradex.braradex.webtv.customdialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * A progress dialog that keeps the navigation bar hidden: the window is shown unfocusable, gets
 * the immersive flags and only then takes focus, so the bars do not come back.
 */
public class ProgDialogNoNavBar extends ProgressDialog {

    public ProgDialogNoNavBar(Context context) {
        super(context);
    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
