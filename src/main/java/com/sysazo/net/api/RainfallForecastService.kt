/*
 * Retrofit interface for the rainfall forecast, queried by an integer term and a coords string.
 * Its companion builds the service through RetrofitFactory on the base URL NetworkConfig gives for
 * the context.
 */
package com.sysazo.net.api

import android.content.Context
import com.sysazo.net.NetworkConfig
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.rainfall.RainfallForecastResultModel
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface RainfallForecastService {
    @GET("weather/rainfall")
    fun getRainfallForecast(
        @Query("term") term: Int,
        @Query("coords") coords: String
    ): Single<RainfallForecastResultModel>

    companion object {
        fun create(context: Context): RainfallForecastService {
            return RetrofitFactory.createService(
                context,
                NetworkConfig.getBaseUrl(context),
                RainfallForecastService::class.java
            )
        }
    }
}
