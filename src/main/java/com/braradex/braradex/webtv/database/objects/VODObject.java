/*
 * Holds one movie or other VOD item: stream URL, images, category, rating, token and encryption
 * details, date added, PIN flag, format and subtitles. The constructor gives strings "", numbers 0
 * and subtitles an empty list. toJsonObject writes most fields under their own names but leaves
 * out subtitles and categories, so these are not carried in its output.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VODObject extends DatabaseObject {

    public String id;
    public String title;                            // Movies name
    public String url;                              // Movies url
    /**
     * Starts as an empty list, never null. toJsonObject does not serialize it.
     */
    public ArrayList<SubtitleObject> subtitles;
    public String description;                      // Movies description
    public String icon;                             // Movies icon_url url
    public String largeimage;               // Movies bg_url
    public String categoryid;                       // Movies category
    /**
     * Separate from the single categoryid and also left out by toJsonObject.
     */
    public String categories;                     // Movie categories
    public String rate;
    /**
     * A string here, while TVChannelObject keeps its token as an int of 0 or 1.
     */
    public String token;
    public String TokenUrl;
    public String encryption;
    public String year;
    /**
     * A long that defaults to 0 and is written as a JSON number.
     */
    public long dataadded;
    /**
     * An int here, while TVChannelObject stores pin_protected as a string.
     */
    public int pin_protected;
    public String stream_format;
    public String encryption_url;
    public String vod_type;

    public VODObject() {
        super(VODObject.class, "");
        this.id = "";
        this.title = "";
        this.url = "";
        this.subtitles = new ArrayList<>();
        this.description = "";
        this.icon = "";
        this.largeimage = "";
        this.categoryid = "";
        this.categories = "";
        this.rate = "";
        this.token = "";
        this.TokenUrl = "";
        this.encryption = "";
        this.year = "";
        this.dataadded = 0L;
        this.pin_protected = 0;
        this.stream_format = "";
        this.encryption_url = "";
        this.vod_type = "";
    }

    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }


    /**
     * Writes seventeen keys in a fixed order, starting with title. A JSONException prints its
     * trace and returns the keys added so far.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("title", this.title);
            object.put("description", this.description);
            object.put("id", this.id);
            object.put("url", this.url);
            object.put("icon", this.icon);
            object.put("largeimage", this.largeimage);
            object.put("categoryid", this.categoryid);
            object.put("dataadded", this.dataadded);
            object.put("rate", this.rate);
            object.put("token", this.token);
            object.put("TokenUrl", this.TokenUrl);
            object.put("encryption", this.encryption);
            object.put("year", this.year);
            object.put("pin_protected", this.pin_protected);
            object.put("stream_format", this.stream_format);
            object.put("encryption_url", this.encryption_url);
            object.put("vod_type", this.vod_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
