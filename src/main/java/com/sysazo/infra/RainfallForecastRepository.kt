/*
 * Fetches rainfall forecasts from the service and keeps an on/off flag for the feature in the
 * app_info preferences. The fetch method does not check that flag.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.net.api.RainfallForecastService
import com.sysazo.util.PrefsUtils

class RainfallForecastRepository(private val context: Context, private val service: RainfallForecastService) {

    /**
     * Both arguments pass straight to the service unchanged, and the call returns whatever the
     * service returns.
     */
    fun getRainfallForecast(queryType: Int, coords: String) = service.getRainfallForecast(queryType, coords)

    /**
     * False until the setter stores true, so the feature starts out disabled.
     */
    fun isRainfallForecastEnabled() = PrefsUtils.getBooleanPreference(context, PREF_NAME, PREF_KEY_RAINFALL_FORECAST, false)

    fun setRainfallForecastEnabled(isEnabled: Boolean) = PrefsUtils.putBooleanPreference(context, PREF_NAME, PREF_KEY_RAINFALL_FORECAST, isEnabled)

    companion object {

        /**
         * Preference Name
         */
        private const val PREF_NAME = "app_info"

        /**
         * Preference Key
         * 降水予報の有効/無効
         */
        private const val PREF_KEY_RAINFALL_FORECAST = "pref_key_rainfall_forecast"
    }
}
