// Stand-in for novoda Merlin (com.novoda.merlin), not served: no version of com.novoda:merlin is
// on the registry. Reports the real connectivity of the platform ConnectivityManager.
// hasInternetAccess asks no outside host: it answers from the platform's own view of the active
// network (connected, with the INTERNET capability and, where the platform reports it, validated).
package com.novoda.merlin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public class MerlinsBeard {
    public interface InternetAccessCallback {
        void onResult(boolean hasAccess);
    }

    public static class Builder {
        public MerlinsBeard build(Context context) {
            return new MerlinsBeard(context);
        }
    }

    private final ConnectivityManager connectivityManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MerlinsBeard(Context context) {
        connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isConnectedToWifi() {
        return isConnectedTo(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isConnectedToMobileNetwork() {
        return isConnectedTo(ConnectivityManager.TYPE_MOBILE);
    }

    public String getMobileNetworkSubtypeName() {
        NetworkInfo info = activeNetworkInfo();
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        String name = info.getSubtypeName();
        return name == null ? "" : name;
    }

    public void hasInternetAccess(final InternetAccessCallback callback) {
        new Thread(() -> {
            final boolean access = hasInternetAccessNow();
            mainHandler.post(() -> callback.onResult(access));
        }, "MerlinsBeard").start();
    }

    private boolean hasInternetAccessNow() {
        if (!isConnected()) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23 || connectivityManager == null) {
            return true;
        }
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        if (caps == null) {
            // The platform gives no capabilities for the network: go by its connected state.
            return true;
        }
        return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    private boolean isConnectedTo(int type) {
        NetworkInfo info = activeNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo activeNetworkInfo() {
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }
}
