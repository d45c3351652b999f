/*
 * Callbacks through which the view model drives the screen's loading indicator and hands over the
 * alerts to list.
 */
package com.sysazo.local.bus.ui.fragment.weatheralert

import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.weatheralert.WeatherAlert

interface WeatherAlertNavigator {

    fun changeLoadingState(state:LoadingLayout.State)

    fun setData(weatherAlertList:List<WeatherAlert>)
}
