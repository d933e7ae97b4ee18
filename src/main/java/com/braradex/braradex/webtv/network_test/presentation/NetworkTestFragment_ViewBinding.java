/*
 * Binds NetworkTestFragment's views from a root view, wires its retry click, and clears both on
 * unbind. The constructor finds the GIF ImageView and the retry Button by id and assigns them to
 * the fragment's fields. It routes button clicks to onTryClick through a
 * DebouncingOnClickListener. unbind may only succeed once: it nulls the fragment fields and
 * removes the click listener.
 */
package com.braradex.braradex.webtv.network_test.presentation;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braradex.braradex.webtv.R;

public class NetworkTestFragment_ViewBinding implements Unbinder {

    private NetworkTestFragment target;

    /**
     * Kept so unbind can remove the listener from the same button it was set on.
     */
    private View retryTestButtonView;

    public NetworkTestFragment_ViewBinding(final NetworkTestFragment target, View source) {
        this.target = target;

        // If the id is missing from the source view, the lookup fails with an exception naming the
        // quoted field description.
        target.networkTestImageView = Utils.findRequiredViewAsType(source,
                R.id.networktest_gif, "field 'networkTestImageView'", ImageView.class);
        View viewbtn_try = Utils.findRequiredView(source,
                R.id.btn_try, "field 'retryTestButton' and method 'onTryClick'");
        target.retryTestButton = Utils.castView(viewbtn_try,
                R.id.btn_try, "field 'retryTestButton'", Button.class);

        this.retryTestButtonView = viewbtn_try;
        viewbtn_try.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onTryClick();
            }
        });
    }

    @Override
    public void unbind() {
        final NetworkTestFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
        }

        target.networkTestImageView = null;

        target.retryTestButton = null;

        this.retryTestButtonView.setOnClickListener(null);
        this.retryTestButtonView = null;
    }
}
