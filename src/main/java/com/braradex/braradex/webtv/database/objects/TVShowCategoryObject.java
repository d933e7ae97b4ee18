/*
 * Holds one TV show category's id and display name, both starting as "", and turns them into a
 * JSONObject.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TVShowCategoryObject extends DatabaseObject {

    public String category_id;
    public String category_names;


    public TVShowCategoryObject() {
        super(TVShowCategoryObject.class, "id");
        this.category_id = "";
        this.category_names = "";
    }

    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }


    /**
     * The field category_names goes out under the key "name", not under its own field name. If a
     * JSONException is thrown, its trace is printed and the partly filled object is still
     * returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {

            object.put("category_id", this.category_id);
            object.put("name", this.category_names);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

}
