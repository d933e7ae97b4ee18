// Stand-in for the INKA NCG2 DRM SDK (com.inka.ncg2), not served: a vendor SDK shipped to
// licensees, never on the registry, and it works through a device DRM service. Here licences are
// accepted locally (no licence server is asked) and the local web server hands back the URL it
// was given, so protected channels play from their plain stream URL.
package com.inka.ncg2;

public class Ncg2Exception extends Exception {
    private final int errorCode;

    public Ncg2Exception(String message) {
        this(message, -1);
    }

    public Ncg2Exception(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
