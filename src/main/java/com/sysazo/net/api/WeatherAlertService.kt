/*
 * Retrofit interface that fetches weather alerts for a coords query string as a single emission.
 * The companion builds it with RetrofitFactory on NetworkConfig's base URL for the context.
 */
package com.sysazo.net.api

import android.content.Context
import com.sysazo.net.NetworkConfig
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.weatheralert.WeatherAlertResult
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherAlertService {

    @GET("weather/alert")
    fun getWeatherAlerts(@Query("coords") coords: String): Single<WeatherAlertResult>

    companion object {

        fun create(context: Context): WeatherAlertService =
            RetrofitFactory.createService(
                context,
                NetworkConfig.getBaseUrl(context),
                WeatherAlertService::class.java
            )
    }
}
