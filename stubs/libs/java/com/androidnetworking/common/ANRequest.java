// Stand-in for Fast Android Networking (com.androidnetworking), not served: no version of
// com.amitshekhar.android:android-networking is on the registry. Requests are real HTTP calls made
// with OkHttp; the asynchronous calls answer on the main thread.
// The priority is kept with the request; requests run in the order they are made, on a small
// pool of worker threads.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.AnalyticsListener;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike the library, whose AndroidNetworking.cancel(tag) can stop queued or running requests,
 * this stub only stores the builder's tag and returns it from getTag, so a request that has
 * started always reaches its listener.
 */
public class ANRequest {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final boolean post;
    private final Map<String, String> headers;
    private final Map<String, String> bodyParameters;
    private final Object tag;
    private final Priority priority;
    private final String userAgent;
    private final CacheControl cacheControl;
    private final String dirPath;
    private final String fileName;
    private AnalyticsListener analyticsListener;
    private DownloadProgressListener downloadProgressListener;

    private ANRequest(Builder<?> b, boolean post, String dirPath, String fileName) {
        this.url = b.url;
        this.post = post;
        this.headers = new LinkedHashMap<>(b.headers);
        this.bodyParameters = new LinkedHashMap<>(b.bodyParameters);
        this.tag = b.tag;
        this.priority = b.priority;
        this.userAgent = b.userAgent;
        this.cacheControl = b.cacheControl;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public Object getTag() {
        return tag;
    }

    public Priority getPriority() {
        return priority;
    }

    public ANRequest setAnalyticsListener(AnalyticsListener analyticsListener) {
        this.analyticsListener = analyticsListener;
        return this;
    }

    public ANRequest setDownloadProgressListener(DownloadProgressListener listener) {
        this.downloadProgressListener = listener;
        return this;
    }

    /** Runs the request on the calling thread (never the main thread) and parses a JSON object. */
    public ANResponse<JSONObject> executeForJSONObject() {
        Response response = null;
        try {
            response = call();
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                return withResponse(ANResponse.failed(new ANError(response, text)), response);
            }
            return withResponse(ANResponse.success(new JSONObject(text)), response);
        } catch (IOException e) {
            return ANResponse.failed(new ANError(ANError.CONNECTION_ERROR, e));
        } catch (JSONException e) {
            return withResponse(ANResponse.failed(new ANError(ANError.PARSE_ERROR, e)), response);
        }
    }

    public void getAsJSONObject(final JSONObjectRequestListener listener) {
        EXECUTOR.execute(() -> {
            final ANResponse<JSONObject> r = executeForJSONObject();
            MAIN.post(() -> {
                if (r.isSuccess()) {
                    listener.onResponse(r.getResult());
                } else {
                    listener.onError(r.getError());
                }
            });
        });
    }

    /** Downloads to dirPath/fileName on the calling thread. */
    public ANResponse<String> executeForDownload() {
        Response response = null;
        try {
            response = call();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                String text = body == null ? "" : body.string();
                return withResponse(ANResponse.failed(new ANError(response, text)), response);
            }
            File dir = new File(dirPath);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File target = new File(dir, fileName);
            File partial = new File(dir, fileName + ".part");
            long total = body.contentLength();
            long done = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    reportProgress(done, total);
                }
            }
            if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                throw new IOException("Cannot write " + target);
            }
            return withResponse(ANResponse.success("success"), response);
        } catch (IOException e) {
            return ANResponse.failed(new ANError(ANError.CONNECTION_ERROR, e));
        }
    }

    public void startDownload(final DownloadListener listener) {
        EXECUTOR.execute(() -> {
            final ANResponse<String> r = executeForDownload();
            MAIN.post(() -> {
                if (r.isSuccess()) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(r.getError());
                }
            });
        });
    }

    private void reportProgress(final long done, final long total) {
        final DownloadProgressListener l = downloadProgressListener;
        if (l != null) {
            MAIN.post(() -> l.onProgress(done, total));
        }
    }

    private static <T> ANResponse<T> withResponse(ANResponse<T> r, Response response) {
        r.setOkHttpResponse(response);
        return r;
    }

    private Response call() throws IOException {
        Request.Builder rb = new Request.Builder().url(url);
        for (Map.Entry<String, String> h : headers.entrySet()) {
            rb.addHeader(h.getKey(), h.getValue());
        }
        if (userAgent != null) {
            rb.header("User-Agent", userAgent);
        }
        if (cacheControl != null) {
            rb.cacheControl(cacheControl);
        }
        long bytesSent = 0;
        if (post) {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> p : bodyParameters.entrySet()) {
                fb.add(p.getKey(), p.getValue() == null ? "" : p.getValue());
            }
            FormBody form = fb.build();
            bytesSent = form.contentLength();
            rb.post(form);
        }
        long start = SystemClock.elapsedRealtime();
        Response response = AndroidNetworking.getClient().newCall(rb.build()).execute();
        // This stub calls the analytics listener on whichever thread made the call: a pool thread
        // for the async methods, or the caller of an execute method. The library posts this
        // callback to the main thread.
        final AnalyticsListener l = analyticsListener;
        if (l != null) {
            ResponseBody body = response.body();
            long received = body == null ? 0 : Math.max(body.contentLength(), 0);
            boolean fromCache = response.cacheResponse() != null && response.networkResponse() == null;
            l.onReceived(SystemClock.elapsedRealtime() - start, bytesSent, received, fromCache);
        }
        return response;
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        final String url;
        final Map<String, String> headers = new LinkedHashMap<>();
        final Map<String, String> bodyParameters = new LinkedHashMap<>();
        Object tag;
        Priority priority = Priority.MEDIUM;
        String userAgent;
        CacheControl cacheControl;

        Builder(String url) {
            this.url = url;
        }

        public B setTag(Object tag) {
            this.tag = tag;
            return (B) this;
        }

        public B setPriority(Priority priority) {
            this.priority = priority;
            return (B) this;
        }

        public B setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return (B) this;
        }

        public B addHeaders(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        public B addHeaders(Map<String, String> headerMap) {
            if (headerMap != null) {
                headers.putAll(headerMap);
            }
            return (B) this;
        }

        public B setMaxAgeCacheControl(int maxAge, TimeUnit timeUnit) {
            cacheControl = new CacheControl.Builder().maxAge(maxAge, timeUnit).build();
            return (B) this;
        }

        public B doNotCacheResponse() {
            cacheControl = CacheControl.FORCE_NETWORK;
            return (B) this;
        }

        public abstract ANRequest build();
    }

    public static class PostRequestBuilder extends Builder<PostRequestBuilder> {
        public PostRequestBuilder(String url) {
            super(url);
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder addBodyParameter(Map<String, String> parameters) {
            if (parameters != null) {
                bodyParameters.putAll(parameters);
            }
            return this;
        }

        @Override
        public ANRequest build() {
            return new ANRequest(this, true, null, null);
        }
    }

    public static class DownloadBuilder extends Builder<DownloadBuilder> {
        private final String dirPath;
        private final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            super(url);
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        @Override
        public ANRequest build() {
            return new ANRequest(this, false, dirPath, fileName);
        }
    }
}
