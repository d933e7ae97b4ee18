/*
 * Fetches one page of guide data with a GET that puts the channel numbers in the query. When the
 * answer arrives, the JSON array is parsed into channels and programmes, each linked to its
 * neighbours, and wrapped in EPGDataImpl. That data goes to the listener with the key that asked
 * for it. A network error or any parse failure is only logged, and the listener is not called for
 * that page. The request is cacheable and gets one retry.
 */
package com.braradex.braradex.webtv.epg.service;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.framework.utilityframe.log.log;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataImpl;
import com.braradex.braradex.webtv.epg.misc.EPGDataListener;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.RequestQueueSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The TV guide's loader: one page of channels at a time from the same apiv2/channels/epgdata
 * call, with the same "auth" header and the same JSON, as the phone guide's MedialaanEPGService,
 * parsed into the TV guide's domain types (epg.domain). A channel without programmes gets a
 * "no epg" placeholder from an hour ago to an hour ahead, as on the phone.
 */
public class MedialaanEPGService {

    private static final String TAG = "MedialaanEPGService(TV) ";
    /**
     * One hour in milliseconds (3,600,000); it sets how far the no-epg placeholder reaches on each
     * side of now.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private final String URL = Server.AppHost + "/apiv2/channels/epgdata";
    private final Context context;

    public MedialaanEPGService(Context context) {
        this.context = context;
    }

    /**
     * channels: comma-separated channel numbers. keyEvent (null for the first page) goes back
     * with the data, so the guide knows where the page was asked from.
     */
    public void requestByChannels(final EPGDataListener listener, String channels, final KeyEvent keyEvent) {
        log.i(TAG + "requestByChannels " + URL + "?channelnumbers=" + channels);
        // channels is appended as given, without URL encoding; for example, "101,102" gives
        // ...epgdata?channelnumbers=101,102.
        StringRequest request = new StringRequest(Request.Method.GET, URL + "?channelnumbers=" + channels,
                response -> {
                    try {
                        // Only a fully parsed page reaches the listener; one bad channel or time
                        // drops the whole page.
                        listener.processData(new EPGDataImpl(parseData(new JSONArray(response))), keyEvent);
                    } catch (JSONException | ParseException | NumberFormatException e) {
                        log.w(TAG + "requestByChannels parse error: " + e);
                    }
                },
                error -> log.w(TAG + "requestByChannels error: " + error)) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                try {
                    // The auth header is the request parameters' string form, URL-encoded as
                    // UTF-8, and it is rebuilt each time Volley asks for headers.
                    headers.put("auth", URLEncoder.encode(MakeWebRequests.httpRequestParameters().toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java platform must support, so this branch is not
                    // expected to run.
                    headers.put("auth", "");
                }
                return headers;
            }
        };
        request.setShouldCache(true);
        // The tag lets the queue's cancelAll drop these requests as a group.
        request.setTag("epgByChannelNumbers");
        // 30000 ms first timeout and one retry; with multiplier 1 the retry waits 30000 + 30000 ×
        // 1 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        RequestQueueSingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * Times come as UTC with a literal Z, e.g. 2024-05-01T18:30:00.000Z.
     */
    private Map<EPGChannel, List<EPGEvent>> parseData(JSONArray jsonChannels) throws JSONException, ParseException {
        // The Z is matched as a literal, not as a zone, so without the UTC zone set below every
        // time would be read in the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        // LinkedHashMap keeps channels in server order, the same order the previous/next links
        // follow.
        Map<EPGChannel, List<EPGEvent>> programsPerChannel = new LinkedHashMap<>();
        com.braradex.braradex.webtv.epg.domain.EPGChannel previousChannel = null;
        for (int i = 0; i < jsonChannels.length(); i++) {
            JSONObject jsonChannel = jsonChannels.getJSONObject(i);
            // channel_number serves both as the shown name and, once parsed, as the channel's
            // number; a non-numeric value throws and drops the page.
            String number = jsonChannel.getString("channel_number");
            com.braradex.braradex.webtv.epg.domain.EPGChannel channel = new com.braradex.braradex.webtv.epg.domain.EPGChannel(
                    jsonChannel.optString("icon_url", null), number, Integer.parseInt(number));
            // Each channel is linked both ways to the one before it; the first has no previous and
            // the last no next.
            if (previousChannel != null) {
                channel.setPreviousChannel(previousChannel);
                previousChannel.setNextChannel(channel);
            }
            List<EPGEvent> events = new ArrayList<>();
            JSONArray jsonEvents = jsonChannel.getJSONArray("epg_data");
            if (jsonEvents.length() == 0) {
                // The placeholder gets id 0 and is based on the clock at parse time; parsed at
                // 12:00, it spans 11:00 to 13:00.
                long now = System.currentTimeMillis();
                events.add(new com.braradex.braradex.webtv.epg.domain.EPGEvent(channel, now - HOUR, now + HOUR, "no epg", null, "", 0));
            }
            for (int j = 0; j < jsonEvents.length(); j++) {
                JSONObject jsonEvent = jsonEvents.getJSONObject(j);
                // A missing program_start or a time in another format throws here and drops the
                // page.
                long start = dateFormat.parse(jsonEvent.getString("program_start")).getTime();
                long end = dateFormat.parse(jsonEvent.getString("program_end")).getTime();
                // As on the phone, a programme ending before it starts is only reported.
                if (end < start) {
                    Toast.makeText(context, context.getString(R.string.mobile_epg_time_error) + jsonEvent.getString("title"), Toast.LENGTH_LONG).show();
                }
                // The event is added even with reversed times; its description is null, and a
                // missing long_description becomes an empty string.
                events.add(new com.braradex.braradex.webtv.epg.domain.EPGEvent(channel, start, end, jsonEvent.getString("title"),
                        null, jsonEvent.optString("long_description"), Integer.parseInt(jsonEvent.getString("id"))));
            }
            // Programmes are linked and added to the channel in the order the server lists them,
            // not sorted by start.
            for (int j = 0; j < events.size(); j++) {
                if (j > 0) {
                    events.get(j).setPreviousEvent(events.get(j - 1));
                    events.get(j - 1).setNextEvent(events.get(j));
                }
                channel.addEvent(events.get(j));
            }
            programsPerChannel.put(channel, events);
            previousChannel = channel;
        }
        return programsPerChannel;
    }
}
