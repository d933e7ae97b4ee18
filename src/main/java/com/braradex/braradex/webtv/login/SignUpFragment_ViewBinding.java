/*
 * Sets the fragment's signup_background_image from the inflated view, failing if that view is
 * missing or is not an ImageView, and clears it again on unbind.
 */
package com.braradex.braradex.webtv.login;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class SignUpFragment_ViewBinding implements Unbinder {
    private SignUpFragment target;

    public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
        this.target = target;

        target.signup_background_image = Utils.findRequiredViewAsType(source, R.id.signup_background_image, "field 'signup_background_image'", ImageView.class);
    }

    @Override
    public void unbind() {
        SignUpFragment target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.signup_background_image = null;

    }
}
