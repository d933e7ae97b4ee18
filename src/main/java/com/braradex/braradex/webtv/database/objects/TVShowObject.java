/*
 * Groups a show's id and season count with lists of season and episode objects. toJsonObject
 * serializes the whole tree by calling each child's own toJsonObject. The lists start empty rather
 * than null, so a new show serializes with empty arrays.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TVShowObject extends DatabaseObject {
    public String id;
    /**
     * Kept apart from the seasons list and not computed from seasons.size(), so whoever fills the
     * object must set both.
     */
    public int season_count;
    public ArrayList<TVShowSeasonObject> seasons;
    public ArrayList<TVShowEpisodeObject> episodes;


    public TVShowObject() {
        super(TVShowObject.class, "");

        this.id = "";
        this.season_count = 0;
        this.seasons = new ArrayList<>();
        this.episodes = new ArrayList<>();
    }


    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();

        try {
            object.put("id", this.id);
            object.put("season_count", this.season_count);
            JSONArray seasons = new JSONArray();
            // List order is kept in the JSON array; an empty list gives [].
            for (TVShowSeasonObject season : this.seasons) seasons.put(season.toJsonObject());
            object.put("seasons", seasons);
            JSONArray episodes = new JSONArray();
            for (TVShowEpisodeObject episode : this.episodes) episodes.put(episode.toJsonObject());
            // A JSONException thrown by any put or child call stops the remaining puts, so later
            // keys such as "episodes" can be missing from the returned object.
            object.put("episodes", episodes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

}
