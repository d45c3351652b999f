/*
 * Loads weather alerts through the use case, keeps the last successful list, and pushes loading
 * state and data to the navigator on the main thread.
 */
package com.sysazo.local.bus.ui.fragment.weatheralert

import androidx.lifecycle.ViewModel

import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.weatheralert.WeatherAlert
import com.sysazo.usecase.WeatherAlertUseCase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class WeatherAlertViewModel(var navigator: WeatherAlertNavigator, private val useCase: WeatherAlertUseCase) : ViewModel() {

    private var disposable: Disposable? = null
    /**
     * This list is the cache for fetchWeatherAlert, and it changes only on a successful response,
     * so a failure keeps any earlier data.
     */
    var weatherAlertList: List<WeatherAlert> = ArrayList()

    /**
     * do api request.
     */
    private fun sendRequest() {
        navigator.changeLoadingState(LoadingLayout.State.LOADING)
        disposable = useCase.fetchWeatherAlerts()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    weatherAlertList = result.items
                    useCase.saveWeatherAlerts(weatherAlertList)
                    navigator.setData(weatherAlertList)
                    //レイアウト判断
                    navigator.changeLoadingState(LoadingLayout.State.GONE)
                }, { _ -> navigator.changeLoadingState(LoadingLayout.State.NO_RESULT) })
    }

    /**
     * fetch WeatherAlert.<br></br>
     * if the object already has data, set them.
     */
    fun fetchWeatherAlert() {
        // A successful response with no items leaves this list empty, so the next call sends a new
        // request instead of replaying.
        if (weatherAlertList.isNotEmpty()) {
            navigator.setData(weatherAlertList)
            return
        }
        sendRequest()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing the pending request stops its callbacks from running after the view model is
        // cleared.
        if (disposable != null && disposable?.isDisposed == false) disposable?.dispose()
    }
}
