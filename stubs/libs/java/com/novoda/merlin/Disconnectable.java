// Stand-in for novoda Merlin (com.novoda.merlin), not served: no version of com.novoda:merlin is
// on the registry. Reports the real connectivity of the platform ConnectivityManager.
package com.novoda.merlin;

public interface Disconnectable {
    void onDisconnect();
}
