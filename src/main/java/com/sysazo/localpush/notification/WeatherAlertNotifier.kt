/*
 * Manages an hourly repeating alarm that broadcasts the fetch action to
 * WeatherAlertNotificationReceiver. It also posts an alert when fetched weather alerts match one
 * enabled in the app. schedule cancels any earlier registration, then sets the repeat with its
 * first trigger one hour from now. notifyWeatherAlerts asks WeatherAlertUseCase for a matching
 * issue name and saves the fetched list. It posts under ID 7 only when the name is non-empty.
 * schedule and cancelAlarm both depend on createFetchIntent producing an equal intent, so each can
 * find the other's alarm.
 */
package com.sysazo.localpush.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.notification.NotificationChannelType
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.intent.action.WeatherAlertAction
import com.sysazo.localpush.receiver.WeatherAlertNotificationReceiver
import com.sysazo.net.entity.weatheralert.WeatherAlert
import com.sysazo.usecase.WeatherAlertUseCase
import com.sysazo.util.Emoji
import java.util.Calendar

/**
 * For displaying 注意報のアラート通知
 */
object WeatherAlertNotifier {

    /**
     * 注意報更新を行う定期操作をキャンセル
     */
    fun cancelAlarm(context: Context) {
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = createFetchIntent(context)
        // Alarms are matched by intent equality, so the token passed here cancels the registered
        // repeat even though it is a newly built one.
        manager.cancel(createFetchIntent(context))
        pendingIntent.cancel()
    }

    /**
     * 注意報更新用のPendingIntentを作成
     */
    private fun createFetchIntent(context: Context): PendingIntent {
        val intent = Intent(context, WeatherAlertNotificationReceiver::class.java)
                .setAction(WeatherAlertNotificationReceiver.ACTION_FETCH_WEATHER_ALERT)
        // Request code 4658, together with the receiver class and fetch action, identifies the
        // repeating alarm.
        return PendingIntent.getBroadcast(context, 4658,
                intent, PendingIntent.FLAG_CANCEL_CURRENT)
    }

    /**
     * 注意報アラート通知を作成
     */
    private fun buildNotification(context: Context, issueName: String): Notification {
        val warningSign = Emoji.UNICODE_WARNING.string
        val title = warningSign + context.getString(R.string.weather_alert_notification_title) + warningSign
        val builder = NotificationCompat.Builder(context, NotificationChannelType.WEATHER_ALERT.id)
                .setContentTitle(title)
                .setContentText(issueName)
                .setTicker(issueName)
                .setSmallIcon(R.drawable.ic_notify)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_app))
                .setWhen(System.currentTimeMillis())
                .setContentIntent(createContentIntent(context))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryLight))
                .setAutoCancel(true)

        return builder.build()
    }

    /**
     * PendingIntent作成
     */
    private fun createContentIntent(context: Context): PendingIntent {
        val intent = WeatherAlertAction.createIntent(context)
        // Request code 7 and FLAG_UPDATE_CURRENT make each alert reuse one content intent for the
        // alert screen.
        return PendingIntent.getActivity(context, 7,
                intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    /**
     * 現在時刻が日中か否か
     *
     * @return 7時台から21時台ならtrue
     */
    fun isDaytime(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // Gives true from 07:00 through 21:59 and false at 22:00 or earlier than 07:00.
        return hour in 7..21
    }

    /**
     * アプリ上で有効にしている注意報に一致する注意報が設定されている場合に通知を行う
     */
    fun notifyWeatherAlerts(context: Context, weatherAlertList: List<WeatherAlert>) {
        // アプリ上で有効にしている注意報に一致する注意報があれば、その注意報の名称を取得
        val useCase = WeatherAlertUseCase.create(context)
        // The match is taken from the list passed in. The list is then saved whether or not a name
        // was found.
        val issueName = useCase.findMatchingIssueName(weatherAlertList)
        // 取得した注意報を保存
        useCase.saveWeatherAlerts(weatherAlertList)
        // 注意報が取得できれば通知を出す
        if (!issueName.isNullOrEmpty()) {
            val notification = buildNotification(context, issueName)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // The fixed ID 7 replaces an earlier weather alert notification rather than adding a
            // second one.
            notificationManager.notify(7, notification)
            AnalyticsLogger.logEvent(EventSet.WeatherAlert2("display"))
        }
    }


    /**
     * 注意報を更新する定期操作を登録
     */
    fun schedule(context: Context) {
        cancelAlarm(context)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Both branches first fire one hour from now and then repeat every hour. On KitKat and
        // later the inexact repeat lets the system batch deliveries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, createFetchIntent(context))
        } else {
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR,
                    AlarmManager.INTERVAL_HOUR, createFetchIntent(context))
        }
    }

}
