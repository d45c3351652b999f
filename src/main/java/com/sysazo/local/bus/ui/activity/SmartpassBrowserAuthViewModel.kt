/*
 * Holds the auth screen's state and drives BrowserAuthUseCase. request sets LOADING and fetches
 * the URL. A non-empty result becomes WAITING and is passed to navigator.showBrowser; an empty
 * result or an error becomes ERROR. The subscription is kept so onCleared can dispose it.
 */
package com.sysazo.local.bus.ui.activity

import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel
import com.sysazo.usecase.BrowserAuthUseCase
import io.reactivex.disposables.Disposable

class SmartpassBrowserAuthViewModel(
    private val useCase: BrowserAuthUseCase,
    var navigator: SmartpassBrowserAuthNavigator
) : ViewModel() {

    enum class RequestState {
        LOADING,
        WAITING,
        ERROR
    }

    private var disposable: Disposable? = null

    /**
     * Starts as LOADING, so the screen shows loading before the first request finishes.
     */
    val state = ObservableField(RequestState.LOADING)

    private fun request() {
        state.set(RequestState.LOADING)

        disposable = useCase.fetchBrowserAuthUrl().subscribe(
            {
                // Null and "" are treated alike: both set ERROR, and the browser is not opened.
                if (it.isNullOrEmpty()) {
                    state.set(RequestState.ERROR)
                } else {
                    state.set(RequestState.WAITING)
                    navigator.showBrowser(it)
                }
            },
            {
                state.set(RequestState.ERROR)
            }
        )
    }

    override fun onCleared() {
        super.onCleared()
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }

    fun retrySearch() {
        request()
    }

    fun startAuth() {
        request()
    }

    fun startAuthSuccessAction() {
        // Records the check before navigation, so later isAuthExpired calls see it.
        useCase.markAuthChecked()
        navigator.startNextActivity()
    }
}
