/*
 * Formats the date as ISO 8601 and asks the repository for weather at one coordinate. Work runs on
 * the computation scheduler and results arrive on the Android main thread, so subscribers can
 * update views directly.
 */
package com.sysazo.usecase

import com.sysazo.infra.WeatherRepository
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weather.WeatherData
import com.sysazo.util.DateUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Date

class WeatherDataUseCase(
    private val repository: WeatherRepository
) {

    fun fetchWeatherData(coord: CoordinateData, date: Date): Single<WeatherData> {
        val dateString = DateUtils.formatDate(date, DateUtils.DateFormat.DATETIME_ISO8601)

        return repository
            .fetchWeather(coord, dateString)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
