/*
 * Holds a resume position and a reaction value mapped from JSON by Gson, and carries them between
 * Android components as a Parcel of two ints.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieReaction implements Parcelable {

    @SerializedName("resume_position")
    private int resume_position;
    @SerializedName("reaction")
    private int reaction;

    /**
     * Reads the two ints in the same order writeToParcel writes them, resume position first.
     * Swapping the order on either side would silently exchange the two values.
     */
    protected MovieReaction(Parcel in) {
        resume_position = in.readInt();
        reaction = in.readInt();
    }

    /**
     * The Parcelable contract finds this static field by name to rebuild instances, and
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Creator<MovieReaction> CREATOR = new Creator<MovieReaction>() {
        @Override
        public MovieReaction createFromParcel(Parcel in) {
            return new MovieReaction(in);
        }

        @Override
        public MovieReaction[] newArray(int size) {
            return new MovieReaction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resume_position);
        dest.writeInt(reaction);
    }

    public int getResume_position() {
        return resume_position;
    }

    public int getReaction() {
        return reaction;
    }

    /**
     * Only the reaction can be changed here. The resume position has no setter, so it comes only
     * from JSON or a Parcel.
     */
    public void setReaction(int reaction) {
        this.reaction = reaction;
    }

    public static Creator<MovieReaction> getCREATOR() {
        return CREATOR;
    }
}
