/*
 * Looks up the four TextViews of a purchase row by id inside the given view and stores them on the
 * holder's fields, then sets those fields back to null on unbind. The constructor must run before
 * the holder's fields are read. unbind works only once, because a second call finds target already
 * null and throws.
 */
package com.braradex.braradex.webtv.account.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class AccountPurchasesAdapter$ViewHolder_ViewBinding implements Unbinder {
    private AccountPurchasesAdapter.ViewHolder target;

    @UiThread
    public AccountPurchasesAdapter$ViewHolder_ViewBinding(AccountPurchasesAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view is not a TextView, and the quoted
        // field name is placed in that error message.
        target.account_purchases_combo = Utils.findRequiredViewAsType(source, R.id.account_purchases_combo, "field 'account_purchases_combo'", TextView.class);
        target.account_purchases_distributor = Utils.findRequiredViewAsType(source, R.id.account_purchases_distributor, "field 'account_purchases_distributor'", TextView.class);
        target.account_purchases_date = Utils.findRequiredViewAsType(source, R.id.account_purchases_date, "field 'account_purchases_date'", TextView.class);
        target.account_purchases_duration = Utils.findRequiredViewAsType(source, R.id.account_purchases_duration, "field 'account_purchases_duration'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AccountPurchasesAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is cleared before the fields, so any later unbind call fails fast instead of
        // clearing the fields twice.
        this.target = null;

        target.account_purchases_combo = null;
        target.account_purchases_distributor = null;
        target.account_purchases_date = null;
        target.account_purchases_duration = null;
    }
}
