/*
 * Latest timetables for several links together with the free trial ids; neither list is nullable.
 */
package com.sysazo.net.entity.timetable

import java.io.Serializable

/**
 * 直近の時刻表の一覧
 */
data class LatestTimetableListData(
    val items: List<LatestTimetableData>,
    val busLocationFreeTrialIds: List<String>
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
