/*
 * Shows daily and weekly weather forecasts, either for a coordinate given through the fragment
 * arguments or for the device location. onCreate builds a WeatherViewModel over a network-backed
 * use case and registers this fragment as its WeatherNavigator. onCreateView binds the view model
 * into the layout and looks up the widgets. onViewCreated observes weatherData into those widgets
 * and then starts a request. The view model calls back through the navigator to change the toolbar
 * title and loading overlay, so those fields must be set in onCreateView before any request is
 * made.
 */
package com.sysazo.local.bus.ui.fragment.weather

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.infra.WeatherRepository
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.WeatherBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.ToolbarHelper
import com.sysazo.local.bus.ui.fragment.util.ViewModelProvidersUtils
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.local.bus.ui.widget.weather.DailyWeatherLayout
import com.sysazo.local.bus.ui.widget.weather.WeeklyWeatherLayout
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.manager.FusedLocationManager
import com.sysazo.net.NetworkConfig
import com.sysazo.net.api.WeatherService
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.usecase.WeatherDataUseCase

/**
 * WeatherFragment
 * 天気情報を表示するFragment
 **/
class WeatherFragment : BaseFragment(), WeatherNavigator {
    companion object {
        private const val BUNDLE_KEY_LAT = "bundle_key_lat"
        private const val BUNDLE_KEY_LON = "bundle_key_lon"
        @JvmStatic
        fun newInstance(): WeatherFragment {
            return newInstance(null, null)
        }

        @JvmStatic
        fun newInstance(latitudeMillSec: Int?, longitudeMillSec: Int?): WeatherFragment {
            val fragment = WeatherFragment()
            val args = Bundle()
            if(latitudeMillSec != null && longitudeMillSec != null) {
                args.putInt(BUNDLE_KEY_LAT, latitudeMillSec)
                args.putInt(BUNDLE_KEY_LON, longitudeMillSec)
            }
            // An empty bundle is still attached, so arguments is non-null even when no coordinate
            // was passed.
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPageName(): String = "天気情報画面"

    private lateinit var viewModel : WeatherViewModel
    private lateinit var loadingLayout : LoadingLayout

    private lateinit var dailyWeatherLayout : DailyWeatherLayout
    private lateinit var weeklyWeatherLayout : WeeklyWeatherLayout

    private lateinit var toolbarHelper : ToolbarHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // viewModel is set only when a context exists, yet onCreateView and onViewCreated read it
        // without a check. The lambda runs only on first creation, so a retained ViewModel keeps
        // the resources it was first built with; its navigator is set to this fragment below.
        context?.let { context ->
            viewModel = ViewModelProvidersUtils.create(
                this,
                WeatherViewModel::class.java
            ) {
                val weatherApi = RetrofitFactory.createService(
                    context,
                    NetworkConfig.getBaseUrl(context),
                    WeatherService::class.java
                )
                WeatherViewModel(
                    this,
                    WeatherDataUseCase(WeatherRepository(weatherApi)),
                    resources
                )
            }
            viewModel.navigator = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = WeatherBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Without a lifecycle owner, LiveData expressions in the bound layout would not refresh
        // when the view model's data changes.
        binding.lifecycleOwner = this
        val view = binding.root
        dailyWeatherLayout = view.findViewById(R.id.widget_daily_weather_layout)
        weeklyWeatherLayout = view.findViewById(R.id.widget_weekly_weather_layout)
        loadingLayout = view.findViewById(R.id.loading_layout)
        toolbarHelper = setToolbar(view).apply {
            // The toolbar's navigation button hands back-navigation to the host map activity;
            // nothing happens when mapActivity is null.
            toolbar.setNavigationOnClickListener {
                mapActivity?.backPage()
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ViewModelのStateが変化したとき->Layoutにセットする
        viewModel.weatherData.observe(this, Observer {
            // A null emission passes nulls to both widgets rather than being skipped.
            dailyWeatherLayout.setDailyData( it?.dailyForecast, it?.forecastPerHours)
            weeklyWeatherLayout.setData( it?.weeklyForecasts)
        })

        // getInt returns 0 for a missing key, and the ?: 0 applies only when arguments is null;
        // for example, newInstance() stores no keys, so both values read 0 here.
        val latitudeMillSec = arguments?.getInt(BUNDLE_KEY_LAT) ?: 0
        val longitudeMillSec = arguments?.getInt(BUNDLE_KEY_LON) ?: 0

        // A stored 0 in either value cannot be told apart from a missing key, so it also takes the
        // device-location path.
        if(latitudeMillSec != 0 && longitudeMillSec != 0){
            viewModel.request(latitudeMillSec, longitudeMillSec)
        } else {
            // The three callbacks handle success, no stored location and failure; the last two
            // both use the map's last GPS location, and if that is null no request is sent.
            FusedLocationManager(requireContext()).requestLastLocation({
                //成功
                viewModel.request(NTGeoLocation(it))
            }, {
                // 位置情報0
                MapHelper.from(activity)?.lastLocation?.let { gpsLocation ->
                    viewModel.request(gpsLocation)
                }
            }, {
                // 位置情報失敗
                MapHelper.from(activity)?.lastLocation?.let { gpsLocation ->
                    viewModel.request(gpsLocation)
                }
            })
        }
    }

    override fun setTitle(title: String) {
        toolbarHelper.setTitle(title)
    }

    override fun changeLoadingState(state: LoadingLayout.State) {
        loadingLayout.changeState(state)
    }

    override fun showLocationPermissionMessage() {
        Toast.makeText(context, R.string.permission_location_setting_detail_message, Toast.LENGTH_LONG).show()
    }

    /**
     * Enables the rainfall menu on the host's action handler and then calls showMap(false); both
     * calls are skipped when mapActivity or its handler is null.
     */
    override fun showRainFall() {
        mapActivity?.actionHandler?.setRainfallMenuEnabled(true)
        mapActivity?.actionHandler?.showMap(false)
    }
}
