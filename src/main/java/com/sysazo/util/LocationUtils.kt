@file:JvmName("LocationUtilsKt")

package com.sysazo.util

import android.app.Activity
import android.content.Context
import android.location.LocationManager
import android.provider.Settings
import androidx.core.location.LocationManagerCompat
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.common.location.NTLocationUtil
import com.sysazo.location.FusedLocationSource
import com.sysazo.location.LocationSource
import com.sysazo.net.entity.CoordinateData
import java.util.WeakHashMap

/**
 * Conversions between the map's NTGeoLocation and the app's CoordinateData (both in milliseconds
 * of arc), the device's location settings and a one-shot current location request.
 */
object LocationUtils {

    /**
     * Answer of requestCurrentLocation: a position, location services off, or no position.
     */
    interface LocationCallback2 {
        fun onReceivedLocation(coord: CoordinateData)
        fun onLocationDisabled()
        fun onFailure()
    }

    /** The request each activity waits for; stopLocationUpdates drops it so it never answers. */
    private val requests = WeakHashMap<Activity, LocationSource.SingleLocationCallback>()

    @JvmStatic
    fun toGeoLocation(coord: CoordinateData): NTGeoLocation = coord.toGeoLocation()

    @JvmStatic
    fun toCoordinateData(location: NTGeoLocation): CoordinateData =
            CoordinateData(location.latitudeMillSec, location.longitudeMillSec)

    /**
     * A position given in WGS84 degrees (as other map apps give it), in the app's datum.
     */
    @JvmStatic
    fun fromLatLon(lat: Double, lon: Double): CoordinateData =
            toCoordinateData(NTLocationUtil.changedLocationTokyo(NTGeoLocation(lat, lon)))

    @JvmStatic
    fun isLocationModeOn(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }

    /**
     * False while the device's (pre-Android 6) "allow mock locations" setting is on.
     */
    @JvmStatic
    fun isMockLocationDisabled(context: Context): Boolean {
        @Suppress("DEPRECATION")
        return "1" != Settings.Secure.getString(context.contentResolver, Settings.Secure.ALLOW_MOCK_LOCATION)
    }

    /**
     * True when both positions are known and at most meters apart.
     */
    @JvmStatic
    fun isWithinDistance(from: NTGeoLocation?, to: NTGeoLocation?, meters: Float): Boolean {
        if (from == null || to == null) {
            return false
        }
        return NTLocationUtil.getDistance(from, to) <= meters
    }

    @JvmStatic
    fun requestCurrentLocation(activity: Activity, callback: LocationCallback2) {
        if (!isLocationModeOn(activity)) {
            callback.onLocationDisabled()
            return
        }
        val request = object : LocationSource.SingleLocationCallback {
            override fun onLocation(location: NTGeoLocation, timestamp: Long, isFromMockProvider: Boolean) {
                if (requests.remove(activity) === this) {
                    callback.onReceivedLocation(toCoordinateData(location))
                }
            }

            override fun onUnavailable() {
                if (requests.remove(activity) === this) {
                    callback.onFailure()
                }
            }
        }
        requests[activity] = request
        FusedLocationSource(activity).requestLastLocation(request)
    }

    @JvmStatic
    fun stopLocationUpdates(activity: Activity) {
        requests.remove(activity)
    }
}

fun NTGeoLocation.toCoordinateData(): CoordinateData = LocationUtils.toCoordinateData(this)

fun CoordinateData.toGeoLocation(): NTGeoLocation = LocationUtils.toGeoLocation(this)
