/*
 * Shows a list of forecast entries in a RecyclerView, one weather_item row per entry.
 * onCreateViewHolder inflates the row and stores the parent's Context. onBindViewHolder then fills
 * in the day name, a whole-degree Celsius temperature and, when a matching drawable exists, an
 * icon loaded through Glide.
 */
package com.braradex.braradex.webtv.dashboard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.braradex.braradex.webtv.R
import com.braradex.braradex.webtv.models.WeatherResponse
import com.braradex.braradex.webtv.util.Utils

class WeatherAdapter(private val weatherList: List<WeatherResponse>) : RecyclerView.Adapter<WeatherAdapter.WeatherViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WeatherViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val mView = inflater.inflate(R.layout.weather_item, parent, false)
        // The Context is kept for onBindViewHolder, which reads this lateinit field; binding
        // before any holder had been created would throw.
        context = parent.context
        return WeatherViewHolder(mView)
    }

    override fun getItemCount(): Int {
        return weatherList.size
    }

    override fun onBindViewHolder(holder: WeatherViewHolder, position: Int) {

        val textView = holder.itemView.findViewById(R.id.weather_day) as TextView
        textView.text = Utils.getDayOfWeek(weatherList[position].date)

        val weatherTemp = holder.itemView.findViewById(R.id.weather_temp) as TextView
        // toInt truncates toward zero, so 21.7 shows as 21°C and -0.6 as 0°C.
        weatherTemp.text = weatherList[position].main.temp.toInt().toString()+"°C"

        val resources = context.resources
        // getIdentifier returns 0 when no drawable is named weather_ plus the icon code; in that
        // case the image view is left untouched.
        var resourceId = resources.getIdentifier("weather_"+weatherList[position].weather.icon , "drawable", context.packageName)
        if (resourceId!=0) {
            val drawable = context.resources.getDrawable(context.resources.getIdentifier("weather_"+weatherList[position].weather.icon , "drawable", context.packageName))
            Glide.with(context).load(drawable).into(holder.itemView.findViewById<AppCompatImageView>(R.id.weather_icon))
        }

    }

    class WeatherViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private lateinit var context: Context
}
