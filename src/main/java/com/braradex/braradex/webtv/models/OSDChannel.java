/*
 * Carries a channel title and number, which can be set through the constructors and setters or
 * rebuilt from a Parcel. OSDObject writes one of these inside its own Parcel.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OSDChannel implements Parcelable {

    private String title;
    private int channel_number;


    /**
     * Leaves the title null and the number zero until the setters are called.
     */
    public OSDChannel() {
    }

    public OSDChannel(String title, int channel_number) {
        this.title = title;
        this.channel_number = channel_number;
    }

    /**
     * Reads the title and then the number, mirroring writeToParcel. A null title survives the
     * round trip because Parcel strings may be null.
     */
    protected OSDChannel(Parcel in) {
        title = in.readString();
        channel_number = in.readInt();
    }

    public static final Creator<OSDChannel> CREATOR = new Creator<OSDChannel>() {
        @Override
        public OSDChannel createFromParcel(Parcel in) {
            return new OSDChannel(in);
        }

        @Override
        public OSDChannel[] newArray(int size) {
            return new OSDChannel[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChannel_number() {
        return channel_number;
    }

    public void setChannel_number(int channel_number) {
        this.channel_number = channel_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(channel_number);
    }
}
