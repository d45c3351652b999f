/*
 * Retrofit interface for diagram revision lists and transport information lists, each filtered by
 * a companyIds query string and returned as a single RxJava emission. The companion builds an
 * instance through RetrofitFactory, using the base URL that NetworkConfig gives for the context.
 */
package com.sysazo.net.api

import android.content.Context
import com.sysazo.daily.company.BusCompanyInformationData
import com.sysazo.daily.revision.RevisionPushData
import com.sysazo.net.NetworkConfig
import com.sysazo.net.client.RetrofitFactory
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface InformationService {

    @GET("information/diagram-revision/list")
    fun getDiagramRevisions(@Query("companyIds") companyIds: String): Single<RevisionPushData>

    @GET("information/transport/list")
    fun getTransportInfo(@Query("companyIds") companyIds: String): Single<BusCompanyInformationData>

    companion object {
        fun create(context: Context): InformationService =
            RetrofitFactory.createService(
                context,
                NetworkConfig.getBaseUrl(context),
                InformationService::class.java
            )
    }
}
