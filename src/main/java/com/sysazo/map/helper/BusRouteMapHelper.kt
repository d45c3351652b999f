/*
 * Coordinates the map managers held by a MapContext to show bus route results, bus stop markers,
 * railway data and the departure and destination pins. Most methods delegate straight to one
 * manager. The helper keeps its own state only for the two pins, which showRouteDetail and
 * showRoutePoints replace and clearRouteMarkers removes. Both show methods clear the existing pins
 * before adding new ones, so this helper has at most one departure pin and one destination pin on
 * the map. Other code reaches the instance through of, which looks it up on the activity's
 * MapFragment.
 */
package com.sysazo.map.helper

import androidx.fragment.app.FragmentActivity
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.consts.route.RoutePointType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager
import com.sysazo.local.bus.ui.fragment.map.MapFragment
import com.sysazo.map.MapContext
import com.sysazo.map.manager.BusRouteManager
import com.sysazo.map.manager.BusStopMarkerManager
import com.sysazo.map.manager.MapViewManager
import com.sysazo.map.manager.RouteDisplayManager
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.map.marker.overlay.BusStopMarker
import com.sysazo.map.marker.overlay.TypedMarker
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.busstop.BusStopListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.route.RouteResultData
import com.sysazo.net.entity.route.RouteResultDetailData
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.util.MapRegionUtils

@Suppress("MemberVisibilityCanBePrivate")
class BusRouteMapHelper(private val mapContext: MapContext) {

    /**
     * Manager references are read once at construction, so they stay bound to what MapContext held
     * at that time.
     */
    private val railRoadMapManager: BusRouteManager = mapContext.busRailMapManager
    private val busStopMarkerManager: BusStopMarkerManager = mapContext.busStopListManager
    private val routeResultMapManager: RouteDisplayManager = mapContext.routeResultMapManager
    private val mapViewManager: MapViewManager = mapContext.mapManager

    /**
     * Pins this helper added itself, null when none is shown. They are kept so that
     * clearRouteMarkers can remove exactly these markers from the shared marker manager.
     */
    private var departureMarker: TypedMarker? = null
    private var destinationMarker: TypedMarker? = null

    fun showRouteResult(routeResultData: RouteResultData, index: Int, callback: RouteDisplayManager.Callback?) {
        routeResultMapManager.showRoute(routeResultData, index, callback)
    }

    fun deselectBusStops() {
        busStopMarkerManager.deselectAll()
    }

    fun refreshRoutes() {
        routeResultMapManager.resetRoutes()
    }

    fun clearRouteResult() {
        routeResultMapManager.clearRoutes()
    }

    fun selectBusStop(busStopData: BusStopData, coord: CoordinateData?) {
        busStopMarkerManager.updateSelection(busStopData, coord)
    }

    /**
     * Does nothing when getRoutePoint finds no point for the key and index. Otherwise the map
     * moves to that point's region, fitted to screen bounds built from the given width and height.
     */
    fun focusRouteSection(routeKey: String?, routeIndex: Int, width: Int, height: Int) {
        routeResultMapManager.getRoutePoint(routeKey, routeIndex)?.apply {
            mapViewManager.moveToRegion(region, MapRegionUtils.createScreenBounds(mapContext.resources, width, height), true, null)
        }
    }

    fun clearBusStopRoute() {
        busStopMarkerManager.clearMarkers()
    }

    /**
     * Removes only the pins tracked in the two fields and nulls each one, so calling it again, or
     * with nothing shown, changes nothing.
     */
    fun clearRouteMarkers() {
        mapContext.markerManager.apply {
            departureMarker?.let {
                removeMarker(it)
                departureMarker = null
            }
            destinationMarker?.let {
                removeMarker(it)
                destinationMarker = null
            }
        }
    }

    // 鉄道駅表示
    fun showRailRoads(useableRoutes: List<RailRoadData>?) {
        railRoadMapManager.setRailRoadList(useableRoutes)
    }

    fun setRailRoadsVisible(visible: Boolean) {
        railRoadMapManager.setVisible(visible)
    }

    fun showBusStopList(
        response: BusStopListData,
        stopData: BusStopData?,
        shapeId: String?,
        listener: BusStopMarker.OnBusStopClickListener
    ) {
        busStopMarkerManager.addBusStopMarkers(response, stopData, shapeId, listener)
    }

    fun showBusStopRoute(
        request: BusStopListData,
        startData: SpotData,
        goalData: SpotData,
        listener: BusStopMarker.OnBusStopClickListener
    ) {
        busStopMarkerManager.addRouteMarkers(request, startData, goalData, listener)
    }

    /**
     * 経路を表示する。
     * @param routeResultDetailData 経路情報
     * @param width view width
     * @param height view height
     */
    fun showRouteDetail(routeResultDetailData: RouteResultDetailData, width: Int, height: Int) {
        // The route is selected before the pins are redrawn. Clearing first keeps the old pins
        // from staying on the map once their fields are overwritten.
        routeResultMapManager.selectRoute(routeResultDetailData.shapeRequestQuery, width, height)
        val markerManager = mapContext.markerManager
        clearRouteMarkers()
        // A null spot or coordinate yields no pin, so one pin can appear without the other.
        routeResultDetailData.startSpot?.apply {
            coord?.run {
                departureMarker = TypedMarker(
                    mapContext,
                    MapMarkerType.DEPARTURE,
                    NTGeoLocation(lat, lon)
                )
                markerManager.addMarker(departureMarker!!)
            }
        }
        routeResultDetailData.goalSpot?.apply {
            coord?.run {
                destinationMarker = TypedMarker(
                    mapContext,
                    MapMarkerType.DESTINATION,
                    NTGeoLocation(lat, lon)
                )
                markerManager.addMarker(destinationMarker!!)
            }
        }
    }

    /**
     * Clears the existing pins before the null check, so a null manager or a missing route point
     * parameter leaves the map with no pins.
     */
    fun showRoutePoints(dataManager: MapActivityDataManager?) {
        val markerManager = mapContext.markerManager
        clearRouteMarkers()
        dataManager ?: return
        dataManager.getRoutePointParameter()?.apply {
            // START and GOAL are looked up independently, so a missing point or coordinate skips
            // only its own pin.
            getRoutePoint(RoutePointType.START)?.apply {
                coordinate?.run {
                    departureMarker = TypedMarker(
                        mapContext,
                        MapMarkerType.DEPARTURE,
                        NTGeoLocation(lat, lon)
                    )
                    markerManager.addMarker(departureMarker!!)
                }
            }
            getRoutePoint(RoutePointType.GOAL)?.apply {
                coordinate?.run {
                    destinationMarker = TypedMarker(
                        mapContext,
                        MapMarkerType.DESTINATION,
                        NTGeoLocation(lat, lon)
                    )
                    markerManager.addMarker(destinationMarker!!)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun of(activity: FragmentActivity?): BusRouteMapHelper? {
            activity ?: return null
            return (activity.supportFragmentManager
                .findFragmentById(R.id.map_fragment) as? MapFragment)?.mapFragmentBusRouteHelper
        }
    }

}
