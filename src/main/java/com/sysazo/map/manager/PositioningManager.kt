/*
 * Connects a LocationSource to the map. It starts locating when the fragment reports permission,
 * keeps the latest fix, and passes each streamed update to the map state controller and to named
 * PositionListener callbacks. startLocating asks once for a last location and subscribes the
 * shared listener. onPause unsubscribes it, onResume subscribes again after a new permission
 * check, and onDestroy destroys the source and drops all callbacks.
 */
package com.sysazo.map.manager

import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.location.LocationSource
import com.sysazo.local.bus.ui.fragment.map.MapFragment
import com.sysazo.map.MapContext

class PositioningManager(
    mapContext: MapContext,
    private val mapFragment: MapFragment?,
    private val locationClient: LocationSource
) : MapContextManager(mapContext) {

    interface PositionListener {
        fun onPosition(currentLocation: NTGeoLocation, locatedTime: Long, accuracy: Float, isSuccess: Boolean)
    }

    /**
     * Callbacks are keyed by name, so adding one under an existing key replaces the earlier
     * listener.
     */
    private val callbacks = HashMap<String, PositionListener>()
    var lastLocation: NTGeoLocation? = null
    var lastLocationTime: Long = 0
    var accuracy = 0f
    /**
     * A single listener instance is kept, so removeListener in onPause removes the same object
     * that startLocating added.
     */
    private val locationListener: LocationSource.LocationListener =
        createLocationListener()
    var locationReady = false
    var mapFollowing = false
    /**
     * This uses the constructor's mapContext directly rather than the weak reference, and looks up
     * the controller on first use.
     */
    private val mapStateController by lazy { mapContext.mapStateController }

    init {
        // Passing false checks without requesting permission. With a null fragment the check
        // returns false and locating never starts here.
        if (checkLocationPermission(false)) {
            startLocating()
        }
    }

    override fun onCreate() { }

    override fun onResume() {
        super.onResume()
        if (checkLocationPermission(false)) {
            startLocating()
        }
    }

    override fun onPause() {
        locationClient.removeListener(locationListener)
        super.onPause()
    }

    override fun onDestroy() {
        locationClient.destroy()
        callbacks.clear()
        super.onDestroy()
    }

    private fun createLocationCallback(): LocationSource.SingleLocationCallback =
        object : LocationSource.SingleLocationCallback {
            override fun onLocation(
                currentLocation: NTGeoLocation,
                locatedTime: Long,
                isSuccess: Boolean
            ) {
                // The one-shot result updates only the fix, its time and readiness. It leaves
                // accuracy and mapFollowing unchanged.
                lastLocation = currentLocation
                lastLocationTime = locatedTime
                locationReady = isSuccess
            }

            override fun onUnavailable() { }
        }

    private fun createLocationListener(): LocationSource.LocationListener =
        object : LocationSource.LocationListener {
            override fun onLocationUpdate(
                currentLocation: NTGeoLocation,
                locatedTime: Long,
                yaw: Float,
                isSuccess: Boolean
            ) {
                lastLocation = currentLocation
                lastLocationTime = locatedTime
                // The yaw parameter is stored in accuracy and also forwarded as the accuracy
                // argument of onPosition. Both forwarding calls always pass true as the success
                // flag.
                accuracy = yaw
                locationReady = isSuccess
                mapFollowing = true

                mapStateController.onLocationUpdate(currentLocation, locatedTime, yaw, true)
                // Iterating over a copy lets a callback add or remove callbacks during dispatch
                // without a ConcurrentModificationException.
                ArrayList(callbacks.values).forEach { callback ->
                    callback.onPosition(currentLocation, locatedTime, yaw, true)
                }
            }

            override fun onAvailabilityChanged(isAvailable: Boolean) {
                // Losing availability stops map following and turns off the compass, and regaining
                // it turns both back on.
                mapFollowing = isAvailable
                mapStateController.setCompassEnabled(isAvailable)
            }
        }

    fun startLocating() {
        // Each call creates a new one-shot callback, while the stream listener is the shared
        // instance.
        locationClient.requestLastLocation(createLocationCallback())
        locationClient.addListener(locationListener)
    }

    fun checkLocationPermission(canRequest: Boolean): Boolean =
        mapFragment?.checkLocationPermission(canRequest) ?: false

    fun addCallback(keyName: String, callback: PositionListener) {
        callbacks[keyName] = callback
    }

    fun removeCallback(keyName: String) {
        if (callbacks.containsKey(keyName)) {
            callbacks.remove(keyName)
        }
    }
}
