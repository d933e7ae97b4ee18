/*
 * Gson fills the season number and title from the "season_number" and "title" keys, and the
 * Parcelable methods carry a season between screens. writeToParcel writes the int first and the
 * string second, and the Parcel constructor reads them back in that same order.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/** One season of a TV series card (Card's "seasons"). */
public class TvShowSeasons implements Parcelable {

    @SerializedName("season_number")
    private int seasonNumber;

    @SerializedName("title")
    private String title;

    /**
     * Swapping these reads would put the wrong bytes into both fields, so this order must match
     * writeToParcel.
     */
    protected TvShowSeasons(Parcel in) {
        seasonNumber = in.readInt();
        title = in.readString();
    }

    public static final Creator<TvShowSeasons> CREATOR = new Creator<TvShowSeasons>() {
        @Override
        public TvShowSeasons createFromParcel(Parcel in) {
            return new TvShowSeasons(in);
        }

        @Override
        public TvShowSeasons[] newArray(int size) {
            return new TvShowSeasons[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seasonNumber);
        dest.writeString(title);
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getTitle() {
        return title;
    }
}
