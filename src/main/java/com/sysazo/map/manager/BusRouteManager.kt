/*
 * Public entry to the bus-route layer. It owns one BusRouteLineManager, forwards each setter to it
 * and exposes its condition. It also returns cached or new line infos per course id; onCreate sets
 * nothing up.
 */
package com.sysazo.map.manager

import com.sysazo.components.map3.render.manager.busroute.NTBusRouteCondition
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo
import com.sysazo.map.MapContext
import com.sysazo.net.entity.railroad.RailRoadData

class BusRouteManager internal constructor(mapContext: MapContext) :
    MapContextManager(mapContext) {

    private val lineManager = BusRouteLineManager(mapContext)

    val condition: NTBusRouteCondition
        get() = lineManager.condition

    override fun onCreate() {
    }

    fun setVisible(visible: Boolean) {
        lineManager.setVisible(visible)
    }

    fun setSettingVisible(visible: Boolean) {
        lineManager.setSettingVisible(visible)
    }

    fun setRailRoadList(railRoadList: List<RailRoadData>?) {
        lineManager.setRailRoadList(railRoadList)
    }

    /**
     * Repeated calls with the same id return the cached line info while it stays in the cache.
     */
    fun getLineInfo(courseId: String): NTBusRouteLineInfo {
        return lineManager.getOrCreateLineInfo(courseId)
    }
}
