package com.braradex.braradex.webtv.database.objects;

/**
 * Answer of the settings request (apiv2/settings/settings). timezone is the offset in hours,
 * daysleft the days left of the subscription, activity_timeout, channel_log_time,
 * log_event_interval and ad_playing_duration are seconds; player names the player to use.
 */
public class SettingsObject {

    public boolean auto_timezone;
    public int timezone;
    public int record_count;
    public int daysleft;
    public String days_left_message = "";
    public String player = "";
    public String pin = "";
    public boolean showadult;
    public String logo_url = "";
    public String background_url = "";
    public String portrait_background_url = "";
    public String vod_background_url = "";
    public int activity_timeout;
    public int channel_log_time;
    public boolean available_upgrade;
    public int log_event_interval;
    public int get_ads;
    public String vast_ad_url = "";
    public String online_payment_url = "";
    public String ad_channel_url = "";
    public int ad_playing_duration;
}
