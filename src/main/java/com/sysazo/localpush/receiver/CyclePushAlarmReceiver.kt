/*
 * Drives a one-off series of notifications on fixed days counted from the app's first boot. Each
 * enum type pairs a day with an action and a request code. rescheduleAll arms an alarm for every
 * type whose code is still in a string set stored under app_info and whose day has not passed.
 * When that alarm's action arrives, onReceive drops the code from the set and shows the matching
 * notification. The set thus records which notifications are still owed, and rescheduleAll
 * rebuilds the alarms from it after a reboot.
 */
package com.sysazo.localpush.receiver

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sysazo.appsupport.PushSettings
import com.sysazo.consts.notification.cyclepush.CyclePushNotificationType
import com.sysazo.preferences.WeatherNotificationPrefs
import com.sysazo.util.AppUtils
import com.sysazo.util.DateUtils
import com.sysazo.util.NotificationHelper
import com.sysazo.util.PrefsUtils
import java.util.Calendar

/**
 * サイクルプッシュ通知Receiver
 *
 * 以下の通知種別と発行日を持つ
 * 初回アプリ起動から「1」「3」「5」「7」「9」日目に通知を発行
 * マイ時刻表:1
 * バスロケmini:3
 * マルチ交通検索:5
 * ダイレクト時刻表検索:7
 * 鉄道路線図トップ:9
 */
class CyclePushAlarmReceiver : BroadcastReceiver() {

    /**
     * Alarm発行元ごとの種別
     */
    private enum class CyclePushAlarmType(
        val addDay: Int,
        val action: String,
        val requestCode: Int,
        val notificationType: CyclePushNotificationType
    ) {
        /** マイ時刻表 */
        MY_TIMETABLE(1, "action_my_timetable", 17485, CyclePushNotificationType.MY_TIMETABLE),
        /** バスロケ */
        BUS_LOCATION(3, "action_bus_location", 74827, CyclePushNotificationType.BUS_LOCATION),
        /** マルチ交通検索 */
        MULTI_TIMETABLE(5, "action_multi_timetable", 49204, CyclePushNotificationType.MULTI_TIMETABLE),
        /** ダイレクト路線・時刻表検索 */
        DIRECT_TIMETABLE(7, "action_direct_timetable", 39857, CyclePushNotificationType.DIRECT_TIMETABLE),
        /** 鉄道路線図トップ */
        RAIL_ROAD_MAP(9, "action_rail_road_map", 53948, CyclePushNotificationType.RAIL_ROAD_MAP)
        ;

        /**
         * Intentを各Type別にCreateするメソッド
         */
        fun createAlarmIntent(context: Context): PendingIntent {
            val intent = Intent(context, CyclePushAlarmReceiver::class.java).setAction(action)
            // The same request code and action give back the same PendingIntent, so rescheduleAll
            // can cancel an earlier alarm before setting it again; FLAG_UPDATE_CURRENT keeps one
            // live intent per type.
            return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            rescheduleAll(context)
            return
        }
        // Actions that match no type leave type null, and the broadcast is ignored.
        val type = CyclePushAlarmType.values().firstOrNull { intent?.action == it.action }
        if (type != null) {
            // 今回発行したAlarmのrequestCodeをpref_keyから削除する。
            PrefsUtils.getStringSetPreference(context, "app_info",
                "pref_key_cycle_push_alarm_request_code_set", null)
                    ?.also { requestCodeSet ->
                        requestCodeSet.remove(type.requestCode.toString())
                        // The set is read, the fired code is removed and the set is written back.
                        // When the preference does not exist, the elvis return skips the
                        // notification entirely.
                        PrefsUtils.removePreference(context, "app_info",
                            "pref_key_cycle_push_alarm_request_code_set")
                        PrefsUtils.putStringSetPreference(context, "app_info",
                            "pref_key_cycle_push_alarm_request_code_set", requestCodeSet)
                    } ?: return
            // The code is already gone from the set here, so a notification withheld by this check
            // is never rescheduled.
            if (PushSettings.isBusCompanyPushPermitted(context)) {
                NotificationHelper.showCyclePushNotification(context, type.notificationType)
            }
        }
    }

    companion object {

        /**
         * 現日付Getter
         */
        private fun getCurrentDay(context: Context): Int {
            val appInstallDate = AppUtils.getFirstBootDate(context)
            return DateUtils.getDaysFromToday(appInstallDate)
        }

        /**
         * Calendarを各Type別に生成するメソッド
         */
        private fun createTriggerCalendar(context: Context, addDay: Int): Calendar {
            val calendar = Calendar.getInstance()
            // Shifts today by the days remaining, then sets the stored hour and minute; seconds
            // and milliseconds keep their current values. For example, a current day of 2 and an
            // addDay of 5 move the date 3 days ahead. When addDay equals the current day and that
            // time has passed, the trigger lies in the past, and AlarmManager delivers such an
            // alarm at once.
            calendar.add(Calendar.DAY_OF_MONTH, addDay - getCurrentDay(context))
            calendar.set(Calendar.HOUR_OF_DAY,
                    WeatherNotificationPrefs.getLocalNotificationHour(context))
            calendar.set(Calendar.MINUTE,
                    WeatherNotificationPrefs.getLocalNotificationMinute(context))
            return calendar
        }

        /**
         * PendingIntent・CalendarからAlarmをセットするメソッド
         */
        private fun scheduleAlarm(context: Context, intent: PendingIntent, calendar: Calendar) {
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

            // On Android M and later the alarm may also fire while the device dozes; a null
            // AlarmManager makes both branches a no-op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager?.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
            } else {
                alarmManager?.set(AlarmManager.RTC_WAKEUP, calendar.timeInMillis, intent)
            }
        }

        /**
         * すべてのCycleAlarmをRescheduleするメソッド
         */
        fun rescheduleAll(context: Context) {
            val requestCodeSetKey = "pref_key_cycle_push_alarm_request_code_set"
            // 未登録のときは全typeのrequestCodeを登録する
            if (!PrefsUtils.hasPreference(context, "app_info", requestCodeSetKey)) {
                // Seeding happens only when the key is absent, so codes removed after firing stay
                // removed on later calls.
                val requestCodeIntSet = CyclePushAlarmType.values().map {
                    it.requestCode.toString()
                }.toMutableSet()
                PrefsUtils.putStringSetPreference(context, "app_info", requestCodeSetKey,
                        requestCodeIntSet)
            }
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager

            // Types whose day lies before the current day are skipped. With a current day of 4,
            // only the day 5, 7 and 9 types can be scheduled, and only if their codes are still in
            // the set.
            PrefsUtils.getStringSetPreference(context, "app_info",
                "pref_key_cycle_push_alarm_request_code_set", null)
                    ?.also { requestCodeSet ->
                        CyclePushAlarmType.values().forEach { type ->
                            // requestCodeSetにtypeのrequestCodeが含まれており、現日付がaddDay以下のとき
                            if (requestCodeSet.contains(type.requestCode.toString())
                                    && getCurrentDay(context) <= type.addDay) {
                                // すべてのRescheduleでCancel(nullable)・Schedule
                                alarmManager?.cancel(type.createAlarmIntent(context))
                                // Cancelling first clears any alarm already set for the type, so
                                // repeated calls leave one alarm per type.
                                scheduleAlarm(context, type.createAlarmIntent(context),
                                        createTriggerCalendar(context, type.addDay))
                            }
                        }
                    }
        }
    }
}
