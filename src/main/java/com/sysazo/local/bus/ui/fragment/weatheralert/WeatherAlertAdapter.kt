/*
 * Renders each weather alert as a list row: the whole alert goes to the row's data binding, while
 * the type labels and the report time are set in code. Rows are inflated from item_weather_alert
 * in onCreateViewHolder and filled in onBindViewHolder, which rebuilds the row's type container
 * from scratch on every bind.
 */
package com.sysazo.local.bus.ui.fragment.weatheralert

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.WeatherAlertBinding2
import com.sysazo.net.entity.weatheralert.WeatherAlert
import com.sysazo.util.DateUtils

class WeatherAlertAdapter(private val weatherAlertList: List<WeatherAlert>) : RecyclerView.Adapter<WeatherAlertAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return this.weatherAlertList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val context = holder.binding.root.context
        with(holder.binding) {
            setAlert(weatherAlertList[position])
            // Recycled rows still hold the labels of the alert they showed before, so the
            // container is emptied before new ones are added.
            typeContainer.removeAllViews()
            val alert = weatherAlertList[position]
            // Entries with an empty name are skipped, and each remaining one becomes a TextView
            // with its type's icon drawn at the start.
            alert.getSortedList()
                    .filter { it.name.isNotEmpty() }
                    .forEach {
                        val textView = LayoutInflater.from(context).inflate(R.layout.item_weather_alert_type, null) as TextView
                        with(textView) {
                            text = it.name
                            setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, it.alertType.iconRes), null, null, null)
                        }
                        typeContainer.addView(textView)
                    }
            // The alert time is reformatted from the ISO 8601 JST format into a shorter month, day
            // and time form before it is placed in the report-time string.
            timeText.text = context.getString(R.string.weather_alert_report_time,
                    DateUtils.convertDateFormat(weatherAlertList[position].time, DateUtils.DateFormat.DATETIME_ISO8601_JST, DateUtils.DateFormat.DATETIME_M_d_H_mm_SLASH_COLON))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_weather_alert, parent, false))
    }

    class ViewHolder constructor(binding: WeatherAlertBinding2) : RecyclerView.ViewHolder(binding.root) {
        val binding: WeatherAlertBinding2 = binding
    }
}
