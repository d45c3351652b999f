/*
 * Shows one search history entry as a list row with a fixed history icon, a name, an optional
 * distance and an optional category, and reports taps to the adapter's listener. The adapter calls
 * set on each bind. The click handler installed once in init reads spotData at tap time, so it
 * reports the last non-null entry bound.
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

internal class HistoryCell(inflater: LayoutInflater, parent: ViewGroup, private val listener: FreewordTopAdapter.FreewordTopAdapterListener?) : RecyclerView.ViewHolder(inflater.inflate(R.layout.widget_spot_list_item_layout, parent, false)) {

    private val name: TextView
    private val distance: TextView
    private val category: TextView
    /**
     * Stays null until set receives a non-null entry, and taps before that do nothing.
     */
    var spotData: SpotData? = null

    init {
        val icon = itemView.findViewById<ImageView>(R.id.spot_list_icon)
        icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.contents_ic_history))
        icon.setVisibility(View.VISIBLE)

        itemView.setOnClickListener(View.OnClickListener {
            spotData?.let {
                // Logs the history-select event first, then hands the entry to the listener.
                AnalyticsLogger.logEvent(EventSet.FloatingWidgetHistorySelect())
                listener?.onClickSpot(it)
            }
        })

        name = itemView.findViewById(R.id.spot_list_name)
        distance = itemView.findViewById(R.id.spot_list_distance)
        category = itemView.findViewById(R.id.spot_list_category)
    }

    operator fun set(context: Context?, spotData: SpotData?) {
        // Returning early leaves a recycled holder showing the previous entry and reporting taps
        // for it.
        if (spotData == null) {
            return
        }

        this.spotData = spotData
        name.setText(spotData.getName())

        val dis = spotData.getDistance()
        // Distance shows only when it is positive and the name is non-empty; a distance of 0 hides
        // it.
        if (dis > 0 && !TextUtils.isEmpty(spotData.getName())) {
            distance.setText(DisplayUtils.createDistanceString(context, dis))
            distance.setVisibility(View.VISIBLE)
        } else {
            distance.setVisibility(View.GONE)
        }
        // Hidden first so a recycled row never keeps a stale category; it is shown again only for
        // a non-empty display category.
        category.setVisibility(View.GONE)

        val categoryName = spotData.getDisplayCategory(context)
        if (categoryName != null && categoryName.length > 0) {
            category.setText(SpotData.createCategoryDisplayName(context, categoryName))
            category.setVisibility(View.VISIBLE)
        }
    }
}
