/*
 * Single-row widget layout that shows the first departure from now with its countdown, its time
 * and a label built from destination, line and company. When no departure remains, it switches to
 * the shared last-bus-passed state instead of leaving the row empty.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.content.Context
import android.view.View
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.TimetableUtils

class WidgetTimetableRemoteViews_4_1(packageName: String, layoutId: Int) : WidgetTimetableRemoteViews(packageName, layoutId) {

    /**
     * Placeholder time, blank info and a hidden error message, with both text views set visible.
     */
    override fun resetNextBus(context: Context) {
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))

        setTextViewText(R.id.next_bus_info, null)
        setViewVisibility(R.id.wgt_tmt_error_message, View.GONE)
        setViewVisibility(R.id.next_time, View.VISIBLE)
        setViewVisibility(R.id.next_bus_info, View.VISIBLE)
    }

    override fun showNextBus(context: Context, myTimetableData: WidgetMyTimetableData) {
        val nextBus = TimetableUtils.getFirstDiagramFromNow(myTimetableData.diagram)
        if (nextBus == null) {
            showLastBusPassed(context)
            return
        }

        showCountdown(context, nextBus)

        setTextViewText(R.id.next_time, nextBus.time)
        var nextBusDestinationName = nextBus.getDisplayDestinationName(context.resources)
        // Line and company are appended only when non-empty; e.g. destination "Central", line "12"
        // and an empty company give "Central 12".
        if (nextBus.lineName.isNotEmpty()) {
            nextBusDestinationName += " ${nextBus.lineName}"
        }
        if (nextBus.lineCompanyName.isNotEmpty()) {
            nextBusDestinationName += " ${nextBus.lineCompanyName}"
        }
        setTextViewText(R.id.next_bus_info, nextBusDestinationName)
        setViewVisibility(R.id.wgt_tmt_error_message, View.GONE)
        setViewVisibility(R.id.next_bus_info, View.VISIBLE)
    }
}
