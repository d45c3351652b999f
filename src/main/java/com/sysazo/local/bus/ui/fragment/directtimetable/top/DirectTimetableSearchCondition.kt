/*
 * Holds a start and goal bus stop as a serializable search condition whose equality compares both
 * stops through isSameData.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top

import com.sysazo.contents.internaldata.busstop.BusStopData
import java.io.Serializable
import java.util.Objects

/**
 * 直通検索条件クラス
 */
data class DirectTimetableSearchCondition(
    var start: BusStopData?,
    var goal: BusStopData?
) : Serializable {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun equals(other: Any?): Boolean {
        if (other !is DirectTimetableSearchCondition) {
            return false
        }
        // If the other condition has a null start or goal, the safe call gives null rather than
        // true, so the result is false.
        return other.start?.isSameData(start) == true && other.goal?.isSameData(goal) == true
    }

    override fun hashCode(): Int {
        return Objects.hash(start, goal)
    }
}
