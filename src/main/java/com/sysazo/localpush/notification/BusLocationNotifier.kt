/*
 * Schedules daily wake-up alarms for the bus location notification times of every saved timetable,
 * and posts a notification that opens the bus location screen for a timetable's stop.
 * scheduleAllAlarms first clears alarms by timetable index, then reads all timetables from the
 * repository and sets one repeating alarm per notification entry. Each alarm broadcasts to the bus
 * location receiver with the timetable id as an extra. showNotification takes such an id, reloads
 * the timetable, applies the weekday rule of its first notification entry and posts a
 * notification. Alarm request codes are index + 5000, while the notification id and its tap
 * intent's request code are index + 100, so the two ranges stay apart.
 */
package com.sysazo.localpush.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.consts.notification.buslocation.NotificationDateType
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.infra.MyTimetableRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.FunctionAction
import com.sysazo.localpush.receiver.BusLocationNotificationReceiver
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.DateUtils
import com.sysazo.util.Emoji
import com.sysazo.util.PremiumStatus
import java.util.Calendar
import java.util.Date

object BusLocationNotifier {

    /**
     * Compared against the day name from DateUtils.getDayOfWeekName; these are the Saturday and
     * Sunday names that WEEKDAY notifications skip.
     */
    private val weekendDays = listOf("土", "日")

    /**
     * Carries no extra, yet it matches the alarm intent from createTargetAlarmPendingIntent for
     * the same index, because PendingIntent matching compares action, component and request code
     * but not extras.
     */
    private fun createAlarmPendingIntent(context: Context, targetIndex: Int): PendingIntent {
        val intent = Intent(context, BusLocationNotificationReceiver::class.java)
                .setAction(BusLocationNotificationReceiver.NOTIFY_BUS_LOCATION)
        // The request code must stay index + 5000, as in createTargetAlarmPendingIntent; for
        // example, index 3 gives 5003 in both.
        return PendingIntent.getBroadcast(context, targetIndex+5000, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * The title is the stop name and the text is a fixed message followed by a tap emoji; tapping
     * opens the stop's bus location screen, and auto-cancel removes the notification after the
     * tap.
     */
    private fun buildNotification(context: Context, timetableTarget: MyTimetableData) : Notification {
        val messageText = context.getString(R.string.bus_location_notification_notification_message) + Emoji.UNICODE_TAP.string
        val channelId = NotificationChannelType.BUS_LOCATION.id
        val builder = NotificationCompat.Builder(context, channelId)

        builder.setContentTitle(timetableTarget.getBusStopData().name)
        builder.setContentText(messageText)
        builder.setTicker(messageText)

        builder.setSmallIcon(R.drawable.ic_notify)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app))
        builder.setWhen(System.currentTimeMillis())
        builder.setContentIntent(createBusLocationPendingIntent(
            context,
            timetableTarget.getBusStopData().id,
            timetableTarget.getBusStopData().name,
            timetableTarget.railRoadList,
            timetableTarget.index
        ))

        builder.setPriority(NotificationCompat.PRIORITY_MAX)
        builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryLight))
        builder.setAutoCancel(true)
        return builder.build()
    }

    /**
     * The timetable id goes into the extra so that the broadcast can name which timetable to show;
     * timetables with the same index share one request code.
     */
    private fun createTargetAlarmPendingIntent(context: Context, id : Long, targetIndex: Int): PendingIntent {
        val intent = Intent(context, BusLocationNotificationReceiver::class.java)
                .setAction(BusLocationNotificationReceiver.NOTIFY_BUS_LOCATION)
        intent.putExtra("bundle_key_my_timetable_target_id", id)
        return PendingIntent.getBroadcast(context, targetIndex+5000, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * FLAG_UPDATE_CURRENT keeps one PendingIntent per index + 100 but replaces its extras, so a
     * tap always opens the stop and route list from the latest post.
     */
    private fun createBusLocationPendingIntent(context: Context, busStopId: String, busStopName: String, railRoadList : List<RailRoadData>, index: Int): PendingIntent {
        val intent = FunctionAction.createBusLocationIntent(context, busStopId, busStopName, railRoadList, "notification")
        return PendingIntent.getActivity(context, index+100, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * Uses only the hour and minute of the given date and returns their next occurrence from now,
     * with seconds and milliseconds zeroed. At 18:30, a 07:15 entry gives 07:15 tomorrow and a
     * 19:00 entry gives 19:00 today. An entry equal to the current minute stays on today, so the
     * result can be up to a minute in the past.
     */
    private fun computeNotificationCalendar(timetable: Date): Calendar {
        val calendar = Calendar.getInstance()
        val timetableCalendar = Calendar.getInstance()
        timetableCalendar.time = timetable

        // The time counts as already passed only when its hour is earlier, or its hour is equal
        // and its minute earlier, than the current hour and minute from DateUtils.
        if (timetableCalendar[Calendar.HOUR_OF_DAY] < DateUtils.getCurrentHour() ||
            (timetableCalendar[Calendar.HOUR_OF_DAY] == DateUtils.getCurrentHour() && timetableCalendar[Calendar.MINUTE] < DateUtils.getCurrentMinute())) {
            calendar.timeInMillis = calendar.timeInMillis + (60 * 60 * 24 * 1000 + 1)  // 24時間 1msec後
        }

        // Overwriting the fields after the possible day shift keeps the date of tomorrow or today
        // while taking the target time of day.
        calendar[Calendar.HOUR_OF_DAY] = timetableCalendar[Calendar.HOUR_OF_DAY]
        calendar[Calendar.MINUTE] = timetableCalendar[Calendar.MINUTE]
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        return calendar
    }

    /**
     * Checks today's day name, not the alarm's date. Only WEEKDAY is limited, to days outside
     * weekendDays; every other date type returns true.
     */
    private fun isNotificationDay(notificationDate: NotificationDateType): Boolean {
        val calendar = Calendar.getInstance()
        val dateName = DateUtils.getDayOfWeekName(calendar.time)

        if (notificationDate == NotificationDateType.WEEKDAY) {
            return if (weekendDays.contains(dateName)) {
                false
            } else {
                true
            }
        }
        return true
    }

    fun cancelAlarm(context: Context, targetIndex: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Rebuilt with the same request code and action, so it cancels the alarm that
        // scheduleAllAlarms set for this index.
        val pendingIntent = createAlarmPendingIntent(context, targetIndex)
        alarmManager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    fun cancelAllAlarms(context: Context) {
        // The index range cancelled depends on the premium status read now: 0 to 19 for premium, 0
        // to 4 otherwise.
        val maxIndex = if(PremiumStatus.isPremium(context)) 20 else 5
        for(i in 0 until maxIndex)
        {
            cancelAlarm(context, i)
        }
    }

    /**
     * Does nothing when no timetable has the id. Only the first notification entry's date type is
     * checked, so the timetable needs at least one entry, or the index 0 access throws.
     */
    fun showNotification(context: Context, targetId : Long) {
        val timetableTarget = MyTimetableRepository().getMyTimetable(targetId)

        timetableTarget?.let {
            if (!isNotificationDay(timetableTarget.getBusLocationNotifications()[0].notificationDate)) {
                return
            }
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Using index + 100 as the id means a repeat post for the same timetable replaces the
            // earlier notification instead of stacking.
            notificationManager.notify(timetableTarget.index + 100, buildNotification(context,timetableTarget))
            AnalyticsLogger.logEvent(EventSet.BusLocationNotification("display"))
        }
    }

    /**
     * Cancels first so that alarms for timetables that were removed stop firing before the current
     * list is scheduled again.
     */
    fun scheduleAllAlarms(context: Context) {
        cancelAllAlarms(context)
        val targetList = MyTimetableRepository().getAllMyTimetables()
        for (timetableTarget in targetList) {
            for (timetableNotification in timetableTarget.getBusLocationNotifications()) {
                val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // 直近通知時刻(カレンダー型)を算出
                val calendar = computeNotificationCalendar(timetableNotification.notificationTime)
                // RTC_WAKEUP fires at wall-clock time even while the device sleeps, and then
                // repeats every day from the first computed occurrence.
                alarmManager.setRepeating(
                    AlarmManager.RTC_WAKEUP,
                    calendar.timeInMillis,
                    AlarmManager.INTERVAL_DAY,
                    createTargetAlarmPendingIntent(context, timetableTarget.id, timetableTarget.index)
                )
            }
        }
    }

}
