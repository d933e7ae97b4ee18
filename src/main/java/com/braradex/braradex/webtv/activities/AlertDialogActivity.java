/*
 * Reads a title and message from the launching intent and shows them in a dialog that can't be
 * cancelled. Its OK button finishes the activity.
 */
package com.braradex.braradex.webtv.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import com.braradex.braradex.webtv.R;

public class AlertDialogActivity extends CustomActivity {

    private String title;
    private String message;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the window title bar so that only the dialog is visible.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        title = intent.getStringExtra("TITLE");
        message = intent.getStringExtra("MESSAGE");
        // Title and message may be null if the extras are missing. The dialog is then shown
        // without them.
        displayAlert();
    }

    private void displayAlert() {
        ImageView image_view = new ImageView(this);
        image_view.setImageResource(R.drawable.user_img);

        // KITKAT_WATCH is API 20, so this branch runs on API 21 and later. It uses the custom
        // dialog style, the logo icon and an image view.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            // the image view is set on the builder before the dialog is shown
            new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                    .setMessage(message)
                    .setIcon(R.drawable.braradex_logo_icon)
                    .setTitle(title)
                    .setPositiveButton(
                            getString(R.string.ok1),
                            (dialog, which) -> finish())
                    .setCancelable(false)
                    .setView(image_view)
                    .show();
        } else {
            // On API 20 and earlier the dialog uses the default style, with no icon or image.
            // Because it cannot be cancelled, OK is the only way to close it and finish the
            // activity.
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(
                            getString(R.string.ok1),
                            (dialog, which) -> finish())
                    .setCancelable(false)
                    .show();;
        }
    }
}
