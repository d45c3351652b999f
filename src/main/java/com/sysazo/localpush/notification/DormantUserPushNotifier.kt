/*
 * Schedules and posts a single reminder notification tied to the date returned by
 * AppUtils.getLastBootDate. The target time is one month after that date, at 08:00. schedule first
 * clears any pending alarm, then registers a wake-up alarm for the target time if that time is
 * still ahead. The alarm broadcasts to DormantUserPushReceiver. show checks that the target time
 * has passed, then posts a notification under ID 10 that opens a web view. The alarm PendingIntent
 * is rebuilt each time with the same receiver, action and request code, so cancel and set refer to
 * the same alarm entry.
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
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.contents.url.PassStorageUrl
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.URLAction
import com.sysazo.localpush.receiver.DormantUserPushReceiver
import com.sysazo.util.AppUtils
import com.sysazo.util.NotificationHelper
import java.util.Calendar
import java.util.Date

/**
 * For displaying Dormant User Push (1ヶ月未使用ユーザー向けプッシュ通知)
 */
object DormantUserPushNotifier {

    /**
     * 今すぐに表示可能か否か
     */
    private fun shouldShow(context: Context): Boolean {
        // Returns true only when the current time is strictly after the notify time.
        if (!isPastNotifyTime(context)) return false
        return true
    }

    /**
     * 表示スケジュールをキャンセル
     */
    private fun cancelAlarm(context: Context) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createAlarmIntent(context)
        // AlarmManager matches alarms by intent equality, so this freshly built token still
        // removes an alarm registered with an earlier token. The token itself is then cancelled as
        // well.
        manager.cancel(pendingIntent)
        pendingIntent.cancel()
    }

    /**
     * 表示する時間
     */
    private fun getNotifyTime(context: Context): Calendar {
        // With no stored date, the base is the current moment, so the target falls one month ahead
        // and show will not post yet. Example: 31 Jan 19:30 becomes 28 or 29 Feb at 08:00:00,
        // because Calendar clamps the day of month when adding a month.
        val triggerDate = AppUtils.getLastBootDate(context) ?: Date()
        val calendar = Calendar.getInstance()
        calendar.time = triggerDate
        calendar.add(Calendar.MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 8)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)

        return calendar
    }

    /**
     * 通知作成
     */
    private fun buildNotification(
        context: Context,
        title: String,
        body: String,
        intent: Intent
    ): Notification {
        val pendingIntent = createActivityIntent(context, intent)
        // The notification goes on the BUS_NEWS channel. show checks that same channel before
        // logging the display event.
        val builder = NotificationCompat.Builder(context, NotificationChannelType.BUS_NEWS.id)
            .setSmallIcon(R.drawable.ic_notify)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app))
            .setTicker(body)
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryLight))
            .setPriority(NotificationCompat.PRIORITY_MAX)

        return builder.build()
    }

    /**
     * 表示スケジュール用を作成
     */
    private fun createAlarmIntent(context: Context): PendingIntent {
        val intent =
            Intent(context, DormantUserPushReceiver::class.java).setAction(DormantUserPushReceiver.ACTION_NOTIFY)
        // FLAG_CANCEL_CURRENT drops any existing matching token before a new one is created.
        val flagCancelCurrent = PendingIntent.FLAG_CANCEL_CURRENT
        // Request code 110000, together with the receiver class and ACTION_NOTIFY, identifies this
        // alarm for both schedule and cancelAlarm.
        return PendingIntent.getBroadcast(
            context,
            110000,
            intent,
            flagCancelCurrent
        )
    }

    /**
     * PendingIntent作成
     */
    private fun createActivityIntent(
        context: Context,
        intent: Intent
    ): PendingIntent {
        val flags = PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 110001 keeps this separate from the alarm token. FLAG_UPDATE_CURRENT
        // replaces the extras of a matching pending intent with those of the latest web view
        // intent.
        return PendingIntent.getActivity(
            context,
            110001,
            intent,
            flags
        )
    }

    /**
     * 既に表示時間を過ぎているかどうか
     */
    private fun isPastNotifyTime(context: Context): Boolean {
        val notifyTime = getNotifyTime(context)
        // Uses a strict comparison, so at exactly the notify time this still returns false.
        return Calendar.getInstance().after(notifyTime)
    }

    /**
     * 表示スケジュールを登録
     */
    @JvmStatic
    fun schedule(context: Context) {
        // Cancelling first means that when the target time has already passed, no earlier alarm
        // remains pending.
        cancelAlarm(context)
        if (isPastNotifyTime(context)) return
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val time = getNotifyTime(context)
        try {
            // The alarm uses wall-clock time, wakes the device and may fire during idle mode. A
            // SecurityException is swallowed, so a failed registration leaves no alarm and no
            // error.
            manager.setAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                time.timeInMillis,
                createAlarmIntent(context)
            )
        } catch (ignore: SecurityException) {
            // ignore
        }
    }

    /**
     * 通知を表示
     */
    fun show(context: Context) {
        if (!shouldShow(context)) return
        val body = context.getString(R.string.dormant_user_push_message)
        val title = context.getString(R.string.dormant_user_push_title)
        val intent = URLAction.createWebViewIntent(
            context,
            PassStorageUrl.SMARTPASS_REGISTRATION_DATA.getUrl(context)
        )
        // Tags the opened web view so its launch can be attributed to this push.
        intent.putExtra("launchfrom", "dormant_user_push")
        val notification = buildNotification(context, title, body, intent)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed ID 10 means a repeated show replaces the earlier notification instead of
        // stacking.
        notificationManager.notify(10, notification)
        // The notification is posted either way. Only the analytics event depends on whether the
        // BUS_NEWS channel is enabled.
        if (NotificationHelper.isNotificationEnabled(context, NotificationChannelType.BUS_NEWS)) {
            AnalyticsLogger.logEvent(EventSet.DormantUserPush("display"))
        }
    }
}
