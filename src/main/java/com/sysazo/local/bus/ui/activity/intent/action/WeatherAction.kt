/*
 * Creates and handles weather deep-link intents. createWeatherIntent sets the "weather" path and
 * adds integer "lat" and "lon" parameters only when both are given. execute reads them back and
 * opens either the weather page for those coordinates or the current-position weather page, then
 * logs an "open" event.
 */
package com.sysazo.local.bus.ui.activity.intent.action

import android.content.Context
import android.content.Intent

import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.util.UrlUtils

class WeatherAction constructor(intent: Intent, activity: MapActivity) : AbstractIntentAction(intent, activity) {

    companion object {
        private const val WEATHER_ACTION_PATH = "weather"
        private const val WEATHER_ACTION_KEY_LAT = "lat"
        private const val WEATHER_ACTION_KEY_LON = "lon"

        @JvmStatic
        fun createWeatherIntent(context: Context, latitude: Int?, longitude: Int?): Intent {
            return getUriBuilder(context)
                    .also { builder ->
                        builder.path(WEATHER_ACTION_PATH)
                        if (latitude != null && longitude != null) {
                            builder.appendQueryParameter(WEATHER_ACTION_KEY_LAT, latitude.toString())
                            builder.appendQueryParameter(WEATHER_ACTION_KEY_LON, longitude.toString())
                        }
                    }
                    .let { createIntent(context, it) }
        }

        @JvmStatic
        fun isAcceptable(path: String): Boolean {
            return (path == WEATHER_ACTION_PATH)
        }
    }

    override fun execute(): Boolean {
        UrlUtils.getIntentUri(mIntent)?.let {
            // A missing or non-integer value becomes 0, and 0 in either coordinate selects the
            // current-position page; for example, lat=35 with no lon shows the current position.
            val latitude = it.getQueryParameter(WeatherAction.WEATHER_ACTION_KEY_LAT)?.toIntOrNull() ?: 0
            val longitude = it.getQueryParameter(WeatherAction.WEATHER_ACTION_KEY_LON)?.toIntOrNull() ?: 0
            when {
                (latitude != 0 && longitude != 0) -> mActivity.spotActionHandler.showWeatherPage(latitude, longitude)
                else -> mActivity.spotActionHandler.showCurrentPositionWeatherPage()
            }
            AnalyticsLogger.logEvent(EventSet.WeatherNotification("open"))
        } ?: return false
        return true
    }
}
