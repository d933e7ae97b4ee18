/*
 * Holds a status code and an extra-data string from a JSON reply, and copies them through a Parcel
 * as an int followed by a string.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VodStreamResponse implements Parcelable {
    /**
     * Reads the int before the string because writeToParcel writes them in that order. The string
     * may be null.
     */
    protected VodStreamResponse(Parcel in) {
        statusCode = in.readInt();
        extraData = in.readString();
    }

    public static final Creator<VodStreamResponse> CREATOR = new Creator<VodStreamResponse>() {
        @Override
        public VodStreamResponse createFromParcel(Parcel in) {
            return new VodStreamResponse(in);
        }

        @Override
        public VodStreamResponse[] newArray(int size) {
            return new VodStreamResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(extraData);
    }

    @SerializedName("status_code")
    private int statusCode;

    @SerializedName("extra_data")
    private String extraData;

    /**
     * statusCode is a primitive int, so a reply without "status_code" gives 0 rather than null,
     * unlike the Integer codes in VODResponse.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getExtraData() {
        return extraData;
    }
}
