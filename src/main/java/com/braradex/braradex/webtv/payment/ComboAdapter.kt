/*
 * Shows a list of combo offers in a RecyclerView, with each row giving the name, the duration in
 * days and the price, and passes taps on a row's get button to the listener supplied by the
 * caller. onCreateViewHolder inflates the row and also stores the parent's context.
 * onBindViewHolder later reads that context for the days string, so binding depends on at least
 * one holder having been created first.
 */
package com.braradex.braradex.webtv.payment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.braradex.braradex.webtv.R
import com.braradex.braradex.webtv.models.ComboClass
import com.braradex.braradex.webtv.models.OnRecyclerItemClickListener
import com.braradex.braradex.webtv.util.LocaleHelper
import com.braradex.braradex.webtv.views.MagoTextView

import java.text.DecimalFormat

class ComboAdapter(private val comboList: MutableList<ComboClass>, private val onRecyclerItemClickListener: OnRecyclerItemClickListener) : RecyclerView.Adapter<ComboAdapter.ComboViewHolder>() {

    /**
     * Keeps two decimals and at least one integer digit, so a value of 5 is shown as "$ 5.00" and
     * 12.5 as "$ 12.50".
     */
    private val pointsPattern = "#0.00"
    private lateinit var context: Context

    class ComboViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComboViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.payment_combo_item, parent, false)
        context = parent.context
        return ComboViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ComboViewHolder, position: Int) {
        holder.view.findViewById<MagoTextView>(R.id.combo_title).text = comboList[position].name
        // Formats with the app's locale from LocaleHelper, so a duration of 30 becomes "30"
        // followed by the localized days string.
        holder.view.findViewById<MagoTextView>(R.id.combo_duration).text = String.format(LocaleHelper.getLocale(), "%d %s", comboList[position].duration, context.getString(R.string.days))
        holder.view.findViewById<MagoTextView>(R.id.combo_price).text = "$ ${DecimalFormat(pointsPattern).format(comboList[position].value)}"


        // The click reports the position captured when the row was bound, not a position looked up
        // at click time.
        holder.view.findViewById<TextView>(R.id.combo_get_btn).setOnClickListener {
            onRecyclerItemClickListener.onItemClick(holder.view, position)
        }
    }

    override fun getItemCount(): Int {
        return comboList.size
    }


}
