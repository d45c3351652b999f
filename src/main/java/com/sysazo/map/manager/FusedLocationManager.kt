/*
 * Fetches a one-shot device position from the Google Play fused location client and converts it to
 * the app's NTGeoLocation type. requestLastLocation first passes a gate: checkPermissions, then
 * checkLocationSettings, which either confirms availability or starts a short high-accuracy update
 * request and removes it once a result arrives or no provider is enabled. The cached last location
 * is read only after the gate calls onSuccess; otherwise the caller's disable callback receives a
 * DisableReason. Every outcome arrives later through Task or LocationCallback listeners, so the
 * public method returns before any action runs.
 */
package com.sysazo.map.manager

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.common.location.NTLocationUtil
import permissions.dispatcher.PermissionUtils

class FusedLocationManager(private val context: Context) {

    private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
    /**
     * The cast is nullable, so when the service is missing both provider checks below return false
     * and count as disabled.
     */
    private val locationManager by lazy { context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager }

    private fun isNetworkProviderEnabled() = locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ?: false
    private fun isGpsProviderEnabled() = locationManager?.isProviderEnabled(LocationManager.GPS_PROVIDER) ?: false

    /**
     * By default disableAction forwards to failAction, so a caller that passes only failAction
     * gets it for permission, setting and Play Services failures too. Passing null for
     * disableAction silences those cases.
     */
    fun requestLastLocation(
            successAction: ((NTGeoLocation) -> Unit),
            failAction: (() -> Unit)? = null,
            disableAction: ((DisableReason) -> Unit)? = { failAction?.invoke() }
    ) {
        checkPermissions(
                onSuccess = {
                    fusedLocationClient.lastLocation.addOnCompleteListener(object : OnCompleteListener<Location> {
                        override fun onComplete(task: Task<Location>) {
                            // The task result is read only when the task succeeded. A null cached
                            // location, such as when no fix has been recorded yet, goes to
                            // failAction just like a failed task.
                            val lastLocation = if (task.isSuccessful) task.result else null
                            if (task.isSuccessful && lastLocation != null)
                                // The fix is passed through NTLocationUtil.changedLocationTokyo
                                // before delivery.
                                successAction(NTLocationUtil.changedLocationTokyo(NTGeoLocation(lastLocation.latitude, lastLocation.longitude)))
                            else
                                failAction?.invoke()
                        }
                    })
                },
                onDisabled = disableAction
        )
    }

    private fun checkPermissions(
            onSuccess: () -> Unit,
            onDisabled: ((DisableReason) -> Unit)?
    ) {
        // When hasSelfPermissions returns false for these two permissions, PERMISSION is reported and location
        // settings are never queried.
        if (!PermissionUtils.hasSelfPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            onDisabled?.invoke(DisableReason.PERMISSION)
            return
        }
        // With permissions granted, onSuccess may run later and asynchronously, or not at all when
        // a disable reason is reported.
        checkLocationSettings(onSuccess, onDisabled)
    }

    private fun checkLocationSettings(
            onSuccess: () -> Unit,
            onDisabled: ((DisableReason) -> Unit)?
    ) {
        // getResult with ApiException rethrows a Play Services failure of the task, which the
        // outer catch reports as PLAY_SERVICES.
        fusedLocationClient.locationAvailability.addOnCompleteListener(
            object : OnCompleteListener<LocationAvailability> {
                override fun onComplete(task: Task<LocationAvailability>) {
                    try {
                        // An availability result whose isLocationAvailable is true counts as
                        // success. Any other result falls through to a live
                        // high-accuracy request.
                        if (task.getResult(ApiException::class.java)?.isLocationAvailable == true)
                            onSuccess()
                        else {
                            fusedLocationClient.requestLocationUpdates(
                                    LocationRequest().apply {
                                        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                                        // Updates are requested every 500 ms, and they may arrive
                                        // as often as every 300 ms.
                                        interval = 500L
                                        fastestInterval = 300L
                                    },
                                    object : LocationCallback() {
                                        override fun onLocationAvailability(availability: LocationAvailability?) {
                                            // SETTING is reported only when fused availability is
                                            // not true and both the network and GPS providers are
                                            // off. In any other case the request keeps running
                                            // until onLocationResult fires.
                                            if ((availability?.isLocationAvailable != true) && !isNetworkProviderEnabled() && !isGpsProviderEnabled()) {
                                                onDisabled?.invoke(DisableReason.SETTING)

                                                fusedLocationClient.removeLocationUpdates(this)
                                            }
                                        }

                                        override fun onLocationResult(locationResult: LocationResult) {
                                            try {
                                                // A non-null fix shows that location works, so
                                                // onSuccess runs and requestLastLocation then reads
                                                // the cached location.
                                                if (locationResult.lastLocation != null)
                                                    onSuccess()
                                                else
                                                    onDisabled?.invoke(DisableReason.SETTING)
                                            } catch (apiException: ApiException) {
                                                // An ApiException raised while handling the result
                                                // is reported as a Play Services problem.
                                                onDisabled?.invoke(DisableReason.PLAY_SERVICES)
                                            }

                                            // The callback is removed after every result, so the
                                            // request yields one outcome. Without this, updates
                                            // would continue every 500 ms and onSuccess would
                                            // repeat.
                                            fusedLocationClient.removeLocationUpdates(this)
                                        }
                                    },
                                    null
                            )
                        }
                    } catch (apiException: ApiException) {
                        onDisabled?.invoke(DisableReason.PLAY_SERVICES)
                    }
                }
            }
        )
    }

    /**
     * PERMISSION comes from checkPermissions, SETTING from disabled providers or an empty result,
     * and PLAY_SERVICES from an ApiException.
     */
    enum class DisableReason {
        PERMISSION,
        SETTING,
        PLAY_SERVICES
    }
}
