/*
 * Routes broadcasts to DormantUserPushNotifier. Boot, app update and clock change reschedule its
 * alarm, and the ACTION_NOTIFY alarm shows the notification.
 */
package com.sysazo.localpush.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.sysazo.localpush.notification.DormantUserPushNotifier

/**
 * 休眠ユーザ向けプッシュ通知用レシーバー
 */
class DormantUserPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) return

        // A null intent or any other action matches no branch and does nothing; no push setting is
        // checked here.
        when (intent?.action) {
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED -> {
                // 端末起動完了、パッケージ更新、時間変更 は予約処理を行う
                DormantUserPushNotifier.schedule(context)
            }
            "action_notify" -> {
                // 通知を表示
                DormantUserPushNotifier.show(context)
            }
        }
    }

    companion object {
        /** The action of the alarm that DormantUserPushNotifier sets. */
        const val ACTION_NOTIFY = "action_notify"
    }
}
