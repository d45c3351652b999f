package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import com.sysazo.localpush.service.RainfallForecastNotificationService

/**
 * Hands each broadcast to RainfallForecastNotificationService as queued work, which checks the rain
 * near the user and notifies.
 */
class RainfallForecastNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        JobIntentService.enqueueWork(context, RainfallForecastNotificationService::class.java, 7368,
                Intent(context, RainfallForecastNotificationService::class.java))
    }
}
