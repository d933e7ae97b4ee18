/*
 * The customer's contact details as plain strings, each starting empty rather than null until
 * filled.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

public class UserInfoObject {

    public String firstname = "";
    public String lastname = "";
    public String email = "";
    public String address = "";
    public String city = "";
    public String country = "";
    public String telephone = "";
}
