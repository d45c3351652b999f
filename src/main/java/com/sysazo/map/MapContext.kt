/*
 * Wraps the map activity as a context that lazily builds a fixed set of map managers and forwards
 * each activity lifecycle callback to them. The map state manager gets every callback first, and
 * then the managers get it in list order. Reading the managers list for the first time builds
 * every manager, each one receiving this context. Teardown runs at most once, either from onPause
 * when the activity is finishing or from onDestroy.
 */
package com.sysazo.map

import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Handler
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.fragment.map.MapFragment
import com.sysazo.local.bus.au.gl.R
import com.sysazo.location.FusedLocationSource
import com.sysazo.map.manager.BusSpotLetteringManager
import com.sysazo.map.manager.BusRouteManager
import com.sysazo.map.manager.BusStopMarkerManager
import com.sysazo.map.manager.CompassManager
import com.sysazo.map.manager.CrowdInfoManager
import com.sysazo.map.manager.DialogManager
import com.sysazo.map.manager.MapActivityEventManager
import com.sysazo.map.manager.MapContextManager
import com.sysazo.map.manager.MapPartsManager
import com.sysazo.map.manager.MapViewManager
import com.sysazo.map.manager.MarkerManager
import com.sysazo.map.manager.MyLocationManager
import com.sysazo.map.manager.PlatformMarkerManager
import com.sysazo.map.manager.PositioningManager
import com.sysazo.map.manager.RainfallManager
import com.sysazo.map.manager.RouteDisplayManager
import com.sysazo.map.manager.RouteManager
import com.sysazo.map.manager.ScrollCursorManager
import com.sysazo.map.manager.SpotSelectManager
import com.sysazo.map.manager.TrafficInfoManager
import com.sysazo.map.manager.TyphoonManager
import com.sysazo.map.state.MapStateManager

class MapContext(val activity: MapActivity) : ContextWrapper(activity) {
    /**
     * Set by the first onDestroy so that the managers are torn down only once, even when onPause
     * has already called onDestroy for a finishing activity.
     */
    private var destroyed = false
    /**
     * Each entry reads its own lazy property, so the first access builds every listed manager in
     * this order. Every lifecycle fan-out uses the same order. mapStateController is not in the
     * list and is called separately before the managers.
     */
    private val managers: List<MapContextManager> by lazy {
        listOf(
            dialogManager,
            mapManager,
            sensorManager,
            myLocationManager,
            rainfallManager,
            mapPartsManager,
            scrollCursorManager,
            markerManager,
            routeManager,
            mapSpotLetteringManager,
            trafficInformationManager,
            typhoonManager,
            contentsManager,
            positioningManager,
            busRailMapManager,
            busStopListManager,
            routeResultMapManager,
            selectedSpotManager,
            congestionManager,
            busStopPositionGuideMarkerManager
        )
    }

    val mapStateController by lazy {
        MapStateManager(this)
    }
    val dialogManager by lazy {
        DialogManager(this)
    }
    val mapManager by lazy {
        MapViewManager(this)
    }
    val sensorManager by lazy {
        CompassManager(this)
    }
    val myLocationManager by lazy {
        MyLocationManager(this)
    }
    val mapPartsManager by lazy {
        MapPartsManager(this)
    }
    val scrollCursorManager by lazy {
        ScrollCursorManager(this)
    }
    val markerManager by lazy {
        MarkerManager(this)
    }
    val routeManager by lazy {
        RouteManager(this)
    }
    val mapSpotLetteringManager by lazy {
        BusSpotLetteringManager(this)
    }
    val trafficInformationManager by lazy {
        TrafficInfoManager(this)
    }
    val rainfallManager by lazy {
        RainfallManager(this)
    }
    val typhoonManager by lazy {
        TyphoonManager(this)
    }
    val contentsManager by lazy {
        MapActivityEventManager(this)
    }
    /**
     * Reads mapFragment once, at construction, so the manager keeps whatever the lookup returned
     * then, which may be null if the fragment was not yet attached.
     */
    val positioningManager by lazy {
        PositioningManager(this, mapFragment, FusedLocationSource(this))
    }
    val busRailMapManager by lazy {
        BusRouteManager(this)
    }
    internal val busStopListManager by lazy {
        BusStopMarkerManager(this)
    }
    val routeResultMapManager by lazy {
        RouteDisplayManager(this)
    }
    val selectedSpotManager by lazy {
        SpotSelectManager(this)
    }
    val congestionManager by lazy {
        CrowdInfoManager(this)
    }
    val busStopPositionGuideMarkerManager by lazy {
        PlatformMarkerManager(this)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this MapContext,
     * and runOnMainThread compares against that Looper's thread.
     */
    private val mainHandler = Handler()

    /**
     * Looked up again on every read; yields null when no fragment has that id or it is not a
     * MapFragment.
     */
    val mapFragment: MapFragment?
        get() = activity.supportFragmentManager.findFragmentById(R.id.map_fragment) as? MapFragment

    fun onDestroy() {
        // Runs outside the destroyed guard, so a repeated call still reaches the map state manager
        // while the managers are skipped.
        mapStateController.onDestroy()
        if (destroyed.not()) {
            destroyed = true
            managers.forEach { it.onDestroy() }
        }
    }

    fun onPause() {
        // State is saved before the managers pause. If the activity is finishing, teardown happens
        // here, and a later onDestroy then skips the managers.
        mapStateController.onSaveState()
        managers.forEach { it.onPause() }
        if (activity.isFinishing) {
            onDestroy()
        }
    }

    fun onResume() {
        mapStateController.onResume()
        managers.forEach { it.onResume() }
    }

    fun onStart() {
        mapStateController.onStart()
        managers.forEach { it.onStart() }
    }

    fun onStop() {
        mapStateController.onStop()
        managers.forEach { it.onStop() }
    }

    /**
     * Runs the runnable synchronously when called on the handler's thread and otherwise posts it,
     * so callers can't assume it has run when this returns.
     */
    fun runOnMainThread(runnable: Runnable) {
        mainHandler.run {
            if (Thread.currentThread() == looper.thread) {
                runnable.run()
            } else {
                post(runnable)
            }
        }
    }

    /**
     * Tracking starts only after every manager has handled onCreate.
     */
    fun onCreateManagers() {
        managers.forEach { it.onCreate() }

        mapStateController.startTracking()
    }

    /**
     * A null configuration is passed through unchanged to the state manager and every manager.
     */
    fun onConfigurationChanged(configuration: Configuration?) {
        mapStateController.onConfigurationChanged(configuration)
        managers.forEach { it.onConfigurationChanged(configuration) }
    }
}
