// Stand-in for Fast Android Networking (com.androidnetworking), not served: no version of
// com.amitshekhar.android:android-networking is on the registry. Requests are real HTTP calls made
// with OkHttp; the asynchronous calls answer on the main thread.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class AndroidNetworking {
    private static final long CACHE_SIZE = 10 * 1024 * 1024;
    private static volatile OkHttpClient client;

    private AndroidNetworking() {
    }

    /** Uses an HTTP cache in the app's cache folder, so max-age cache control takes effect. */
    public static void initialize(Context context) {
        File dir = new File(context.getCacheDir(), "cache_an");
        client = new OkHttpClient.Builder().cache(new Cache(dir, CACHE_SIZE)).build();
    }

    public static void initialize(Context context, OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    public static OkHttpClient getClient() {
        OkHttpClient c = client;
        if (c == null) {
            synchronized (AndroidNetworking.class) {
                if (client == null) {
                    client = new OkHttpClient();
                }
                c = client;
            }
        }
        return c;
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.DownloadBuilder download(String url, String dirPath, String fileName) {
        return new ANRequest.DownloadBuilder(url, dirPath, fileName);
    }
}
