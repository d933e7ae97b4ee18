/*
 * Parcelable holder of the current, minimum and maximum temperature as floats, written and read in
 * that order.
 */
package com.braradex.braradex.webtv.models

import android.os.Parcel
import android.os.Parcelable

class WeatherDetails(val temp: Float, val temp_min:Float, val temp_max:Float) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(temp)
        writeFloat(temp_min)
        writeFloat(temp_max)
    }

    class Creator : Parcelable.Creator<WeatherDetails> {
        /**
         * The three readFloat calls follow declaration order; since all three values are floats,
         * reading them in another order would swap them silently.
         */
        override fun createFromParcel(source: Parcel): WeatherDetails = WeatherDetails(
            source.readFloat(),
            source.readFloat(),
            source.readFloat()
        )

        override fun newArray(size: Int): Array<WeatherDetails?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherDetails> = Creator()
    }
}
