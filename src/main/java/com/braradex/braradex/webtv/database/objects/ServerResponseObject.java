package com.braradex.braradex.webtv.database.objects;

import java.util.ArrayList;

/**
 * The envelope of every server answer: {"status_code", "extra_data", "timestamp",
 * "response_object": [...]}. successful and fromCache are not sent by the server: the
 * repository sets successful on an answer it got and uses the message constructors for
 * errors, which stay unsuccessful; fromCache marks an answer the HTTP cache gave (304).
 */
public class ServerResponseObject<T> {

    public int status_code;
    public String extra_data;
    public long timestamp;
    public ArrayList<T> response_object;
    private boolean successful;
    private boolean fromCache;

    public ServerResponseObject() {
        this.status_code = 0;
        this.extra_data = "";
        this.timestamp = 0L;
        this.response_object = new ArrayList<>();
    }

    public ServerResponseObject(String extra_data) {
        this();
        this.extra_data = extra_data;
    }

    public ServerResponseObject(String extra_data, int status_code) {
        this(extra_data);
        this.status_code = status_code;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ServerResponseObject<T> setSuccessful(boolean successful) {
        this.successful = successful;
        return this;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setIsFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public ArrayList<T> getResponse_object() {
        return response_object;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public int getStatus_code() {
        return status_code;
    }
}
