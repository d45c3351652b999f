/*
 * Turns two check-in user requests, fetching user info and registering a nickname with an icon
 * type, into suspend functions. Each one suspends with suspendCoroutine and submits the CheckInApi
 * call through the inherited requestManager. A callback then resumes the continuation with a value
 * or a LoaderException. Callers therefore get a result or a thrown exception instead of listener
 * calls, and must call these from a coroutine.
 */
package com.sysazo.net.loader

import android.content.Context
import com.sysazo.net.api.CheckInApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.checkin.CheckInUserInfoResponse
import com.sysazo.net.entity.checkin.CheckInUserRegisterResponse
import com.sysazo.util.RequestController.SuccessCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * CheckInのユーザーローダー。
 */
class CheckInUserLoader(context: Context, url: String) : BaseLoader(context, url) {

    suspend fun loadUserInfo(): CheckInUserInfoResponse {
        return suspendCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            requestManager.executeObservable(service.getUserInfo(), UserInfoCallback(continuation))
        }
    }

    internal class UserInfoCallback(private val continuation: Continuation<CheckInUserInfoResponse>)
        : SuccessCallback<CheckInUserInfoResponse> {

        override fun onSuccess(response: CheckInUserInfoResponse?) {
            if (response != null) {
                continuation.resume(response)
            } else {
                // A null body is reported as ResponseInvalidException, while failures reaching
                // onError are wrapped as LoaderNetworkException, so callers can tell the two
                // apart.
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }

    suspend fun registerUser(nickName: String, iconType: String): Boolean {
        return suspendCoroutine { continuation ->
            val service = RetrofitFactory.createService(context, baseUrl, CheckInApi::class.java)
            requestManager.executeObservable(service.registerUser(nickName, iconType), UserRegisterCallback(continuation))
        }
    }

    internal class UserRegisterCallback(val continuation: Continuation<Boolean>)
        : SuccessCallback<CheckInUserRegisterResponse> {

        override fun onSuccess(response: CheckInUserRegisterResponse?) {
            // Registration yields true or throws. A null response and one whose isSuccess is false
            // both throw ResponseInvalidException, so the Boolean result is never false.
            if (response != null && response.isSuccess()) {
                continuation.resume(true)
            } else {
                continuation.resumeWithException(LoaderException.ResponseInvalidException)
            }
        }

        override fun onError(e: Throwable) {
            continuation.resumeWithException(LoaderException.LoaderNetworkException(e))
        }
    }
}
