package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A live TV genre. id 0 is the "all channels" entry the app adds itself; 666 stands for
 * favourites. pin_protected asks for the PIN, is_adult marks adult genres.
 */
public class ChannelCategoryObject extends DatabaseObject {

    public int id;
    public String name;
    public String icon;
    public boolean pin_protected;
    public boolean is_adult;

    public ChannelCategoryObject() {
        super(ChannelCategoryObject.class, "id");
        this.id = 0;
        this.name = "";
        this.icon = "";
        this.pin_protected = false;
        this.is_adult = false;
    }

    public boolean isAdult() {
        return is_adult;
    }
}
