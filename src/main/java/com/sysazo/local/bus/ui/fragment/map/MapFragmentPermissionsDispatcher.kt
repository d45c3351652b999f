@file:JvmName("MapFragmentPermissionsDispatcher")

package com.sysazo.local.bus.ui.fragment.map

import permissions.dispatcher.PermissionUtils

internal val PERMISSION_INITLOCATIONSETTINGS = arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")

/**
 * Results with any other request code are ignored by onRequestPermissionsResult.
 */
internal const val REQUEST_INITLOCATIONSETTINGS = 4

fun MapFragment.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray,
) {
    when (requestCode) {
        REQUEST_INITLOCATIONSETTINGS -> when {
            // A true result from verifyPermissions runs initLocationSettings; any other result is treated as a
            // denial.
            PermissionUtils.verifyPermissions(*grantResults) -> initLocationSettings()
            else -> deniedPermissionForLocation()
        }
    }
}

fun MapFragment.initLocationSettingsWithPermissionCheck() {
    // Throws if the fragment is not attached to an activity.
    val context = requireActivity()
    when {
        // Checks run in order: hasSelfPermissions first, then shouldShowRequestPermissionRationale for the rationale path, then a direct request.
        PermissionUtils.hasSelfPermissions(context, *PERMISSION_INITLOCATIONSETTINGS) -> initLocationSettings()
        PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_INITLOCATIONSETTINGS) -> showRationalForLocation(MapFragmentInitLocationSettingsPermissionRequest(this))
        else -> requestPermissions(PERMISSION_INITLOCATIONSETTINGS, REQUEST_INITLOCATIONSETTINGS)
    }
}
