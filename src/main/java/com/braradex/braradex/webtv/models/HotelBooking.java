/*
 * Gson fills the three fields from the snake_case keys in the annotations, and the getters only
 * read them.
 */
package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** A guest's booking of the room the device is in. */
public class HotelBooking {

    @SerializedName("room_type")
    private String roomType;

    /**
     * Kept as the raw string the server sends; nothing here parses or checks the date format.
     */
    @SerializedName("checkin_date")
    private String checkinDate;

    @SerializedName("checkout_date")
    private String checkoutDate;

    public String getRoomType() {
        return roomType;
    }

    public String getCheckinDate() {
        return checkinDate;
    }

    public String getCheckoutDate() {
        return checkoutDate;
    }
}
