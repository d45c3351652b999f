/*
 * Gives fragment and activity code one entry point to the managers held by a MapContext, so they
 * can change the map view, layers and location callbacks without reaching into those managers.
 * setDisplayMode is the main entry: it stores the mode, then applies that mode's visibility,
 * padding, rotation, camera offset and tracking settings. The rainfall and congestion layers share
 * state through rainfallAllowed, displayMode and the MapSetting flags. Display modes open or close
 * the rainfall gate. Showing congestion hides rainfall when rainfall is enabled in settings, and
 * showing rainfall hides congestion when both are enabled. Instances are looked up from an
 * activity through the companion, which reads them off the map fragment.
 */
package com.sysazo.map.helper

import androidx.fragment.app.FragmentActivity
import com.sysazo.components.common.location.NTCoordinateRegion
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.map3.config.NTMapDataType
import com.sysazo.components.map3.MapControl.SnapshotListener
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData
import com.sysazo.components.map3.type.CameraRegionOptions
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.map.MapFragment
import com.sysazo.map.MapContext
import com.sysazo.map.checkin.CheckInState
import com.sysazo.map.manager.PositioningManager
import com.sysazo.map.settings.MapSetting
import com.sysazo.util.MapRegionUtils

/**
 * Caches no manager references: each call reads the manager it needs from mapContext when it runs.
 */
class MapHelper(private val mapContext: MapContext) {
    /**
     * Gate read by setRainfallVisible: while false, requests to show the rainfall layer are
     * ignored. Only updateRainfallVisibility changes it.
     */
    private var rainfallAllowed = false
    /**
     * Last mode passed to setDisplayMode. It starts as DEFAULT, but nothing is applied to the map
     * until setDisplayMode is called.
     */
    private var displayMode: MapDisplayMode = MapDisplayMode.DEFAULT

    /**
     * Receives position updates forwarded by PositioningCallbackAdapter, without the time value
     * that the positioning callback supplies.
     */
    interface LocationUpdateListener {
        fun onUpdateLocation(location: NTGeoLocation, accuracy: Float, following: Boolean)
    }

    /**
     * The flag must be set before setRainfallVisible runs, otherwise a switch to true would be
     * rejected by the gate in that method.
     */
    private fun updateRainfallVisibility(visible: Boolean) {
        rainfallAllowed = visible
        setRainfallVisible(visible)
    }

    /**
     * Turns a dimension resource into a pixel offset with getDimensionPixelOffset, then passes it
     * through MapRegionUtils.getHeightPercent. The callers negate the result before using it as a
     * y offset.
     */
    private fun dimenToOffset(id: Int): Int {
        return MapRegionUtils.getHeightPercent(
            mapContext.activity,
            mapContext.resources.getDimensionPixelOffset(id),
            true
        )
    }

    /**
     * Stored first, because setCongestionVisible reads displayMode to decide whether crowd info may be
     * shown.
     */
    fun setDisplayMode(mapDisplayMode: MapDisplayMode) {
        this.displayMode = mapDisplayMode
        // Managers are read into locals once, so every branch below works on the same instances.
        val mapViewManager = mapContext.mapManager
        val scrollCursorManager = mapContext.scrollCursorManager
        val myLocationManager = mapContext.myLocationManager
        val mapPartsManager = mapContext.mapPartsManager
        val mapStateManager = mapContext.mapStateController
        val busSpotLetteringManager = mapContext.mapSpotLetteringManager
        val busRouteManager = mapContext.busRailMapManager
        val spotSelectManager = mapContext.selectedSpotManager
        val crowdInfoManager = mapContext.congestionManager

        // A mode without its own branch falls to the empty else. It only updates displayMode and
        // leaves every manager as it was.
        when (mapDisplayMode) {
            // DEFAULT and CHECK_IN are the only modes that turn rainfall on and leave the map state
            // untouched. Every other branch resets it with setTrackingMode(false, false).
            MapDisplayMode.DEFAULT -> {
                // DEFAULT shows map parts and is one of the two modes that open the rainfall gate
                // through updateRainfallVisibility(true).
                mapPartsManager.setMapPartsVisibility(true)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(true)
                // setTopPadding forwards to updateCurrentButtonMargin and setBottomPadding
                // forwards to updateBottomMargin. Here both get the bottom tab layout height.
                setTopPadding(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height))
                setBottomPadding(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height))
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(true)
                // Passes a zero point offset, animated, in place of the negative y offsets that
                // BUS_STOP_MAP and CONTENTS_ROUTE_RESULT use.
                mapViewManager.moveToPoint(0, 0, true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(false)
                // showCrowdInfo runs in every listed branch, and visibility is set separately
                // right after it. Only DEFAULT and CHECK_IN pass true.
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(true)
            }

            MapDisplayMode.CONTENTS_NONE -> {
                mapPartsManager.setMapPartsVisibility(false)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(0, 0, true)
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(false)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            // Matches CONTENTS_NONE except that it sets a center offset and shows the select
            // point.
            MapDisplayMode.CONTENTS_SPOT_SELECT -> {
                mapPartsManager.setMapPartsVisibility(false)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                // This mode changes the center offset instead of moving to a point, so the offset
                // stays in place until another mode resets it.
                mapViewManager.setCenterOffset(
                    0,
                    -dimenToOffset(R.dimen.bottom_sheet_anchor_default_large)
                )
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(true)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            // Matches CONTENTS_NONE except that the select point is shown.
            MapDisplayMode.CONTENTS_SELECT_MAP -> {
                mapPartsManager.setMapPartsVisibility(false)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(0, 0, true)
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(true)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            // Keeps map parts shown, like DEFAULT, but hides the lettering conditions and the bus
            // routes.
            MapDisplayMode.CONTENTS_FULL_SCREEN_MAP -> {
                mapPartsManager.setMapPartsVisibility(true)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(0, 0, true)
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(false)
                busRouteManager.setVisible(false)
                spotSelectManager.setSelectPointVisible(false)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            // Offsets the camera by the bus stop list sheet height, hides conditions and routes,
            // and shows the select point.
            MapDisplayMode.BUS_STOP_MAP -> {
                mapPartsManager.setMapPartsVisibility(false)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(
                    0,
                    -dimenToOffset(R.dimen.bottom_sheet_height_bus_stop_list),
                    true
                )
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(false)
                busRouteManager.setVisible(false)
                spotSelectManager.setSelectPointVisible(true)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            // Applies exactly the same settings as CONTENTS_NONE.
            MapDisplayMode.CONTENTS_ROUTE_SPOT_SELECT -> {
                mapPartsManager.setMapPartsVisibility(false)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                setTopPadding(0.0f)
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(0, 0, true)
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(false)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            MapDisplayMode.CONTENTS_ROUTE_RESULT -> {
                mapPartsManager.setMapPartsVisibility(false)
                // This is the only branch that calls setCurrentVisible, and it does so right after
                // the call that hides map parts.
                mapPartsManager.setCurrentVisible(true)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(false)
                // Top spacing uses the route result location button height instead of zero.
                setTopPadding(mapContext.resources.getDimension(R.dimen.route_search_result_location_button_height))
                setBottomPadding(0.0f)
                mapStateManager.setTrackingMode(false, false)
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                myLocationManager.setCircleVisible(false)
                mapViewManager.setMapRotation(0.0f, false)
                mapViewManager.moveToPoint(
                    0,
                    -dimenToOffset(R.dimen.bottom_sheet_anchor_bus_stop_list),
                    true
                )
                busSpotLetteringManager.disableCheckinMode()
                busSpotLetteringManager.setConditionVisible(false)
                busRouteManager.setVisible(false)
                spotSelectManager.setSelectPointVisible(false)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(false)
            }

            MapDisplayMode.CHECK_IN -> {
                mapPartsManager.setMapPartsVisibility(true)
                mapPartsManager.setCopyrightVisible(true)
                updateRainfallVisibility(true)
                setTopPadding(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height))
                setBottomPadding(mapContext.resources.getDimension(R.dimen.map_bottom_tab_layout_height))
                scrollCursorManager.setCursorVisible(false)
                myLocationManager.setUserLocationVisible(true)
                // CHECK_IN is the only mode that shows the location circle.
                myLocationManager.setCircleVisible(true)
                mapViewManager.setMapRotation(0.0f, false)
                // The check-in lettering follows the stored preference as read at this moment. A
                // later preference change takes effect only when setDisplayMode or setCheckinMode
                // runs again.
                val preferences = MapSetting.getInstance(mapContext)
                if (preferences.isCheckInEnabled) {
                    busSpotLetteringManager.enableCheckinMode()
                } else {
                    busSpotLetteringManager.disableCheckinMode()
                }
                busSpotLetteringManager.setConditionVisible(true)
                mapViewManager.moveToPoint(0, 0, true)
                busRouteManager.setVisible(true)
                spotSelectManager.setSelectPointVisible(false)
                crowdInfoManager.showCrowdInfo()
                crowdInfoManager.setCrowdInfoVisible(true)
            }

            else -> {}
        }
    }

    fun setZoom(zoomLevel: Float, animated: Boolean) {
        this.mapContext.mapManager.setZoomLevel(zoomLevel, animated)
    }

    fun moveToRegion(region: NTCoordinateRegion?, options: CameraRegionOptions?, animated: Boolean) {
        this.mapContext.mapManager.moveToRegion(region, options, animated, null)
    }

    /**
     * Only two map modes are reachable here: true selects SATELLITE and false selects NORMAL.
     */
    fun setSatelliteMode(enabled: Boolean) {
        this.mapContext.mapManager
            .setMapMode(if (enabled) NTMapDataType.NTMapMode.SATELLITE else NTMapDataType.NTMapMode.NORMAL)
    }

    /**
     * Makes the same tracking call that setDisplayMode makes with (false, false), but with values
     * chosen by the caller.
     */
    fun applyMapState(enabled: Boolean, animated: Boolean) {
        this.mapContext.mapStateController.setTrackingMode(enabled, animated)
    }

    fun openCheckInDialog(busStopData: BusStopData) {
        this.mapContext.dialogManager.openDialog(CheckInState.CheckIn(busStopData))
    }

    /**
     * Goes through the same openDialog path as openCheckInDialog, passing CheckInState.Unknown
     * instead of a CheckIn that wraps a stop.
     */
    fun clearBusStopSelection() {
        this.mapContext.dialogManager.openDialog(CheckInState.Unknown)
    }

    fun setSnapshotListener(callback: SnapshotListener) {
        this.mapContext.mapManager.setSnapshotListener(callback)
    }

    /**
     * Wraps the listener in a new PositioningCallbackAdapter stored under callbackKey. Pass the
     * same key to removeLocationListener to unregister it. A null listener is accepted, and its
     * updates are dropped.
     */
    fun addLocationListener(callbackKey: String, listener: LocationUpdateListener?) {
        this.mapContext.positioningManager.addCallback(
            callbackKey,
            PositioningCallbackAdapter(listener)
        )
    }

    /**
     * Sets the center offset directly, the call CONTENTS_SPOT_SELECT uses. setMapOffset goes
     * through moveToPoint instead.
     */
    fun setMapCenterOffset(x: Int, y: Int) {
        this.mapContext.mapManager.setCenterOffset(x, y)
    }

    /**
     * Rainfall and congestion exclude each other. Turning congestion on hides the rainfall layer and
     * disables the rainfall menu when rainfall is enabled.
     */
    fun setCongestionVisible(visible: Boolean) {
        if (visible) {
            val settings = MapSetting.getInstance(mapContext)
            if (settings.isRainfallEnabled) {
                // Called with false only, so the gate and the rainfall check in
                // setRainfallVisible do not call back into this method.
                setRainfallVisible(false)
                // The menu is disabled only in the branch where rainfall was hidden. Nothing in
                // this class enables it again.
                mapContext.activity.setRainfallMenuEnabled(false)
            }
            val crowdInfoManager = mapContext.congestionManager
            crowdInfoManager.showCrowdInfo()
            // Passing true does not force crowd info on: in BUS_STOP_MAP, for example, this line
            // passes false, because displayMode is neither DEFAULT nor CHECK_IN.
            crowdInfoManager.setCrowdInfoVisible(displayMode == MapDisplayMode.DEFAULT || displayMode == MapDisplayMode.CHECK_IN)
        } else {
            // Hiding calls hideCrowdInfo rather than setCrowdInfoVisible(false), and it touches
            // neither rainfall nor the menus.
            mapContext.congestionManager.hideCrowdInfo()
        }
    }

    /**
     * Hiding always goes through. Showing needs rainfallAllowed.
     */
    fun setRainfallVisible(visible: Boolean) {
        // Showing is only allowed while the current display mode permits it
        if (!rainfallAllowed && visible) {
            return
        }
        if (visible) {
            val settings = MapSetting.getInstance(mapContext)
            if (settings.isRainfallEnabled) {
                val settings2 = MapSetting.getInstance(mapContext)
                // Congestion is turned off only when both settings are enabled. For example, with
                // rainfall enabled and congestion disabled, the code goes straight to
                // setWeatherVisible.
                if (settings2.isCongestionEnabled) {
                    // setCongestionVisible(false) only calls hideCrowdInfo, so it does not call
                    // back into this method.
                    setCongestionVisible(false)
                    mapContext.activity.setCongestionMenuEnabled(false)
                }
            }
        }
        // Reached on every hide and on every show that passes the gate, whatever the settings
        // checks above decided.
        mapContext.mapPartsManager.setWeatherVisible(visible)
    }

    fun setTyphoonMode(visible: Boolean) {
        // The true branch saves the current view before moving; the false branch restores the
        // saved view.
        if (visible) {
            mapContext.typhoonManager.saveViewAndMove()
        } else {
            mapContext.typhoonManager.restoreView()
        }
    }

    fun checkLocationPermission(canRequest: Boolean): Boolean {
        return mapContext.positioningManager.checkLocationPermission(canRequest)
    }

    fun resetOverlays() {
        // Clears only the selected spot; markers handled by MarkerHelper are left in place.
        mapContext.selectedSpotManager.clearSelection()
    }

    /**
     * Builds a region around the location with MapRegionUtils. The screen bounds computed from
     * width and height are passed as the camera region options.
     */
    fun moveToLocation(location: NTGeoLocation?, width: Int, height: Int, animate: Boolean) {
        mapContext.mapManager.moveToRegion(
            MapRegionUtils.createRegionAround(location),
            MapRegionUtils.createScreenBounds(mapContext.resources, width, height),
            animate, null
        )
    }

    fun getCopyright(): Set<String?> {
        return mapContext.mapPartsManager.copyright
    }

    fun getCenterLocation(): NTGeoLocation {
        return mapContext.mapManager.centerLocation
    }

    fun getIconResource(mapSpotData: NTMapSpotData): Int {
        return mapContext.mapSpotLetteringManager.getIconResource(mapSpotData)
    }

    val zoomLevel: Float
        get() {
            return mapContext.mapManager.zoomLevel
        }

    val lastLocation: NTGeoLocation
        get() {
            // Reads lastLocationData.location again on every access; the value is not cached.
            return mapContext.myLocationManager.lastLocationData.location
        }

    fun showLocationSettings() {
        // Does nothing while the map fragment is null.
        val fragment = mapContext.mapFragment
        if (fragment != null) {
            fragment.initLocationSettings()
        }
    }

    val isLocationAvailable: Boolean
        get() {
            return mapContext.positioningManager.locationReady
        }

    fun setBottomPadding(padding: Float) {
        mapContext.mapPartsManager.updateBottomMargin(padding)
    }

    fun setTopPadding(padding: Float) {
        mapContext.mapPartsManager.updateCurrentButtonMargin(padding)
    }

    /**
     * Suspends the lettering manager as a whole rather than removing individual spots.
     */
    fun clearMapSpots() {
        mapContext.mapSpotLetteringManager.suspend()
    }

    fun removeLocationListener(callbackKey: String) {
        mapContext.positioningManager.removeCallback(callbackKey)
    }

    /**
     * Converts the current center to screen coordinates, adds offsetY to its y, and converts the
     * result back to a location, so offsetY is in screen units. For example, offsetY 100
     * recenters, without animation, on the point 100 units below the old center on screen.
     */
    fun shiftCenter(offsetY: Float) {
        val point = mapContext.mapManager.toScreenPoint(mapContext.mapManager.centerLocation)
        mapContext.mapManager
            .moveToLocation(mapContext.mapManager.getLocationAt(point.x, point.y + offsetY), false)
    }

    /**
     * Uses setSettingVisible, which is separate from the setVisible call that setDisplayMode makes
     * on the same manager.
     */
    fun setBusRouteEnabled(enabled: Boolean) {
        mapContext.busRailMapManager.setSettingVisible(enabled)
    }

    fun setMapOffset(x: Int, y: Int, animated: Boolean) {
        mapContext.mapManager.moveToPoint(x, y, animated)
    }

    /**
     * Makes the same switch that CHECK_IN mode makes from MapSetting, with a value chosen by the
     * caller. Any later setDisplayMode call with a listed mode overrides it.
     */
    fun setCheckinMode(enabled: Boolean) {
        if (enabled) {
            mapContext.mapSpotLetteringManager.enableCheckinMode()
        } else {
            mapContext.mapSpotLetteringManager.disableCheckinMode()
        }
    }

    fun setCenterLocation(location: NTGeoLocation?, animated: Boolean) {
        mapContext.mapManager.moveToLocation(location, animated)
    }

    /**
     * Adapts PositioningManager.PositionListener to LocationUpdateListener and drops the time
     * argument. A null listener makes every callback a no-op.
     */
    private class PositioningCallbackAdapter(private val listener: LocationUpdateListener?) :
        PositioningManager.PositionListener {
        override fun onPosition(
            location: NTGeoLocation,
            time: Long,
            accuracy: Float,
            following: Boolean
        ) {
            if (this.listener != null) {
                this.listener.onUpdateLocation(location, accuracy, following)
            }
        }
    }

    companion object {
        /**
         * Returns null when the activity is null, when no fragment has R.id.map_fragment, or when
         * that fragment is not a MapFragment. Otherwise it returns the fragment's
         * mapFragmentHelper.
         */
        fun fromActivity(activity: FragmentActivity?): MapHelper? {
            var helper: MapHelper? = null
            if (activity != null) {
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.map_fragment)
                if (fragment is MapFragment) {
                    helper = fragment.mapFragmentHelper
                }
            }
            return helper
        }

        @JvmStatic
        fun from(activity: FragmentActivity?): MapHelper? {
            return fromActivity(activity)
        }
    }
}
