/*
 * Fetches the check-in count as a suspend call by wrapping the callback-based requestManager in
 * suspendCancellableCoroutine. CountCallback completes the continuation, unwrapping checkInCount
 * on success. A null response becomes ResponseInvalidException, and an error becomes
 * LoaderNetworkException, so callers handle failures with try/catch.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.checkin.CheckInCount
import com.sysazo.net.entity.checkin.CheckInCountResponse
import com.sysazo.util.RequestController
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckInCountLoader(context: Context, url: String) : BaseLoader(context, url) {

    suspend fun fetchCheckInCount(): CheckInCount {
        return suspendCancellableCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            val request = service.getCheckInCount()
            requestManager.executeObservable(request, CountCallback(continuation))
            // Registered after the request is started. If the coroutine is already cancelled, the
            // handler runs at once and calls the base loader's cancelRequests.
            continuation.invokeOnCancellation {
                cancelRequests()
            }
        }
    }

    class CountCallback(
            private val continuation: CancellableContinuation<CheckInCount>
    ) : RequestController.SuccessCallback<CheckInCountResponse> {

        override fun onSuccess(response: CheckInCountResponse?) {
            // This guard stops a late callback from resuming a continuation that was cancelled or
            // has already completed.
            if (!continuation.isActive) return
            if (response != null) {
                continuation.resume(response.checkInCount)
            } else {
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        override fun onError(e: Throwable?) {
            if (!continuation.isActive) return
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }
}
