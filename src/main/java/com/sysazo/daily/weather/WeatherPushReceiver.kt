/*
 * Broadcast entry point for both weather alarms, told apart only by action: the request action
 * enqueues the fetch job and the notify action enqueues the notification job. Boot, clock change
 * and app update call scheduleNext, which sets only the request alarm again; a notify alarm comes
 * later from the next request run.
 */
package com.sysazo.daily.weather

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WeatherPushReceiver : BroadcastReceiver() {

    companion object {
        private const val ACTION_REQUEST = "com.sysazo.daily.weather.WeatherPushReceiver.ACTION_REQUEST"
        private const val ACTION_NOTIFY = "com.sysazo.daily.weather.WeatherPushReceiver.ACTION_NOTIFY"

        fun createRequestIntent(context: Context): Intent {
            return Intent(context, WeatherPushReceiver::class.java).apply {
                action = ACTION_REQUEST
            }
        }

        fun createNotifyIntent(context: Context): Intent {
            return Intent(context, WeatherPushReceiver::class.java).apply {
                action = ACTION_NOTIFY
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        when (intent?.action ?: return) {
            ACTION_REQUEST -> WeatherPushRequestService.enqueue(context)
            ACTION_NOTIFY -> WeatherPushNotificationService.enqueue(context)
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> WeatherPushManager(context).scheduleNext()
        }
    }
}
