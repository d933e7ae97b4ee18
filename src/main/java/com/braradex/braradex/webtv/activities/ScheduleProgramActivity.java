package com.braradex.braradex.webtv.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braradex.braradex.webtv.R;

/**
 * Holds a prompt layout with an icon, a name and an enter button. Key handling mirrors
 * PasswordDialogActivity but returns to PlayerActivity.
 */
public class ScheduleProgramActivity extends Activity {
    Button enter_btn;
    ImageView adult_channel_icon;
    TextView adult_channel_name;

    public ScheduleProgramActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_schedule_program);

        enter_btn = findViewById(R.id.enter_btn);
        adult_channel_icon = findViewById(R.id.adult_channel_icon);
        adult_channel_name = findViewById(R.id.adult_channel_name);

        setupListeners();;
    }

    public void setupListeners(){
        enter_btn.setOnClickListener(v -> {
        });
    }

    /**
     * MENU, left, right, DPAD_CENTER and ENTER are consumed. BACK starts PlayerActivity and
     * leaves this screen in the back stack. Any other key returns false without calling super.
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
