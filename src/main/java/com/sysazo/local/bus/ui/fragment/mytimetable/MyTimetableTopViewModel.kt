/*
 * Looks up spots near a coordinate through SpotInfoLoader and asks the Navigator to show them in a
 * dialog when any are found; errors are ignored. onCleared cancels requests and drops the
 * navigator, so later results go nowhere.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.net.entity.spot.SpotInfoData
import com.sysazo.net.loader.SpotInfoLoader

class MyTimetableTopViewModel(private val loader: SpotInfoLoader, private var navigator: Navigator?) : ViewModel() {
    interface Navigator {
        fun showDialog(list: List<SpotData>)
    }

    override fun onCleared() {
        loader.cancelRequests()
        navigator = null
        super.onCleared()
    }

    fun searchAroundBusStop(coord: CoordinateData) {
        // Each call replaces the loader's listener, so only the latest search gets its results to
        // the navigator.
        loader.setListener(object : SpotInfoLoader.SpotInfoListener {
            override fun onSuccess(spotInfoData: SpotInfoData) {
                if (spotInfoData.list.isNotEmpty()) {
                    navigator?.showDialog(spotInfoData.list)
                }
            }

            override fun onError() {
                // 注意は出さない
            }
        })
        // Results are limited to three per page.
        loader.setPageSize(3)
        loader.fetchSpotInfo(coord.lat, coord.lon, 0, false)
    }

    @Suppress("UNCHECKED_CAST")
    class Factory(private val loader: SpotInfoLoader, private val navigator: Navigator) : ViewModelProvider.NewInstanceFactory() {
        /**
         * create ignores modelClass and always returns this view model, which is why the cast is
         * unchecked.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MyTimetableTopViewModel(loader, navigator) as T
    }
}
