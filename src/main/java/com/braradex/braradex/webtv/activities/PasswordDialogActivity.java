/*
 * Shows a prompt for a protected channel with its icon, name and an enter button, and swallows
 * most navigation keys while open. showPasswordPromptDialog fills the views, so it can only run
 * after onCreate has looked them up.
 */
package com.braradex.braradex.webtv.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;

public class PasswordDialogActivity extends CustomActivity {
    Button enter_btn;
    ImageView adult_channel_icon;
    TextView adult_channel_name;

    public PasswordDialogActivity() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_prompt_dialog);
        enter_btn = findViewById(R.id.enter_btn);
        adult_channel_icon = findViewById(R.id.adult_channel_icon);
        adult_channel_name = findViewById(R.id.adult_channel_name);
        setupListeners();
    }

    public void setupListeners() {
        enter_btn.setOnClickListener(v -> {
        });
    }

    /**
     * Loads the icon from the internal file named by TVChannelObject.getFilename(channel.icon_url)
     * and uses the placeholder when the file is missing or does not decode. The channel must be
     * non-null because its title is read directly.
     */
    public void showPasswordPromptDialog(TVChannelObject channel) {
        Drawable adult_channel_image = null;
        try {
            log.i("&&monday");
            adult_channel_image = Drawable.createFromStream(openFileInput(TVChannelObject.getFilename(channel.icon_url)),
                    "Image");
            log.i("&&monday adult_channel_image" + adult_channel_image);
            if (adult_channel_image == null) {
                log.i("&&monday1");
                adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
            } else {
                log.i("&&monday adult_channel_image" + adult_channel_image);
                adult_channel_icon.setBackground(adult_channel_image);
            }
        } catch (Exception e) {
            adult_channel_icon.setBackgroundResource(R.drawable.placeholder);
        }
        adult_channel_name.setText(channel.title);
        enter_btn.requestFocus();
        enter_btn.requestFocusFromTouch();
    }

    /**
     * MENU, left, right, center and ENTER are consumed. BACK starts PlayerActivity without
     * finishing, so this screen stays in the back stack. Any other key returns false without
     * calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                return true;
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.setClass(this, PlayerActivity.class);
                startActivity(intent);
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return false;
        }
    }
}
