/*
 * Retrofit interface for two ad endpoints, opening panels and banners, each returned as a single
 * RxJava emission.
 */
package com.sysazo.net.api

import com.sysazo.net.entity.ad.SysazoAdDataList
import com.sysazo.net.entity.passstorage.OpeningPanelDataList
import io.reactivex.Single
import retrofit2.http.GET

interface ApplicationAdApi {

    @GET("ad/example-application-ads/opening-panel")
    fun getOpeningPanels(): Single<OpeningPanelDataList>

    @GET("ad/example-application-ads/banner")
    fun getBanners(): Single<SysazoAdDataList>
}
