/*
 * Gson fills every field from the snake_case key in its annotation, and a key missing from the
 * JSON leaves its field null. Callers must therefore be ready for null from any of the six
 * getters. The getters keep the m prefix of the fields in their names and only read; nothing here
 * sets a value.
 */
package com.braradex.braradex.webtv.models;

import com.google.gson.annotations.SerializedName;

/** The hotel dashboard's response_object: welcome text, guest, wifi, contact and welcome video. */
public class HotelDashboard {

    @SerializedName("welcome_message")
    private String mWelcomeMessage;

    @SerializedName("customer_name")
    private String mCustomerName;

    @SerializedName("wifi_password")
    private String mWifiPassword;

    @SerializedName("contact_info")
    private String mContactInfo;

    @SerializedName("contact_phone")
    private String mContactPhone;

    /**
     * The address of the welcome video, kept as the string sent, with no checks.
     */
    @SerializedName("video_url")
    private String mVideoUrl;

    public String getmWelcomeMessage() {
        return mWelcomeMessage;
    }

    public String getmCustomerName() {
        return mCustomerName;
    }

    public String getmWifiPassword() {
        return mWifiPassword;
    }

    public String getmContactInfo() {
        return mContactInfo;
    }

    public String getmContactPhone() {
        return mContactPhone;
    }

    public String getmVideoUrl() {
        return mVideoUrl;
    }
}
