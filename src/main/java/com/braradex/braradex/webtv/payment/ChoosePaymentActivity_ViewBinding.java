/*
 * Looks up the voucher and PayPal buttons in a view tree and stores them in the activity's fields,
 * then nulls those fields on unbind. The one-argument constructor searches from the activity
 * window's decor view, so the content view must already be set.
 */
package com.braradex.braradex.webtv.payment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class ChoosePaymentActivity_ViewBinding implements Unbinder {
  private ChoosePaymentActivity target;

  public ChoosePaymentActivity_ViewBinding(ChoosePaymentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChoosePaymentActivity_ViewBinding(ChoosePaymentActivity target, View source) {
    this.target = target;

    target.voucher_code_btn = Utils.findRequiredViewAsType(source, R.id.voucher_code_btn, "field 'voucher_code_btn'", Button.class);
    target.pay_pal_btn = Utils.findRequiredViewAsType(source, R.id.pay_pal_btn, "field 'pay_pal_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ChoosePaymentActivity target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucher_code_btn = null;
    target.pay_pal_btn = null;
  }
}
