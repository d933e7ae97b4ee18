/*
 * Connects SettingsFragment's view fields to the views of its inflated layout and later
 * disconnects them. The constructor finds five views by id and assigns each to the matching
 * package-private field of the target; unbind clears them again so the fragment no longer holds
 * the views.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  @UiThread
  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given class, and the quoted field name appears in that error.
    target.settings_change_password = Utils.findRequiredViewAsType(source, R.id.settings_change_password, "field 'settings_change_password'", TextView.class);
    target.settings_enable_notification = Utils.findRequiredViewAsType(source, R.id.settings_enable_notification, "field 'settings_enable_notification'", CheckBox.class);
    target.player_constraint = Utils.findRequiredViewAsType(source, R.id.player_constraint, "field 'player_constraint'", ConstraintLayout.class);
    target.settings_spinner_player = Utils.findRequiredViewAsType(source, R.id.settings_spinner_player, "field 'settings_spinner_player'", Spinner.class);
    target.settings_frag_btnSubmit = Utils.findRequiredViewAsType(source, R.id.settings_frag_btnSubmit, "field 'settings_frag_btnSubmit'", Button.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settings_change_password = null;
    target.settings_enable_notification = null;
    target.player_constraint = null;
    target.settings_spinner_player = null;
    target.settings_frag_btnSubmit = null;
  }
}
