/*
 * Collects a numeric PIN from on-screen digit buttons or hardware digit keys and reports the
 * outcome through the static password_entered rather than an activity result. OK or ENTER copies
 * the trimmed field into password_entered and finishes. Back, home or stopping store "exit", and a
 * horizontal fling stores "next" or "previous". onCreate also records this class as
 * RUNNING_ACTIVITY in PrefsHelper and shows the title passed in the intent. It also shows the icon
 * of the channel whose number is stored under PLAYING_CHANNEL_Icon_Number.
 */
package com.braradex.braradex.webtv.activities;

import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

public class PasswordActivity extends CustomActivity implements
        GestureDetector.OnGestureListener {
    public Button button_zero;
    public Button button_one;
    public Button button_two;
    public Button button_three;
    public Button button_four;
    public Button button_five;
    public Button button_six;
    public Button button_seven;
    public Button button_eight;
    public Button button_nine;
    public Button button_ok;
    public Button button_clear;
    public GestureDetector gestureDetector;
    public View.OnTouchListener gestureListener;
    /**
     * Public and static so it stays readable after this activity finishes: "" on entry, then the
     * digits, "exit", "next" or "previous".
     */
    public static String password_entered;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent.
     */
    public static String password_dialog_title = "";
    public ImageView channel_icon_adult;
    private TextView password_field;
    private TextView dialog_title;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        setContentView(R.layout.password_activity);
        PrefsHelper.getInstance().setValue(BraradexCacheKey.RUNNING_ACTIVITY, PasswordActivity.class.getSimpleName());
        channel_icon_adult = findViewById(R.id.channel_icon_adult);
        password_dialog_title = getIntent().getStringExtra("password_dialog_title");
        password_field = findViewById(R.id.password_field);
        dialog_title = findViewById(R.id.dialog_title);
        dialog_title.setText(password_dialog_title);
        // Cleared on every launch, so a value left by an earlier run is discarded here.
        password_entered = "";
        // The stored number defaults to 0 when unset; if no channel matches, the icon view keeps
        // its layout background.
        TVChannelObject channel = DatabaseQueries.getChannelByNumber(PrefsHelper.getInstance().getInt(BraradexCacheKey.PLAYING_CHANNEL_Icon_Number, 0));
        if (channel != null) {
            try {
                // The icon is read from the app's internal file named by
                // TVChannelObject.getFilename(icon_url). A missing file throws and an undecodable
                // stream gives null, and both fall back to the placeholder.
                Drawable d = Drawable.createFromStream(openFileInput(TVChannelObject.getFilename(channel.icon_url)),
                        "Image");
                if (d == null) {
                    channel_icon_adult.setBackgroundResource(R.drawable.placeholder);
                } else {
                    channel_icon_adult.setBackground(d);
                }
            } catch (Exception e) {
                channel_icon_adult.setBackgroundResource(R.drawable.placeholder);
            }
        }
        // The detector is wired to MyGestureDetector, so touches passed through onTouchEvent reach
        // that inner class's handlers.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = (arg0, event) -> {
            return gestureDetector.onTouchEvent(event);

        };

        button_zero = findViewById(R.id.button_zero);
        button_one = findViewById(R.id.button_one);
        button_two = findViewById(R.id.button_two);
        button_three = findViewById(R.id.button_three);
        button_four = findViewById(R.id.button_four);
        button_five = findViewById(R.id.button_five);
        button_six = findViewById(R.id.button_six);
        button_seven = findViewById(R.id.button_seven);
        button_eight = findViewById(R.id.button_eight);
        button_nine = findViewById(R.id.button_nine);
        button_ok = findViewById(R.id.button_ok);
        button_clear = findViewById(R.id.button_clear);

        // OK is made focusable in touch mode and focused, so it keeps focus even after touch
        // input.
        button_ok.requestFocus();
        button_ok.setFocusableInTouchMode(true);
        button_ok.requestFocusFromTouch();

        // Each digit button appends to the current text, e.g. "12" then 3 gives "123"; clear
        // empties the field.
        button_zero.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "0"));
        button_one.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "1"));
        button_two.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "2"));
        button_three.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "3"));
        button_four.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "4"));
        button_five.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "5"));
        button_six.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "6"));
        button_seven.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "7"));
        button_eight.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "8"));
        button_nine.setOnClickListener(v -> password_field.setText(password_field.getText().toString() + "9"));
        button_clear.setOnClickListener(v -> password_field.setText(""));

        // An empty field leaves password_entered as "".
        button_ok.setOnClickListener(v -> {
            password_entered = password_field.getText().toString().trim();
            finish();
        });
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Because finish() itself leads to onStop, a value set by OK, ENTER or a fling is replaced
        // by "exit" once this activity stops.
        password_entered = "exit";
        finish();
        super.onStop();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // HOME and BACK return false after finishing, so the superclass's onKeyDown is skipped for
        // them.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                log.i("--pumpkin home");
                password_entered = "exit";
                finish();
                return false;
            case KeyEvent.KEYCODE_BACK:
                log.i("--pumpkin back");
                password_entered = "exit";
                finish();
                return false;
            // DEL drops the last character, e.g. "123" becomes "12"; an empty field is left
            // unchanged.
            case KeyEvent.KEYCODE_DEL:
                if (password_field.length() > 0) {
                    password_field.setText(password_field.getText().toString().substring(0, password_field.length() - 1));
                }
                return true;
            // ENTER acts like the OK button.
            case KeyEvent.KEYCODE_ENTER:
                password_entered = password_field.getText().toString().trim();
                finish();
                return true;
            // Hardware digit keys append exactly as the on-screen buttons do.
            case KeyEvent.KEYCODE_0:
                password_field.setText(password_field.getText().toString() + "0");
                return true;
            case KeyEvent.KEYCODE_1:
                password_field.setText(password_field.getText().toString() + "1");
                return true;
            case KeyEvent.KEYCODE_2:
                password_field.setText(password_field.getText().toString() + "2");
                return true;
            case KeyEvent.KEYCODE_3:
                password_field.setText(password_field.getText().toString() + "3");
                return true;
            case KeyEvent.KEYCODE_4:
                password_field.setText(password_field.getText().toString() + "4");
                return true;
            case KeyEvent.KEYCODE_5:
                password_field.setText(password_field.getText().toString() + "5");
                return true;
            case KeyEvent.KEYCODE_6:
                password_field.setText(password_field.getText().toString() + "6");
                return true;
            case KeyEvent.KEYCODE_7:
                password_field.setText(password_field.getText().toString() + "7");
                return true;
            case KeyEvent.KEYCODE_8:
                password_field.setText(password_field.getText().toString() + "8");
                return true;
            case KeyEvent.KEYCODE_9:
                password_field.setText(password_field.getText().toString() + "9");
                return true;
            default:
                log.i("--pumpkin lala");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.gestureDetector.onTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        log.i("**jemi tek onFling");
        return true;
    }

    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        log.i("**jemi tek onSingleTapUp");

        return true;
    }

    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true here lets GestureDetector keep tracking the gesture so a later fling is
         * reported.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            log.i("**jemi tek onDown");
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // Compares the x of the last event with the first: ending left of the start, e.g. 400
            // to 100, gives "next", and ending right gives "previous". Equal x leaves
            // password_entered unchanged, and every fling finishes the screen.
            if (e2.getX() < e1.getX()) {
                password_entered = "next";
            }

            if (e2.getX() > e1.getX()) {
                password_entered = "previous";
            }

            finish();
            return false;
        }
    }

}
