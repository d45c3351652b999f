/*
 * Gives suspend wrappers for three check-in endpoints: paged history per company and column, a
 * company's rate, and the latest check-ins. Each method builds a CheckInApi service and passes the
 * request to requestManager with its own callback class, then calls cancelRequests if the
 * coroutine is cancelled. Every callback follows the same rule. A non-null payload resumes the
 * coroutine, a null one throws ResponseInvalidException, and an error throws
 * LoaderNetworkException wrapping the cause. All three callbacks ignore results that arrive once
 * the continuation is no longer active.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.consts.JapaneseColumn
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.api.LatestCheckInInResponse
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.entity.checkin.CheckInRate
import com.sysazo.net.entity.checkin.PagingCheckInInResponse
import com.sysazo.net.entity.railroad.CompanyData
import com.sysazo.util.RequestController
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CheckInHistoryLoader(context: Context, url: String) : BaseLoader(context, url) {

    suspend fun fetchCheckInHistory(
            company: CompanyData,
            column: JapaneseColumn,
            offset: Int
    ): PagingCheckInInResponse {
        return suspendCancellableCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            // The last argument is a fixed 50 on every call, so callers only change offset to move
            // through results. column is sent as its request key, not as the enum itself.
            val request = service.getCheckInHistory(company.id, column.getRequestKey(), offset, 50)
            requestManager.executeObservable(request, HistoryCallback(continuation))
            // cancelRequests is the base loader's own method. Cancelling one fetch here therefore
            // calls the same method that the other fetches on this loader instance use.
            continuation.invokeOnCancellation {
                cancelRequests()
            }
        }
    }

    suspend fun fetchCheckInRate(company: CompanyData): CheckInRate {
        return suspendCancellableCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            val request = service.getCompanyRate(company.id)
            requestManager.executeObservable(request, RateCallback(continuation))
            continuation.invokeOnCancellation {
                cancelRequests()
            }
        }
    }

    suspend fun fetchLatestCheckIns(): List<CheckInInformation> {
        return suspendCancellableCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            val request = service.getLatestCheckIns()
            requestManager.executeObservable(request, LatestCallback(continuation))
            continuation.invokeOnCancellation {
                cancelRequests()
            }
        }
    }

    class HistoryCallback(
            private val continuation: CancellableContinuation<PagingCheckInInResponse>
    ) : RequestController.SuccessCallback<PagingCheckInInResponse> {

        override fun onSuccess(response: PagingCheckInInResponse?) {
            // This check skips the resume when the coroutine was cancelled or a result was already
            // delivered.
            if (!continuation.isActive) return
            if (response != null) {
                continuation.resume(response)
            } else {
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        override fun onError(e: Throwable?) {
            if (!continuation.isActive) return
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }

    /**
     * Unlike the other two callbacks, the rate payload is handed back exactly as received, with
     * nothing unwrapped.
     */
    class RateCallback(
            private val continuation: CancellableContinuation<CheckInRate>
    ) : RequestController.SuccessCallback<CheckInRate> {

        override fun onSuccess(rate: CheckInRate?) {
            if (!continuation.isActive) return
            if (rate != null) {
                continuation.resume(rate)
            } else {
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        override fun onError(e: Throwable?) {
            if (!continuation.isActive) return
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }

    class LatestCallback(
            private val continuation: CancellableContinuation<List<CheckInInformation>>
    ) : RequestController.SuccessCallback<LatestCheckInInResponse> {

        /**
         * The API returns a wrapper object, but the suspend function exposes only its items list.
         * An empty list comes back as a normal success.
         */
        override fun onSuccess(response: LatestCheckInInResponse?) {
            if (!continuation.isActive) return
            if (response != null) {
                val items = response.items
                continuation.resume(items)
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
