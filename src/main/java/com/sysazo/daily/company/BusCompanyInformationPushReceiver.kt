/*
 * Receives both system broadcasts and the notifier's own alarm. After boot, a clock change or an
 * app update it sets the daily alarm again, and on ACTION_NOTIFY it enqueues the push service. It
 * does nothing when the bus company push setting is off.
 */
package com.sysazo.daily.company

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class BusCompanyInformationPushReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return
        val notifier = BusCompanyInformationNotifier(context)
        if (!notifier.isEnabled) return
        val action = intent?.action ?: return
        when (action) {
            Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIME_CHANGED, Intent.ACTION_MY_PACKAGE_REPLACED -> notifier.scheduleNotification()
            ACTION_NOTIFY -> BusCompanyInformationPushService.enqueue(context)
        }
    }

    companion object {
        const val ACTION_NOTIFY = "com.sysazo.daily.company.BusCompanyInformationPushReceiver.ACTION_NOTIFY"

        /**
         * The notifier's alarm uses this intent. The explicit component together with
         * ACTION_NOTIFY routes it to the enqueue branch.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, BusCompanyInformationPushReceiver::class.java)
                    .setAction(ACTION_NOTIFY)
        }
    }
}
