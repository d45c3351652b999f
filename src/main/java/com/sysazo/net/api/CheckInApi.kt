/*
 * Retrofit interface for the check-in feature: registering and reading the user, checking in at a
 * node, per-company history and rates, and counts. Every call returns an RxJava Observable. Both
 * POST endpoints send their data as query parameters, not a body. The period and history lookups
 * page with offset and limit.
 */
package com.sysazo.net.api

import com.sysazo.net.entity.checkin.CheckInCountResponse
import com.sysazo.net.entity.checkin.CheckInNodeResponse
import com.sysazo.net.entity.checkin.CheckInRate
import com.sysazo.net.entity.checkin.CheckInResponse
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.entity.checkin.CheckInUserRegisterResponse
import com.sysazo.net.entity.checkin.PagingCheckInInResponse
import com.sysazo.net.entity.railroad.CompanyList
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CheckInApi {
    /**
     * The response pairs a list of check-ins with a count. from and to bound the period, while
     * offset and limit page through it.
     */
    @GET("checkin/node/period")
    fun getCheckInPeriod(@Query("from") from: String,
                         @Query("to") to: String,
                         @Query("offset") offset: Int,
                         @Query("limit") limit: Int): Observable<CheckInPeriodResponse>

    @POST("checkin/user")
    fun registerUser(@Query("nickName") nickName: String,
                     @Query("iconType") iconType: String): Observable<CheckInUserRegisterResponse>

    @GET("checkin/company/history")
    fun getCompanyHistory(@Query("type") type: String,
                          @Query("prefectureCode") prefectureCode: String): Observable<CompanyList>

    @GET("checkin/node")
    fun getCheckInNode(@Query("nodeId") nodeId: String): Observable<CheckInNodeResponse>

    @GET("checkin/company/rate")
    fun getCompanyRate(@Query("companyId") companyId: String): Observable<CheckInRate>

    @POST("checkin/checkin")
    fun checkIn(@Query("nodeId") nodeId: String,
                @Query("mesh") mesh: String): Observable<CheckInResponse>

    @GET("checkin/user")
    fun getUserInfo(): Observable<CheckInUserInfoResponse>

    /**
     * Takes no parameters, and its response holds only an item list with no count or paging.
     */
    @GET("checkin/node/latest")
    fun getLatestCheckIns(): Observable<LatestCheckInInResponse>

    @GET("checkin/node/history")
    fun getCheckInHistory(@Query("companyId") companyId: String,
                          @Query("column") column: String,
                          @Query("offset") offset: Int,
                          @Query("limit") limit: Int): Observable<PagingCheckInInResponse>

    @GET("checkin/count")
    fun getCheckInCount(): Observable<CheckInCountResponse>
}
