/*
 * Wraps arrival predictions for the stops of a route with an optional current bus position, and
 * finds where among those stops the bus icon goes.
 */
package com.sysazo.net.entity.buslocation

import com.sysazo.net.entity.timetable.LinkIdStatusData

import java.io.Serializable

class ArrivalPredictionData(
        val items: List<ArrivalPredictionItem>?,
        val linkIdStatuses: List<LinkIdStatusData>?,
        val busPosition: BusLocationInfo?
) : Serializable {

    fun hasBusLocationInfo(): Boolean = busPosition != null

    /**
     * バス現在地アイコン挿入位置のindexを取得します
     */
    val busPosition2: Int
        get() {
            // Returns the first index above 0 whose item matches nextNodeId and whose preceding
            // item matches previousNodeId. For stops A, B, C with the bus between B and C, this
            // gives 2. With no bus position or no match, it gives 0.
            items?.forEachIndexed { index, arrivalPredictionItem ->
                if (index > 0 && arrivalPredictionItem.nodeId == busPosition?.nextNodeId && items[index - 1].nodeId == busPosition.previousNodeId)
                    return index
            }
            return 0
        }

    companion object {
        private const val serialVersionUID = 1L
    }

}
