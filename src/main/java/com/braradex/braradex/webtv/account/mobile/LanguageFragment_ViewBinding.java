/*
 * Binds LanguageFragment's language RecyclerView and save button fields to views found by id in
 * its layout, and nulls them on unbind. The constructor fills the fields, and unbind may run only
 * once, since it clears target and throws on a repeat call.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class LanguageFragment_ViewBinding implements Unbinder {
  private LanguageFragment target;

  @UiThread
  public LanguageFragment_ViewBinding(LanguageFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the requested type, naming the field in
    // the message.
    target.account_language_recycler = Utils.findRequiredViewAsType(source, R.id.account_language_recycler, "field 'account_language_recycler'", RecyclerView.class);
    target.account_save_language = Utils.findRequiredViewAsType(source, R.id.account_save_language, "field 'account_save_language'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageFragment target = this.target;
    // Reached on a second unbind, after the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_language_recycler = null;
    target.account_save_language = null;
  }
}
