package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

/**
 * A channel the customer added himself.
 */
public class UserChannelObject {

    public String channel_number = "";
    public String title = "";
    public int genre_id;
    public String description = "";
    public String stream_url = "";
}
