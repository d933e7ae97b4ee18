/*
 * Wraps a reply whose "response_object" is a list of Card entries, together with a status code,
 * and copies both through a Parcel.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VodRelated implements Parcelable {

    @SerializedName("response_object")
    private ArrayList<Card> moviesList;

    @SerializedName("status_code")
    private int statusCode;

    /**
     * Leaves the list null and the status code zero until they are filled from JSON.
     */
    public VodRelated() {
    }

    protected VodRelated(Parcel in) {
        // The list is read first with Card.CREATOR, pairing with the writeTypedList call that
        // writes it first. A null list round-trips as null.
        moviesList = in.createTypedArrayList(Card.CREATOR);
        statusCode = in.readInt();
    }

    public static final Creator<VodRelated> CREATOR = new Creator<VodRelated>() {
        @Override
        public VodRelated createFromParcel(Parcel in) {
            return new VodRelated(in);
        }

        @Override
        public VodRelated[] newArray(int size) {
            return new VodRelated[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(moviesList);
        dest.writeInt(statusCode);
    }

    public ArrayList<Card> getMoviesList() {
        return moviesList;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
