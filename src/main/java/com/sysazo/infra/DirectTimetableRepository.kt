/*
 * Saves, lists and deletes direct timetable search conditions through a lazily created
 * RMDirectTimetableHandler, which close releases.
 */
package com.sysazo.infra

import com.sysazo.database.realm.directtimetable.RMDirectTimetableHandler
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition

class DirectTimetableRepository {

    /**
     * Lazy creation builds the handler on first use; calling close before any other method would
     * itself create it.
     */
    private val handler by lazy {
        RMDirectTimetableHandler()
    }

    fun save(searchCondition: DirectTimetableSearchCondition) = handler.addOrUpdate(searchCondition)

    fun close() = handler.close()

    fun delete(deleteList: List<DirectTimetableSearchCondition>) = handler.delete(deleteList)

    fun getAll() = handler.getAll()
}
