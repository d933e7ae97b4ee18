package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A package the customer is subscribed to, with its start and end date ("yyyy-MM-dd...").
 */
public class SubscriptionObject extends DatabaseObject {

    public int id;
    public String package_name;
    public String start_date;
    public String end_date;

    public SubscriptionObject() {
        super(SubscriptionObject.class, "id");
        this.id = 0;
        this.package_name = "";
        this.start_date = "";
        this.end_date = "";
    }
}
