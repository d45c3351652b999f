/*
 * Handles the "weatheralert" intent path by showing the MapActivity's weather alert page and
 * logging an "open" event, and always reports the intent as handled.
 */
package com.sysazo.local.bus.ui.activity.intent.action

import android.content.Context
import android.content.Intent

import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.local.bus.ui.activity.MapActivity

class WeatherAlertAction constructor(
        intent: Intent, activity: MapActivity
) : AbstractIntentAction(intent, activity) {

    companion object {
        private const val WEATHER_ALERT_ACTION_PATH = "weatheralert"
        @JvmStatic
        fun isAcceptable(path: String) = path == WEATHER_ALERT_ACTION_PATH

        /**
         * This intent is a plain ACTION_VIEW with only the path set, built here instead of through
         * AbstractIntentAction.createIntent.
         */
        fun createIntent(context: Context): Intent = Intent(
                Intent.ACTION_VIEW,
                getUriBuilder(context).path(WEATHER_ALERT_ACTION_PATH).build())
    }

    override fun execute(): Boolean {
        val actionHandler = mActivity.spotActionHandler
        actionHandler.showWeatherAlertPage()
        AnalyticsLogger.logEvent(EventSet.WeatherAlert2("open"))
        return true
    }
}
