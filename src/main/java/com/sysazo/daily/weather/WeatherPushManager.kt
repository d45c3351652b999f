/*
 * Drives the two-step daily weather push around the hour and minute in WeatherNotificationPrefs.
 * scheduleNext sets a request alarm 1 to 4 minutes before that time; the request service fetches
 * weather and calls saveAndSchedule, which stores the result and sets the notify alarm at the
 * exact time. The notification service then calls notifySavedResult and scheduleNext, closing the
 * loop. The two alarms differ by action and request code, and cancelAlarms removes both, so
 * scheduleNext also drops a notify alarm that has not yet fired.
 */
package com.sysazo.daily.weather

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.sysazo.appsupport.PushSettings
import com.sysazo.preferences.WeatherNotificationPrefs
import com.sysazo.util.NotificationHelper
import java.util.Calendar

class WeatherPushManager(private val context: Context) {

    companion object {
        private const val REQUEST_REQUEST_CODE = 6551
        private const val NOTIFY_REQUEST_CODE = 4469
    }

    fun isNotificationEnabled(): Boolean {
        return PushSettings.isWeatherPushEnabled(context)
    }

    /**
     * The result is cleared right after it is shown, tying one stored result to one notification;
     * the parameter context, not the field, is used here.
     */
    fun notifySavedResult(context: Context?) {
        context ?: return
        val prefs = WeatherNotificationPrefs
        val result = prefs.getWeatherResult(context)
        NotificationHelper.notifyWeatherResult(context, result)
        prefs.clearWeatherResult(context)
    }

    /**
     * Sets the notify alarm for the configured hour:minute of the current day, or of the next day
     * when that is half a day or more behind. The request ran 1 to 4 minutes earlier, so this time
     * is normally still ahead.
     */
    fun saveAndSchedule(context: Context?, resultData: WeatherPushLocation) {
        // A null context returns before anything is saved, so no notify alarm is set for this run.
        context ?: return
        WeatherNotificationPrefs.saveWeatherResult(context, resultData)
        val pendingIntent = createNotifyPendingIntent()

        val alarmTime = Calendar.getInstance()
        alarmTime.set(Calendar.HOUR_OF_DAY, getHour())
        alarmTime.set(Calendar.MINUTE, getMinute())
        alarmTime.set(Calendar.SECOND, 0)
        alarmTime.set(Calendar.MILLISECOND, 0)
        // A 00:00 setting is requested at 23:56 to 23:59 of the day before, so its time is tomorrow's
        if (alarmTime.timeInMillis <= System.currentTimeMillis() - AlarmManager.INTERVAL_HALF_DAY) {
            alarmTime.add(Calendar.DATE, 1)
        }
        // A time already passed but less than half a day back is kept, and AlarmManager fires such
        // an alarm at once.
        scheduleAlarm(alarmTime, pendingIntent)
    }

    fun scheduleNext() {
        // Cancelling first leaves a single request alarm and no leftover notify alarm.
        cancelAlarms()

        val calendar = Calendar.getInstance()
        adjustToDailyTime(calendar)
        val pendingIntent = createRequestPendingIntent()
        scheduleAlarm(calendar, pendingIntent)
    }

    fun cancel() {
        cancelAlarms()
    }

    private fun cancelAlarms() {
        val requestPendingIntent = createRequestPendingIntent()
        if (requestPendingIntent != null) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
            alarmManager?.cancel(requestPendingIntent)
        }

        val notificationPendingIntent = createNotifyPendingIntent() ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        alarmManager?.cancel(notificationPendingIntent)
    }

    private fun scheduleAlarm(calendar: Calendar, pendingIntent: PendingIntent?) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager? ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP wakes the device at wall-clock time; the idle-allowed call from Android M
            // lets it fire in Doze.
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, pendingIntent)
        }

        // Toast of the scheduled time, shown only when the build value is "debug" or "release"
        if ("market" == "debug" || "market" == "release") {
            val message = "DailyPushは、${calendar.get(Calendar.MONTH) + 1}/${calendar.get(Calendar.DATE)} " +
                    "${calendar.get(Calendar.HOUR_OF_DAY)}:${calendar.get(Calendar.MINUTE)} に設定されました"
            Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_SHORT).show() }
        }
    }

    private fun createRequestPendingIntent(): PendingIntent? {
        val intent = WeatherPushReceiver.createRequestIntent(context)
        // Distinct request codes and actions keep the request and notify PendingIntents apart;
        // FLAG_CANCEL_CURRENT replaces any earlier one.
        return PendingIntent.getBroadcast(context, REQUEST_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun createNotifyPendingIntent(): PendingIntent? {
        val intent = WeatherPushReceiver.createNotifyIntent(context)
        return PendingIntent.getBroadcast(context, NOTIFY_REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    private fun adjustToDailyTime(calendar: Calendar): Calendar {
        val hour = getHour()
        val minute = getMinute()
        // A configured time at or before the current hour and minute moves to tomorrow; at 8:15
        // with 7:00 set, the request lands tomorrow between 6:56 and 6:59.
        if (hour < calendar.get(Calendar.HOUR_OF_DAY)
                || hour == calendar.get(Calendar.HOUR_OF_DAY) && minute <= calendar.get(Calendar.MINUTE)) {
            calendar.add(Calendar.DATE, 1)
        }
        // Request 1 to 4 minutes before the notification time
        val randomMinutes = -(1 + (Math.random() * 4).toInt())
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.add(Calendar.MINUTE, randomMinutes)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    private fun getHour(): Int {
        return WeatherNotificationPrefs.getLocalNotificationHour(context)
    }

    private fun getMinute(): Int {
        return WeatherNotificationPrefs.getLocalNotificationMinute(context)
    }
}
