/*
 * Callback that receives timetable data after an update; the data may be null.
 */
package com.sysazo.appwidget.bus.mytimetable.timetable.ui

import com.sysazo.contents.internaldata.mytimetable.MyTimetableData

interface TimetableUpdateListener {
    fun onTimetableUpdated(data: MyTimetableData?)
}
