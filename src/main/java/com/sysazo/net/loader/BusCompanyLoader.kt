/*
 * Fetches bus operator lists from the check-in API, either community buses for one prefecture or
 * local buses for one region. Each load method builds a CheckInApi service from the inherited
 * context and baseUrl, hands the request to the inherited requestManager, and passes a callback
 * that turns the outcome into CompanyListener calls. A non-null result delivers its items list,
 * and anything else ends in onFailure.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.Prefecture
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.net.entity.railroad.CompanyList
import com.sysazo.util.RequestController.SuccessCallback

/**
 * バス事業者一覧のローダー。
 */
class BusCompanyLoader(context: Context, url: String) : BaseLoader(context, url) {

    interface CompanyListener {
        fun onSuccess(companies: List<CompanyData>)
        fun onFailure()
    }

    /**
     * A null result and any request error both end in onFailure, and the Throwable is dropped, so
     * listeners cannot tell the two cases apart.
     */
    internal class CommunityBusCallback(val listener: CompanyListener) : SuccessCallback<CompanyList> {

        override fun onSuccess(result: CompanyList?) {
            if (result != null) {
                listener.onSuccess(result.items)
            } else {
                listener.onFailure()
            }
        }

        override fun onError(e: Throwable) {
            listener.onFailure()
        }

    }

    internal class LocalBusCallback(val listener: CompanyListener) : SuccessCallback<CompanyList> {

        override fun onSuccess(result: CompanyList?) {
            if (result != null) {
                listener.onSuccess(result.items)
            } else {
                listener.onFailure()
            }
        }

        override fun onError(e: Throwable) {
            listener.onFailure()
        }
    }

    fun loadCommunityBusCompanies(prefecture: Prefecture, listener: CompanyListener) {
        val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
        // The request is keyed by the fixed type string and the prefecture code converted to a
        // String.
        requestManager.executeObservable(service.getCompanyHistory("community_bus", prefecture.code.toString()), CommunityBusCallback(listener))
    }

    fun loadLocalBusCompanies(region: Prefecture.Region, listener: CompanyListener) {
        val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
        // This is the same request as the community path, but with the local type string and the
        // region code passed as it is.
        requestManager.executeObservable(service.getCompanyHistory("local_bus", region.code), LocalBusCallback(listener))
    }

}
