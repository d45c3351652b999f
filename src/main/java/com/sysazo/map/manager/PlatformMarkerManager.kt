/*
 * Shows one marker per boarding platform of a platform list and removes them again. Each add call
 * first removes the markers from the previous call. It then creates one marker per platform from
 * the shared node's id and name with that platform's coordinate, each passed true for the selected
 * flag. The markers are kept in pendingMarkers so removeAllMarkers and onDestroy can take them off
 * the map.
 */
package com.sysazo.map.manager

import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.map.MapContext
import com.sysazo.map.marker.overlay.BusStopMarker
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.railroad.PlatformListData

class PlatformMarkerManager internal constructor(mapContext: MapContext) : MapContextManager(mapContext) {

    private val pendingMarkers: MutableList<BusStopMarker> = ArrayList()

    override fun onCreate() {
    }

    override fun onDestroy() {
        super.onDestroy()

        removeAllMarkers()
    }

    private fun removeAllMarkers() {
        for (marker in pendingMarkers) {
            // If the map context or its marker manager is null the removal is skipped, but the
            // list is still cleared.
            mapContext?.markerManager?.removeMarker(marker)
        }
        pendingMarkers.clear()
    }

    fun addPlatformMarkers(platformListData: PlatformListData, listener: BusStopMarker.OnBusStopClickListener?) {
        removeAllMarkers()
        // The display event is logged before the node check, so it is sent even when a null node
        // means no marker is created.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.BoardingPointMarkerDisplayScreen())
        val platformNode = platformListData.platformNode ?: return
        for (platform in platformListData.platforms) {
            val busStopData = BusStopData(platformNode.id, platformNode.name, platform.coord)
            // The platform coordinate is both the marker position and a target coordinate of the
            // bus-stop data.
            busStopData.addTargetCoordinate(platform.coord)
            val marker = BusStopMarker.createBusStop(
                    mapContext,
                    busStopData,
                    true,
                    object : BusStopMarker.OnBusStopClickListener {
                        // Logs the tap event, then forwards to the optional caller listener.
                        override fun onClick(busStopData: BusStopData, coordinateData: CoordinateData) {
                            AnalyticsLogger.logParamEvent(AnalyticsEvent.BoardingPointMarkerTapEvent())
                            listener?.onClick(busStopData, coordinateData)
                        }
                    }
            )
            mapContext?.markerManager?.addMarker(marker)
            pendingMarkers.add(marker)
        }
    }
}
