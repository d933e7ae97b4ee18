/*
 * Holds a season number and an episode number read from JSON, and carries them across components
 * as two ints in a Parcel.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VodLastWatched implements Parcelable {

    @SerializedName("season_number")
    private int seasonNumber;

    @SerializedName("episode_number")
    private int episodeNumber;


    /**
     * Reads the season before the episode, in the same order writeToParcel uses. Reversing one
     * side would swap the numbers, so season 2, episode 5 would arrive as season 5, episode 2.
     */
    protected VodLastWatched(Parcel in) {
        seasonNumber = in.readInt();
        episodeNumber = in.readInt();
    }

    public static final Creator<VodLastWatched> CREATOR = new Creator<VodLastWatched>() {
        @Override
        public VodLastWatched createFromParcel(Parcel in) {
            return new VodLastWatched(in);
        }

        @Override
        public VodLastWatched[] newArray(int size) {
            return new VodLastWatched[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seasonNumber);
        dest.writeInt(episodeNumber);
    }

    /**
     * There are no setters, so both values come only from Gson or from a Parcel.
     */
    public int getSeasonNumber() {
        return seasonNumber;
    }

    public int getEpisodeNumber() {
        return episodeNumber;
    }

    public static Creator<VodLastWatched> getCREATOR() {
        return CREATOR;
    }
}
