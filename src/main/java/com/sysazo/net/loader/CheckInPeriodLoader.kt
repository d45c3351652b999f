/*
 * Loads check-ins between a start and an end string, page by page, as a suspend call. It wraps the
 * callback-based requestManager in suspendCancellableCoroutine, with PeriodCallback resolving the
 * continuation. A null response becomes ResponseInvalidException and an error becomes
 * LoaderNetworkException. Cancellation calls cancelRequests.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.api.CheckInPeriodResponse
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.util.RequestController
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckInPeriodLoader(context: Context, url: String) : BaseLoader(context, url) {

    suspend fun fetchCheckInPeriodList(
            start: String,
            end: String,
            offset: Int
    ): CheckInPeriodResponse {
        return suspendCancellableCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            // start and end pass through as plain strings without any checking here. The trailing
            // 50 is fixed, so only offset changes between pages.
            val request = service.getCheckInPeriod(start, end, offset, 50)
            requestManager.executeObservable(request, PeriodCallback(continuation))
            continuation.invokeOnCancellation {
                cancelRequests()
            }
        }
    }

    class PeriodCallback(
            private val continuation: CancellableContinuation<CheckInPeriodResponse>
    ) : RequestController.SuccessCallback<CheckInPeriodResponse> {

        override fun onSuccess(response: CheckInPeriodResponse?) {
            // This skips the resume once the coroutine has been cancelled or already completed.
            if (!continuation.isActive) return
            if (response != null) {
                continuation.resume(response)
            } else {
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        /**
         * The original throwable stays available to callers as originalError.
         */
        override fun onError(e: Throwable?) {
            if (!continuation.isActive) return
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }
}
