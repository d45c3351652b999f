/*
 * Shows the location error row for both denied permission and disabled location settings, choosing
 * the message from the current location permission state. The choice is made once in init when the
 * holder is created, not at bind, so a reused holder keeps its first message.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top

import android.Manifest
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.au.gl.R
import com.sysazo.util.PermissionChecker

internal class LocationErrorCell(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.row_location_error, parent, false)) {

    init {
        if (PermissionChecker.hasPermissions(itemView.context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // 位置情報設定がオンになっていない場合
            itemView.findViewById<TextView>(ResourceIds.permission_error_title).setText(R.string.permission_location_error_gps_disabled)
        } else {
            // 位置情報の権限を拒否している場合
            itemView.findViewById<TextView>(ResourceIds.permission_error_title).setText(R.string.permission_location_error_denied)
        }
    }
}
