// Stand-in for Fast Android Networking (com.androidnetworking), not served: no version of
// com.amitshekhar.android:android-networking is on the registry. Requests are real HTTP calls made
// with OkHttp; the asynchronous calls answer on the main thread.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface DownloadListener {
    void onDownloadComplete();

    void onError(ANError anError);
}
