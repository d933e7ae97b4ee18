/*
 * Wraps a server reply: optional status and error codes, a timestamp, error and extra text, and
 * the list of VodItem entries under "response_object". Gson fills it from JSON, while the Parcel
 * constructor and writeToParcel copy it between components using the same field order.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VODResponse implements Parcelable {

    public VODResponse(Parcel in) {
        // Each nullable Integer code uses a presence byte: writeToParcel writes 0 for null, or 1
        // followed by the int. For a statusCode of 200 the stream holds 1 and then 200, but for
        // null it holds only 0, so the reader must check the byte before taking an int.
        if (in.readByte() == 0) {
            statusCode = null;
        } else {
            statusCode = in.readInt();
        }
        if (in.readByte() == 0) {
            errorCode = null;
        } else {
            errorCode = in.readInt();
        }
        timestamp = in.readLong();
        errorDescription = in.readString();
        extraData = in.readString();
        // Pairs with writeList below. A null list comes back as null, and the class loader must
        // resolve VodItem for each element.
        vodItems = in.readArrayList(VodItem.class.getClassLoader());
    }

    public static final Creator<VODResponse> CREATOR = new Creator<VODResponse>() {
        @Override
        public VODResponse createFromParcel(Parcel in) {
            return new VODResponse(in);
        }

        @Override
        public VODResponse[] newArray(int size) {
            return new VODResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (statusCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(statusCode);
        }
        if (errorCode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(errorCode);
        }
        dest.writeLong(timestamp);
        dest.writeString(errorDescription);
        dest.writeString(extraData);
        dest.writeList(vodItems);
    }

    @SerializedName("status_code")
    private Integer statusCode;

    @SerializedName("error_code")
    private Integer errorCode;

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("error_description")
    private String errorDescription;

    @SerializedName("extra_data")
    private String extraData;

    @SerializedName("response_object")
    private List<VodItem> vodItems;

    /**
     * Leaves both codes and all strings and the list null, and the timestamp zero, until they are
     * set from JSON.
     */
    public VODResponse(){}

    public Integer getStatusCode(){
        return statusCode;
    }

    public Integer getErrorCode(){
        return errorCode;
    }

    public long getTimestamp(){
        return timestamp;
    }

    public String getErrorDescription(){
        return errorDescription;
    }

    public String getExtraData(){
        return extraData;
    }

    public List<VodItem> getVodItems() {
        return vodItems;
    }
}
