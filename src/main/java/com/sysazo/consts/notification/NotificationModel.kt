/*
 * A serializable holder for one received notification: its id, text, link, receive time, and read
 * and bookmark flags, all mutable and all with defaults.
 */
package com.sysazo.consts.notification

import java.io.Serializable

class NotificationModel(
        var id: Long = 0,
        var title: String? = null,
        var message: String? = null,
        var uri: String? = null,
        var receiveTime: Long = 0,
        var isRead: Boolean = false,
        var isBookMarked: Boolean = false) : Serializable
