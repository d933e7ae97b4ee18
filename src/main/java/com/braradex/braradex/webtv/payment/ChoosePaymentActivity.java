package com.braradex.braradex.webtv.payment;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.braradex.braradex.webtv.R;

/**
 * Lets the user choose how to pay: a voucher code (VoucherActivity) or PayPal, through the list of
 * combos on sale (PaymentComboListActivity).
 */
public class ChoosePaymentActivity extends AppCompatActivity {

    @BindView(R.id.voucher_code_btn)
    Button voucher_code_btn;
    @BindView(R.id.pay_pal_btn)
    Button pay_pal_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);
        ButterKnife.bind(this);

        voucher_code_btn.setOnClickListener(view -> startActivity(new Intent(this, VoucherActivity.class)));
        pay_pal_btn.setOnClickListener(view -> startActivity(new Intent(this, PaymentComboListActivity.class)));
    }
}
