/*
 * Broadcast entry point for the revision chain: the notify action enqueues RevisionPushService,
 * while boot, clock change and app update set the alarm again, since a wall-clock alarm does not
 * survive a reboot and must be recomputed after a time change.
 */
package com.sysazo.daily.revision

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RevisionPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        when (intent?.action ?: return) {
            ACTION_NOTIFY -> RevisionPushService.enqueue(context)
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_MY_PACKAGE_REPLACED -> RevisionPushManager(context).scheduleAlarm()
        }
    }

    companion object {
        private const val ACTION_NOTIFY = "com.sysazo.daily.revision.RevisionPushReceiver.ACTION_NOTIFY"

        fun createNotifyIntent(context: Context): Intent {
            return Intent(context, RevisionPushReceiver::class.java).apply {
                action = ACTION_NOTIFY
            }
        }
    }
}
