package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A movie of the "top rated" gallery: the VODObject keys the gallery shows.
 */
public class VodTopRatedObject extends DatabaseObject {

    public String id;
    public String title;
    public String icon;
    public String largeimage;
    public String rate;

    public VodTopRatedObject() {
        super(VodTopRatedObject.class, "id");
        this.id = "";
        this.title = "";
        this.icon = "";
        this.largeimage = "";
        this.rate = "";
    }
}
