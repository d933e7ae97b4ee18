/*
 * One forecast entry holding a date, a city, a Weather and a WeatherDetails, passed around as a
 * Parcelable. The nested objects are written inline into the same Parcel, so the Creator must read
 * the date, the city, then the Weather fields, then the WeatherDetails fields.
 */
package com.braradex.braradex.webtv.models

import android.os.Parcel
import android.os.Parcelable

class WeatherResponse(val date: String, val city:String, val weather: Weather, val main:WeatherDetails) :
        Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(date)
        writeString(city)
        weather.writeToParcel(dest, 0)
        main.writeToParcel(dest, 0)
    }

    class Creator : Parcelable.Creator<WeatherResponse> {
        override fun createFromParcel(source: Parcel): WeatherResponse = WeatherResponse(
            source.readString()!!,
            source.readString()!!,
            Weather.CREATOR.createFromParcel(source),
            WeatherDetails.CREATOR.createFromParcel(source)
        )

        override fun newArray(size: Int): Array<WeatherResponse?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WeatherResponse> = Creator()
    }
}
