/*
 * A read-only pair Gson fills from the "title" and "description" keys; a missing key leaves that
 * getter returning null.
 */
package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** One entry of the hotel's information page. */
public class HotelInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
