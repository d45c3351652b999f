/*
 * Serializable record of one bus location notification setting: an index string, the time to
 * notify and which days it applies to, all mutable after construction.
 */
package com.sysazo.contents.internaldata.mytimetable

import com.sysazo.consts.notification.buslocation.NotificationDateType

import java.io.Serializable
import java.util.Date

class BusLocationNotificationData(
    //系統インデックス
    var index: String,
    //通知時間
    var notificationTime: Date,
    //通知の曜日
    var notificationDate: NotificationDateType,
): Serializable {

    companion object {
        private const val serialVersionUID: Long = 1
    }
}
