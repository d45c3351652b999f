/*
 * Lists stored notifications and marks one as read, returning the repository's Rx streams
 * directly.
 */
package com.sysazo.usecase

import com.sysazo.consts.notification.NotificationModel
import com.sysazo.infra.NotificationRepository
import io.reactivex.Completable
import io.reactivex.Single

class NotificationUseCase(private val repository: NotificationRepository) {

    fun getNotifications(): Single<List<NotificationModel>> {
        return repository.getAll()
    }

    /**
     * Only the record with this id is updated.
     */
    fun markAsRead(id: Long): Completable {
        return repository.updateReadState(id)
    }
}
