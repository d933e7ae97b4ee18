/*
 * Describes how to play one VOD stream: its format, URL, token and encryption flags with their
 * URLs, a DRM platform and a stream type string. Gson fills the fields from JSON, and setters can
 * change most of them. The Parcel constructor and writeToParcel copy all eight values in one fixed
 * order. getStreamTypeEnum reduces the free-form stream_type string to one of three StreamType
 * values.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VodStream implements Parcelable {

    @SerializedName("stream_format")
    private String streamFormat;

    @SerializedName("url")
    private String url;

    @SerializedName("token")
    private boolean token;

    @SerializedName("token_url")
    private String tokenUrl;

    @SerializedName("encryption")
    private boolean encrytion;

    @SerializedName("encryption_url")
    private String encryptionUrl;


    @SerializedName("drm_platform")
    private String drmPlatform;

    @SerializedName("stream_type")
    private String stream_type;

    public String getStreamFormat() {
        return streamFormat;
    }

    public void setStreamFormat(String streamFormat) {
        this.streamFormat = streamFormat;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the flag alone and does not check whether tokenUrl is present.
     */
    public boolean hasToken() {
        return token;
    }

    public void setToken(boolean token) {
        this.token = token;
    }

    public String getTokenUrl() {
        return tokenUrl;
    }

    public void setTokenUrl(String tokenUrl) {
        this.tokenUrl = tokenUrl;
    }

    public boolean isEncrytion() {
        return encrytion;
    }

    public void setEncrytion(boolean encrytion) {
        this.encrytion = encrytion;
    }

    public String getEncryptionUrl() {
        return encryptionUrl;
    }

    public void setEncryptionUrl(String encryptionUrl) {
        this.encryptionUrl = encryptionUrl;
    }

    /**
     * drmPlatform and stream_type have getters but no setters, so they change only through JSON or
     * a Parcel.
     */
    public String getDrmPlatform() {
        return drmPlatform;
    }

    public static Creator<VodStream> getCREATOR() {
        return CREATOR;
    }

    public VodStream() {
    }

    /**
     * Order must match writeToParcel: format, url, token flag, tokenUrl, encryption flag,
     * encryptionUrl, stream_type, drmPlatform. Changing one side alone shifts every later value.
     */
    protected VodStream(Parcel in) {
        streamFormat = in.readString();
        url = in.readString();
        // Each boolean flag is carried as one byte, and any nonzero value reads as true.
        token = in.readByte() != 0;
        tokenUrl = in.readString();
        encrytion = in.readByte() != 0;
        encryptionUrl = in.readString();
        stream_type = in.readString();
        drmPlatform = in.readString();
    }

    public static final Creator<VodStream> CREATOR = new Creator<VodStream>() {
        @Override
        public VodStream createFromParcel(Parcel in) {
            return new VodStream(in);
        }

        @Override
        public VodStream[] newArray(int size) {
            return new VodStream[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streamFormat);
        dest.writeString(url);
        dest.writeByte((byte) (token ? 1 : 0));
        dest.writeString(tokenUrl);
        dest.writeByte((byte) (encrytion ? 1 : 0));
        dest.writeString(encryptionUrl);
        dest.writeString(stream_type);
        dest.writeString(drmPlatform);
    }

    public String getStreamType() {
        return stream_type;
    }

    /**
     * NORMAL is both a mode of its own and the fallback for a missing or unknown stream_type.
     */
    public enum StreamType {NORMAL, VIDEO360, VR}

    /**
     * Matches stream_type exactly and case-sensitively: "360" gives VIDEO360 and "vr" gives VR.
     * Anything else, including "VR", gives NORMAL.
     */
    public StreamType getStreamTypeEnum() {

        String type;
        // A null stream_type is replaced before the switch because switching on a null String
        // throws NullPointerException. This way null ends up as NORMAL.
        if(getStreamType() != null){
            type = getStreamType();
        } else {
            type = "";
        }

        switch (type) {
            case "360":
                return StreamType.VIDEO360;
            case "vr":
                return StreamType.VR;
            default:
                return StreamType.NORMAL;
        }
    }
}
