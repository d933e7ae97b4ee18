/*
 * Parcelable holder of a weather description, a main label and an icon code; WeatherAdapter turns
 * the icon code into a drawable name. The fields are written and read as three strings in the same
 * order.
 */
package com.braradex.braradex.webtv.models

import android.os.Parcel
import android.os.Parcelable

class Weather(val description: String, val main: String, val icon: String) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(main)
        writeString(icon)
    }

    class Creator : Parcelable.Creator<Weather> {
        override fun createFromParcel(source: Parcel): Weather = Weather(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<Weather?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Weather> = Creator()
    }
}
