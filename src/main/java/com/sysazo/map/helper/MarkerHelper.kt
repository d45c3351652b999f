/*
 * Manages map markers for bus stops, platforms and check-in stops through the MarkerManager taken
 * from a MapContext. showPlatformMap, showBusStopSelected and addAroundBusStops remove markers of
 * their own type before adding new ones, so repeated calls replace markers instead of stacking
 * them. showCheckInBusStop adds without removing anything. The two listener setters act on the
 * BUS_STOP_SELECTED marker and have no effect when none is shown, so call them after
 * showBusStopSelected. Instances come from an activity's map fragment through the companion.
 */
package com.sysazo.map.helper

import android.view.View
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.map.MapFragment
import com.sysazo.map.MapContext
import com.sysazo.map.manager.MarkerManager
import com.sysazo.map.manager.SpotSelectManager
import com.sysazo.map.marker.MapMarkerType
import com.sysazo.map.marker.overlay.AroundBusStopMarker
import com.sysazo.map.marker.overlay.BusStopMarker
import com.sysazo.map.marker.overlay.PlatformMapMarker
import com.sysazo.map.marker.overlay.TypedMarker
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.platformmap.PlatformMapData
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.spot.SpotData

class MarkerHelper(private val mapContext: MapContext) {
    private val markerManager: MarkerManager = mapContext.markerManager
    val spotSelectManager: SpotSelectManager = mapContext.selectedSpotManager

    /**
     * Has no effect unless a BUS_STOP_SELECTED marker exists. On each click the callback receives
     * null.
     */
    fun setPlatformSelectedListener(busStopData: PlatformListData?, callback: Consumer<Void?>) {
        val marker = markerManager.findMarker(MapMarkerType.BUS_STOP_SELECTED)
        if (marker != null) {
            (marker as BusStopMarker).setPlatformMapClickListener(ConsumerClickListener(callback))
        }
    }

    /**
     * Attaches the listener to the platform map link of the selected bus stop marker; without that
     * marker the call does nothing.
     */
    fun setBusStopClickListener(listener: View.OnClickListener?) {
        val type = MapMarkerType.BUS_STOP_SELECTED
        if (markerManager.findMarker(type) != null) {
            (markerManager.findMarker(type) as BusStopMarker).setPlatformMapLinkClickListener(listener)
        }
    }

    fun clearAroundBusStops() {
        // Passes true to removeOfType, whereas addAroundBusStops passes false for the same type.
        markerManager.removeOfType(MapMarkerType.AROUND_BUS_STOP, true)
    }

    fun clearCheckInBusStop() {
        markerManager.removeAllOfType(MapMarkerType.CHECK_IN_BUS_STOP)
    }

    fun clearPlatformMapBusStop() {
        markerManager.removeAllOfType(MapMarkerType.PLATFORM_MAP_BUS_STOP)
    }

    fun clearBusStopSelected() {
        markerManager.removeAllOfType(MapMarkerType.BUS_STOP_SELECTED)
    }

    fun showPlatformMap(
        platformMapData: PlatformMapData,
        listener: PlatformMapMarker.OnClickListener?
    ) {
        // Clears earlier platform markers so that a second call does not leave the previous map's
        // markers behind.
        clearPlatformMapBusStop()
        var index = 0
        for (data in platformMapData.platformLocations) {
            val nextIndex = index + 1
            // index counts positions in platformLocations. For example, with
            // departurePlatformIndex 2, only the third marker is created as the departure marker.
            val isDeparture = platformMapData.departurePlatformIndex == index
            val marker = PlatformMapMarker.create(mapContext, data, isDeparture, listener)
            if (isDeparture) {
                // The departure marker's priority is one less than MY_LOCATION's. The other
                // markers keep whatever priority PlatformMapMarker.create gives them.
                marker.setPriority(MapMarkerType.MY_LOCATION.priority - 1)
            }
            markerManager.addMarker(marker)
            index = nextIndex
        }
    }

    fun showBusStopSelected(busStopData: BusStopData?, listener: BusStopMarker.OnBusStopClickListener?) {
        // Clears first, so passing null simply removes the selected marker.
        clearBusStopSelected()
        if (busStopData != null) {
            val marker = BusStopMarker.createBusStop(mapContext, busStopData, true, listener)
            marker.setClickable(true)
            mapContext.markerManager.addMarker(marker)
        }
    }

    fun addAroundBusStops(list: List<SpotData>) {
        markerManager.removeOfType(MapMarkerType.AROUND_BUS_STOP, false)
        // Each spot's list index goes to AroundBusStopMarker.create. When create returns null,
        // that spot is skipped, and later spots still keep their original index.
        for ((i, spot) in list.withIndex()) {
            val marker = AroundBusStopMarker.create(mapContext, spot, i)
            if (marker != null) {
                markerManager.addMarker(marker)
            }
        }
    }

    fun selectPlatform(platform: PlatformListData, listener: BusStopMarker.OnBusStopClickListener?) {
        mapContext.busStopPositionGuideMarkerManager.addPlatformMarkers(platform, listener)
    }

    /**
     * Does not remove existing CHECK_IN_BUS_STOP markers first; clearCheckInBusStop does that.
     */
    fun showCheckInBusStop(busStop: CheckInInformation) {
        markerManager.addMarker(
            TypedMarker(
                mapContext,
                MapMarkerType.CHECK_IN_BUS_STOP,
                busStop.location.toGeoLocation()
            )
        )
    }

    /**
     * Turns a view click into consumer.accept(null) and ignores the view.
     */
    private class ConsumerClickListener(private val consumer: Consumer<Void?>) : View.OnClickListener {
        override fun onClick(view: View?) {
            consumer.accept(null)
        }
    }

    companion object {
        /**
         * Uses the same fragment lookup as MapHelper.fromActivity, returning the fragment's
         * mapFragmentMarkerHelper or null.
         */
        fun fromActivity(activity: FragmentActivity?): MarkerHelper? {
            if (activity == null) {
                return null
            }
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.map_fragment)
            return (fragment as? MapFragment)?.mapFragmentMarkerHelper
        }

        @JvmStatic
        fun from(activity: FragmentActivity?): MarkerHelper? {
            return fromActivity(activity)
        }
    }
}
