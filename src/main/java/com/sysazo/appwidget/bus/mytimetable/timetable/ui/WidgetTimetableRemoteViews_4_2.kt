/*
 * Three-row widget layout that lists up to three departures from now. showNextBus fetches at most
 * three diagrams and passes each index to showDiagram, which hands on the item, or null when the
 * list is shorter. The first row carries the countdown and a label with line and company. The
 * second and third rows show only destination and line, and fall back to a placeholder time with
 * the info hidden. resetNextBus returns all three rows to placeholders.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.content.Context
import android.view.View
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.util.TimetableUtils

class WidgetTimetableRemoteViews_4_2(packageName: String, layoutId: Int) : WidgetTimetableRemoteViews(packageName, layoutId) {

    /**
     * Returns all three rows to a placeholder time and empty info; only the first row's info and
     * the three time views are set visible here.
     */
    override fun resetNextBus(context: Context) {
        setViewVisibility(R.id.wgt_tmt_error_message, View.GONE)

        // For first diagram.
        setViewVisibility(R.id.next_time, View.VISIBLE)
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setViewVisibility(R.id.next_bus_info, View.VISIBLE)
        setTextViewText(R.id.next_bus_info, null)

        // For second diagram.
        setTextViewText(R.id.next_time_second, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setViewVisibility(R.id.next_time_second, View.VISIBLE)
        setTextViewText(R.id.next_bus_info_second, null)

        // For third diagram.
        setTextViewText(R.id.next_time_third, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setViewVisibility(R.id.next_time_third, View.VISIBLE)
        setTextViewText(R.id.next_bus_info_third, null)
    }

    override fun showNextBus(context: Context, myTimetableData: WidgetMyTimetableData) {
        // With fewer than three results, the missing indices get null; an empty list leaves the
        // first row and the countdown as they were.
        val nextBusList = TimetableUtils.getDiagramsFromNow(myTimetableData.diagram, 3)
        showDiagram(context, nextBusList, 0)
        showDiagram(context, nextBusList, 1)
        showDiagram(context, nextBusList, 2)

        setViewVisibility(R.id.wgt_tmt_error_message, View.GONE)
    }

    private fun showDiagram(context: Context, diagramList: List<DiagramData>, index: Int) {
        val diagram = if (diagramList.size > index) diagramList[index] else null
        // Indices other than 0 to 2 do nothing.
        when (index) {
            0 -> showFirstDiagram(context, diagram)
            1 -> showSecondDiagram(context, diagram)
            2 -> showThirdDiagram(context, diagram)
        }
    }

    private fun showFirstDiagram(context: Context, diagramData: DiagramData?) {
        // With no data, the first row keeps whatever it already shows, including the countdown.
        if (diagramData == null) return
        setTextViewText(R.id.next_time, diagramData.time)
        var nextBusDestinationName = diagramData.getDisplayDestinationName(context.resources)
        if (diagramData.lineName.isNotEmpty()) {
            nextBusDestinationName += " ${diagramData.lineName}"
        }
        if (diagramData.lineCompanyName.isNotEmpty()) {
            nextBusDestinationName += " ${diagramData.lineCompanyName}"
        }
        setTextViewText(R.id.next_bus_info, nextBusDestinationName)

        // Only the first row drives the countdown.
        showCountdown(context, diagramData)
    }

    private fun showSecondDiagram(context: Context, diagramData: DiagramData?) {
        when (diagramData) {
            null -> {
                setTextViewText(R.id.next_time_second, context.getString(R.string.wgt_tmt_empty_timetable_time))
                setTextViewText(R.id.next_bus_info_second, null)
                // GONE collapses the info line when there is no second departure.
                setViewVisibility(R.id.next_bus_info_second, View.GONE)
            }
            else -> {
                // Company is not appended here, and the space is added even when the line name is
                // empty.
                val nextBusInfo = "${diagramData.getDisplayDestinationName(context.resources)} ${diagramData.lineName}"
                setTextViewText(R.id.next_time_second, diagramData.time)
                setTextViewText(R.id.next_bus_info_second, nextBusInfo)
                setViewVisibility(R.id.next_bus_info_second, View.VISIBLE)
            }
        }
    }

    private fun showThirdDiagram(context: Context, diagramData: DiagramData?) {
        // Same rules as the second row, applied to the third row's views.
        when (diagramData) {
            null -> {
                setTextViewText(R.id.next_time_third, context.getString(R.string.wgt_tmt_empty_timetable_time))
                setTextViewText(R.id.next_bus_info_third, null)
                setViewVisibility(R.id.next_bus_info_third, View.GONE)
            }
            else -> {
                val nextBusInfo = "${diagramData.getDisplayDestinationName(context.resources)} ${diagramData.lineName}"
                setTextViewText(R.id.next_time_third, diagramData.time)
                setTextViewText(R.id.next_bus_info_third, nextBusInfo)
                setViewVisibility(R.id.next_bus_info_third, View.VISIBLE)
            }
        }
    }
}
