/*
 * Puts bus-stop markers and one bus-route overlay on the map for a list of stops, and tracks which
 * marker is marked as chosen. Each add call replaces the single overlay through
 * setSelectedOverlay. New markers pass through MarkerHolder, which skips duplicates and remembers
 * what it added so clearMarkers can remove it again. The isClickable flag serves as the chosen
 * mark: updateSelection, deselectAll and the click wrapper set it true only for markers matching
 * both id and a nearly equal coordinate. Markers from several add calls accumulate until
 * clearMarkers.
 */
package com.sysazo.map.manager

import android.text.TextUtils
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.map.MapContext
import com.sysazo.map.marker.overlay.BusStopMarker
import com.sysazo.map.route.BusRouteLayer
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.busstop.BusStopListData
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.util.toCoordinateData

internal class BusStopMarkerManager internal constructor(mapContext: MapContext) : MapContextManager(mapContext) {

    private val overlayManager: RouteManager = mapContext.routeManager
    private val markerHolder: MarkerHolder = MarkerHolder(mapContext.markerManager)
    private var selectedOverlay: BusRouteLayer? = null

    override fun onCreate() {
    }

    /**
     * The previous overlay is removed from the route manager before the new one is stored, so this
     * class keeps at most one route layer shown; null just removes it.
     */
    private fun setSelectedOverlay(overlay: BusRouteLayer?) {
        selectedOverlay?.let { overlayManager.removeRoute(it) }
        this.selectedOverlay = overlay
        if (overlay != null) {
            overlayManager.addRoute(overlay)
        }
    }

    fun deselectAll() {
        markerHolder.markers.forEach {
            it.isClickable = false
        }
    }

    /**
     * Without a coordinate the current flags stay as they are; otherwise every marker is
     * re-evaluated, and only markers matching both id and position stay flagged.
     */
    fun updateSelection(currentBusStop: BusStopData, messageCoordinate: CoordinateData?) {
        if (messageCoordinate == null) {
            return
        }
        markerHolder.markers.forEach {
            it.isClickable = it.busStopData.id == currentBusStop.id
                    && messageCoordinate.nearlyEqual(it.markerLocation.toCoordinateData())
        }
    }

    fun clearMarkers() {
        setSelectedOverlay(null)
        markerHolder.clearMarkers()
    }

    fun addBusStopMarkers(busStopListData: BusStopListData,
                          defaultBusStop: BusStopData?,
                          expressTimeTable: String?,
                          listener: BusStopMarker.OnBusStopClickListener) {
        // The overlay is built from the same stops that get markers, those in itemsWithoutPass.
        setSelectedOverlay(BusRouteLayer.create(mapContext, busStopListData.itemsWithoutPass))
        busStopListData.itemsWithoutPass.forEach {
            // A stop starts selected only when both its id and its departure time match the
            // default stop and timetable; TextUtils.equals treats two nulls as equal.
            val selected = if (defaultBusStop != null) {
                TextUtils.equals(defaultBusStop.id, it.id)
                        && TextUtils.equals(expressTimeTable, it.departureTime)
            } else {
                false
            }
            val marker = BusStopMarker.createBusStop(
                    mapContext,
                    BusStopData(it.id, it.name, it.coord),
                    selected,
                    object : BusStopMarker.OnBusStopClickListener {
                        // Re-flags the markers before forwarding, so the flags already reflect the
                        // tap when the caller's listener runs.
                        override fun onClick(busStopData: BusStopData, coordinateData: CoordinateData) {
                            markerHolder.markers.forEach {
                                it.isClickable = TextUtils.equals(it.busStopData.id, busStopData.id)
                                        && coordinateData.nearlyEqual(it.markerLocation.toCoordinateData())
                            }
                            listener.onClick(busStopData, coordinateData)
                        }
                    }
            )
            markerHolder.addMarker(marker)
        }
    }

    fun addRouteMarkers(busStopListData: BusStopListData,
                        departure: SpotData,
                        destination: SpotData,
                        listener: BusStopMarker.OnBusStopClickListener?) {
        setSelectedOverlay(BusRouteLayer.create(mapContext, busStopListData.itemsWithoutPass))
        busStopListData.itemsWithoutPass.forEach {
            val marker: BusStopMarker
            // Departure is checked before destination, so a stop whose id matches both gets the
            // departure marker; these two markers use the spot's name and coordinate instead of
            // the stop item's.
            if (TextUtils.equals(it.id, departure.id)) {
                marker = BusStopMarker.createDeparture(
                        mapContext,
                        BusStopData(departure.id, departure.name, departure.coordinate),
                        listener)
            } else if (TextUtils.equals(it.id, destination.id)) {
                marker = BusStopMarker.createDestination(
                        mapContext,
                        BusStopData(destination.id, destination.name, destination.coordinate),
                        listener)
            } else {
                marker = BusStopMarker.createBusStop(
                        mapContext,
                        BusStopData(it.id, it.name, it.coord),
                        false,
                        listener)
            }
            markerHolder.addMarker(marker)
        }
    }

    private class MarkerHolder(private val markerManager: MarkerManager) {

        /**
         * Holds exactly the markers handed to the marker manager, in add order; markers exposes it
         * only as an Iterable.
         */
        private val markerList: MutableList<BusStopMarker> = ArrayList()

        val markers: Iterable<BusStopMarker> = markerList

        private fun containsMarker(target: BusStopMarker): Boolean {
            for (marker in markerList) {
                // Two markers count as the same when their type matches and their bus-stop data
                // reports the same data, so one stop can be held once as departure and once as an
                // ordinary stop.
                if (target.markerType == marker.markerType
                        && target.busStopData.isSameData(marker.busStopData)) {
                    return true
                }
            }
            return false
        }

        fun addMarker(marker: BusStopMarker) {
            if (!containsMarker(marker)) {
                markerManager.addMarker(marker)
                markerList.add(marker)
            }
        }

        fun clearMarkers() {
            // A copy is passed, so clearing the list afterwards cannot change what the marker
            // manager received.
            markerManager.removeMarkers(markerList.toList())
            markerList.clear()
        }
    }
}
