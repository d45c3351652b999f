/*
 * Shows one nearby spot as a list row with an icon, name and distance, and reports taps on it. The
 * adapter fills the row through set, which stores the spot; the click handler set up in init reads
 * that stored spot, logs an analytics event and passes the spot to the listener.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils
import com.sysazo.net.entity.spot.SpotData

/**
 * 周辺スポットセルViewホルダー
 */
internal class AroundSpotCell constructor(inflater: LayoutInflater, parent: ViewGroup, private val listener: FreewordTopAdapter.FreewordTopAdapterListener?) :
        RecyclerView.ViewHolder(inflater.inflate(R.layout.widget_spot_list_item_layout, parent, false)) {

    private val icon: ImageView = itemView.findViewById(R.id.spot_list_icon)
    private val name: TextView = itemView.findViewById(R.id.spot_list_name)
    private val distance: TextView = itemView.findViewById(R.id.spot_list_distance)
    /**
     * Stays null until set receives a spot; while it is null, taps on the row do nothing.
     */
    var spotData: SpotData? = null

    init {
        itemView.setOnClickListener {
            spotData?.let { spot ->
                AnalyticsLogger.logEvent(EventSet.FloatingWidgetNearbyStopSelect())
                listener?.onClickSpot(spot)
            }
        }
    }

    fun set(context: Context, iconType: Int, showIcon: Boolean, spotData: SpotData?) {
        // A null spot leaves the row and the stored spot as they were from the previous binding.
        spotData?.let {
            this.spotData = spotData
            name.text = it.name
            // Distance shows only when it is positive and the name is non-empty; for example, a
            // distance of 0 hides it.
            if (it.distance > 0 && !TextUtils.isEmpty(it.name)) {
                distance.text = DisplayUtils.createDistanceString(context, it.distance)
                distance.visibility = View.VISIBLE
            } else {
                distance.visibility = View.GONE
            }
            icon.visibility = if (showIcon) View.VISIBLE else View.GONE
            // Types 0 and 1 each pick their own drawable; any other value, negative ones included,
            // falls to the third.
            when (iconType) {
                0 -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_around_1))
                }
                1 -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_around_2))
                }
                else -> {
                    icon.setImageDrawable(ContextCompat.getDrawable(itemView.context, R.drawable.ic_around_3))
                }
            }
        }
    }
}
