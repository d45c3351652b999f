/*
 * Requests a bus arrival prediction and reports it through a listener rather than a coroutine.
 * requestArrivalPrediction builds a BusLocationApi service and hands the request to requestManager
 * together with an ArrivalCallback, which relays the outcome to the caller's Listener. A null
 * success payload reaches Listener.onSuccess as null.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.BusLocationApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.buslocation.ArrivalPredictionData
import com.sysazo.util.RequestController

class BusArrivalLoader(context: Context, url: String) : BaseLoader(context, url) {

    fun requestArrivalPrediction(
            linkId: String,
            busVehicleId: String,
            departureNodeId: String,
            time: String?,
            listener: Listener
    ) {
        val service = RetrofitFactory.createService(context, baseUrl, BusLocationApi::class.java)
        // time is forwarded unchanged, null included; this loader does not choose a default for
        // it.
        val request = service.getArrivalPredictionTime(linkId, busVehicleId, departureNodeId, time)
        requestManager.executeObservable(request, ArrivalCallback(listener))
    }

    interface Listener {
        fun onSuccess(data: ArrivalPredictionData?)
        fun onFailure()
    }

    class ArrivalCallback(
            private val listener: Listener
    ) : RequestController.SuccessCallback<ArrivalPredictionData> {

        override fun onSuccess(data: ArrivalPredictionData?) {
            listener.onSuccess(data)
        }

        /**
         * The throwable is dropped, so a Listener cannot tell one kind of failure from another.
         */
        override fun onError(e: Throwable?) {
            listener.onFailure()
        }
    }
}
