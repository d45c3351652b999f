/*
 * Schedules and receives a per-widget wake-up alarm that starts a timetable search for the next
 * diagram. scheduleAlarm sets an RTC wake-up alarm, allowed while idle, 1 to 60 minutes ahead,
 * using a request code from computeAlarmId. onReceive rebuilds that same PendingIntent from the
 * stored widget's next request date, cancels the alarm and enqueues a search with
 * WidgetTimetableSearchService. requestSearch enqueues a current-day search unless the widget is
 * already searching.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler
import java.util.Calendar

class WidgetTimetableSearchReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // Only this receiver's own request action is handled.
        if (intent?.action != "com.sysazo.appwidget.bus.mytimetable.timetable.WidgetTimetableSearchReceiver.ACTION_REQUEST") return
        val id = intent?.extras?.getInt("bundle_key_widget_id") ?: return
        val isNextDate = intent?.extras?.getBoolean("bundle_key_is_next_date") ?: return

        val widget = RMWidgetMyTimetableHandler.get(id) ?: return
        // The request date must equal the one used when scheduling, otherwise the rebuilt request
        // code differs and the cancel misses the alarm.
        val searchDate = widget.myTimetableData?.nextDiagramRequestDate ?: return

        // Intent matching ignores extras, so the isNextDate value does not affect which alarm is
        // cancelled.
        val pendingIntent = PendingIntent.getBroadcast(context, computeAlarmId(id, searchDate), buildIntent(context, id, isNextDate), PendingIntent.FLAG_CANCEL_CURRENT)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        alarmManager?.cancel(pendingIntent)

        WidgetTimetableSearchService.enqueueSearch(context, id, isNextDate)
    }

    companion object AlarmScheduler {

        fun scheduleAlarm(context: Context, widget: WidgetMyTimetableData) {
            val alarmId = computeAlarmId(widget.widgetId, widget.myTimetableData.nextDiagramRequestDate)
            val intent = buildIntent(context, widget.widgetId, true)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            if (alarmManager != null) {
                val pendingIntent = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_CANCEL_CURRENT)
                val date = Calendar.getInstance()
                // Math.random() * 60 truncates to 0..59, and the +1 makes the delay 1 to 60
                // minutes.
                date.add(Calendar.MINUTE, ((Math.random() * 60).toInt() + 1))
                alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, date.timeInMillis, pendingIntent)

                if ("market" == "debug" || "market" == "release") {
                    // デバッグ動作としてToastで通知
                    val message = (widget.busStopName + "[" + widget.widgetId + "] " +
                            (date.get(Calendar.MONTH) + 1) + "/" +
                            date.get(Calendar.DAY_OF_MONTH) + " " +
                            date.get(Calendar.HOUR_OF_DAY) + ":" +
                            date.get(Calendar.MINUTE) + ":" +
                            date.get(Calendar.SECOND) + " に設定されました")
                    Handler(Looper.getMainLooper()).post(ToastRunnable(context, message))
                }
            }
        }

        private class ToastRunnable(private val context: Context, private val message: String?) : Runnable {
            override fun run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            }
        }

        private fun buildIntent(context: Context, widgetId: Int, isNextDate: Boolean): Intent {
            val intent = Intent(context, WidgetTimetableSearchReceiver::class.java)
            intent.action = "com.sysazo.appwidget.bus.mytimetable.timetable.WidgetTimetableSearchReceiver.ACTION_REQUEST"
            intent.putExtra("bundle_key_widget_id", widgetId)
            intent.putExtra("bundle_key_is_next_date", isNextDate)
            return intent
        }

        /**
         * Concatenates day, hour and minute with the widget id's last four digits: day 5, 9:30,
         * widget 123456 gives "5" + "9" + "30" + "3456" = 59303456. A value past Int range, such
         * as "2523591234", fails to parse and the widget id is used instead, as it is when the
         * date is null.
         */
        private fun computeAlarmId(widgetId: Int, date: Calendar?): Int {
            date?.let {
                val dayStr = it.get(Calendar.DAY_OF_MONTH).toString()
                val hourStr = it.get(Calendar.HOUR_OF_DAY).toString()
                val minuteStr = it.get(Calendar.MINUTE).toString()
                val widgetStr = widgetId.toString().takeLast(4)
                return (dayStr + hourStr + minuteStr + widgetStr).runCatching { toInt() }.getOrDefault(widgetId)
            } ?: return widgetId
        }

        fun requestSearch(context: Context, widget: WidgetMyTimetableData) {
            // Skips the enqueue while the widget is marked as searching, so searches do not pile
            // up.
            if (widget.isSearching) return
            WidgetTimetableSearchService.enqueueSearch(context, widget.widgetId, false)
        }
    }
}
