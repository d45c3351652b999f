/*
 * Weather result saved for the daily push: forecast and observatory names plus the observatory
 * coordinate taken from WeatherData.
 */
package com.sysazo.daily.weather

import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weather.WeatherData

class WeatherPushLocation(
        val forecastName: String?,
        val observatoryName: String?,
        val coordinate: CoordinateData?
) {

    companion object {
        fun fromWeatherData(data: WeatherData?): WeatherPushLocation {
            return WeatherPushLocation(data?.dailyForecast?.name, data?.observatory?.name, data?.observatory?.coord)
        }
    }

    /**
     * Null data yields all-null fields and so counts as invalid; a lat or lon of -1 is invalid
     * too.
     */
    val isInvalid: Boolean
        get() = forecastName.isNullOrEmpty()
                || observatoryName.isNullOrEmpty()
                || coordinate == null
                || coordinate.lat == -1
                || coordinate.lon == -1
}
