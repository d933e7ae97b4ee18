package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * One main menu entry (apiv2/main/device_menu, dashboard list). menucode picks the screen the
 * entry opens and comes as a string, e.g. "1" live TV, "11" VOD; url is a link, a package name
 * or empty.
 */
public class MenuObject extends DatabaseObject {

    public String title;
    public String icon;
    public String menucode;
    public String url;

    public MenuObject() {
        super(MenuObject.class, "");
        this.title = "";
        this.icon = "";
        this.menucode = "";
        this.url = "";
    }
}
