/*
 * Stores notification history in a Realm database and exposes it through RxJava types. getAll
 * emits rows newest receive time first, insertItem adds a row and trims the history to 20, and
 * updateReadState marks one row read by id. Reads run in synchronous transactions on mRealm, while
 * writes run as async transactions whose success and error callbacks finish the Completable.
 */
package com.sysazo.database.realm.notification

import com.sysazo.consts.notification.NotificationModel
import com.sysazo.database.realm.RealmBaseHandler
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Sort

/**
 * 通知履歴Realmクラス
 */
class RMNotificationHandler : RealmBaseHandler() {

    companion object {
        private const val DB_NAME_NOTIFICATION = "db_notification"
        /**
         * Creates a short-lived handler, counts with it and closes it, so callers never hold one.
         * The result stays 0 if mRealm is null, because the transaction is then skipped.
         */
        fun getRegisterCount(): Int{
            val handler = RMNotificationHandler()
            val count = handler.getCount()
            handler.close()
            return count
        }
    }

    override fun getDBName(): String = DB_NAME_NOTIFICATION

    private fun getCount(): Int {
        var result = 0
        mRealm?.executeTransaction {
            val notification = it.where(RMNotificationModel::class.java)
            result = notification.findAll()?.size ?: 0
        }
        return result
    }

    fun getAll(): Single<List<NotificationModel>> = Single.create { emitter ->
        mRealm?.executeTransaction {
            val notifications = it.where(RMNotificationModel::class.java)
                    .findAll().sort(RMNotificationModel.COLUMN_RECEIVE_TIME, Sort.DESCENDING)
            emitter.onSuccess(notifications.map { it.convert() })
        }
    }

    fun insertItem(notificationModel: NotificationModel): Completable = Completable.create { emitter ->
        mRealm?.executeTransactionAsync({
            var all = it.where(RMNotificationModel::class.java).findAll().sort(RMNotificationModel.COLUMN_ID, Sort.DESCENDING)
            // Caps history at 20 rows: once 20 are stored, the oldest row (the last in descending
            // id order) is deleted before the new one is added.
            if (all.size >= 20) {
                all.deleteLastFromRealm()
            }
            // The id passed here is the current time in milliseconds, so ids grow in insertion
            // order, which lets the descending id sort above find the oldest row.
            RMNotificationModel.create(it, System.currentTimeMillis(),
                    notificationModel.title, notificationModel.message, notificationModel.uri)
        }, { emitter.onComplete() }, { e -> emitter.onError(e) })
    }

    fun updateReadState(id: Long): Completable = Completable.create { emitter ->
        mRealm?.executeTransactionAsync({
            val  data = it.where(RMNotificationModel::class.java).equalTo(RMNotificationModel.COLUMN_ID, id).findFirst()
            // An unknown id leaves data null, so nothing changes and the Completable still
            // completes.
            data?.updateIsRead()
        }, { emitter.onComplete() }, { e -> emitter.onError(e) })
    }
}
