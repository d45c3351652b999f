package com.sysazo.consts.notification

import android.app.NotificationChannel
import android.content.Context

/**
 * 通知チャンネルを作成します. Null when the channel is not made.
 */
interface NotificationChannelCreator {
    fun create(context: Context): NotificationChannel?
}
