package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Every broadcast delivered here is ignored. No alarm, job or notification starts from it.
 */
class RainfallForecastNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {}
}
