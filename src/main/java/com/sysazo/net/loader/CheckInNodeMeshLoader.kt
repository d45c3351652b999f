/*
 * Sends a check-in for a node id and a mesh value and reports the CheckInResponse through
 * CheckInMeshListener. loadCheckInByMesh creates a CheckInApi service from the inherited context
 * and baseUrl and runs service.checkIn through requestManager. CheckInMeshCallback maps a non-null
 * response to onSuccess and a null response or an error to onFailure, dropping the Throwable.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.checkin.CheckInResponse
import com.sysazo.util.RequestController.SuccessCallback

/**
 * CheckIn時のMESH APIローダー。
 */
class CheckInNodeMeshLoader(context: Context, url: String) : BaseLoader(context, url) {

    interface CheckInMeshListener {
        fun onSuccess(response: CheckInResponse)
        fun onFailure()
    }

    internal class CheckInMeshCallback(val listener: CheckInMeshListener) : SuccessCallback<CheckInResponse> {

        override fun onSuccess(result: CheckInResponse?) {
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

    fun loadCheckInByMesh(nodeId: String, mesh: String, listener: CheckInMeshListener) {
        val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
        requestManager.executeObservable(service.checkIn(nodeId, mesh), CheckInMeshCallback(listener))
    }
}
