/*
 * Carries one combo's id, product id, name, duration and value across Android Parcels.
 * writeToParcel writes the five fields in constructor order and Creator reads them back in that
 * same order, so a change to one side must be mirrored on the other.
 */
package com.braradex.braradex.webtv.models

import android.os.Parcel
import android.os.Parcelable

class ComboClass(val id: Int, val product_id: String, val name: String, val duration: Int, val value: Int) :
        Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(product_id)
        writeString(name)
        writeInt(duration)
        writeInt(value)
    }

    class Creator : Parcelable.Creator<ComboClass> {
        override fun createFromParcel(source: Parcel): ComboClass = ComboClass(
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readInt(),
                source.readInt()
        )

        override fun newArray(size: Int): Array<ComboClass?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComboClass> = Creator()
    }
}
