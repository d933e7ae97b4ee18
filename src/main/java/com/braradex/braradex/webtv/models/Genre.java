/*
 * Gson fills name from the "name" key, and the Parcelable methods carry a genre between screens as
 * a single string.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** A genre of a VOD card (Card's "genres"). */
public class Genre implements Parcelable {

    @SerializedName("name")
    private String name;

    protected Genre(Parcel in) {
        name = in.readString();
    }

    public static final Creator<Genre> CREATOR = new Creator<Genre>() {
        @Override
        public Genre createFromParcel(Parcel in) {
            return new Genre(in);
        }

        @Override
        public Genre[] newArray(int size) {
            return new Genre[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor reads exactly one string back;
        // any new field must be written and read in the same order in both places.
        dest.writeString(name);
    }

    public String getName() {
        return name;
    }
}
