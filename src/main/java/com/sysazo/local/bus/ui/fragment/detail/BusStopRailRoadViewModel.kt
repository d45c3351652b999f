/*
 * Holds the platform list for one bus stop and the entries the user has picked. Data arrives
 * either directly through setData, or through request, which asks PlatformListLoader and gets
 * onSuccess or onError back as its listener. Each applied list rebuilds displayList filtered by
 * the stop's targetCoordinateList, reseeds selectedList and recomputes loadingStatus. A Navigator
 * is told when a fetch starts, when a loaded list is applied and when it fails.
 */
package com.sysazo.local.bus.ui.fragment.detail

import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.local.bus.ui.widget.LoadingLayout.State
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.PlatformListLoader

class BusStopRailRoadViewModel(
    private var railRoadLoader: PlatformListLoader?,
    private var navigator: Navigator?
) : ViewModel(), PlatformListLoader.PlatformListListener {
    val loadingStatus = ObservableField<State>(State.GONE)
    private val _displayList = MutableLiveData<List<RailRoadData>>()

    val displayList: LiveData<List<RailRoadData>> = _displayList

    var passRoadList: PlatformListData? = null
    var myTimetable: MyTimetableData? = null

    val railRoadList: PlatformListData?
        get() = passRoadList

    var busStopData: BusStopData? = null

    /**
     * Keyed by uniqueKey, so a repeated entry replaces the earlier one. The item rows read it, and
     * it is reset whenever a new list is applied.
     */
    val selectedList: MutableMap<String, RailRoadData> = HashMap()

    /**
     * A copy of the values at call time; HashMap gives no order.
     */
    val selectedRailRoadList: List<RailRoadData> get() = selectedList.values.toList()

    init {
        railRoadLoader?.setListener(this)
    }

    /**
     * Fetches only when no list is held yet, so repeated calls after a load do nothing.
     */
    fun request() {
        if (passRoadList == null) {
            requestRailRoadList()
        }
    }

    /**
     * Switching stops clears the list and the selection; with no list, the status becomes LOADING.
     */
    fun changeBusStopData(busStopData: BusStopData?) {
        setData(busStopData, null, ArrayList())
    }

    fun setData(busStopData: BusStopData?, railRoads: PlatformListData?, myTimetable: List<RailRoadData>?) {
        cancelLoading()
        this.busStopData = busStopData

        this.passRoadList = railRoads
        // Shows only the entries matching the stop's targetCoordinateList; null data gives an
        // empty list.
        _displayList.value = (railRoads?.getRailRoadList(busStopData?.targetCoordinateList)?.toMutableList() ?: mutableListOf())

        selectedList.clear()

        // Initialize already selected list
        myTimetable?.forEach { data ->
            selectedList[data.uniqueKey] = data
        }

        updateLoadingLayout()
    }

    fun setData(myTimetable: MyTimetableData, railRoads: PlatformListData?) {
        this.myTimetable = myTimetable
        busStopData = myTimetable.busStopData
        // Without a list, myTimetable is kept so that a later onSuccess can seed the selection
        // from its railRoadList.
        if (railRoads != null) {
            setRailRoadList(railRoads)
        } else {
            passRoadList = null
            cancelLoading()
            updateLoadingLayout()
        }
    }

    fun cancelLoading() {
        railRoadLoader?.cancelRequests()
    }

    private fun requestRailRoadList() {
        // Without a stop no request is made; otherwise pending requests are cancelled before the
        // new fetch starts.
        if(busStopData == null) return
        railRoadLoader?.cancelRequests()
        navigator?.onDataLoadStart()
        railRoadLoader?.fetchPlatforms(busStopData?.id)
    }

    override fun onSuccess(data: PlatformListData) {
        setRailRoadList(data)
    }

    override fun onError() {
        loadingStatus.set(State.CONNECTION_ERROR)
        navigator?.onConnectionError()
    }

    fun setRailRoadList(data: PlatformListData?) {
        passRoadList = data
        updateLoadingLayout()
        _displayList.value = ( if(data != null) data.getRailRoadList(busStopData?.targetCoordinateList)?.toMutableList() ?: mutableListOf() else mutableListOf())

        selectedList.clear()

        // Initialize already selected list
        myTimetable?.railRoadList?.forEach {
            selectedList[it.uniqueKey] = it
        }
        // Cleared after seeding, so later loads start with an empty selection rather than
        // reapplying the timetable.
        myTimetable = null

        navigator?.onDataLoaded()
    }

    private fun updateLoadingLayout() {
        val passRoadList = passRoadList
        // For example, a list that has entries but none matching targetCoordinateList gives
        // NO_RESULT, not GONE, and a null list still means LOADING.
        loadingStatus.set(when {
            passRoadList == null -> State.LOADING
            passRoadList.railRoadList.isEmpty() -> State.NO_RESULT
            passRoadList.getRailRoadList(busStopData?.targetCoordinateList).isEmpty() -> State.NO_RESULT
            else -> State.GONE
        })
    }

    /**
     * The loader and navigator references are dropped so they aren't held after the view model
     * ends.
     */
    override fun onCleared() {
        navigator = null
        railRoadLoader = null
        super.onCleared()
    }

    interface Navigator {
        fun onDataLoadStart()
        fun onDataLoaded()
        fun onConnectionError()
    }

    class Factory(private val railRoadLoader: PlatformListLoader, private val navigator: Navigator) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored and this view model is always built, hence the unchecked cast.
            return BusStopRailRoadViewModel(railRoadLoader, navigator) as T
        }
    }
}
