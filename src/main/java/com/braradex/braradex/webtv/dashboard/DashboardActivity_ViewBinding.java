/*
 * Binds the activity's views to its fields. The one-argument constructor searches the window's
 * decor view. The two-argument constructor fills both fields from the given root. unbind nulls
 * them and can run only once.
 */
package com.braradex.braradex.webtv.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

/**
 * Binds the two @BindView fields of DashboardActivity from whichever layout it chose; each of
 * them has the ids menu_background_image and application_model.
 */
public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type; the
        // quoted field name appears in that error.
        target.menu_background_image = Utils.findRequiredViewAsType(source, R.id.menu_background_image, "field 'menu_background_image'", ImageView.class);
        target.deviceTypeName = Utils.findRequiredViewAsType(source, R.id.application_model, "field 'deviceTypeName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DashboardActivity target = this.target;
        // target is cleared on the first unbind, so a second call throws rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.menu_background_image = null;
        target.deviceTypeName = null;
    }
}
