/*
 * Latest timetable of one link in one direction; diagrams may be null, unlike the two keys.
 */
package com.sysazo.net.entity.timetable

import java.io.Serializable

/**
 * 路線と方面ごとの直近の時刻表
 */
data class LatestTimetableData(
    val linkId: String,
    val directionKey: String,
    val diagrams: List<DiagramData>?
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }
}
