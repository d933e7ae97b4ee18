// Stand-in for Fast Android Networking (com.androidnetworking), not served: no version of
// com.amitshekhar.android:android-networking is on the registry. Requests are real HTTP calls made
// with OkHttp; the asynchronous calls answer on the main thread.
package com.androidnetworking.error;

import okhttp3.Response;

public class ANError extends Exception {
    public static final String CONNECTION_ERROR = "connectionError";
    public static final String RESPONSE_FROM_SERVER_ERROR = "responseFromServerError";
    public static final String PARSE_ERROR = "parseError";

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;
    private final Response response;

    public ANError(String errorDetail, Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
        this.response = null;
    }

    public ANError(Response response, String errorBody) {
        super(RESPONSE_FROM_SERVER_ERROR + " " + response.code());
        this.errorCode = response.code();
        this.errorBody = errorBody;
        this.errorDetail = RESPONSE_FROM_SERVER_ERROR;
        this.response = response;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public Response getResponse() {
        return response;
    }
}
