package com.braradex.braradex.webtv.database.objects;

/**
 * Details of one EPG programme for the programme dialog; status is "live", "catchup" or
 * "future"; scheduled and has_catchup are "true"/"false".
 */
public class ScheduleEpgInfo {

    public String genre = "";
    public String program_title = "";
    public String program_description = "";
    public String status = "";
    public String scheduled = "";
    public String has_catchup = "";
}
