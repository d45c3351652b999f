/*
 * Holds the MapFragment through a WeakReference. proceed requests both location permissions, and
 * cancel reports a denial. Each does nothing once the fragment has been collected.
 */
package com.sysazo.local.bus.ui.fragment.map

import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest

internal class MapFragmentInitLocationSettingsPermissionRequest
constructor(target: MapFragment) : PermissionRequest {
    private val weakTarget: WeakReference<MapFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_INITLOCATIONSETTINGS, REQUEST_INITLOCATIONSETTINGS)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.deniedPermissionForLocation()
    }
}
