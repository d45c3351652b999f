/*
 * Shows a timetable in a sectioned RecyclerView, with one section for each run of consecutive
 * diagrams that share the hour parsed from their time text, and an hour header row above each
 * section. setupItemList builds the parallel sections and diagrams lists that the count and bind
 * overrides read. setData rebuilds those lists, records the first flat index of each bus link that
 * has a location, and refreshes the view. setViewHolder fills a row and shows the real-time marker
 * only where the row's flat index matches that record, so rows must keep the input list's order.
 */
package com.sysazo.local.bus.ui.activity.pictureInPicture

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.timetable.BusProperty
import com.sysazo.net.entity.timetable.DiagramData

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter

class PictureInPictureTimeTableAdapter(
    context: Context,
    data: List<DiagramData>
) : SectionedRecyclerViewAdapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val res: Resources = context.resources

    /**
     * Hour of each section; sections[i] labels the group diagrams[i], so both lists always grow
     * and clear together.
     */
    private val sections = mutableListOf<Int>()
    private val diagrams = mutableListOf<MutableList<DiagramData>>()

    /**
     * Maps a link's uniqueKey to the flat index of its first diagram with a bus location. Only
     * setData fills it, so an adapter that was only constructed shows no real-time marker on any
     * row.
     */
    private val latestLineIndex = hashMapOf<String, Int>()

    init {
        setupItemList(data)
    }

    /**
     * Joins the payment and entrance labels with "/", skipping either one whose resource id is
     * null or -1. Both present gives "A/B"; neither gives an empty string.
     */
    private fun getBusProperty(property: BusProperty) = mutableListOf<String>().apply {
        property.payment?.stringResId?.takeIf { it != -1 }?.let {
            add(res.getString(it))
        }
        property.entrance?.stringResId?.takeIf { it != -1 }?.let {
            add(res.getString(it))
        }
    }.let { TextUtils.join("/", it) }!!

    /**
     * Same join for the last-bus and midnight-bus flags, so a diagram with both gets the two
     * labels as "X/Y".
     */
    private fun getDiagramInformation(property: BusProperty) = mutableListOf<String>().apply {
        if (property.isLastBus) {
            add(res.getString(R.string.timetable_last))
        }
        if (property.isMidnightBus) {
            add(res.getString(R.string.timetable_midnight))
        }
    }.let { TextUtils.join("/", it) }!!

    private fun setViewHolder(holder: Content, diagram: DiagramData, position: Int) {
        holder.time.text = diagram.time
        // INVISIBLE rather than GONE keeps the marker's space, so rows stay aligned whether or not
        // the diagram is a starting node.
        holder.propertyFirst.visibility = if (diagram.property.isStartingNode) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
        holder.railRoadBusInfoName.text = diagram.getDisplayLineInfo(res)
        diagram.getDisplayDestinationName(res).let {
            // An empty destination removes the view from the layout instead of showing blank text.
            if (it.isEmpty()) {
                holder.destinationName.visibility = View.GONE
            } else {
                holder.destinationName.visibility = View.VISIBLE
                holder.destinationName.text = it
            }
        }

        holder.alarm.visibility = View.INVISIBLE

        // A link with no recorded index gets -1, which matches no real position, so its marker
        // stays hidden.
        val lineIndex = if (latestLineIndex.containsKey(diagram.link.uniqueKey)) {
            latestLineIndex[diagram.link.uniqueKey]
        } else {
            -1
        }

        // position here is the flat index across all sections, which matches the indices that
        // setData recorded from the unsplit input list.
        if (lineIndex != position) {
            holder.realTimeInformation.visibility = View.GONE
        } else {
            holder.realTimeInformation.visibility = View.VISIBLE
        }

        holder.diagramProperty.text = getDiagramInformation(diagram.property)
        holder.busProperty.text = getBusProperty(diagram.property)

        holder.diagram = diagram
    }

    private fun setupItemList(diagrams: List<DiagramData>) {
        this.diagrams.clear()
        this.sections.clear()

        var currentSection = -1
        diagrams.forEach { diagram ->
            val hour = diagram.time.split(":").first().toInt()
            // Only consecutive diagrams join a section. Times 08:10, 08:40, 09:05, 08:50 give
            // sections [8, 9, 8], not a merged 8.
            if (hour == currentSection) {
                this.diagrams[this.diagrams.size - 1].add(diagram)
            } else {
                this.sections.add(hour)
                this.diagrams.add(mutableListOf(diagram))
                currentSection = hour
            }
        }
    }

    /**
     * Converts a flat diagram index into a row index that counts one header row per section. With
     * section sizes [2, 3] and position 3, the first section is skipped (rowIndex 3, remaining 1),
     * and the second returns 3 + 1 + 1 = 5. A position past the last diagram returns 0.
     */
    fun getAbsoluteIndex(position: Int): Int {
        var rowIndex = 0
        var remaining = position
        repeat(sections.size) { i ->
            val sectionSize = diagrams[i].size
            if (sectionSize <= remaining) {
                rowIndex += sectionSize + 1
                remaining -= sectionSize
            } else {
                // Both branches give rowIndex + 1 + remaining: step past this section's header,
                // then move remaining rows into it.
                return when (remaining) {
                    0 -> rowIndex + 1
                    else -> rowIndex + 1 + remaining
                }
            }
        }
        return 0
    }

    override fun getItemCount(section: Int): Int = diagrams[section].size

    override fun getSectionCount(): Int = sections.size

    override fun onBindHeaderViewHolder(
        holder: RecyclerView.ViewHolder?, section: Int
    ) {
        (holder as Header).run {
            // The hour stored for this section is inserted into the header string resource.
            val h = sections[section]
            title.text = res.getString(R.string.timetable_section_header, h)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder?,
        section: Int,
        position: Int,
        absoluteIndex: Int
    ) {
        val diagram = diagrams[section][position]
        // The library's absoluteIndex counts header rows, so the flat index is rebuilt from the
        // sizes of earlier sections plus the position in this one. For example, section 1 after a
        // section of 2 gives 2 + position.
        setViewHolder(holder as Content, diagram, diagrams.take(section).map { it.size }.sum() + position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): RecyclerView.ViewHolder {

        // Only view type VIEW_TYPE_HEADER gets a header row; every other type gets a diagram row.
        if (viewType != VIEW_TYPE_HEADER) {
            inflater.inflate(R.layout.row_diagram, parent, false).let {
                return Content(it)
            }
        } else {
            inflater.inflate(R.layout.row_timetable_section_header, parent, false).let {
                return Header(it)
            }
        }
    }

    private class Header(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
    }

    private class Content(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set on every bind, so it is null only before the holder's first bind.
         */
        var diagram: DiagramData? = null

        val time: TextView = view.findViewById(R.id.time)
        val railRoadBusInfoName: TextView = view.findViewById(R.id.rail_road_bus_info)
        val destinationName: TextView = view.findViewById(R.id.destination_name)
        val realTimeInformation: View = view.findViewById(R.id.real_time_information)
        val alarm: View = view.findViewById(R.id.alarm_icon)

        val propertyFirst: View = view.findViewById(R.id.property_first)
        val diagramProperty: TextView = view.findViewById(R.id.property_diagram)
        val busProperty: TextView = view.findViewById(R.id.property_bus)
    }


    /**
     * Order matters: the sections are rebuilt and the index map is refilled before
     * notifyDataSetChanged makes the list rebind every row.
     */
    fun setData(data: List<DiagramData>) {
        setupItemList(data)
        latestLineIndex.clear()

        data.forEachIndexed { index, diagram ->
            if (diagram.link.hasBusLocation()) {
                // Only the first occurrence is kept. With key K at indices 2 and 5, the marker
                // appears on index 2 alone.
                if (!latestLineIndex.containsKey(diagram.link.uniqueKey)) {
                    latestLineIndex[diagram.link.uniqueKey] = index
                }
            }
        }
        this.notifyDataSetChanged()
    }
}
