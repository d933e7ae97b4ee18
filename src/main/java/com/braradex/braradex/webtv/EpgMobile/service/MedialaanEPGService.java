/*
 * Fetches programme-guide data from the app server and turns it into linked channel and event
 * graphs for an EPGDataListener. getData either queues per-channel requests around the current
 * position plus batched channel-number requests, or queues one time-window request; each Volley
 * response wraps the returned JSON array and passes it through parseData, and the result goes to
 * the listener. getDataInitial instead builds event-less channels from the local database
 * synchronously. parseData shares state across every response it handles: the currentChannelID
 * counter (reset by requestByChannels), the static firstChannelWithEpg and initialPopulation, and
 * one static date format. activityFinish cancels the tagged channel requests.
 */
package com.braradex.braradex.webtv.EpgMobile.service;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.framework.utilityframe.log.log;
import com.google.common.collect.Maps;
import com.braradex.braradex.webtv.EpgMobile.EPGData;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGChannel;
import com.braradex.braradex.webtv.EpgMobile.domain.EPGEvent;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataImpl;
import com.braradex.braradex.webtv.EpgMobile.misc.EPGDataListener;
import com.braradex.braradex.webtv.R;
import com.braradex.braradex.webtv.database.DatabaseQueries;
import com.braradex.braradex.webtv.database.objects.TVChannelObject;
import com.braradex.braradex.webtv.util.Server;
import com.braradex.braradex.webtv.web.MakeWebRequests;
import com.braradex.braradex.webtv.web.RequestQueueSingleton;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedialaanEPGService  {

    /**
     * The 'Z' is a quoted literal, so the text is parsed in the device's default zone; parseData
     * adds the zone offset afterwards so the times come out as UTC.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    /**
     * Static and overwritten by every successful parseData call, so it holds the first channel of
     * the most recently parsed response, not of the whole guide.
     */
    public static EPGChannel firstChannelWithEpg;
    /**
     * Static counter, incremented once per parseData call that reaches the end without throwing;
     * shared by all instances.
     */
    public static int initialPopulation = 0;

    /**
     * Base endpoint for every request; the query string selects either a time window (_start/_end)
     * or a comma-separated list of channel numbers.
     */
    private final String URL = Server.AppHost + "/apiv2/channels/epgdata";
    /**
     * Chooses between the channel-number path and the time-window path in getData, and also gates
     * enqueuing inside the request builders.
     */
    private boolean filter_epg_by_channels = true;
    private String TAG = "MedialaanEPGService ";
    /**
     * Filled by parseDataInitial with the database channels for the current category.
     */
    ArrayList<TVChannelObject> channels;

    private Context context;
    /**
     * Static, so the value set by the most recently constructed instance applies to all of them; 0
     * means no category filter in parseDataInitial.
     */
    public static int current_category_id = 0;
    /**
     * Passed to the database queries in parseDataInitial together with the category.
     */
    public static boolean is_adult_content = true;
    /**
     * Start and end of the window most recently built by the two-argument requestByTime; each
     * request copies them into its URL when it is built, so later overwrites do not change queued
     * requests.
     */
    private int current_start;
    private int current_end;

    private int epg_end_global;
    /**
     * Sequential id handed to each EPGChannel created by parseData; it keeps counting across
     * responses and is reset to 0 only when requestByChannels starts a new round, so ids follow
     * the order in which responses are parsed.
     */
    private int currentChannelID;

    /**
     * Writes the static current_category_id, which parseDataInitial reads later.
     */
    public MedialaanEPGService(Context context, int current_category_id) {
        this.context = context;
        MedialaanEPGService.current_category_id = current_category_id;
    }

    /**
     * Stores epg_end_global, then dispatches on filter_epg_by_channels; results reach
     * epgDataListener asynchronously from Volley callbacks, one processData call per response, not
     * from this method.
     */
    public void getData(final EPGDataListener epgDataListener, int s, final int h, final int epg_end_global,
                        final String s2, final int filteredChannelsPositionArray[], final int current_position) {
        this.epg_end_global = epg_end_global;
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        now.add(Calendar.DAY_OF_MONTH, s);


        // getCurrentChannels runs first, so its single-channel requests around current_position
        // enter the queue before the ten-channel batches and are dispatched ahead of them.
        if (filter_epg_by_channels) {
            getCurrentChannels(epgDataListener, filteredChannelsPositionArray, current_position);
            requestByChannels(epgDataListener, filteredChannelsPositionArray, current_position);
        } else {
            requestByTime(epgDataListener, h,epg_end_global);
        }
    }

    /**
     * Synchronous: reads channels from the database and calls processData before returning, with
     * no network access and no events in the result.
     */
    public void getDataInitial(final EPGDataListener epgDataListener, int s, final int h) {
            epgDataListener.processData(parseDataInitial(s, h));
    }


    /**
     * Sends one GET for the window from h to end with an auth header, and hands the parsed result
     * to processData with no position or last flag.
     */
    private void requestByTime(final EPGDataListener epgDataListener, int h, int end) {


            log.i(TAG + " requestByTime url: " + URL + "?_start=" + h + "&_end=" + end );
            StringRequest myReq = new StringRequest(Request.Method.GET,
                    URL + "?_start=" + h + "&_end=" + end,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            // The server returns a bare JSON array; wrapping it under "channels"
                            // lets parseData read it with getJSONArray("channels").
                            s = "{\"channels\":" + s + "}";
                            log.i(TAG + " requestByTime response: " + initialPopulation + " response: " + s);

                            try {
                                JSONObject reader = new JSONObject(s);
                                // A parse failure is rethrown by parseData as a RuntimeException,
                                // caught here and only printed, so the listener gets no call for
                                // that response.
                                epgDataListener.processData(parseData(reader, 0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            log.i(TAG + " requestByTime error: " + error.getMessage() + " " + error.networkResponse + " " + error.toString());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    HashMap<String, String> authParams = MakeWebRequests.httpRequestParameters();
                    String authParams2 = "";
                    try {
                        authParams2 = URLEncoder.encode(authParams.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    headers.put("auth", authParams2);
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    log.i(TAG + " requestByTime parseNetworkResponse:" + response.headers.get("ETag") + " " + response.statusCode + " " + response.toString() + " " + response.toString());
                    return super.parseNetworkResponse(response);
                }

                @Override
                public void addMarker(String tag) {
                    super.addMarker(tag);
                    log.i(TAG + " requestByTime addMarker:" + tag);

                    if (tag.equals("cache-hit")) {

                    }
                }
            };
            // Volley may answer from its response cache; the retry policy gives a 5000 ms timeout,
            // one retry and a backoff multiplier of 1.
            myReq.setShouldCache(true);
            myReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
            RequestQueueSingleton.getInstance().addToRequestQueue(myReq);

    }


    /**
     * Builds seven four-hour-step windows, one per loop value i = 0, 4, 8, …, 24, each passing its
     * i to parseData.
     */
    private void requestByTime(final EPGDataListener epgDataListener, int h) {

        for (int i = 0; i < 25; i = i + 4) {

            final int current_i = i;

            // For h = 100 the windows are 100–340, 340–580, …, up to 1540–1780: the start advances
            // by i*60 and each window spans 240.
            current_start = h + i * 60;
            current_end = h + i * 60 + 240;

            StringRequest myReq = new StringRequest(Request.Method.GET,
                    URL + "?_start=" + current_start + "&_end=" + current_end,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            s = "{\"channels\":" + s + "}";

                            try {
                                JSONObject reader = new JSONObject(s);
                                epgDataListener.processData(parseData(reader, current_i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            log.i(TAG + " requestByTime parseNetworkResponse:" + error.getMessage() + " " + error.networkResponse + " " + error.toString());
                        }
                    }
            );
            // Requests are built in every iteration but queued only when filtering by channels is
            // off.
            if (!filter_epg_by_channels) {
                myReq.setShouldCache(true);
                myReq.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1f));
                RequestQueueSingleton.getInstance().addToRequestQueue(myReq);
            }
        }

    }



    /**
     * Splits filteredChannelPositions into comma-separated batches, sends one tagged request per
     * batch, and passes each result to processData with current_position and a last flag; an empty
     * array sends nothing.
     */
    private void requestByChannels(final EPGDataListener epgDataListener, final int filteredChannelPositions[], final int current_position) {

        // Restarts channel ids for this round; every parseData call after this, including those
        // for getCurrentChannels responses, continues from here.
        currentChannelID = 0;

        String channels = "";
        for (int i = 0; i < filteredChannelPositions.length; i++) {
            channels += filteredChannelPositions[i] + ",";

            // A batch is sent at every multiple of ten and at the final index; for 25 positions
            // the batches are [0], [1..10], [11..20] and [21..24], with current_i 0, 1, 2 and 3
            // (the final index uses i/10 + 1).
            if (i % 10 == 0 || i == filteredChannelPositions.length - 1) {

                final int current_i;
                if (i ==  filteredChannelPositions.length - 1) {
                    current_i = i / 10 + 1;
                } else {
                    current_i = i / 10;
                }
                boolean last = false;
                // Set when ten or fewer positions remain at or past current_i*10; for 25 positions
                // this is true for both the [11..20] batch (25 − 20 = 5) and the [21..24] batch
                // (25 − 30 = −5).
                if ((filteredChannelPositions.length - (current_i * 10)) <= 9) {
                    last = true;
                }
                final boolean last2 = last;
                // Drops the trailing comma left by the append above; the buffer is never empty
                // here because a position was just appended.
                String channels2 = channels.substring(0, channels.length() - 1);
                log.i(TAG + " requestByChannels i:" + i + " " + current_i + " " + URL + "?channelnumbers=" + channels2);
                StringRequest myReq = new StringRequest(Request.Method.GET,
                        URL + "?channelnumbers=" + channels2,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String s) {
                                s = "{\"channels\":" + s + "}";
                                log.i(TAG + " requestByChannels response:" + current_i+ " response: " + s);
                                try {
                                    JSONObject reader = new JSONObject(s);
                                    // This overload carries current_position and the batch's last
                                    // flag to the listener.
                                    epgDataListener.processData(parseData(reader, current_i),current_position, last2);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(final VolleyError error) {
                                log.i(TAG + " requestByChannels error:" + error.getMessage() + " " + error.networkResponse + " " + error.toString());
                            }
                        }
                ) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        HashMap<String, String> authParams = MakeWebRequests.httpRequestParameters();
                        String authParams2 = "";
                        try {
                            authParams2 = URLEncoder.encode(authParams.toString(), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        headers.put("auth", authParams2);
                        log.i(TAG + " requestByChannels getHeaders:" + headers);
                        return headers;
                    }

                    @Override
                    protected Response<String> parseNetworkResponse(NetworkResponse response) {
                        log.i(TAG + " requestByChannels parseNetworkResponse:" + response.headers.get("ETag") + " " + response.statusCode + " " + response.toString() + " " + response.toString());
                        return super.parseNetworkResponse(response);
                    }
                };
                myReq.setShouldCache(true);
                // The shared tag lets activityFinish cancel these requests together with the
                // getCurrentChannels ones.
                myReq.setTag("epgByChannelNumbers");
                myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
                RequestQueueSingleton.getInstance().addToRequestQueue(myReq);
                // Clears the buffer so the next batch starts fresh.
                channels = "";
            }
        }
    }



        /**
         * Converts one wrapped response into an EPGDataImpl: each channel gets the next
         * currentChannelID and is linked to its neighbours, events are linked into one chain,
         * placeholder events cover missing or out-of-range data, and the channels are finally
         * closed into a ring.
         */
        private EPGData parseData(JSONObject jsonObject, int current_i) {

        log.i(TAG + " parseData current_i:" + current_i + " object: " + jsonObject);

        TimeZone tz = TimeZone.getDefault();
        long now = new Date().getTime();
        // The offset is the default zone's offset at the current moment; it is added to every
        // parsed time so the server text is read as UTC (at +2h, "T12:00:00.000Z" parses to 10:00
        // UTC and becomes 12:00 UTC).
        int offset = tz.getOffset(now);

        try {
            // A linked map keeps channels in response order for EPGDataImpl.
            Map<EPGChannel, List<EPGEvent>> programsPerChannel = Maps.newLinkedHashMap();
            JSONArray jsonChannels = jsonObject.getJSONArray("channels");

            log.i(TAG + " parseData jsonChannels.length(): " + jsonChannels.length());


            EPGChannel previousChannel = null;
            EPGChannel currentChannel = null;
            EPGChannel firstChannel = null;
            EPGEvent previousEvent = null;

            for (int i = 0; i < jsonChannels.length(); i++) {

                JSONObject jsonChannel = jsonChannels.getJSONObject(i);

                String name = jsonChannel.getString("channel_number");
                String iconUrl = jsonChannel.getString("icon_url");

                log.i(TAG + " parseData currentChannelID: " + currentChannelID);
                // The channel's name is its channel number string, and its id comes from the
                // shared counter, not from the position in this response.
                currentChannel = new EPGChannel(iconUrl, name, currentChannelID);
                currentChannelID++;
                log.i(TAG + " parseData currentChannel.getName: " + currentChannel.getName());
                // Runs for the first channel of each response, so the static field is replaced on
                // every call.
                if (firstChannel == null) {
                    firstChannelWithEpg = currentChannel;
                    firstChannel = currentChannel;
                }

                if (previousChannel != null) {
                    currentChannel.setPreviousChannel(previousChannel);
                    previousChannel.setNextChannel(currentChannel);
                }

                // The event list is put in the map before it is filled, so the map sees events
                // added below through the same list object.
                List<EPGEvent> channelsEvents = new ArrayList<>();
                programsPerChannel.put(currentChannel, channelsEvents);


                JSONArray jsonEvents = jsonChannel.getJSONArray("epg_data");
                log.i(TAG + " parseData jsonEvents.length: " + jsonEvents.length());

                // dummy events
                if (jsonEvents.length() == 0) {
                    long start = System.currentTimeMillis() - 60 * 60 * 1000;
                    long end = System.currentTimeMillis() + (60 * 60 * 1000);

                    log.i(TAG + " parseData jsonEvents.length: " + start + " " + end);
                    EPGEvent epgEvent = new EPGEvent(currentChannel, start, end, "no epg", null, "dummy long description", 0);
                    // previousEvent is not reset per channel, so one event chain runs through
                    // every channel of the response in order.
                    if (previousEvent != null) {
                        epgEvent.setPreviousEvent(previousEvent);
                        previousEvent.setNextEvent(epgEvent);
                    }
                    currentChannel.addEvent(epgEvent);
                    channelsEvents.add(epgEvent);
                    previousEvent = epgEvent;
                }

                for (int j = 0; j < jsonEvents.length(); j++) {

                    JSONObject jsonEvent = jsonEvents.getJSONObject(j);
                    log.i(TAG + " parseData jsonEvents iteration: " + jsonEvent.getString("title") + " " + jsonEvent.getString("program_start") + " " + jsonEvent.getString("program_end") + " " + jsonChannel.getString("channel_number") + " " + jsonChannel.getString("title"));


                    // Fields read with getString throw if missing, and a malformed time throws
                    // ParseException; either aborts the whole response through the catch at the
                    // end.
                    Date start = dateFormat.parse(jsonEvent.getString("program_start"));
                    long start2 = start.getTime() + offset;
                    Date end = dateFormat.parse(jsonEvent.getString("program_end"));
                    long end2 = end.getTime() + offset;

                    // A reversed time range only raises a toast with the title; the event is still
                    // created and linked below.
                    if (end2 < start2) {
                        Toast.makeText(context, context.getResources().getString(R.string.mobile_epg_time_error) + jsonEvent.getString("title") , Toast.LENGTH_LONG).show();
                    }


                    log.i(TAG + " parseData jsonEvents.length not dummy: " + start2  + " " +  end2);

                    // Only logs; the times are left unchanged.
                    if (start.getMonth() != end.getMonth()) {
                        log.i(TAG + " parseData error month: " + start + " " + start);
                    }

                    // first programme of the first channel starts in the future: fill the gap with a placeholder
                    if (i == 0 && j == 0 && start2 > System.currentTimeMillis()) {
                        log.i(TAG + " parseData jsonEvents.length jsonEvents ktu: " + jsonEvents);

                        // The placeholder starts an hour ago and ends at the programme start or
                        // one hour from now, whichever comes first; a programme starting in 30
                        // minutes gives now − 1h to now + 30m, one starting in 3 hours gives now −
                        // 1h to now + 1h.
                        long start3 = System.currentTimeMillis() - 60 * 60 * 1000;
                        long end3;
                        if (start2 < System.currentTimeMillis() + 60 * 60 * 1000) {
                            end3 = start2;
                        } else {
                            end3 = System.currentTimeMillis() + 60 * 60 * 1000;
                        }

                        // This placeholder is linked and added to the channel through addEvent but
                        // not to channelsEvents, so the map entry does not list it.
                        EPGEvent epgEvent = new EPGEvent(currentChannel, start3, end3, "no epg", null, "dummy long description", 0);
                        if (previousEvent != null) {
                            epgEvent.setPreviousEvent(previousEvent);
                            previousEvent.setNextEvent(epgEvent);
                        }
                        currentChannel.addEvent(epgEvent);
                        previousEvent = epgEvent;
                    }

                    EPGEvent epgEvent = new EPGEvent(currentChannel, start2, end2, jsonEvent.getString("title"), null, jsonEvent.getString("long_description"), Integer.parseInt(jsonEvent.getString("id")));
                    if (previousEvent != null) {
                        epgEvent.setPreviousEvent(previousEvent);
                        previousEvent.setNextEvent(epgEvent);
                    }
                    currentChannel.addEvent(epgEvent);
                    channelsEvents.add(epgEvent);
                    previousEvent = epgEvent;

                    // last programme of the first channel already ended: fill up to now with a placeholder
                    if (i == 0 && j == jsonEvents.length() - 1 && end2 < System.currentTimeMillis()) {
                        log.i(TAG + " parseData jsonEvents.length jsonEvents ktu: " + jsonEvents);

                        // The placeholder ends one hour from now and starts at the later of the
                        // programme end and one hour ago; a programme that ended 20 minutes ago
                        // gives end2 to now + 1h, one that ended 3 hours ago gives now − 1h to now
                        // + 1h.
                        long start4 = System.currentTimeMillis() + 60 * 60 * 1000;
                        long end4;
                        if (end2 < System.currentTimeMillis() - 60 * 60 * 1000) {
                            end4 = System.currentTimeMillis() - 60 * 60 * 1000;
                        } else {
                            end4 = end2;
                        }

                        // end4 is the start and start4 the end here, matching the argument order
                        // used for the other events; previousEvent was set just above, so it is
                        // not null.
                        EPGEvent epgEvent2 = new EPGEvent(currentChannel, end4, start4, "no epg", null, "dummy long description", 0);
                        epgEvent2.setPreviousEvent(previousEvent);
                        previousEvent.setNextEvent(epgEvent2);
                        currentChannel.addEvent(epgEvent2);
                        previousEvent = epgEvent2;
                    }

                }
                // Remembered so the next channel can be linked back to this one.
                previousChannel = currentChannel;
            }


            // Makes the channel list circular; with an empty "channels" array currentChannel is
            // still null, the call throws, and the catch below rethrows it.
            currentChannel.setNextChannel(firstChannel);
            firstChannel.setPreviousChannel(currentChannel);

            EPGData epgData = new EPGDataImpl(programsPerChannel);
            // Reached only when parsing finished, so the counter counts completed parses.
            initialPopulation++;
            log.i(TAG + " parseData final data: " + epgData);

            return epgData;

        } catch (Throwable t) {
            throw new RuntimeException(t.getMessage(), t);
        }
    }

    /**
     * Builds event-less channels from the database, with ids 0..n−1 by list position and the
     * channel number as name, linked both ways and closed into a ring; m and h are only logged.
     */
    private EPGData parseDataInitial(int m, int h) {
        Map<EPGChannel, List<EPGEvent>> programsPerChannel = Maps.newLinkedHashMap();

        // Category 0 loads every channel; any other value restricts the query to that category,
        // both honouring is_adult_content.
        if (current_category_id == 0) {
            channels = DatabaseQueries.getAllObjectChannels(is_adult_content);
        } else {
            channels = DatabaseQueries.getAllObjectChannels(current_category_id, is_adult_content);
        }
        log.i(TAG + " parseDataInitial channels.size: " + channels.size() + " " + m + " " + h);

        EPGChannel previousChannel = null;
        EPGChannel currentChannel = null;
        EPGChannel firstChannel = null;

        for (int i = 0; i < channels.size(); i++) {
            String id = channels.get(i).channel_number + "";
            String iconUrl = channels.get(i).icon_url;
            log.i(TAG + " parseDataInitial currentChannel: " + id + " " + iconUrl + " " + i);
            // Unlike parseData, ids here are list positions, so they always start at 0 for each
            // call.
            currentChannel = new EPGChannel(iconUrl, id, i);
            log.i(TAG + " parseDataInitial currentChannel.getName: " + currentChannel.getName());
            if (firstChannel == null) {
                firstChannel = currentChannel;
            }
            if (previousChannel != null) {
                currentChannel.setPreviousChannel(previousChannel);
                previousChannel.setNextChannel(currentChannel);
            }
            List<EPGEvent> channelsEvents = new ArrayList<>();
            programsPerChannel.put(currentChannel, channelsEvents);
            previousChannel = currentChannel;
        }

        // An empty channel list leaves currentChannel null here, and then no ring is formed.
        if (currentChannel != null) {
            currentChannel.setNextChannel(firstChannel);
            firstChannel.setPreviousChannel(currentChannel);
        }

        EPGData epgData = new EPGDataImpl(programsPerChannel);
        return epgData;
    }

    /**
     * Sends one single-channel request for each position from current_position − 5 to
     * current_position + 4 that lies inside the array, so the channels near the viewer are fetched
     * individually.
     */
    private void getCurrentChannels(final EPGDataListener epgDataListener, final int filteredChannelPositions[], final int current_position) {
        log.i(TAG + "getCurrentChannels length: " + filteredChannelPositions.length);
        // With current_position 2 and 20 positions, i runs from −3 to 6, negatives are skipped,
        // and seven requests are sent for positions 0 to 6.
        for (int i = current_position - 5; i < current_position + 5; i++) {
            if (i < 0 || i >= filteredChannelPositions.length) {
                continue;
            }
            String channels = filteredChannelPositions[i] + ",";
            final int current_i;
            // Same batch-index rule as requestByChannels: position 13 of 20 gives 1, and the final
            // position 19 gives 19/10 + 1 = 2.
            if (i == (filteredChannelPositions.length - 1)) {
                current_i = (i / 10) + 1;
            } else {
                current_i = (i / 10);
            }
            String channels2 = channels.substring(0, channels.length() - 1);
            log.i(TAG + "getCurrentChannels channelnumbers: " + i + " " + current_i + " " + URL + "?channelnumbers=" + channels2);
            StringRequest myReq = new StringRequest(Request.Method.GET,
                    URL + "?channelnumbers=" + channels2,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String s) {
                            s = "{\"channels\":" + s + "}";
                            log.i(TAG + "getCurrentChannels response: " + s);

                            try {
                                JSONObject reader = new JSONObject(s);
                                // Every single-channel result is reported to the listener with
                                // last set to true.
                                epgDataListener.processData(parseData(reader, current_i), current_position, true);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(final VolleyError error) {
                            log.w(TAG + "getCurrentChannels error: " + error.getMessage() + " " + error.networkResponse + " " + error.toString());
                        }
                    }
            ) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    HashMap<String, String> authParams = MakeWebRequests.httpRequestParameters();
                    String authParams2 = "";
                    try {
                        authParams2 = URLEncoder.encode(authParams.toString(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    headers.put("auth", authParams2);
                    log.i(TAG + "getCurrentChannels getHeaders: " + headers);
                    return headers;
                }

                @Override
                protected Response<String> parseNetworkResponse(NetworkResponse response) {
                    log.i(TAG + "getCurrentChannels parseNetworkResponse: " + response.headers.get("ETag") + " " + response.statusCode + " " + response.toString() + " " + response.toString());
                    return super.parseNetworkResponse(response);
                }
            };
            // Queued only on the channel path, with the same cache, tag and 30000 ms timeout with
            // one retry as the batches.
            if (filter_epg_by_channels) {
                myReq.setShouldCache(true);
                myReq.setTag("epgByChannelNumbers");
                myReq.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
                RequestQueueSingleton.getInstance().addToRequestQueue(myReq);
            }
        }
    }

    /**
     * Cancels every queued or running request tagged "epgByChannelNumbers", which covers the
     * getCurrentChannels and requestByChannels requests; the untagged time-window requests are not
     * affected, and Volley delivers no response for a cancelled request.
     */
    public void activityFinish() {
        RequestQueueSingleton.getInstance().getRequestQueue().cancelAll("epgByChannelNumbers");
    }
}
