/*
 * Retrofit interface for weather around a point at a dateTime string, with a companion that builds
 * it via RetrofitFactory and NetworkConfig's base URL.
 */
package com.sysazo.net.api

import android.content.Context
import com.sysazo.net.NetworkConfig
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.weather.WeatherData
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WeatherService {

    @GET("weather/around")
    fun getWeatherAround(@Query("lat") latitude: Int,
                         @Query("lon") longitude: Int,
                         @Query("dateTime") dateTime: String): Single<WeatherData>

    companion object {

        fun create(context: Context): WeatherService =
            RetrofitFactory.createService(
                context,
                NetworkConfig.getBaseUrl(context),
                WeatherService::class.java
            )
    }
}
