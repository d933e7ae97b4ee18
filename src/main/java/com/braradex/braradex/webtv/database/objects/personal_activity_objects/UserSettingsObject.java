package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

/**
 * The customer's account settings as the account screens read and send them back.
 */
public class UserSettingsObject {

    public String password = "";
    public String timezone = "";
    public String player = "";
    public String pin = "";
    public boolean auto_timezone;
    public boolean get_messages;
    public boolean show_adult;
}
