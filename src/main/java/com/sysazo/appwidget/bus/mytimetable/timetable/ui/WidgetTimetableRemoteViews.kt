/*
 * Turns one WidgetMyTimetableData snapshot into RemoteViews updates for a timetable widget.
 * updateWidget asks MyTimetableWidgetUtils for a status and sends it to one private display
 * routine per status. Each routine sets the loading spinner, the reload and auth panels, the time
 * and info texts, and the countdown. The rows for upcoming buses depend on the layout, so
 * subclasses supply resetNextBus and showNextBus; the invalid, deleted, last-bus and
 * out-of-service routines call resetNextBus to clear old rows. The countdown compares the next
 * diagram's calendar with the device clock and is shown only when less than an hour remains.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import android.content.Context
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.RemoteViews
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetUtils
import com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetUtils.WidgetTimetableStatus
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.util.DateUtils
import java.util.Calendar
import java.util.Date

/**
 * Subclasses supply resetNextBus and showNextBus for their own rows; the status handling and
 * countdown logic here are shared.
 */
abstract class WidgetTimetableRemoteViews(packageName: String, layoutId: Int) : RemoteViews(packageName, layoutId) {

    /**
     * Updates the widget according to the timetable status.
     */
    fun updateWidget(context: Context, data: WidgetMyTimetableData) {
        // The stop name is written for every status, including any status the when does not match,
        // where nothing else changes.
        setTextViewText(R.id.bus_stop_name, data.busStopName)
        when (MyTimetableWidgetUtils.getTimetableStatus(context, data)) {
            WidgetTimetableStatus.TIMETABLE_LOADING -> {
                // Clear the previous bus rows so old times do not stay on screen while loading.
                resetNextBus(context)
                showLoading(true)
                setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
                setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
            }
            WidgetTimetableStatus.TIMETABLE_NORMAL -> {
                showLoading(false)
                setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
                setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
                // The subclass draws the upcoming departures for its layout.
                showNextBus(context, data)
            }
            WidgetTimetableStatus.TIMETABLE_END -> showLastBusPassed(context)
            WidgetTimetableStatus.TIMETABLE_INVALID -> showInvalidTimetable(context)
            WidgetTimetableStatus.TIMETABLE_DELETED -> showDeleted(context)
            WidgetTimetableStatus.TIMETABLE_NOTHING -> showOutOfService(context)
            WidgetTimetableStatus.TIMETABLE_CONTENTS_ERROR -> showContentsError()
            WidgetTimetableStatus.NEED_AUTH -> showNeedAuth()
            else -> {
            }
        }
    }

    protected abstract fun resetNextBus(context: Context)

    protected abstract fun showNextBus(context: Context, myTimetableData: WidgetMyTimetableData)

    private fun showInvalidTimetable(context: Context) {
        resetNextBus(context)
        // Dashes go through setCountdownText, and because "--" is not "00", both the minute part
        // and the second part are appended.
        setCountdownText(context, "--", "--")
        // Hide elements and set error message.
        showLoading(false)
        setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setTextViewText(R.id.next_bus_info, context.getString(R.string.wgt_tmt_data_invalid_node_id))
    }

    fun showDeleted(context: Context) {
        resetNextBus(context)
        setCountdownText(context, "--", "--")
        // Hide elements and set error message.
        showLoading(false)
        setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setTextViewText(R.id.next_bus_info, context.getString(R.string.wgt_tmt_data_deleted_error))
    }

    /**
     * Showing countdown view, it means calculating seconds left to next bus time.
     */
    fun showCountdown(context: Context, data: DiagramData?) {
        // Expects a four-character MMSS string; e.g. 125000 ms left gives "0205", split into
        // minutes "02" and seconds "05".
        val countdownText = getCountdownText(data)
        val minutes = countdownText.substring(0, 2)
        val seconds = countdownText.substring(2, 4)

        // "9999" means no diagram or more than an hour away, and "0000" means the time is now or
        // past. Both hide the countdown with INVISIBLE, which keeps its space, unlike the GONE
        // used by the last-bus and out-of-service states.
        when (countdownText) {
            "9999", "0000" -> updateCountdown(context, minutes, seconds, INVISIBLE)
            else -> updateCountdown(context, minutes, seconds, VISIBLE)
        }
    }

    protected fun showLastBusPassed(context: Context) {
        // Hide elements and set error message.
        showLoading(false)
        setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
        resetNextBus(context)
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setTextViewText(R.id.next_bus_info, context.getString(R.string.timetable_last_bus_passed))
        setCountdownVisibility(GONE)
    }

    private fun showOutOfService(context: Context) {
        // Hide elements and set error message.
        showLoading(false)
        setViewVisibility(R.id.wgt_cd_reload_layout, GONE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
        resetNextBus(context)
        setTextViewText(R.id.next_time, context.getString(R.string.wgt_tmt_empty_timetable_time))
        setTextViewText(R.id.next_bus_info, context.getString(R.string.timetable_out_of_service_today))
        setCountdownVisibility(GONE)
    }

    private fun showContentsError() {
        // Hide loading and show reload layout.
        showLoading(false)
        // Only the reload panel is shown; the bus rows are not reset, and only the info text is
        // blanked.
        setViewVisibility(R.id.wgt_cd_reload_layout, VISIBLE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, GONE)
        setTextViewText(R.id.next_bus_info, "")
        setViewVisibility(R.id.next_bus_info, VISIBLE)
    }

    private fun showNeedAuth() {
        // Hide loading and show auth layout.
        showLoading(false)
        setViewVisibility(R.id.wgt_cd_reload_layout, View.GONE)
        setViewVisibility(R.id.wgt_cd_need_auth_layout, View.VISIBLE)
        setTextViewText(R.id.next_bus_info, "")
        setViewVisibility(R.id.next_bus_info, VISIBLE)
    }

    private fun showLoading(isLoading: Boolean) {
        // The touch filter shares the spinner's visibility, so it appears and disappears with
        // loading.
        val visibility = if (isLoading) VISIBLE else GONE
        setViewVisibility(R.id.wgt_tmt_progress, visibility)
        // Hide other elements when loading.
        setViewVisibility(R.id.wgt_tmt_touch_filter, visibility)
    }

    private fun updateCountdown(context: Context, minutes: String, seconds: String, visible: Int) {
        setCountdownVisibility(visible)
        // When the countdown is hidden, its text is left as it was rather than overwritten.
        if (visible == VISIBLE) {
            setCountdownText(context, minutes, seconds)
        }
    }

    private fun setCountdownVisibility(visible: Int) {
        setViewVisibility(R.id.wgt_tmt_countdown, visible)
    }

    /**
     * Returns countdown text [MMSS] to next bus time.
     */
    private fun getCountdownText(data: DiagramData?): String =
            when {
                // Get right side milliseconds, which is equals to time left.
                data != null -> {
                    // Milliseconds until departure by the device clock; zero or a negative value
                    // means the bus is due or gone, and is returned as "0000".
                    val timeLeft = (data.calendar.timeInMillis - Calendar.getInstance().timeInMillis).takeIf { it > 0 } ?: return "0000"
                    // One hour is the cap: e.g. 1800000 ms left is formatted, while 3700000 ms
                    // becomes "9999" and hides the countdown.
                    if (timeLeft <= 3600000L) {
                        // The duration is wrapped as a Date only so its minute and second fields
                        // can be formatted.
                        val date: Date = Date(timeLeft)
                        DateUtils.formatDate(date, DateUtils.DateFormat.MMSS)
                    } else {
                        "9999"
                    }
                }
                else -> "9999"
            }

    /**
     * Set TextView about countdown with minutes and seconds.
     */
    private fun setCountdownText(context: Context, minutes: String, seconds: String) {
        val sb = StringBuilder()
        sb.append(context.getString(R.string.countdown_txt_1))
        // A "00" minute part is dropped, so 45 seconds reads as countdown_txt_1, "45",
        // countdown_txt_3.
        if (minutes.isNotEmpty() && minutes != "00") {
            sb.append(minutes).append(context.getString(R.string.countdown_txt_2))
        }
        if (seconds.isNotEmpty()) {
            sb.append(seconds).append(context.getString(R.string.countdown_txt_3))
        }
        setTextViewText(R.id.wgt_tmt_countdown, sb.toString())
    }
}
