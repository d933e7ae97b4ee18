/*
 * A subscribed package's name and end date, both empty strings until filled.
 */
package com.braradex.braradex.webtv.database.objects.personal_activity_objects;

/**
 * end_date starts with "yyyy-MM-dd".
 */
public class UserSubscriptionObject {

    public String package_name = "";
    public String end_date = "";
}
