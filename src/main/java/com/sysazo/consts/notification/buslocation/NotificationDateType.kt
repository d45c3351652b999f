/*
 * Maps a stored day-setting string to its enum value, falling back to WEEKDAY for any unmatched
 * string.
 */
package com.sysazo.consts.notification.buslocation

/**
 * 通知の曜日指定設定値
 */
enum class NotificationDateType(val type: String) {
    WEEKDAY("weekday"),
    EVERYDAY("everyday");

    companion object {
        @JvmStatic
        fun getNotificationDateType(type: String): NotificationDateType {
            return values().find { it.type == type } ?: WEEKDAY
        }
    }
}
