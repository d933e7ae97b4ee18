/*
 * Takes a voucher code typed as digits, shows it in dash-separated groups of four, and sends the
 * bare digits through the shared view model when the next button is pressed. A text watcher
 * reformats the text after each edit and enables the button once the full length is reached. The
 * server reply then either opens the next menu screen or shows an error toast. ButterKnife binding
 * must happen before the listeners are attached, since both listeners use the bound views.
 */
package com.braradex.braradex.webtv.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.dashboard.DashboardActivity;
import com.braradex.braradex.webtv.linkvue.MainMenuLinkvue;
import com.braradex.braradex.webtv.models.Client;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.components.BraradexViewModel;

public class VoucherActivity extends AppCompatActivity {
    @BindView(R.id.voucher_code)
    EditText voucher_code;
    @BindView(R.id.voucher_next_button)
    Button voucher_next_button;

    BraradexViewModel braradexViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        ButterKnife.bind(this);

        braradexViewModel = ViewModelProviders.of(this).get(BraradexViewModel.class);


        /*
         *Voucher EditText for card formatting
         * */
        voucher_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                String cardNumber = s.toString();
                // Strips every non-digit, then adds a dash after each group of four digits that is
                // followed by another digit, so 1234567890123456 becomes 1234-5678-9012-3456 with
                // no trailing dash.
                String source = cardNumber.replaceAll("\\D", "").replaceAll("(\\d{4})(?=\\d)", "$1-");
                // Replacing only when the text differs stops recursion, because replace fires this
                // watcher again and the second pass finds nothing to change.
                if (!cardNumber.equals(source)) {
                    s.replace(0, cardNumber.length(), source);
                }
                // Nineteen characters is sixteen digits plus three dashes.
                if (s.length() == 19) {
                    voucher_next_button.setEnabled(true);
                }

            }

        });

        voucher_next_button.setOnClickListener(view -> setVoucherCode());
    }

    /*
     *Set Voucher code if Voucher Code is valid activate service
     * */
    private void setVoucherCode() {
        // Dashes are removed, so only the digits are sent.
        String code = voucher_code.getText().toString().replaceAll("-", "");
        braradexViewModel.setVoucherCodeObservable(code).observe(this, object -> {
            if (object != null) {
                if (object.isSuccessful()) {
                    // Only a 200 status inside a successful reply moves on; the client check picks
                    // which menu screen opens, and finish removes this screen from the back stack.
                    if (object.status_code == 200) {
                        if(com.braradex.braradex.webtv.util.Utils.isClient(Client.PES)){
                            startActivity(new Intent(VoucherActivity.this, MainMenuLinkvue.class));
                            finish();
                        }else{
                            startActivity(new Intent(VoucherActivity.this, DashboardActivity.class));
                            finish();
                        }

                    } else {
                        com.braradex.braradex.webtv.util.Utils.ToastMessage(object.extra_data);
                    }
                } else {
                    com.braradex.braradex.webtv.util.Utils.ToastMessage(object.extra_data);
                }
            }
        });

    }
}
