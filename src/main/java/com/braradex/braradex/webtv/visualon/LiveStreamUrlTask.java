package com.braradex.braradex.webtv.visualon;

import android.os.AsyncTask;

import com.braradex.braradex.webtv.database.objects.ServerResponseObject;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.global.Global;
import com.braradex.braradex.webtv.util.Utils;
import com.braradex.braradex.webtv.vod.network.RetrofitHelper;
import com.braradex.braradex.webtv.web.MakeWebRequests;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Works out, off the UI thread, the URL a live channel plays from, as the default player does: the
 * stream URL, with a fresh token from the channel's token URL appended (and the auth parameter
 * for encrypted channels) when the channel has one. The URL then goes to the callback on the UI
 * thread.
 */
public class LiveStreamUrlTask extends AsyncTask<Void, Void, String> {

    public interface Callback {
        void onStreamUrl(TVChannelObject channel, String url);
    }

    private final TVChannelObject channel;
    private final Callback callback;

    public LiveStreamUrlTask(TVChannelObject channel, Callback callback) {
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... voids) {
        String url = channel.stream_url;
        if (channel.hasToken()) {
            try {
                HashMap<String, String> params = MakeWebRequests.httpRequestParameters(Global.getTokenTimestamp());
                Response<ServerResponseObject> call = new RetrofitHelper().apiService()
                        .postLiveTvToken(channel.token_url, params, channel.getCompanyId() == -1).execute();
                if (call.isSuccessful() && call.body() != null && call.body().extra_data != null) {
                    url += call.body().extra_data.trim();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if ("1".equals(channel.encryption)) url += "&&auth=" + Utils.getAuth();
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        callback.onStreamUrl(channel, url);
    }
}
