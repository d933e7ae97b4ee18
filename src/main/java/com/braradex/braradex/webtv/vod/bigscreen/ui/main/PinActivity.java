/*
 * Shows a PIN prompt that checks what the user typed against a PIN stored in preferences, and
 * finishes with RESULT_OK when they match. Digits come from the on-screen field or from number
 * keys in onKeyDown, which append to the same field. The OK button and the Enter key share one
 * check in validatePin. Cancel, Back, Home, a fling or the activity stopping all finish without
 * setting a result, so the caller gets the platform's default canceled result.
 */
package com.braradex.braradex.webtv.vod.bigscreen.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.util.LocaleHelper;
import com.braradex.braradex.webtv.util.BraradexCacheKey;
import com.braradex.braradex.webtv.util.PrefsHelper;

public class PinActivity extends FragmentActivity implements GestureDetector.OnGestureListener {

    private String enteredPassword;
    private GestureDetector gestureDetector;
    private TextView wrongPass;
    private EditText passwordField;
    private String pin = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before any resources load, so the layout and
        // strings such as the wrong-PIN text resolve through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFormat(PixelFormat.RGBA_8888);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.pin_activity);

        Intent intent = getIntent();
        // The title extra is optional; when it is null or empty, the layout's own title stays.
        String title = intent.getStringExtra("passwordDialogTitle");
        passwordField = (EditText) findViewById(R.id.password_field);
        TextView txtTitle = (TextView) findViewById(R.id.dialog_title);

        if (title != null && !title.isEmpty()) {
            txtTitle.setText(title);
        }


        wrongPass = (TextView) findViewById(R.id.wrongpassword);
        enteredPassword = "";

        // Touch events reach this detector through onTouchEvent, and its callbacks come from
        // MyGestureDetector.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());

        Button ok = (Button) findViewById(R.id.button_ok);
        Button clear = (Button) findViewById(R.id.button_clear);
        Button cancel = (Button) findViewById(R.id.button_cancel);


        // Requests focus in both key and touch modes so the field is active as soon as the prompt
        // opens.
        passwordField.requestFocus();
        passwordField.setFocusableInTouchMode(true);
        passwordField.requestFocusFromTouch();

        // Clear empties the field and hides any earlier mismatch message.
        clear.setOnClickListener(v -> {
            passwordField.setText("");
            wrongPass.setVisibility(View.GONE);
        });

        ok.setOnClickListener(v -> validatePin());

        cancel.setOnClickListener(v -> {
            wrongPass.setVisibility(View.GONE);
            finish();
        });

    }

    /**
     * Reads the stored PIN again on each attempt, so a changed PIN applies without reopening the
     * prompt. The input is trimmed and compared ignoring case: a stored "1234" and a typed " 1234
     * " match, and the result is RESULT_OK. On a mismatch the typed text stays in the field and
     * the error line is shown.
     */
    private void validatePin() {
        enteredPassword = passwordField.getText().toString().trim();
        pin = PrefsHelper.getInstance().getString(BraradexCacheKey.PIN,"");

        if (pin.compareToIgnoreCase(enteredPassword) == 0) {
            wrongPass.setVisibility(View.GONE);
            setResult(pin.compareToIgnoreCase(enteredPassword) == 0 ? Activity.RESULT_OK : 0);
            finish();
        } else {
            wrongPass.setVisibility(View.VISIBLE);
            wrongPass.setText(getResources().getString(R.string.wrongpassword));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Finishes whenever the activity leaves the screen, so a half-entered PIN is never resumed
        // later; no result is set here.
        enteredPassword = "exit";
        finish();
        super.onStop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home and Back close without a result. Each digit key appends one character, so a field
        // holding "12" becomes "123" after KEYCODE_3.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                enteredPassword = "exit";
                finish();
                return true;
            case KeyEvent.KEYCODE_0:
                passwordField.setText(String.format("%s0", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_1:
                passwordField.setText(String.format("%s1", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_2:
                passwordField.setText(String.format("%s2", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_3:
                passwordField.setText(String.format("%s3", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_4:
                passwordField.setText(String.format("%s4", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_5:
                passwordField.setText(String.format("%s5", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_6:
                passwordField.setText(String.format("%s6", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_7:
                passwordField.setText(String.format("%s7", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_8:
                passwordField.setText(String.format("%s8", passwordField.getText().toString()));
                return true;
            case KeyEvent.KEYCODE_9:
                passwordField.setText(String.format("%s9", passwordField.getText().toString()));
                return true;
            // DEL removes the last character. The length check keeps substring from getting a
            // negative end index when the field is empty.
            case KeyEvent.KEYCODE_DEL:
                if (passwordField.length() > 0) {
                    passwordField.setText(passwordField.getText().toString().substring(0, passwordField.length() - 1));
                }
                return true;
            // Enter runs the same check as the OK button.
            case KeyEvent.KEYCODE_ENTER:
                validatePin();
                return true;
        }
        // All other keys, such as D-pad navigation, go to the default handling.
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }

    /**
     * Any fling closes the prompt without a result. The direction only sets enteredPassword:
     * right-to-left gives "next", left-to-right gives "previous", and a fling with no horizontal
     * movement leaves it unchanged.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vX, float vY) {
            if (e2.getX() < e1.getX()) {
                enteredPassword = "next";
            } else if (e2.getX() > e1.getX()) {
                enteredPassword = "previous";
            }
            finish();
            return false;
        }

        /**
         * Returning true makes the detector report the down event as handled when it is passed
         * through onTouchEvent.
         */
        @Override
        public boolean onDown(MotionEvent e) {

            return true;
        }

    }

}
