/*
 * Gets the browser auth URL and decides whether the auth check is due again. fetchBrowserAuthUrl
 * runs the repository call on the io scheduler, delivers on the main thread and maps the result to
 * its url string. isAuthExpired and markAuthChecked share the latest-auth date in
 * AuthDateRepository: markAuthChecked writes the current time, and isAuthExpired compares it with
 * now.
 */
package com.sysazo.usecase

import com.sysazo.infra.AuthDateRepository
import com.sysazo.infra.SmartpassBrowserAuthRepository
import com.sysazo.net.entity.auth.SmartpassBrowserAuthData
import com.sysazo.util.DateUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Date

class BrowserAuthUseCase(
        private val smartpassAuthRepository: AuthDateRepository,
        private val browserAuthRepository: SmartpassBrowserAuthRepository
) {

    /**
     * This Single does not fail on a repository error: the error becomes data with an empty url,
     * and a null url also maps to an empty string.
     */
    fun fetchBrowserAuthUrl(): Single<String> {
        return browserAuthRepository.getSmartpassBrowserAuth()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn(EmptyAuthFunction.instance)
                .map(AuthUrlFunction.instance)
    }

    fun isAuthExpired(): Boolean {
        // Expired when no date is stored, or when the stored date and now format differently under
        // DATETIME_MONTH.
        return smartpassAuthRepository.getLatestAuthDate()?.let { latestAuthDate ->
            DateUtils.formatDate(latestAuthDate, DateUtils.DateFormat.DATETIME_MONTH) != DateUtils.formatDate(
                    Date(), DateUtils.DateFormat.DATETIME_MONTH
            )
        } ?: true
    }

    fun markAuthChecked() {
        smartpassAuthRepository.setLatestAuthDate(Date())
    }

    private class EmptyAuthFunction : Function<Throwable, SmartpassBrowserAuthData> {

        companion object {
            val instance = EmptyAuthFunction()
        }

        override fun apply(it: Throwable): SmartpassBrowserAuthData {
            return SmartpassBrowserAuthData("")
        }
    }

    private class AuthUrlFunction : Function<SmartpassBrowserAuthData, String> {

        companion object {
            val instance = AuthUrlFunction()
        }

        override fun apply(it: SmartpassBrowserAuthData): String {
            return it.url ?: ""
        }
    }
}
