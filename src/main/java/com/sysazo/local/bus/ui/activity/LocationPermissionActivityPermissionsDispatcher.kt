/*
 * Ties permission requests to their results for LocationPermissionActivity. Each
 * WithPermissionCheck function calls the matching init method at once when its permissions are
 * already held, and otherwise asks the system under its own request code.
 * onRequestPermissionsResult maps request code 2 or 3 back to the grant or denial handler. The
 * file-level JvmName gives Java callers a class named
 * LocationPermissionActivityPermissionsDispatcher.
 */
@file:JvmName("LocationPermissionActivityPermissionsDispatcher")

package com.sysazo.local.bus.ui.activity

import android.Manifest
import androidx.core.app.ActivityCompat
import permissions.dispatcher.PermissionUtils

private const val REQUEST_INITBACKGROUNDLOCATIONSETTINGS = 2
private const val REQUEST_INITLOCATIONSETTINGS = 3

/**
 * Adds ACCESS_BACKGROUND_LOCATION to the fine and coarse pair requested by the foreground set.
 */
private val PERMISSION_INITBACKGROUNDLOCATIONSETTINGS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION,
    Manifest.permission.ACCESS_BACKGROUND_LOCATION
)

private val PERMISSION_INITLOCATIONSETTINGS = arrayOf(
    Manifest.permission.ACCESS_FINE_LOCATION,
    Manifest.permission.ACCESS_COARSE_LOCATION
)

fun LocationPermissionActivity.initBackgroundLocationSettingsWithPermissionCheck() {
    // When hasSelfPermissions holds, the callback runs directly without a system prompt.
    if (PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_INITBACKGROUNDLOCATIONSETTINGS
        )
    ) {
        initBackgroundLocationSettings()
    } else {
        ActivityCompat.requestPermissions(
            this,
            PERMISSION_INITBACKGROUNDLOCATIONSETTINGS,
            REQUEST_INITBACKGROUNDLOCATIONSETTINGS
        )
    }
}

fun LocationPermissionActivity.initLocationSettingsWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(
            this,
            *PERMISSION_INITLOCATIONSETTINGS
        )
    ) {
        initLocationSettings()
    } else {
        ActivityCompat.requestPermissions(
            this,
            PERMISSION_INITLOCATIONSETTINGS,
            REQUEST_INITLOCATIONSETTINGS
        )
    }
}

/**
 * Unknown request codes are ignored. Android may pass an empty grantResults when a request is
 * interrupted, and verifyPermissions receives it as is.
 */
fun LocationPermissionActivity.onRequestPermissionsResult(
    requestCode: Int,
    grantResults: IntArray
) {
    when (requestCode) {
        REQUEST_INITBACKGROUNDLOCATIONSETTINGS -> {
            // A partial grant, e.g. fine and coarse allowed but background refused, takes the
            // denial branch. There deniedBackgroundLocationPermissionForLocation re-checks the
            // foreground pair and may still continue.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initBackgroundLocationSettings()
            } else {
                deniedBackgroundLocationPermissionForLocation()
            }
        }
        REQUEST_INITLOCATIONSETTINGS -> {
            // Both fine and coarse must pass; otherwise deniedPermissionForLocation records the
            // denial.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                initLocationSettings()
            } else {
                deniedPermissionForLocation()
            }
        }
    }
}
