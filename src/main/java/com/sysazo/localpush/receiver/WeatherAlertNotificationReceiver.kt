/*
 * Gates weather-alert work on the weather-alert push setting. The fetch alarm enqueues
 * WeatherAlertNotificationService, while boot and app update have WeatherAlertNotifier schedule
 * that alarm again.
 */
package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysazo.appsupport.PushSettings
import com.sysazo.localpush.notification.WeatherAlertNotifier
import com.sysazo.localpush.service.WeatherAlertNotificationService

class WeatherAlertNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        // The setting is checked before the action, so turning it off also stops rescheduling
        // after boot or update.
        if (!PushSettings.isWeatherAlertPushEnabled(context)) {
            return
        }

        intent?.action?.let { action ->
            when (action) {
                "com.sysazo.localpush.receiver.WeatherAlertNotificationReceiver.ACTION_FETCH_WEATHER_ALERT" -> {
                    WeatherAlertNotificationService.enqueue(context)
                }
                // A clock change has no branch here, so only these two broadcasts reschedule.
                Intent.ACTION_MY_PACKAGE_REPLACED,
                Intent.ACTION_BOOT_COMPLETED -> {
                    // 端末起動完了、パッケージ更新 は予約処理を行う
                    WeatherAlertNotifier.schedule(context)
                }
            }
        }
    }

    companion object {
        /** The action of the hourly fetch alarm that WeatherAlertNotifier sets. */
        const val ACTION_FETCH_WEATHER_ALERT = "com.sysazo.localpush.receiver.WeatherAlertNotificationReceiver.ACTION_FETCH_WEATHER_ALERT"
    }
}
