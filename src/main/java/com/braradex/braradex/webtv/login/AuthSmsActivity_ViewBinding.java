/*
 * Connects the five view fields of AuthSmsActivity to the views in its layout and later clears
 * them. The single-argument constructor searches from the activity window's decor view. Each
 * lookup fails with an exception if the id is missing or the view has another type. unbind may be
 * called only once.
 */
package com.braradex.braradex.webtv.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class AuthSmsActivity_ViewBinding implements Unbinder {
    private AuthSmsActivity target;

    public AuthSmsActivity_ViewBinding(AuthSmsActivity target) {
        // Passes the whole window hierarchy as the search root.
        this(target, target.getWindow().getDecorView());
    }

    public AuthSmsActivity_ViewBinding(AuthSmsActivity target, View source) {
        this.target = target;

        // The quoted field name appears only in the error message raised when the lookup fails.
        target.auth_sms_background = Utils.findRequiredViewAsType(source, R.id.auth_sms_background, "field 'auth_sms_background'", ImageView.class);
        target.hotel_sms_code = Utils.findRequiredViewAsType(source, R.id.auth_sms_code, "field 'hotel_sms_code'", EditText.class);
        target.auth_sms_next_btn = Utils.findRequiredViewAsType(source, R.id.auth_sms_next_btn, "field 'auth_sms_next_btn'", Button.class);
        target.auth_sms_resend_btn = Utils.findRequiredViewAsType(source, R.id.auth_sms_resend_btn, "field 'auth_sms_resend_btn'", Button.class);
        target.auth_sms_countdown = Utils.findRequiredViewAsType(source, R.id.auth_sms_countdown, "field 'auth_sms_countdown'", TextView.class);
    }

    @Override
    public void unbind() {
        AuthSmsActivity target = this.target;
        // A second unbind throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.auth_sms_background = null;
        target.hotel_sms_code = null;
        target.auth_sms_next_btn = null;
        target.auth_sms_resend_btn = null;
        target.auth_sms_countdown = null;
    }
}
