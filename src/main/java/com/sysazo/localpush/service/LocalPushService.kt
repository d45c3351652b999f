/*
 * Schedules the daily push each time the service is created. It offers no binding, and
 * createIntent builds the explicit intent that starts it.
 */
package com.sysazo.localpush.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import com.sysazo.util.NotificationHelper

class LocalPushService : Service() {

    override fun onCreate() {
        super.onCreate()
        NotificationHelper.scheduleDailyPush(baseContext)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        @JvmStatic
        fun createIntent(context: Context) = Intent(context, LocalPushService::class.java)
    }
}
