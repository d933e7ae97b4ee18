package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * Entry of the layered menus: entries with parent_id 0 form the first layer, the others sit under
 * the entry whose id they name.
 */
public class MenuObjectLayer extends DatabaseObject {

    public String id;
    public String title;
    public String icon;
    public String menucode;
    public String url;
    public String menu_description;
    public int parent_id;

    public MenuObjectLayer() {
        super(MenuObjectLayer.class, "id");
        this.id = "";
        this.title = "";
        this.icon = "";
        this.menucode = "";
        this.url = "";
        this.menu_description = "";
        this.parent_id = 0;
    }
}
