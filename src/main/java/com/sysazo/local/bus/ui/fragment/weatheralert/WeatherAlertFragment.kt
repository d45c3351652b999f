/*
 * Hosts the weather alert screen and acts as the navigator its view model calls back into.
 * onCreate obtains the view model, onCreateView binds it and wires the loading layout and toolbar,
 * and onViewCreated starts the fetch. The view model then reports loading states and the alert
 * list through changeLoadingState and setData. The view model is lateinit and is only assigned
 * when a context is present, and both later callbacks assume it has been.
 */
package com.sysazo.local.bus.ui.fragment.weatheralert

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.WeatherAlertBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.ToolbarHelper
import com.sysazo.local.bus.ui.fragment.util.ViewModelProvidersUtils
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.weatheralert.WeatherAlert
import com.sysazo.usecase.WeatherAlertUseCase

class WeatherAlertFragment : BaseFragment(), WeatherAlertNavigator {

    private lateinit var viewModel: WeatherAlertViewModel
    private lateinit var loadingLayout: LoadingLayout
    private lateinit var toolbarHelper: ToolbarHelper

    override fun changeLoadingState(state: LoadingLayout.State) {
        loadingLayout.changeState(state)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        context?.let { context ->
            viewModel = ViewModelProvidersUtils.create(this, WeatherAlertViewModel::class.java) { WeatherAlertViewModel(this, WeatherAlertUseCase.create(context)) }
            // The navigator is set here as well as in the factory, so a view model that is
            // returned without running the factory still reports to this fragment.
            viewModel.navigator = this
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = WeatherAlertBinding.inflate(inflater, container, false).also { it.setViewModel(viewModel) }
        val rootLayout = binding.root
        loadingLayout = rootLayout.findViewById(R.id.loading_layout)

        toolbarHelper = setToolbar(rootLayout).apply {
            setTitle(rootLayout.context.getString(R.string.weather_alert_toolbar_title))
            toolbar.setNavigationOnClickListener { mapActivity?.backPage() }
        }
        return rootLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.fetchWeatherAlert()
    }

    override fun setData(weatherAlertList: List<WeatherAlert>) {
        // Each call installs a new adapter over the given list, and if the view is already gone
        // the data is dropped without error.
        view?.findViewById<RecyclerView>(ResourceIds.weather_alert_recycler)?.adapter = WeatherAlertAdapter(weatherAlertList)
    }

    override fun getPageName(): String = PAGE_NAME

    companion object {
        private const val PAGE_NAME = "警報・注意報画面"

        @JvmStatic
        fun newInstance(): WeatherAlertFragment = WeatherAlertFragment()
    }
}
