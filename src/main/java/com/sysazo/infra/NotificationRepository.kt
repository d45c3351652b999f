/*
 * Lists stored notifications and marks one as read by id, through an RMNotificationHandler built
 * lazily on the first call.
 */
package com.sysazo.infra

import com.sysazo.database.realm.notification.RMNotificationHandler

class NotificationRepository {

    private val handler by lazy { RMNotificationHandler() }

    fun getAll() = handler.getAll()

    fun updateReadState(id: Long) = handler.updateReadState(id)
}
