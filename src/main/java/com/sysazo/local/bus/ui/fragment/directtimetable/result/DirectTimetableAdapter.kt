/*
 * A RecyclerView adapter that renders direct-route diagrams as rows. setupItemList stores the list
 * and, for each link uniqueKey, records the first index at or after startIndex whose link has
 * bus-location data. onBindViewHolder shows the real-time marker only on that recorded row.
 * setRestriction caps the row count at three and cancelRestriction lifts the cap. The sort order
 * and platform-map flag passed to setData change how every row is drawn, and the adapter's click
 * listeners are copied onto each holder when it is bound.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils
import com.sysazo.net.entity.directtimetable.DirectDiagramData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.timetable.BusProperty
import java.util.HashMap

class DirectTimetableAdapter(val context: Context, list: List<DirectDiagramData>?, startIndex: Int, private var isMaintainedPlatformMap: Boolean) : RecyclerView.Adapter<DirectTimetableAdapter.DirectTimetableViewHolder>() {
    var listener: OnDirectDiagramClickListener? = null
    var platformMapListener: OnPlatformMapClickListener? = null
    /**
     * Stays null until setData is called. While it is null, set leaves the time colours and
     * typefaces unchanged.
     */
    private var sortOrderType: DirectTimetableSortOrderType? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null means no list has been supplied yet, which is what hasDiagramData reports. It is
     * distinct from an empty list.
     */
    private var diagrams: List<DirectDiagramData>? = null
    // 路線ごとにバスロケーション情報を持つ最初の行のインデックス
    private val latestLineIndex = HashMap<String, Int>()

    /** 表示上限 */
    private var restrictionSize = Int.MAX_VALUE

    init {
        setupItemList(list, startIndex)
    }

    /**
     * A null list changes nothing, so the previous diagrams and index map stay in place. A
     * startIndex of -1 clears the map, so no row gets the marker. Example: with startIndex 2,
     * where rows 2 and 4 have bus location on key A and row 3 on key B, the map becomes A→2 and
     * B→3. Rows before startIndex are never considered.
     */
    private fun setupItemList(diagrams: List<DirectDiagramData>?, startIndex: Int) {
        diagrams?.let {
            this.diagrams = it
            latestLineIndex.clear()
            if (startIndex == -1) {
                return
            }
            // If startIndex is at or beyond the list size, the range is empty and the map stays
            // empty.
            for (index in startIndex until it.size) {
                val diagramData = it[index]
                if (diagramData.link.hasBusLocation()) {
                    // バスロケーション情報がある場合
                    if (!latestLineIndex.containsKey(diagramData.link.uniqueKey)) {
                        // まだ登録されていない路線なら最初のインデックスを登録する
                        latestLineIndex[diagramData.link.uniqueKey] = index
                    }
                }
            }
        }
    }

    fun cancelRestriction() {
        restrictionSize = Integer.MAX_VALUE
        notifyDataSetChanged()
    }

    /**
     * Returns the smaller of the list size and the cap. For example, 10 diagrams under
     * setRestriction give 3 rows, and 2 diagrams give 2.
     */
    override fun getItemCount(): Int {
        val sourceSize = diagrams?.size ?: 0
        return if (sourceSize > restrictionSize) restrictionSize else sourceSize
    }

    fun hasDiagramData(): Boolean {
        return diagrams != null
    }

    /**
     * Also replaces isMaintainedPlatformMap, which decides whether every row shows the
     * platform-map icon. notifyDataSetChanged then rebinds all rows.
     */
    fun setData(list: List<DirectDiagramData>?, startIndex: Int, sortOrderType: DirectTimetableSortOrderType?, isMaintainedPlatformMap: Boolean) {
        setupItemList(list, startIndex)
        this.sortOrderType = sortOrderType
        this.isMaintainedPlatformMap = isMaintainedPlatformMap
        notifyDataSetChanged()
    }

    fun setRestriction() {
        restrictionSize = 3
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DirectTimetableViewHolder, position: Int) {
        diagrams?.let { diagramList ->
            diagramList.getOrNull(position)?.let { diagram ->
                val lineIndex = if (latestLineIndex.containsKey(diagram.link.uniqueKey)) latestLineIndex[diagram.link.uniqueKey] else -1
                // A missing key yields -1, which never equals a real position. So only the first
                // bus-location row of each line, counted from startIndex, shows real-time info.
                holder.set(diagram, lineIndex == position)
                // Listeners are reassigned on every bind, so holders pick up listener changes made
                // on the adapter after the next rebind.
                holder.platformMapListener = platformMapListener
                holder.listener = listener
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DirectTimetableViewHolder {
        return DirectTimetableViewHolder(inflater, parent)
    }

    interface OnDirectDiagramClickListener {
        fun onClick(diagramData: DirectDiagramData?)
    }

    interface OnPlatformMapClickListener {
        fun onClick(railRoadData: RailRoadData?, destinationName: String?)
    }

    /**
     * An inner class, so it reads the adapter's context, sortOrderType and isMaintainedPlatformMap
     * when it binds.
     */
    inner class DirectTimetableViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_direct_diagram, parent, false)) {
        /**
         * The last diagram bound to this holder, read by the click handlers set up in init.
         */
        var diagram: DirectDiagramData? = null
        private val departureTime = itemView.findViewById<TextView>(R.id.departure_time)
        private val arrivalTime = itemView.findViewById<TextView>(R.id.arrival_time)
        private val takingTime = itemView.findViewById<TextView>(R.id.taking_time)
        private val railRoadBusInfoName = itemView.findViewById<TextView>(R.id.rail_road_bus_info)
        private val destinationName = itemView.findViewById<TextView>(R.id.destination_name)
        private val propertyFirst = itemView.findViewById<View>(R.id.property_first)
        private val diagramProperty = itemView.findViewById<TextView>(R.id.property_diagram)
        private val busProperty = itemView.findViewById<TextView>(R.id.property_bus)
        private val realTimeInfo = itemView.findViewById<View>(R.id.real_time_information)
        private val platformMap = itemView.findViewById<View>(R.id.platform_map_icon)

        var listener: OnDirectDiagramClickListener? = null
        var platformMapListener: OnPlatformMapClickListener? = null

        /**
         * Joins the payment and entrance labels with "/", skipping any null or -1 resource id.
         * Both present gives "payment/entrance", only entrance gives that label alone, and neither
         * gives an empty string.
         */
        private fun getBusProperty(property: BusProperty): String {
            val builder = StringBuilder()
            val payment = property.payment
            val paymentResourceID = payment?.stringResId
            if (paymentResourceID != null && paymentResourceID != -1) {
                builder.append(context.getString(paymentResourceID))
            }
            val entrance = property.entrance
            val entranceResourceID = entrance?.stringResId
            if (entranceResourceID != null && entranceResourceID != -1) {
                if (builder.isNotEmpty()) {
                    builder.append("/")
                }
                builder.append(context.getString(entranceResourceID))
            }
            return builder.toString()
        }

        /**
         * Builds "last/midnight" in the same way. Each part is added only when its flag is true,
         * and no flags gives an empty string.
         */
        private fun getDiagramInformation(property: BusProperty): String {
            val builder = StringBuilder()
            if (property.isLastBus) {
                // 最終バス
                builder.append(context.getString(R.string.timetable_last))
            }
            if (property.isMidnightBus) {
                // 深夜バス
                if (builder.isNotEmpty()) {
                    builder.append("/")
                }
                builder.append(context.getString(R.string.timetable_midnight))
            }
            return builder.toString()
        }

        operator fun set(data: DirectDiagramData, setupRealTimeInformation: Boolean) {
            // With a null sort order, or any type other than the two handled, a recycled row keeps
            // whatever colours an earlier bind left on it.
            sortOrderType?.also {
                when (it) {
                    DirectTimetableSortOrderType.EARLY_DEPARTURE_TIME -> {
                        departureTime.setTextColor(ContextCompat.getColor(context, R.color.text_color_green))
                        departureTime.typeface = Typeface.DEFAULT_BOLD
                        arrivalTime.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark))
                        arrivalTime.typeface = Typeface.DEFAULT
                    }
                    DirectTimetableSortOrderType.EARLY_ARRIVAL_TIME -> {
                        departureTime.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark))
                        departureTime.typeface = Typeface.DEFAULT
                        arrivalTime.setTextColor(ContextCompat.getColor(context, R.color.text_color_green))
                        arrivalTime.typeface = Typeface.DEFAULT_BOLD
                    }
                    else -> {
                        // do nothing.
                    }
                }
            }

            departureTime.text = data.time
            arrivalTime.text = data.arrivalTime
            // takingTime is truncated to Int, formatted by DisplayUtils, then wrapped with the
            // common_parentheses string.
            takingTime.text = context.getString(R.string.common_parentheses, DisplayUtils.createTimeString(context, data.takingTime.toInt()))
            val property = data.property
            // INVISIBLE, unlike GONE, keeps the marker's space so the row layout does not shift.
            propertyFirst.visibility = if (property.isStartingNode) View.VISIBLE else View.INVISIBLE
            railRoadBusInfoName.text = data.getDisplayLineInfo(context.resources)
            val destinationNameDisplay = data.getDisplayDestinationName(context.resources)
            // An empty destination collapses the view with GONE instead of showing a blank line.
            if (destinationNameDisplay.isEmpty()) {
                destinationName.visibility = View.GONE
            } else {
                destinationName.visibility = View.VISIBLE
                destinationName.text = destinationNameDisplay
            }
            diagramProperty.text = getDiagramInformation(data.property)
            busProperty.text = getBusProperty(data.property)

            realTimeInfo.visibility = if (setupRealTimeInformation) View.VISIBLE else View.GONE
            // Stored after the views are filled so the click handlers report the diagram currently
            // shown.
            diagram = data
            platformMap.visibility = if (isMaintainedPlatformMap) View.VISIBLE else View.GONE
        }

        init {
            // The listener is read at click time, so clicks made while no listener is set are
            // ignored.
            itemView.setOnClickListener { listener?.onClick(diagram) }
            // Passes the bound diagram's link and display destination name. Both are null if the
            // icon is tapped before the first bind.
            itemView.findViewById<ImageView>(ResourceIds.platform_map_icon).setOnClickListener { platformMapListener?.onClick(diagram?.link, diagram?.getDisplayDestinationName(context.resources)) }
        }
    }
}
