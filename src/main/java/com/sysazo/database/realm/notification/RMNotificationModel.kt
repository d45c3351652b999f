/*
 * Realm entity for one notification history row. Its column-name constants are used by the
 * handler's queries, a factory creates a managed row inside a transaction, and convert maps the
 * row to the plain NotificationModel.
 */
package com.sysazo.database.realm.notification

import com.sysazo.consts.notification.NotificationModel
import io.realm.Realm
import io.realm.RealmObject

/**
 * 通知履歴データ
 */
@Suppress("CanBeParameter")
open class RMNotificationModel(
        var id: Long = 0,
        var title: String? = null,
        var message: String? = null,
        var uri: String? = null,
        var receiveTime: Long = 0,
        var isRead: Boolean = false,
        var isBookMarked: Boolean = false
) : RealmObject() {
    companion object {
        const val COLUMN_ID = "id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_MESSAGE = "message"
        const val COLUMN_URI = "uri"
        const val COLUMN_RECEIVE_TIME = "receiveTime"
        const val COLUMN_IS_READ = "isRead"
        const val COLUMN_IS_BOOKMARKED = "isBookMarked"

        /**
         * Must be called inside a write transaction on realm. receiveTime comes from the clock
         * here rather than from a parameter, and isRead and isBookMarked keep their false
         * defaults.
         */
        fun create(realm: Realm, id: Long, title: String?, message: String?, uri: String?)
                : RMNotificationModel {
            return realm.createObject(RMNotificationModel::class.java).apply {
                this.id = id
                this.title = title
                this.message = message
                this.uri = uri
                this.receiveTime = System.currentTimeMillis()
            }
        }
    }

    fun convert(): NotificationModel {
        return NotificationModel(id, title, message, uri, receiveTime, isRead, isBookMarked)
    }

    /**
     * Changes a managed object, so this must run inside a write transaction, as updateReadState
     * does.
     */
    fun updateIsRead(){
        isRead = true
    }
}
