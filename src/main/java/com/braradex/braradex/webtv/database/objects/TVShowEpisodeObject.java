/*
 * Holds one episode's display data (title, description, images, rating, year, type) as strings
 * that all start as "". toJsonObject writes each field under a key equal to its field name.
 * TVShowObject serializes a list of these into its "episodes" array.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import org.json.JSONException;
import org.json.JSONObject;

public class TVShowEpisodeObject extends DatabaseObject {
    public String id;
    public String title;
    public String description;
    public String icon;
    public String largeimage;
    public String rate;
    public String year;
    public String vod_type;

    public TVShowEpisodeObject() {
        super(TVShowEpisodeObject.class, "id");
        this.id = "";
        this.title = "";
        this.description = "";
        this.icon = "";
        this.largeimage = "";
        this.rate = "";
        this.year = "";
        this.vod_type = "";
    }

    /**
     * Same rule as the other objects: the last path segment with spaces as %20, e.g. "img/ep
     * 1.jpg" gives "ep%201.jpg".
     */
    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }

    /**
     * All eight keys match the field names. On a JSONException the trace is printed and whatever
     * keys were already added are returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("title", this.title);
            object.put("description", this.description);
            object.put("icon", this.icon);
            object.put("largeimage", this.largeimage);
            object.put("rate", this.rate);
            object.put("year", this.year);
            object.put("vod_type", this.vod_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
