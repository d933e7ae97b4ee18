/*
 * Parcelable record of a subtitle track: its id, title, url and the vodid it belongs to. The
 * writer and the Creator must keep the same field order: int, string, string, int.
 */
package com.braradex.braradex.webtv.models

import android.os.Parcel
import android.os.Parcelable

class VodSubtitle(val id: Int, val title: String, val url:String, val vodid:Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeString(url)
        writeInt(vodid)
    }

    class Creator : Parcelable.Creator<VodSubtitle> {
        /**
         * The !! makes a null title or url read from the parcel throw NullPointerException instead
         * of building the object.
         */
        override fun createFromParcel(source: Parcel): VodSubtitle = VodSubtitle(
            source.readInt(),
            source.readString()!!,
            source.readString()!!,
            source.readInt()
        )

        override fun newArray(size: Int): Array<VodSubtitle?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodSubtitle> = Creator()
    }
}
