package com.braradex.braradex.webtv.network_test.presentation;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.novoda.merlin.Bindable;
import com.novoda.merlin.Connectable;
import com.novoda.merlin.Disconnectable;
import com.novoda.merlin.Merlin;

/**
 * A fragment that owns a Merlin: made by the subclass in onCreate, bound while the fragment is
 * started, so the registered callbacks hear of network changes only while it shows.
 */
public abstract class MerlinFragment extends Fragment {

    private Merlin merlin;

    protected abstract Merlin createMerlin();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        merlin = createMerlin();
    }

    protected void registerConnectable(Connectable connectable) {
        merlin.registerConnectable(connectable);
    }

    protected void registerDisconnectable(Disconnectable disconnectable) {
        merlin.registerDisconnectable(disconnectable);
    }

    protected void registerBindable(Bindable bindable) {
        merlin.registerBindable(bindable);
    }

    @Override
    public void onStart() {
        super.onStart();
        merlin.bind();
    }

    @Override
    public void onStop() {
        super.onStop();
        merlin.unbind();
    }
}
