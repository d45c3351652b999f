/*
 * On every broadcast, whatever its action, asks NotificationHelper to schedule the daily push; a
 * null context is ignored.
 */
package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysazo.util.NotificationHelper

class LocalPushBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        NotificationHelper.scheduleDailyPush(context)
    }
}
