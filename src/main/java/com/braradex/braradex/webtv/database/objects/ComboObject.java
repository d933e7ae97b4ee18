package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

/**
 * A combo (package bundle) on sale, the same keys as models.ComboClass: duration in days, value
 * the price.
 */
public class ComboObject extends DatabaseObject {

    public int id;
    public String product_id;
    public String name;
    public int duration;
    public int value;

    public ComboObject() {
        super(ComboObject.class, "id");
        this.id = 0;
        this.product_id = "";
        this.name = "";
        this.duration = 0;
        this.value = 0;
    }
}
