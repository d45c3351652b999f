/*
 * Supplies device locations from the fused location provider to LocationSource listeners. The
 * listener list is guarded by lock: the first listener added starts continuous updates, and
 * removing the last one stops them. Each result is passed through
 * NTLocationUtil.changedLocationTokyo before it reaches listeners. requestLastLocation is a
 * separate one-shot lookup that ends in exactly one callback.
 */
package com.sysazo.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.common.location.NTLocationUtil
import com.sysazo.util.PermissionChecker

class FusedLocationSource(private val context: Context) : LocationCallback(), LocationSource {
    private val callbacks: ArrayList<LocationSource.LocationListener> = ArrayList()

    private val locationClient: FusedLocationProviderClient = createFusedClient()

    private val lock = Object()

    /**
     * Both location permissions are passed to PermissionChecker; requestLastLocation and
     * addListener bail out when this check fails.
     */
    private fun hasLocationPermission(): Boolean {
        return PermissionChecker.hasPermissions(context, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    }

    private fun createFusedClient() : FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Requests a fix about every 1000 ms, accepts updates as often as every 500 ms, and uses high
     * accuracy.
     */
    private fun createLocationRequest() : LocationRequest {
        return LocationRequest.create()
                .setFastestInterval(500)
                .setInterval(1000)
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
    }

    /**
     * The callback gets onUnavailable if permission is missing, no cached location exists, or the
     * task fails; otherwise it gets onLocation.
     */
    override fun requestLastLocation(callback: LocationSource.SingleLocationCallback) {
        if (!hasLocationPermission()) {
            callback.onUnavailable()
            return
        }
        locationClient.lastLocation
                .addOnSuccessListener {
                    val l = it
                    if(l == null) {
                        callback.onUnavailable()
                    } else {
                        val location = NTLocationUtil.changedLocationTokyo(NTGeoLocation(l.latitude, l.longitude))
                        callback.onLocation(location, l.time, l.isFromMockProvider)
                    }
                }
                .addOnFailureListener {
                    callback.onUnavailable()
                }
    }

    override fun removeListener(listener: LocationSource.LocationListener) {
        synchronized(lock) {
            callbacks.remove(listener)
            // An empty list after removal, even for a listener never added, stops the updates.
            if (callbacks.isEmpty()) {
                locationClient.removeLocationUpdates(this)
            }
        }
    }

    override fun addListener(listener: LocationSource.LocationListener) {
        // Without permission the listener is silently not registered, so it never receives
        // updates.
        if (!hasLocationPermission()) return
        synchronized(lock) {
            // Only the first listener starts updates; later ones share the same stream.
            if (callbacks.isEmpty()) {
                // Updates arrive on the looper of the thread that adds the first listener.
                locationClient.requestLocationUpdates(createLocationRequest(), this, Looper.myLooper())
            }
            callbacks.add(listener)
        }
    }

    override fun destroy() {
    }

    override fun onLocationAvailability(locationAvailability: LocationAvailability?) {
        locationAvailability ?: return
        // Iterates without taking lock, unlike addListener and removeListener.
        callbacks.forEach {
            it.onAvailabilityChanged(locationAvailability.isLocationAvailable)
        }
    }

    override fun onLocationResult(result: LocationResult?) {
        // Only the newest location in a batch is delivered; the raw time, accuracy and mock flag
        // go with it.
        result?.lastLocation?.run {
            val location = NTLocationUtil.changedLocationTokyo(NTGeoLocation(latitude, longitude))
            callbacks.forEach {
                it.onLocationUpdate(location, time, accuracy, isFromMockProvider)
            }
        }
    }
}
