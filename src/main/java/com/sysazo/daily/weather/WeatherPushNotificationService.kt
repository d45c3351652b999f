/*
 * Job run when the weather notify alarm fires: it posts the result saved by the request run, then
 * sets the next request alarm so the daily cycle continues.
 */
package com.sysazo.daily.weather

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService

class WeatherPushNotificationService : JobIntentService() {

    companion object {
        private const val JOB_ID = 980

        fun enqueue(context: Context) {
            enqueueWork(context, WeatherPushNotificationService::class.java, JOB_ID,
                    Intent(context, WeatherPushNotificationService::class.java))
        }
    }

    private val manager by lazy { WeatherPushManager(applicationContext) }

    override fun onHandleWork(intent: Intent) {
        manager.notifySavedResult(applicationContext)
        manager.scheduleNext()
    }
}
