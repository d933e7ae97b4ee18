/*
 * Looks up the voucher input and the next button in a view tree and stores them in the activity's
 * fields, then nulls those fields on unbind. The one-argument constructor searches from the
 * activity window's decor view, so the layout must already be set.
 */
package com.braradex.braradex.webtv.payment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class VoucherActivity_ViewBinding implements Unbinder {
  private VoucherActivity target;

  public VoucherActivity_ViewBinding(VoucherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoucherActivity_ViewBinding(VoucherActivity target, View source) {
    this.target = target;

    target.voucher_code = Utils.findRequiredViewAsType(source, R.id.voucher_code, "field 'voucher_code'", EditText.class);
    target.voucher_next_button = Utils.findRequiredViewAsType(source, R.id.voucher_next_button, "field 'voucher_next_button'", Button.class);
  }

  @Override
  public void unbind() {
    VoucherActivity target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.voucher_code = null;
    target.voucher_next_button = null;
  }
}
