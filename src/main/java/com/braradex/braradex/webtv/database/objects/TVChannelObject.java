/*
 * Holds one live TV channel's settings, such as number, title, stream, token, encryption and PIN
 * details, as public fields. The constructor sets every string to "" and every number to 0, so no
 * field starts null. Flag fields stored as text or numbers are turned into booleans by
 * isFavoriteChannel and hasToken, and setToken writes the number form back.
 */
package com.braradex.braradex.webtv.database.objects;

import com.framework.utilityframe.database.DatabaseObject;
import com.google.gson.annotations.SerializedName;

public class TVChannelObject extends DatabaseObject {

    public int id;
    public String genre_id;
    public int channel_number;
    public String title;
    public String icon_url;
    public String channel_mode;
    public int stream_source_id;
    public String stream_url;
    public String stream_format;
    public int token;
    public String token_url;
    public String encryption;
    public String encryption1;
    public String favorite_channel;
    public String encryption_url;
    public String pin_protected;
    public String drm_platform;
    /**
     * Private, unlike the other fields: Gson reads and writes it under the JSON key "company_id",
     * and code outside the class reads it only through getCompanyId.
     */
    @SerializedName("company_id")
    private int companyId;


    public TVChannelObject() {
        super(TVChannelObject.class, "number");
        id = 0;
        genre_id = "";
        channel_number = 0;
        title = "";
        icon_url = "";
        channel_mode = "";
        stream_source_id = 0;
        stream_url = "";
        stream_format = "";
        token = 0;
        token_url = "";
        encryption = "";
        encryption1 = "";
        favorite_channel = "";
        encryption_url = "";
        pin_protected = "";
        drm_platform = "";
        companyId = 0;
    }



    /**
     * True only for the exact text "1"; the default "" and any other text such as "true" give
     * false.
     */
    public boolean isFavoriteChannel() {
        return this.favorite_channel.equals("1");
    }

    /**
     * Keeps the text after the last '/' and turns spaces into %20, e.g. "logos/My Logo.png" gives
     * "My%20Logo.png"; with no '/', lastIndexOf gives -1 and the whole string is kept.
     */
    public static String getFilename(String object) {

        return object.substring(object.lastIndexOf('/') + 1, object.length()).replace(" ", "%20");
    }

    /**
     * Only the value 1 counts as having a token; 0 and any other number give false.
     */
    public boolean hasToken(){
        return this.token == 1;
    }

    /**
     *
     * @param hasToken whether or not it has token
     */
    public void setToken(boolean hasToken){
        // Stores 1 for true and 0 for false, the same values that hasToken checks.
        int hasToken1 = hasToken ? 1 : 0;
        this.token = hasToken1;
    }

    public int getCompanyId() {
        return companyId;
    }

}
