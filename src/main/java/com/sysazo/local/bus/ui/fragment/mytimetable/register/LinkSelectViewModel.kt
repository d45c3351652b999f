/*
 * Holds the state of the line selection screen: the loaded railroad lines, the lines picked so far
 * keyed by uniqueKey, the register button's enabled flag and the loading indicator state.
 * searchRailRoad starts a PlatformListLoader request and publishes its result through
 * railRoadList. The Navigator set by the fragment receives the selection when onClickRegister
 * runs. onCleared cancels pending requests and drops the navigator.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable.register

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.PlatformListLoader

class LinkSelectViewModel(
    private val loader: PlatformListLoader,
    var navigator: Navigator?
) : ViewModel() {
    private val _railRoadList = MutableLiveData<List<RailRoadData>>()
    val railRoadList: LiveData<List<RailRoadData>>
        get() = _railRoadList

    val selectedList: MutableMap<String, RailRoadData> = HashMap()
    val isEnableButton = ObservableBoolean(false)

    val loadingStatus = ObservableField(LoadingLayout.State.GONE)

    interface Navigator {
        fun register(list: ArrayList<RailRoadData>)
    }

    /**
     * Keying by uniqueKey means selecting the same line twice keeps one entry. The button stays
     * enabled while at least one line is selected.
     */
    fun changeSelectedRailRoadList(railRoadData: RailRoadData, isSelected: Boolean) {
        if (isSelected) {
            val uniqueKey = railRoadData.uniqueKey
            selectedList[uniqueKey] = railRoadData
            isEnableButton.set(!selectedList.isNullOrEmpty())
        } else {
            selectedList.remove(railRoadData.uniqueKey)
            isEnableButton.set(!selectedList.isNullOrEmpty())
        }
    }

    override fun onCleared() {
        loader.cancelRequests()
        navigator = null
        super.onCleared()
    }

    fun onClickRegister() {
        // The navigator gets a new ArrayList of the selected values, in the map's iteration order.
        navigator?.register(ArrayList(selectedList.values))
    }

    class Factory(
        private var loader: PlatformListLoader,
        private val navigator: Navigator
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return LinkSelectViewModel(loader, navigator) as T
        }
    }

    fun searchRailRoad(busStopCode: String) {
        // Skips the request once a non-empty list has been loaded. An empty or failed result
        // leaves it free to fetch again.
        if (!(_railRoadList.value.isNullOrEmpty())) return

        loadingStatus.set(LoadingLayout.State.LOADING)
        loader.setListener(object : PlatformListLoader.PlatformListListener {
            override fun onError() {
                loadingStatus.set(LoadingLayout.State.CONTENTS_ERROR)
            }

            override fun onSuccess(listData: PlatformListData) {
                _railRoadList.value = listData.railRoadList
                loadingStatus.set(LoadingLayout.State.GONE)
            }

        })
        loader.fetchPlatforms(busStopCode)
    }

}
