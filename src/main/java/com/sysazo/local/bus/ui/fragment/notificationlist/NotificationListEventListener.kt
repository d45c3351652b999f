/*
 * Callback that NotificationListAdapter uses to hand a tapped notification to its host.
 */
package com.sysazo.local.bus.ui.fragment.notificationlist

import com.sysazo.consts.notification.NotificationModel

interface NotificationListEventListener {
    /**
     * アイテムクリック
     */
    fun onClickItem(model: NotificationModel)
}
