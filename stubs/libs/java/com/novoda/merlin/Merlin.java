// Stand-in for novoda Merlin (com.novoda.merlin), not served: no version of com.novoda:merlin is
// on the registry. Reports the real connectivity of the platform ConnectivityManager.
// While bound it listens for the platform's connectivity broadcast and calls the registered
// callbacks when the network comes or goes; bind() also tells the bindables the current status.
package com.novoda.merlin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import java.util.concurrent.CopyOnWriteArrayList;

public class Merlin {
    public static class Builder {
        private boolean connectable;
        private boolean disconnectable;
        private boolean bindable;

        public Builder withConnectableCallbacks() {
            connectable = true;
            return this;
        }

        public Builder withDisconnectableCallbacks() {
            disconnectable = true;
            return this;
        }

        public Builder withBindableCallbacks() {
            bindable = true;
            return this;
        }

        public Builder withAllCallbacks() {
            return withConnectableCallbacks().withDisconnectableCallbacks().withBindableCallbacks();
        }

        public Merlin build(Context context) {
            return new Merlin(context.getApplicationContext(), this);
        }
    }

    private final Context context;
    private final MerlinsBeard merlinsBeard;
    private final Builder config;
    private final CopyOnWriteArrayList<Connectable> connectables = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Disconnectable> disconnectables = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Bindable> bindables = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;
    private Boolean lastConnected;

    Merlin(Context context, Builder config) {
        this.context = context;
        this.config = config;
        this.merlinsBeard = new MerlinsBeard(context);
    }

    public void registerConnectable(Connectable connectable) {
        requireEnabled(config.connectable, "withConnectableCallbacks");
        connectables.addIfAbsent(connectable);
    }

    public void registerDisconnectable(Disconnectable disconnectable) {
        requireEnabled(config.disconnectable, "withDisconnectableCallbacks");
        disconnectables.addIfAbsent(disconnectable);
    }

    public void registerBindable(Bindable bindable) {
        requireEnabled(config.bindable, "withBindableCallbacks");
        bindables.addIfAbsent(bindable);
    }

    public void bind() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    onConnectivityChanged();
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
        boolean connected = merlinsBeard.isConnected();
        lastConnected = connected;
        NetworkStatus status = connected ? NetworkStatus.newAvailableInstance()
                : NetworkStatus.newUnavailableInstance();
        for (Bindable b : bindables) {
            b.onBind(status);
        }
    }

    public void unbind() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        lastConnected = null;
    }

    private void onConnectivityChanged() {
        boolean connected = merlinsBeard.isConnected();
        if (lastConnected != null && lastConnected == connected) {
            return;
        }
        lastConnected = connected;
        if (connected) {
            for (Connectable c : connectables) {
                c.onConnect();
            }
        } else {
            for (Disconnectable d : disconnectables) {
                d.onDisconnect();
            }
        }
    }

    private static void requireEnabled(boolean enabled, String builderMethod) {
        if (!enabled) {
            throw new IllegalStateException("Call Merlin.Builder." + builderMethod + "() before registering.");
        }
    }
}
