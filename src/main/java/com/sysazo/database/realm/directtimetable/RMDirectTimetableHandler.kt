/*
 * Keeps a Realm history of direct-timetable searches, each stored as an RMDirectTimetableHistory
 * keyed by start and goal id and name. addOrUpdate and delete run async transactions wrapped in
 * Completable. getAll reads inside a transaction and emits the conditions newest first.
 */
package com.sysazo.database.realm.directtimetable

import com.sysazo.database.realm.RealmBaseHandler
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import io.reactivex.Completable
import io.reactivex.Single
import io.realm.Realm
import io.realm.Sort

class RMDirectTimetableHandler : RealmBaseHandler() {

    companion object {
        private const val DB_NAME_DIRECT_TIMETABLE = "db_direct_timetable"
    }

    /**
     * Every one of the four equalTo filters must match, so swapping start and goal counts as a
     * different entry. No match gives null, and when several rows match findFirst returns just
     * one.
     */
    private fun find(
            realm: Realm,
            condition: DirectTimetableSearchCondition): RMDirectTimetableHistory? {
        val query = realm.where(RMDirectTimetableHistory::class.java)
        query.equalTo("start.id", condition.start?.id)
        query.equalTo("start.name", condition.start?.name)
        query.equalTo("goal.id", condition.goal?.id)
        query.equalTo("goal.name", condition.goal?.name)
        return query.findFirst()
    }

    fun addOrUpdate(searchCondition: DirectTimetableSearchCondition): Completable =
            Completable.create { subscriber ->
                mRealm?.executeTransactionAsync({ realm ->
                    val founded = find(realm, searchCondition)
                    // A repeated search is not stored twice: only its timeStamp is refreshed,
                    // which moves it to the front of getAll's newest-first list.
                    if (founded != null) {
                        founded.timeStamp = System.currentTimeMillis()
                        subscriber.onComplete()
                        return@executeTransactionAsync
                    }

                    // Keep the history at most 50 entries by dropping the oldest one
                    val history = realm.where(RMDirectTimetableHistory::class.java)
                            .findAll()
                            .sort("timeStamp", Sort.DESCENDING)
                    // With 50 stored, one is deleted (49) and create brings the count back to 50.
                    // Because the sort is descending, the last row has the smallest timeStamp.
                    if (history.size >= 50) {
                        history.deleteLastFromRealm()
                    }
                    RMDirectTimetableHistory.create(realm, searchCondition)
                }, {
                    subscriber.onComplete()
                }, {
                    subscriber.onComplete()
                })
            }

    fun delete(deleteList: List<DirectTimetableSearchCondition>): Completable =
            Completable.create { subscriber ->
                mRealm?.executeTransactionAsync({ realm ->
                    deleteList.forEach { searchCondition ->
                        val result = find(realm, searchCondition)
                        result?.deleteFromRealm()
                    }
                }, {
                    subscriber.onComplete()
                }, {
                    subscriber.onComplete()
                })
            }

    fun getAll(): Single<List<DirectTimetableSearchCondition>> =
            Single.create { subscriber ->
                mRealm?.executeTransaction { realm ->
                    val results = realm
                            .where(RMDirectTimetableHistory::class.java)
                            .findAll()
                            .sort("timeStamp", Sort.DESCENDING)

                    // The list handed to onSuccess holds converted DirectTimetableSearchCondition
                    // values rather than the RMDirectTimetableHistory rows themselves.
                    val list = results.map { it.convert() }
                    subscriber.onSuccess(list)
                }
            }

    override fun getDBName(): String {
        return DB_NAME_DIRECT_TIMETABLE
    }
}
