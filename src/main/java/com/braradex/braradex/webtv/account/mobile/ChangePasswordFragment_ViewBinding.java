/*
 * Binds ChangePasswordFragment's four view fields to views found by id in the inflated layout and
 * clears them again on unbind. The constructor fills the fields; unbind nulls them and may run
 * only once.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class ChangePasswordFragment_ViewBinding implements Unbinder {
  private ChangePasswordFragment target;

  @UiThread
  public ChangePasswordFragment_ViewBinding(ChangePasswordFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.account_old_password = Utils.findRequiredViewAsType(source, R.id.account_old_password, "field 'account_old_password'", EditText.class);
    target.account_new_password = Utils.findRequiredViewAsType(source, R.id.account_new_password, "field 'account_new_password'", EditText.class);
    target.account_confirm_password = Utils.findRequiredViewAsType(source, R.id.account_confirm_password, "field 'account_confirm_password'", EditText.class);
    target.account_save_password = Utils.findRequiredViewAsType(source, R.id.account_save_password, "field 'account_save_password'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordFragment target = this.target;
    // A second unbind call ends here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_old_password = null;
    target.account_new_password = null;
    target.account_confirm_password = null;
    target.account_save_password = null;
  }
}
