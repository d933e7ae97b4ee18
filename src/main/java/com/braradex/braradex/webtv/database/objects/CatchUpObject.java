package com.braradex.braradex.webtv.database.objects;

/**
 * One programme of a day's catch-up list: programstart and programend as "MM/dd/yyyy HH:mm:ss",
 * duration in minutes as a string.
 */
public class CatchUpObject {

    public int id;
    public String title = "";
    public String description = "";
    public String programstart = "";
    public String programend = "";
    public String duration = "0";
}
