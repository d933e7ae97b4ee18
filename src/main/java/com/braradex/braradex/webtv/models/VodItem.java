/*
 * Describes one VOD menu entry from JSON: an id, name and description, two lists of Carousel,
 * availability, order, adult and PIN flags, and two icon URLs. The Parcel constructor and
 * writeToParcel share one field order, using a presence byte for the nullable id and one byte for
 * each boolean. The getters only read the data, and isPinProtected and getVodIcon derive their
 * answers instead of returning a field as is.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VodItem implements Parcelable {

    protected VodItem(Parcel in) {
        // A 0 byte means no id was written; otherwise an int follows. This must mirror the first
        // write in writeToParcel.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readInt();
        }
        pinProtected = in.readInt();
        name = in.readString();
        description = in.readString();
        // Both lists are read with Carousel.CREATOR, which pairs with writeTypedList because
        // neither side stores class names. Using writeList on only one side would break the
        // stream.
        carouselList = in.createTypedArrayList(Carousel.CREATOR);
        assetsCarousel = in.createTypedArrayList(Carousel.CREATOR);
        // Each boolean travels as one byte, and any nonzero value reads as true.
        isAvailable = in.readByte() != 0;
        order = in.readInt();
        adult = in.readByte() != 0;
        icon_url = in.readString();
        small_icon_url = in.readString();
    }

    public static final Creator<VodItem> CREATOR = new Creator<VodItem>() {
        @Override
        public VodItem createFromParcel(Parcel in) {
            return new VodItem(in);
        }

        @Override
        public VodItem[] newArray(int size) {
            return new VodItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(id);
        }
        dest.writeInt(pinProtected);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeTypedList(carouselList);
        dest.writeTypedList(assetsCarousel);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeInt(order);
        dest.writeByte((byte) (adult ? 1 : 0));
        dest.writeString(icon_url);
        dest.writeString(small_icon_url);
    }

    @SerializedName("id")
    private Integer id;

    /**
     * Kept as an int from JSON rather than a boolean; isPinProtected turns it into a flag.
     */
    @SerializedName("pin_protected")
    private int pinProtected;

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("vod_menu_carousels")
    private List<Carousel> carouselList;

    @SerializedName("assets_categories")
    private List<Carousel> assetsCarousel;

    @SerializedName("isavailable")
    private boolean isAvailable;

    /**
     * Has no SerializedName, so Gson matches it under the field name "order".
     */
    @Expose
    private int order;

    @SerializedName("is_adult")
    private boolean adult;

    @SerializedName("icon_url")
    private String icon_url;

    @SerializedName("small_icon_url")
    private String small_icon_url;

    public Integer getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public List<Carousel> getCarouselList() {
        return carouselList;
    }

    public List<Carousel> getAssetsCarousel() {
        return assetsCarousel;
    }

    /**
     * Only the value 1 counts as protected. A value of 0, 2 or any other number gives false.
     */
    public boolean isPinProtected() {
        return pinProtected == 1;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public int getOrder() {
        return order;
    }

    /**
     * Any non-null icon_url is returned. small_icon_url is used only when icon_url is null, and
     * the result is null when both are null.
     */
    public String getVodIcon() {
        return icon_url == null ? small_icon_url : icon_url;
    }

    public boolean isAdult() {
        return adult;
    }
}
