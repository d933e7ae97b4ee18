package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A movie of the "recommended for you" gallery: the VODObject keys the gallery shows.
 */
public class VodRecommendedObject extends DatabaseObject {

    public String id;
    public String title;
    public String icon;
    public String largeimage;
    public String rate;

    public VodRecommendedObject() {
        super(VodRecommendedObject.class, "id");
        this.id = "";
        this.title = "";
        this.icon = "";
        this.largeimage = "";
        this.rate = "";
    }
}
