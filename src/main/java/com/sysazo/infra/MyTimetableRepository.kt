/*
 * Reads saved timetable entries, one by id or all of them, through an RMMyTimetableHandler that is
 * created eagerly with the repository.
 */
package com.sysazo.infra

import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler

class MyTimetableRepository {

    private val handler = RMMyTimetableHandler()

    fun getMyTimetable(id: Long) = handler.getDataAsNotRealm(id)

    fun getAllMyTimetables(): List<MyTimetableData> = handler.allAsNotRealm
}
