/*
 * Fetches one check-in node by id and reports it through CheckInNodeListener. loadCheckInNode
 * builds a CheckInApi service from the inherited context and baseUrl and submits the request
 * through requestManager with a CheckInNodeCallback. That callback forwards a non-null response to
 * onSuccess and turns a null response or any error into onFailure, discarding the Throwable.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.checkin.CheckInNodeResponse
import com.sysazo.util.RequestController.SuccessCallback

/**
 * CheckInのノードモデルローダー。
 */
class CheckInNodeLoader(context: Context, url: String) : BaseLoader(context, url) {

    interface CheckInNodeListener {
        fun onSuccess(response: CheckInNodeResponse)
        fun onFailure()
    }

    internal class CheckInNodeCallback(val listener: CheckInNodeListener) : SuccessCallback<CheckInNodeResponse> {

        override fun onSuccess(result: CheckInNodeResponse?) {
            if (result != null) {
                listener.onSuccess(result)
            } else {
                listener.onFailure()
            }
        }

        override fun onError(e: Throwable) {
            listener.onFailure()
        }
    }

    fun loadCheckInNode(nodeId: String, listener: CheckInNodeListener) {
        val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
        requestManager.executeObservable(service.getCheckInNode(nodeId), CheckInNodeCallback(listener))
    }
}
