/*
 * Runs the SMS-code step of sign-in and hands the outcome back to the activity that started it. A
 * digits-only code typed by the user is posted with the username taken from the launching intent.
 * A response code of 200 stores the company id in Global and finishes with RESULT_OK. Any other
 * response shows a toast and allows another try. A 60-second countdown hides the resend button;
 * pressing resend requests a new code, clears the field and restarts the countdown.
 */
package com.braradex.braradex.webtv.login;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

import java.util.Locale;

public class AuthSmsActivity extends AppCompatActivity {
    @BindView(R.id.auth_sms_code)
    EditText hotel_sms_code;

    @BindView(R.id.auth_sms_next_btn)
    Button auth_sms_next_btn;

    @BindView(R.id.auth_sms_countdown)
    TextView auth_sms_countdown;

    @BindView(R.id.auth_sms_background)
    ImageView auth_sms_background;

    @BindView(R.id.auth_sms_resend_btn)
    Button auth_sms_resend_btn;

    private BraradexViewModel braradexViewModel;

    private String username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sms);
        ButterKnife.bind(this);
        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);

        // Comes from the "username" intent extra; if it is missing or empty, the next button does
        // nothing, because of the check below.
        username = getIntent().getStringExtra("username");

        auth_sms_next_btn.setOnClickListener(view -> {
            // An empty code field is also ignored without a message.
            if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(hotel_sms_code.getText().toString())){
                try {
                    // The parsed value is discarded, so this only tests the text. Letters, or a
                    // digit string above 2147483647 such as "99999999999", throw and show
                    // code_not_valid.
                    Integer.parseInt(hotel_sms_code.getText().toString());
                    postAuthSmsVerification(username, hotel_sms_code.getText().toString());
                    // Disabled after the request starts, so extra taps cannot post the code twice;
                    // the observer in postAuthSmsVerification enables it again.
                    auth_sms_next_btn.setEnabled(false);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    Toast.makeText(this, R.string.code_not_valid, Toast.LENGTH_LONG).show();
                }

            }
        });

        auth_sms_resend_btn.setOnClickListener(view -> {
            // Stays disabled until getSmsCode's response arrives.
            auth_sms_resend_btn.setEnabled(false);
            getSmsCode();
        });

        // Portrait uses space_2 and landscape uses space_1.
        int resource = R.drawable.space_2;
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            resource = R.drawable.space_1;
        }
        Glide.with(this).load(resource).into(auth_sms_background);

        // Started at creation, so the resend button first appears only after 60 seconds.
        initCountDown();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void getSmsCode(){
        // The response body is never inspected: any value the LiveData emits clears the field,
        // enables resend again and starts a new countdown.
        braradexViewModel.getSmsCodeObservable(username).observe(this, response -> {
            hotel_sms_code.setText("");
            auth_sms_resend_btn.setEnabled(true);
            initCountDown();
        });
    }

    private void postAuthSmsVerification(String username, String sms_code) {
        braradexViewModel.postSmsVerificationObservable(username, sms_code).observe(this, response -> {
            // Each null check comes before the get that depends on it; success requires
            // "response_code" to be exactly 200.
            if (response != null && response.get("response_code") != null && response.get("response_code").getAsInt() == 200) {
                try {
                    // If "response_object" or "company_id" is missing or not numeric, the error is
                    // only printed and Global.COMPANY_ID keeps its previous value, yet the step
                    // still counts as a success.
                    Global.COMPANY_ID = response.getAsJsonObject("response_object").get("company_id").getAsInt();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setResult(Activity.RESULT_OK);
                finish();
            } else if (response != null && response.get("status") != null && response.get("status").getAsString().equals("incorrect_code")) {
                Toast.makeText(this, R.string.wrong_sms_code, Toast.LENGTH_LONG).show();
            } else if (response != null && response.get("extra_data") != null) {
                Toast.makeText(this, response.get("extra_data").getAsString(), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, R.string.yesnet_signup_fail_after_inserting_correct_code, Toast.LENGTH_LONG).show();
            }
            // Runs after every branch, so the code can be submitted again after any failed
            // attempt.
            auth_sms_next_btn.setEnabled(true);
        });
    }

    private void initCountDown() {

        // 60000 ms in all, ticking every 1000 ms.
        CountDownTimer countdowntimer = new CountDownTimer(60000, 1000) {

            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so for example 59870 ms remaining is shown as 59
                // after the seconds_remaining text.
                auth_sms_countdown.setText(String.format(Locale.getDefault(), "%s%d", getString(R.string.seconds_remaining), millisUntilFinished / 1000));
                auth_sms_countdown.setVisibility(View.VISIBLE);
                auth_sms_resend_btn.setVisibility(View.GONE);
                // While the countdown runs, the resend button is hidden and cannot take focus;
                // onFinish reverses both.
                auth_sms_resend_btn.setFocusable(false);
            }

            public void onFinish() {
                auth_sms_countdown.setVisibility(View.GONE);
                auth_sms_resend_btn.setVisibility(View.VISIBLE);
                auth_sms_resend_btn.setFocusable(true);
            }

        }.start();
    }
}
