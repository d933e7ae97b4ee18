package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A movie of the "related" gallery: the VODObject keys the gallery shows.
 */
public class VodRelatedObject extends DatabaseObject {

    public String id;
    public String title;
    public String icon;
    public String largeimage;
    public String rate;

    public VodRelatedObject() {
        super(VodRelatedObject.class, "id");
        this.id = "";
        this.title = "";
        this.icon = "";
        this.largeimage = "";
        this.rate = "";
    }
}
