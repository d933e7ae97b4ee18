/*
 * Turns a failed Retrofit response into the server's error text, its status code or the full error
 * object, parsing the error body into ServerResponseObject with the shared Retrofit converter.
 * Each method parses its own copy of the body, so calling more than one on the same response still
 * works. Each falls back to a localized unexpected-error message, or to zero, when there is no
 * body or parsing fails.
 */
package com.braradex.braradex.webtv.util;

import com.braradex.braradex.webtv.BraradexApplication;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class ErrorUtils {
    /**
     * Returns extra_data from the parsed body; a null response, a missing body or any exception
     * gives the unexpected_error string instead.
     */
    public static String ErrorMessage(Response<?> response) {
        Converter<ResponseBody, ServerResponseObject> converter = RetrofitHelper.retrofitInstance.responseBodyConverter(ServerResponseObject.class, new Annotation[0]);
        String error = "";
        try {
            if (response != null && response.errorBody() != null) {
                ServerResponseObject errorSerialized = converter.convert(peek(response.errorBody()));
                error = errorSerialized.getExtra_data();
            } else {
                error = BraradexApplication.get().getResources().getString(R.string.unexpected_error);
            }
        } catch (IOException e) {
            error = BraradexApplication.get().getResources().getString(R.string.unexpected_error);
            e.printStackTrace();
        } catch (Exception ex) {
            error = BraradexApplication.get().getResources().getString(R.string.unexpected_error);
            ex.printStackTrace();
        }
        return error;
    }

    /**
     * Returns status_code from the parsed body, or 0 for a null response, a missing body or an
     * IOException; other exceptions are not caught here.
     */
    public static int ErrorStatusCode(Response<?> response) {
        Converter<ResponseBody, ServerResponseObject> converter = RetrofitHelper.retrofitInstance.responseBodyConverter(ServerResponseObject.class, new Annotation[0]);
        int errorStatusCode = 0;
        try {
            if (response != null && response.errorBody() != null) {
                ServerResponseObject errorSerialized = converter.convert(peek(response.errorBody()));
                errorStatusCode = errorSerialized.getStatus_code();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return errorStatusCode;
    }

    /**
     * Unlike the two methods above, the response must not be null, since errorBody() is called on
     * it directly. With no body, or on an IOException, it returns a new object built from the
     * unexpected_error text.
     */
    public static ServerResponseObject ErrorBody(Response<?> response) {
        Converter<ResponseBody, ServerResponseObject> converter = RetrofitHelper.retrofitInstance.responseBodyConverter(ServerResponseObject.class, new Annotation[0]);
        ServerResponseObject errorSerialized;
        String errorString = BraradexApplication.get().getResources().getString(R.string.unexpected_error);
        try {
            if (response.errorBody() != null) {
                errorSerialized = (ServerResponseObject) converter.convert(peek(response.errorBody()));
            } else {
                errorSerialized = new ServerResponseObject(errorString);
            }
        } catch (IOException e) {
            errorSerialized = new ServerResponseObject(errorString);
            e.printStackTrace();
        }
        return errorSerialized;
    }

    /** A copy of the error body: ErrorMessage and ErrorStatusCode both read the same response. */
    private static ResponseBody peek(ResponseBody body) throws IOException {
        // Okio's peek reads the bytes through a view of the buffered source without consuming
        // them, and the copy keeps the original content type.
        return ResponseBody.create(body.contentType(), body.source().peek().readByteString());
    }
}
