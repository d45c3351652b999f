/*
 * Callbacks through which WeatherViewModel drives its screen: title, loading overlay, permission
 * notice and rainfall map.
 */
package com.sysazo.local.bus.ui.fragment.weather

import com.sysazo.local.bus.ui.widget.LoadingLayout

interface WeatherNavigator {
    fun setTitle(title: String)

    fun changeLoadingState(state: LoadingLayout.State)

    fun showLocationPermissionMessage()

    fun showRainFall()
}
