/*
 * Holds one action button's three strings. Gson fills them from the api's JSON keys, and the
 * Parcelable methods carry them between screens by writing and reading them in one fixed order:
 * name, description, label.
 */
package com.braradex.braradex.webtv.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An action a VOD card offers (play, trailer, buy, thumbup...): name is matched against
 * Constants.ActionNames, description is the button text, label the text of an asset's button.
 */
public class ActionButton implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("description")
    private String description;

    @SerializedName("label")
    private String label;

    public ActionButton() {
    }

    /**
     * Reads in the order writeToParcel writes. Swapping or adding a field in only one of the two
     * shifts every value after it; for example, the description would land in name.
     */
    protected ActionButton(Parcel in) {
        name = in.readString();
        description = in.readString();
        label = in.readString();
    }

    public static final Creator<ActionButton> CREATOR = new Creator<ActionButton>() {
        @Override
        public ActionButton createFromParcel(Parcel in) {
            return new ActionButton(in);
        }

        @Override
        public ActionButton[] newArray(int size) {
            return new ActionButton[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(label);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Label has no setter, so only Gson or a Parcel gives it a value; otherwise it stays null.
     */
    public String getLabel() {
        return label;
    }
}
