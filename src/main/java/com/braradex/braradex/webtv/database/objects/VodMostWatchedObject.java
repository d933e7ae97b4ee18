package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A movie of the "most watched" gallery: the VODObject keys the gallery shows.
 */
public class VodMostWatchedObject extends DatabaseObject {

    public String id;
    public String title;
    public String icon;
    public String largeimage;
    public String rate;

    public VodMostWatchedObject() {
        super(VodMostWatchedObject.class, "id");
        this.id = "";
        this.title = "";
        this.icon = "";
        this.largeimage = "";
        this.rate = "";
    }
}
