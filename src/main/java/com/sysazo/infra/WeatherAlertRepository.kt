/*
 * Fetches weather alerts for a location list string, keeps the last alert result as a string in
 * app_info, and formats the notification text from a string resource. create builds the service
 * from a Context.
 */
package com.sysazo.infra

import android.content.Context
import com.sysazo.local.bus.au.gl.R
import com.sysazo.net.api.WeatherAlertService
import com.sysazo.util.PrefsUtils

class WeatherAlertRepository(private val context: Context, private val service: WeatherAlertService) {

    /**
     * The location list is passed through as one preformatted string; this class does not build or
     * check it.
     */
    fun getWeatherAlertResult(locationListStr: String) = service.getWeatherAlerts(locationListStr)

    /**
     * Defaults to an empty string when nothing has been saved under the alert key.
     */
    fun getSavedWeatherAlert(): String = PrefsUtils.getStringPreference(context, PREF_NAME, PREF_KEY_ALERT, "")

    /**
     * area and weatherIssueName fill the resource's format arguments in that order.
     */
    fun getWeatherAlertMessage(area: String, weatherIssueName: String): String =
        context.getString(R.string.weather_alert_notification_message, area, weatherIssueName)

    /**
     * Overwrites the previous saved alert string, so only the latest result is kept.
     */
    fun setWeatherAlert(weatherAlert: String) = PrefsUtils.putStringPreference(context, PREF_NAME, PREF_KEY_ALERT, weatherAlert)

    companion object {

        fun create(context: Context) = WeatherAlertRepository(context, WeatherAlertService.create(context))

        /** アプリ起動情報を保持している Shared Preferences 名 */
        private const val PREF_NAME = "app_info"

        /** SharedPreferences のキー: 「注意報・警報」の有無 */
        private const val PREF_KEY_ALERT = "pref_key_weather_alert"
    }
}
