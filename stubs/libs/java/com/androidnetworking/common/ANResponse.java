// Stand-in for Fast Android Networking (com.androidnetworking), not served: no version of
// com.amitshekhar.android:android-networking is on the registry. Requests are real HTTP calls made
// with OkHttp; the asynchronous calls answer on the main thread.
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;

import okhttp3.Response;

public class ANResponse<T> {
    private final T result;
    private final ANError error;
    private Response response;

    private ANResponse(T result, ANError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> ANResponse<T> success(T result) {
        return new ANResponse<>(result, null);
    }

    public static <T> ANResponse<T> failed(ANError error) {
        return new ANResponse<>(null, error);
    }

    public T getResult() {
        return result;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public ANError getError() {
        return error;
    }

    public void setOkHttpResponse(Response response) {
        this.response = response;
    }

    public Response getOkHttpResponse() {
        return response;
    }
}
