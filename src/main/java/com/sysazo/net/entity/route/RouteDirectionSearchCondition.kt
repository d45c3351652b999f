/*
 * Serializable route search input pairing start and goal BusStopData with a date and time;
 * serializing works only if BusStopData is Serializable.
 */
package com.sysazo.net.entity.route

import com.sysazo.contents.internaldata.busstop.BusStopData
import java.io.Serializable
import java.util.Date

/**
 * 乗車経路検索用のデータ
 */
class RouteDirectionSearchCondition(val startNode: BusStopData, val goalNode: BusStopData, val dateTime: Date) : Serializable {
    companion object {
        private const val serialVersionUID: Long = 1
    }
}
