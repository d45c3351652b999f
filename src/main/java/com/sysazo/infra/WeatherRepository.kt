/*
 * Fetches weather around a coordinate at a given date-time string, passing its lat and lon
 * straight to WeatherService as an Rx Single.
 */
package com.sysazo.infra

import com.sysazo.net.api.WeatherService
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weather.WeatherData
import io.reactivex.Single

class WeatherRepository(private val service: WeatherService) {

    fun fetchWeather(coord: CoordinateData, dateTime: String): Single<WeatherData> {
        return service.getWeatherAround(coord.lat, coord.lon, dateTime)
    }

}
