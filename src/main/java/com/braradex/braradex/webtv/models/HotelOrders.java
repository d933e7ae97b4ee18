package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** One order of the room's guest: a row of the orders table (description, date and time, status). */
public class HotelOrders {

    @SerializedName("description")
    private String description;

    @SerializedName("datetime")
    private String dateTime;

    @SerializedName("status")
    private String status;

    public String getDescription() {
        return description;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getStatus() {
        return status;
    }
}
