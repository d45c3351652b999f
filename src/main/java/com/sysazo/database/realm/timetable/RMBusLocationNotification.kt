/*
 * Stores a bus location notification in Realm as an index, a time and a date-type string, and
 * converts it back to BusLocationNotificationData. create copies the data into a new managed
 * object and stores the NotificationDateType only as its type string. convert turns that string
 * back into a NotificationDateType through NotificationDateType.getNotificationDateType.
 * createList calls create for each element, in order.
 */
package com.sysazo.database.realm.timetable

import com.sysazo.consts.notification.buslocation.NotificationDateType
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import java.util.Date

open class RMBusLocationNotification : RealmObject() {

    /**
     * All three lateinit fields are assigned in create.
     */
    private lateinit var index: String

    private lateinit var notificationTime: Date

    private lateinit var notificationDate: String

    fun convert(): BusLocationNotificationData {
        val notificationIndex: String = index
        val notificationDateTime = notificationTime
        val notificationDateType = NotificationDateType.getNotificationDateType(notificationDate)
        return BusLocationNotificationData(notificationIndex, notificationDateTime, notificationDateType)
    }

    companion object {

        /**
         * Query field names; each must match its private property name.
         */
        const val COLUMN_INDEX = "index"
        const val COLUMN_NOTIFICATION_TIME = "notificationTime"
        const val COLUMN_NOTIFICATION_DATE = "notificationDate"

        @JvmStatic
        fun create(realm: Realm, busLocationNotificationData: BusLocationNotificationData): RMBusLocationNotification {
            // createObject needs an open Realm write transaction on the given realm.
            return realm.createObject(RMBusLocationNotification::class.java).apply {
                this.index = busLocationNotificationData.index
                this.notificationTime = busLocationNotificationData.notificationTime
                // Only the type string is kept; convert maps it back through
                // getNotificationDateType.
                this.notificationDate = busLocationNotificationData.notificationDate.type
            }
        }

        @JvmStatic
        fun createList(realm: Realm, list: List<BusLocationNotificationData>): RealmList<RMBusLocationNotification> =
                RealmList<RMBusLocationNotification>().apply {
                    list.forEach { data -> add(create(realm, data)) }
                }
    }
}
