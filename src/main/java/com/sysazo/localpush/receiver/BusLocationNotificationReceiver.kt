/*
 * Reacts to bus-location broadcasts. After boot, an app update or a clock change it has
 * BusLocationNotifier reschedule every alarm. On the NOTIFY_BUS_LOCATION action it shows the
 * notification for the timetable target carried in the intent.
 */
package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysazo.appsupport.PushSettings
import com.sysazo.localpush.notification.BusLocationNotifier

/**
 * バスロケ通知BroadcastReceiver
 */
class BusLocationNotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        // The push check comes before the intent check, so when push is not allowed every
        // broadcast is dropped, rescheduling included.
        if (!PushSettings.isPushAllowed(context)) return
        intent ?: return

        when (intent.action) {
            // 端末起動完了、パッケージ更新、時間変更 は予約処理を行う
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED -> {
                BusLocationNotifier.scheduleAllAlarms(context)
            }
            // 通知の表示
            "com.sysazo.localpush.receiver.BusLocationNotificationReceiver.NOTIFY_BUS_LOCATION" -> {
                val targetId = intent.getLongExtra(
                    "bundle_key_my_timetable_target_id",
                    -1
                )
                // A missing extra yields the default -1, so nothing is shown in that case.
                if (targetId == -1L) return
                BusLocationNotifier.showNotification(context, targetId)
            }
        }
    }

    companion object {
        /** The action of the daily reminder alarms that BusLocationNotifier sets. */
        const val NOTIFY_BUS_LOCATION = "com.sysazo.localpush.receiver.BusLocationNotificationReceiver.NOTIFY_BUS_LOCATION"
    }
}
