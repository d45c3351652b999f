/*
 * Runs daily timetable searches for a stored widget in the background and writes the result back
 * to its Realm record. Work arrives through enqueueSearch; onHandleWork reloads the widget by id,
 * and startSearch marks it as searching, saves it and calls DailyTimetableLoader for today or the
 * next day. On success the diagrams are applied only if the widget still exists. On error the
 * searching flag is cleared and the error or invalid flags are set before saving.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.timetable.DailyTimetableData
import com.sysazo.net.loader.DailyTimetableLoader
import com.sysazo.util.TimetableUtils
import java.util.Calendar

class WidgetTimetableSearchService : JobIntentService() {

    private fun startSearch(widget: WidgetMyTimetableData, isNextDay: Boolean) {
        // No search runs without a stop code and at least one route code, or when the widget
        // record no longer exists.
        if (widget.busStopCode.isEmpty()) return
        if (widget.railRoadCodeList.isEmpty()) return

        if (RMWidgetMyTimetableHandler.get(widget.widgetId) == null) return

        // The searching flag is saved before the request, so readers of the stored widget can see
        // that a search is running.
        widget.isSearching = true
        RMWidgetMyTimetableHandler.save(widget)
        val searchDate = TimetableUtils.getTimetableDate(isNextDay)
        val loader = DailyTimetableLoader(baseContext, NetworkConfig.getBaseUrl(baseContext))
        loader.loadDailyTimetable(widget.busStopCode, widget.railRoadCodeList, searchDate.time, object : DailyTimetableLoader.DailyTimetableCallback {
            override fun onSuccess(result: DailyTimetableData) {
                loader.cancelRequests()
                widget.isSearching = false
                applySearchResult(widget, result, isNextDay, searchDate)
            }

            override fun onError(isFatal: Boolean) {
                loader.cancelRequests()
                widget.isSearching = false
                // A failed next-day search leaves the current contents untouched; only a
                // current-day failure marks a contents error, and a fatal error also marks the
                // widget invalid.
                if (!isNextDay) {
                    widget.setContentsError(true)
                }
                if (isFatal) widget.setInvalid()
                RMWidgetMyTimetableHandler.save(widget)
            }
        })
    }

    private fun applySearchResult(widget: WidgetMyTimetableData, result: DailyTimetableData?, isNextDay: Boolean, searchDate: Calendar) {
        if (result == null) return

        // 検索中にウィジェットが削除されていれば保存しない
        if (RMWidgetMyTimetableHandler.get(widget.widgetId) == null) return

        // Next-day results become the timetable's next diagram with the searched date; current-day
        // results replace the widget's diagram data, stamped with the current time.
        if (isNextDay) {
            widget.myTimetableData.setNextDiagram(result.timetable.diagrams, searchDate)
        } else {
            widget.setDiagramData(result, Calendar.getInstance())
        }

        RMWidgetMyTimetableHandler.save(widget)
    }

    override fun onHandleWork(intent: Intent) {
        // Only a missing extras bundle stops here; an absent key reads as 0, or as false for the
        // date flag.
        val widgetId = intent.extras?.getInt("bundle_key_widget_id") ?: return
        val widget = RMWidgetMyTimetableHandler.get(widgetId) ?: return
        val isNextDay = intent.extras?.getBoolean("bundle_key_is_next_date") ?: return
        startSearch(widget, isNextDay)
    }

    companion object SearchEnqueuer {
        fun enqueueSearch(context: Context, widgetId: Int, isNextDate: Boolean) {
            val intent = Intent()
            intent.putExtra("bundle_key_widget_id", widgetId)
            intent.putExtra("bundle_key_is_next_date", isNextDate)
            // Every enqueue uses the same job id, as JobIntentService expects for one service
            // class.
            enqueueWork(context, WidgetTimetableSearchService::class.java, 370, intent)
        }
    }
}
