/*
 * Holds one season's id, type, number and title as strings that all start as "". toJsonObject
 * writes them under keys matching the field names, and TVShowObject nests the result in its
 * "seasons" array.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TVShowSeasonObject extends DatabaseObject {
    public String id;
    public String vod_type;
    /**
     * Kept as text, e.g. "2", so it sorts and compares as a string, not as a number.
     */
    public String season_number;
    public String title;

    public TVShowSeasonObject() {
        super(TVShowSeasonObject.class, "id");
        this.id = "";
        this.vod_type = "";

        this.season_number = "";
        this.title = "";
    }

    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }

    /**
     * Keys match the field names. On a JSONException the trace is printed and the partly built
     * object is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("vod_type", this.vod_type);
            object.put("season_number", this.season_number);
            object.put("title", this.title);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
