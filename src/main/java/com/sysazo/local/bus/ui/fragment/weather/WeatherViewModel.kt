/*
 * Fetches weather for a coordinate through WeatherDataUseCase, publishes it as LiveData and
 * reports progress and errors to a WeatherNavigator. Each request shows loading, disposes any
 * subscription still running and subscribes anew. The result either fills weatherData and sets the
 * title, or switches the navigator to a content or connection error. At most one subscription is
 * held at a time, and onCleared disposes it.
 */
package com.sysazo.local.bus.ui.fragment.weather

import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.map.MapDefaults
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.weather.WeatherData
import com.sysazo.usecase.WeatherDataUseCase
import io.reactivex.disposables.Disposable
import java.util.Date

/**
 * WeatherViewModel
 *　天気情報を表示するViewModel
 **/
class WeatherViewModel(
    var navigator: WeatherNavigator,
    private val useCase: WeatherDataUseCase,
    private val resources: Resources
) : ViewModel() {

    /** データ本体 */
    private val _weatherData = MutableLiveData<WeatherData>()
    val weatherData : LiveData<WeatherData> = _weatherData

    private var disposable : Disposable? = null

    /**
     * 天気情報を通信して取得
     */
    private fun requestWeather(latitudeMillSec : Int, longitudeMillSec : Int){
        // ローディング表示
        navigator.changeLoadingState(LoadingLayout.State.LOADING)
        // Disposing the earlier subscription means only the latest request can update weatherData
        // and the loading state.
        disposable?.dispose()
        // Success requires neither list to be empty; a null list passes, since null != true is
        // true, so only an empty hourly or weekly list leads to CONTENTS_ERROR.
        disposable = useCase.fetchWeatherData(CoordinateData(latitudeMillSec, longitudeMillSec), Date())
            .subscribe({
                // 正常にデータ取得の場合
                if(it.forecastPerHours?.isEmpty() != true && it.weeklyForecasts?.isEmpty() != true) {
                    _weatherData.value = it
                    navigator.setTitle(resources.getString(R.string.weather_title, it.observatory.name))
                    navigator.changeLoadingState(LoadingLayout.State.GONE)
                } else {
                    navigator.changeLoadingState(LoadingLayout.State.CONTENTS_ERROR)
                }
            },{
                // 異常データ取得の場合
                navigator.changeLoadingState(LoadingLayout.State.CONNECTION_ERROR)
            })
    }

    /**
     * 降雨表示押下時
     **/
    fun onClickRainFall(){
        navigator.showRainFall()
    }

    fun request(locationData : NTGeoLocation){
        locationData?.let {
            request(it.latitudeMillSec, it.longitudeMillSec)
        }
    }

    fun request(latitudeMillSec : Int, longitudeMillSec : Int){
        // -1 in either value is treated as no location: the weather is fetched for
        // MapDefaults.defaultLocation, and the navigator is then asked to show the location
        // permission message.
        if(latitudeMillSec != -1 && longitudeMillSec != -1) {
            requestWeather(latitudeMillSec, longitudeMillSec)
        } else {
            val defaultLocation = MapDefaults.defaultLocation
            val latitude = defaultLocation.latitudeMillSec
            val longitude = defaultLocation.longitudeMillSec
            requestWeather(latitude, longitude)
            navigator.showLocationPermissionMessage()
        }
    }

    override fun onCleared() {
        super.onCleared()
        if(disposable != null && disposable!!.isDisposed.not()) disposable!!.dispose()
    }
}
