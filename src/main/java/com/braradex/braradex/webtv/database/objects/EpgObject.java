package com.braradex.braradex.webtv.database.objects;

/**
 * One programme of a channel (current and next, apiv2/channels/event); programstart and
 * programend are date-time strings.
 */
public class EpgObject {

    public int id;
    public String title = "";
    public String description = "";
    public String programstart = "";
    public String programend = "";
}
