/*
 * Fires a single request for initial data and, on success, stores its check-in information through
 * CheckInHelper. Nothing is returned and no caller is notified, so this is fire-and-forget.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.InitializeApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.InitializeResponse
import com.sysazo.usecase.CheckInHelper
import com.sysazo.util.RequestController

class InitializeLoader(context: Context, url: String) : BaseLoader(context, url) {
    /**
     * This property exposes the constructor's context, which is also what the callback below uses.
     */
    val context: Context = context

    fun fetchInitialize() {
        val service: InitializeApi = RetrofitFactory.createService(context, baseUrl, InitializeApi::class.java)
        val request = service.getInitializeData()
        requestManager.executeObservable(
            request, object : RequestController.SuccessCallback<InitializeResponse> {
                override fun onSuccess(response: InitializeResponse?) {
                    // A null response or an error leaves the saved check-in data untouched.
                    if (response != null) {
                        CheckInHelper.saveCheckInData(
                            context,
                            response.checkinInformation
                        )
                    }
                }

                override fun onError(e: Throwable?) {
                    // 何もしない
                }
            })
    }
}
