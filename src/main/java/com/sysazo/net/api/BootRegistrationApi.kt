/*
 * Retrofit interface that sends boot-time usage figures as query parameters on GETs to a
 * "do-nothing" path. Each call returns a Completable, so callers see only success or failure.
 */
package com.sysazo.net.api

import io.reactivex.Completable
import retrofit2.http.GET
import retrofit2.http.Query

interface BootRegistrationApi {

    @GET("do-nothing")
    fun registerUserSettings(@Query("type") type: String,
                             @Query("myTimetableCount") myTimetableCount: Int,
                             @Query("registerHome") registerHome: Int?,
                             @Query("registerOffice") registerOffice: Int?,
                             @Query("firstBootDate") firstBootDate: String): Completable

    @GET("do-nothing")
    fun registerTimetableCount(@Query("type") type: String,
                               @Query("count") count: Int,
                               @Query("firstBootDate") startDate: String): Completable
}
