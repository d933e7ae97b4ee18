// Stand-in for novoda Merlin (com.novoda.merlin), not served: no version of com.novoda:merlin is
// on the registry. Reports the real connectivity of the platform ConnectivityManager.
package com.novoda.merlin;

public final class NetworkStatus {
    private final boolean available;

    private NetworkStatus(boolean available) {
        this.available = available;
    }

    public static NetworkStatus newAvailableInstance() {
        return new NetworkStatus(true);
    }

    public static NetworkStatus newUnavailableInstance() {
        return new NetworkStatus(false);
    }

    public boolean isAvailable() {
        return available;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NetworkStatus && ((NetworkStatus) o).available == available;
    }

    @Override
    public int hashCode() {
        return available ? 1 : 0;
    }

    @Override
    public String toString() {
        return "NetworkStatus{" + (available ? "AVAILABLE" : "UNAVAILABLE") + "}";
    }
}
