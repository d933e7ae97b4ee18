/*
 * Holds a video-on-demand category: name, pay marker, password, sort position and two icon URLs,
 * with strings starting as "" and sorting as 0. toJsonObject writes every field, the password
 * included, under a key equal to its field name.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class VODCategoryObject extends DatabaseObject {

    public String id;
    public String name;       // Category name
    public String pay;            // Pay - free
    public String password;          // password
    /**
     * The only numeric field; toJsonObject writes it as a JSON number, not a string.
     */
    public int sorting;              // sorting
    public String IconUrl;
    public String small_icon_url;

    public VODCategoryObject() {
        super(VODCategoryObject.class, "id");

        this.id = "";
        this.name = "";
        this.pay = "";
        this.password = "";
        this.sorting = 0;
        this.IconUrl = "";
        this.small_icon_url = "";
    }
    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }


    /**
     * The keys keep the field names' mixed case, so "IconUrl" and "small_icon_url" differ in
     * style. A JSONException prints its trace, and the partial object is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("name", this.name);
            object.put("pay", this.pay);
            object.put("password", this.password);
            object.put("sorting", this.sorting);
            object.put("IconUrl", this.IconUrl);
            object.put("small_icon_url", this.small_icon_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

}
