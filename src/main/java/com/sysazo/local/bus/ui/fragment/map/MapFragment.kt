/*
 * Shows the bus map and forwards each lifecycle call to a MapContext that is built lazily from the
 * hosting MapActivity and shared by the three map helpers. While the fragment is started, it waits
 * for the first location update, looks up that location's address, and tracks the screen with the
 * prefecture taken from the address. A lookup cut short by onStop is restarted in the next
 * onStart. It also gates location use behind terms agreement, runtime permissions and device
 * location mode. Missing permissions go through the dispatcher extension functions, and a disabled
 * location mode shows the Play Services resolution dialog.
 */
package com.sysazo.local.bus.ui.fragment.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.IntentSender
import android.content.res.Configuration
import android.os.Bundle
import android.widget.Toast
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.sysazo.appsupport.notifyLocationPermissionGranted
import com.sysazo.appsupport.trackScreen
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.map3.MapFragment2
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.map.MapContext
import com.sysazo.map.helper.BusRouteMapHelper
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.helper.MarkerHelper
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.AddressDetail
import com.sysazo.net.loader.AddressLoader
import com.sysazo.util.AppUtils
import com.sysazo.util.LocationUtils
import com.sysazo.util.PermissionChecker
import permissions.dispatcher.PermissionRequest

class MapFragment : MapFragment2() {

    /**
     * The first access casts activity to MapActivity, so this must not be read before the fragment
     * is attached to a MapActivity. onCreateManagers runs once, before any helper receives the
     * context.
     */
    val mapContext: MapContext by lazy {
        MapContext((activity as MapActivity)).apply {
            onCreateManagers()
        }
    }

    val mapFragmentHelper: MapHelper by lazy {
        MapHelper(mapContext)
    }

    val mapFragmentMarkerHelper: MarkerHelper by lazy {
        MarkerHelper(mapContext)
    }

    val mapFragmentBusRouteHelper: BusRouteMapHelper by lazy {
        BusRouteMapHelper(mapContext)
    }

    /**
     * Created once and reused; each new lookup cancels its earlier requests.
     */
    private var addressSearchLoader: AddressLoader? = null

    /**
     * Set by either listener callback, success or error, once a lookup has finished.
     */
    private var addressLookupDone = false

    /**
     * Set in onStop only when the lookup had not finished. For example, stopping before the first
     * location fix leaves addressLookupDone false, so the next onStart starts the lookup again.
     */
    private var addressLookupCancelled = false

    // ----------------------------
    // Activity Lifecycle
    // ----------------------------

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        applyReproCurrentLocation()
    }

    override fun onStart() {
        super.onStart()
        mapContext.onStart()
        if (addressLookupCancelled) {
            addressLookupCancelled = false
            applyReproCurrentLocation()
        }
    }

    override fun onResume() {
        super.onResume()
        mapContext.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapContext.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapContext.onStop()
        // Stopping cancels pending address requests and drops the one-shot location listener, so
        // no lookup continues in the background.
        addressSearchLoader?.cancelRequests()
        mapFragmentHelper.removeLocationListener(LOADING_LOCATION_CALLBACK_KEY)
        addressLookupCancelled = !addressLookupDone
    }

    override fun onDestroy() {
        // The map context is torn down before the superclass destroys the fragment.
        mapContext.onDestroy()
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mapContext.onConfigurationChanged(newConfig)
    }

    // ----------------------------
    // User operation
    // ----------------------------

    private fun applyReproCurrentLocation() {
        // apply returns the existing non-null loader, so the elvis branch runs only on the first
        // call. That branch creates the loader and registers its listener a single time.
        addressSearchLoader?.apply {
            cancelRequests()
        } ?: AddressLoader(context, NetworkConfig.getBaseUrl(context)).let {
            addressSearchLoader = it
            it.setListener(object : AddressLoader.AddressListener {

                override fun onSuccess(detail: AddressDetail?) {
                    addressLookupDone = true
                    // A null detail still counts as done, but no screen is tracked.
                    detail ?: return
                    trackScreen(AppUtils.extractPrefecture(detail.addressName))
                }

                override fun onError() {
                    addressLookupDone = true
                }
            })
        }
        // 最初の位置更新で一度だけ住所を取得する
        mapFragmentHelper.addLocationListener(LOADING_LOCATION_CALLBACK_KEY, object : MapHelper.LocationUpdateListener {
            // The listener removes itself after the first update, so only one address fetch
            // happens per lookup.
            override fun onUpdateLocation(location: NTGeoLocation, locationMode: Float, clearRouteConnect: Boolean) {
                addressSearchLoader?.fetchAddress(location)
                mapFragmentHelper.removeLocationListener(LOADING_LOCATION_CALLBACK_KEY)
            }
        })
    }

    /**
     * 位置情報使用許可の可否をチェックする
     *
     * @param shouldShowGpsInvalidDialog
     * GPSが無効な場合にダイアログの表示を許可するかどうか
     */
    fun checkLocationPermission(shouldShowGpsInvalidDialog: Boolean): Boolean {
        // Only an explicit false stops here. With no context, let yields null, null == false is
        // false, and the permission checks still run.
        if (context?.let { AppUtils.isTermsAgreed(it) } == false) {
            return false
        }
        // With both permissions, the result is whether location mode is on. Without them, the
        // result is always false, and a permission request starts only when the dialog is allowed.
        if (PermissionChecker.hasPermissions(context, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            return checkLocationSetting(shouldShowGpsInvalidDialog)
        } else {
            if (shouldShowGpsInvalidDialog) {
                initLocationSettingsWithPermissionCheck()
            }
            return false
        }
    }

    /**
     * 位置情報の設定が有効か確認し、無効ならGPS有効化設定確認ダイアログを表示する
     */
    private fun checkLocationSetting(showGpsInvalidDialog: Boolean): Boolean {
        // Returns true only when location mode is on; the dialog flag affects only whether the
        // dialog is shown.
        if (!LocationUtils.isLocationModeOn(activity)) {
            if (showGpsInvalidDialog) {
                showGpsInvalidDialog()
            }
            return false
        }
        return true
    }

    /**
     * GPSが無効の時に表示するダイアログ
     */
    private fun showGpsInvalidDialog() {
        val activity = activity ?: return
        // A high-accuracy request with setAlwaysShow(true) asks Play Services for the
        // location-settings dialog. Only a ResolvableApiException failure starts the resolution,
        // with request code 200 on the activity; other failures are ignored.
        val request = LocationRequest.create()
        request.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val targetTaskBuilder = LocationSettingsRequest.Builder().addLocationRequest(request)
        targetTaskBuilder.setAlwaysShow(true)
        LocationServices.getSettingsClient(activity)
            .checkLocationSettings(targetTaskBuilder.build())
            .addOnFailureListener { exception ->
                if (exception is ResolvableApiException) {
                    try {
                        exception.startResolutionForResult(activity, LOCATION_SETTINGS_DIALOG_REQUEST_CODE)
                    } catch (ex: IntentSender.SendIntentException) {
                        Toast.makeText(activity, ex.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
    }

    // ----------------------------
    // Permission Check
    // ----------------------------

    fun initLocationSettings() {
        // Locating restarts and the grant is reported before location settings are checked with
        // the dialog allowed.
        mapContext.positioningManager.startLocating()
        // The grant is reported only when a context is attached.
        context?.let {
            notifyLocationPermissionGranted(it)
        }
        // The returned flag is ignored here; only the possible dialog matters.
        checkLocationSetting(true)
    }

    fun showRationalForLocation(request: PermissionRequest) {
        // Proceeds at once with no explanation UI, which through
        // MapFragmentInitLocationSettingsPermissionRequest requests the permissions again.
        request.proceed()
    }

    fun deniedPermissionForLocation() {
        // shouldShowRequestPermissionRationale decides between a short denial message and a long message
        // pointing to settings.
        when (PermissionChecker.shouldShowRequestPermissionRationale(activity, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) {
            true -> Toast.makeText(context, R.string.permission_location_denied, Toast.LENGTH_SHORT).show()
            else -> Toast.makeText(context, R.string.permission_location_settings_message, Toast.LENGTH_LONG).show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Delegates to the dispatcher extension, which acts only on REQUEST_INITLOCATIONSETTINGS
        // (4).
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object {
        /**
         * The same key adds and removes the one-shot address-lookup listener, so a second
         * registration replaces the first.
         */
        private const val LOADING_LOCATION_CALLBACK_KEY = "loading_location_callback"
        private const val LOCATION_SETTINGS_DIALOG_REQUEST_CODE = 200
    }
}
