package com.braradex.braradex.webtv.models;

/**
 * The answer of the VOD list calls (a category page, search, tv shows, episodes, recommendations):
 * {"status_code", "extra_data", "response_object": {"movies": [...]}}. successful is set by the
 * repository; the message constructor is its error answer, which stays unsuccessful.
 */
public class VodListResponse {

    public int status_code;
    public String extra_data;
    public VodListObject response_object;
    private boolean successful;

    public VodListResponse() {
    }

    public VodListResponse(String extra_data) {
        this.extra_data = extra_data;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public VodListResponse setSuccessful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public VodListObject getResponse_object() {
        return response_object;
    }
}
