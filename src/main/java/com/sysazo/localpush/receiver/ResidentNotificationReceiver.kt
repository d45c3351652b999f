/*
 * Keeps the resident notification current. On boot, clock change, app update or its own
 * auth-update alarm, it shows the notification with a reason string naming the trigger, then
 * reschedules the auth-update alarm. Nothing happens while the resident push setting is off.
 */
package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysazo.appsupport.PushSettings
import com.sysazo.localpush.notification.ResidentNotification

/**
 * 常駐通知用BroadcastReceiver
 */
class ResidentNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        if (intent?.action == null) return
        if (!PushSettings.isResidentPushEnabled(context)) return
        // The else value never reaches showNotification, since the when below acts only on the
        // four actions mapped here.
        val updateReason = when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED -> "boot_complete"
            Intent.ACTION_TIME_CHANGED -> "time_changed"
            Intent.ACTION_MY_PACKAGE_REPLACED -> "my_package_replace"
            "action_auth_update" -> "auth_update"
            else -> ""
        }
        when (intent.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            "action_auth_update" -> {
                // 常駐PUSH表示
                ResidentNotification.showNotification(context, updateReason)
                // Rescheduling after every show keeps the auth-update alarm set after boots and
                // clock changes.
                ResidentNotification.scheduleAuthUpdate(context)
            }
        }
    }

    companion object {
        /** The monthly auth-update alarm's action (ResidentNotification.scheduleAuthUpdate). */
        const val ACTION_AUTH_UPDATE = "action_auth_update"
    }
}
