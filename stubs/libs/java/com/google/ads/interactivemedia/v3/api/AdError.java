// Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), not served in a fitting version:
// the registry has 3.22.0, 3.28.1 and 3.40.0, which no longer have createAdsLoader(Context) and
// AdsRequest.setAdDisplayContainer; the real SDK also runs its ad logic in a WebView fed from
// outside ad servers. This one loads no ad: every ads request ends in an ad error, so the content
// plays.
package com.google.ads.interactivemedia.v3.api;

public final class AdError extends Exception {
    public enum AdErrorType {
        LOAD, PLAY
    }

    public enum AdErrorCode {
        INTERNAL_ERROR, VAST_EMPTY_RESPONSE, UNKNOWN_ERROR
    }

    private final AdErrorType errorType;
    private final AdErrorCode errorCode;

    public AdError(AdErrorType errorType, AdErrorCode errorCode, String message) {
        super(message);
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public AdErrorType getErrorType() {
        return errorType;
    }

    public AdErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "AdError [errorType: " + errorType + ", errorCode: " + errorCode + ", message: "
                + getMessage() + "]";
    }
}
