/*
 * Passes saved direct-timetable search conditions through to DirectTimetableRepository, returning
 * its Rx streams unchanged, so threading and errors are whatever the repository gives.
 */
package com.sysazo.usecase

import com.sysazo.infra.DirectTimetableRepository
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition
import io.reactivex.Completable
import io.reactivex.Single

class DirectTimetableUseCase(private val repository: DirectTimetableRepository) {

    fun getAll(): Single<List<DirectTimetableSearchCondition>> {
        return repository.getAll()
    }

    fun save(searchCondition: DirectTimetableSearchCondition): Completable {
        return repository.save(searchCondition)
    }

    fun delete(deleteList: List<DirectTimetableSearchCondition>): Completable {
        return repository.delete(deleteList)
    }

    /**
     * Closes the repository instead of deleting anything; delete removes only the listed
     * conditions.
     */
    fun clear() {
        repository.close()
    }
}
