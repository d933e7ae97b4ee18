/*
 * Binds the activity's toolbar and subscription button fields from its view tree, and sets them
 * back to null on unbind. The one-argument constructor searches from the window's decor view, so
 * it must run after setContentView. unbind works once and throws on a second call.
 */
package com.braradex.braradex.webtv.account.mobile;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class AccountMobileActivity_ViewBinding implements Unbinder {
    private AccountMobileActivity target;

    @UiThread
    public AccountMobileActivity_ViewBinding(AccountMobileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountMobileActivity_ViewBinding(AccountMobileActivity target, View source) {
        this.target = target;

        // A missing id or a wrong view type throws here, with the field name in the message.
        target.account_toolbar = Utils.findRequiredViewAsType(source, R.id.account_toolbar, "field 'account_toolbar'", Toolbar.class);
        target.toolbar_subscription_btn = Utils.findRequiredViewAsType(source, R.id.toolbar_subscription_btn, "field 'toolbar_subscription_btn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountMobileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.account_toolbar = null;
        target.toolbar_subscription_btn = null;
    }
}
