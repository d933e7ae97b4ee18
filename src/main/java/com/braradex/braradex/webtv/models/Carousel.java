/*
 * Gson fills the fields from the JSON keys in the annotations, and the Parcelable methods carry a
 * carousel between screens. writeToParcel and the Parcel constructor share one order: description,
 * url, order, then the availability byte.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One row of a VOD menu (VodItem's vod_menu_carousels / assets_categories): its title and the url
 * its cards are fetched from.
 */
public class Carousel implements Parcelable {

    @SerializedName("description")
    private String description;

    @SerializedName("url")
    private String url;

    @SerializedName("order")
    private int order;

    @SerializedName("isavailable")
    private boolean isAvailable;

    /**
     * A field added or moved must change here and in writeToParcel together, or later values are
     * read from the wrong place.
     */
    protected Carousel(Parcel in) {
        description = in.readString();
        url = in.readString();
        order = in.readInt();
        // The flag is carried as one byte: true is written as 1, and any nonzero byte reads back
        // as true.
        isAvailable = in.readByte() != 0;
    }

    public static final Creator<Carousel> CREATOR = new Creator<Carousel>() {
        @Override
        public Carousel createFromParcel(Parcel in) {
            return new Carousel(in);
        }

        @Override
        public Carousel[] newArray(int size) {
            return new Carousel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(url);
        dest.writeInt(order);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public int getOrder() {
        return order;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
