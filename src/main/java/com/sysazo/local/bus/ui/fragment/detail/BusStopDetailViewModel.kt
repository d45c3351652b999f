/*
 * Holds the state of a bus stop detail screen: the stop, its platform list of routes, the routes
 * the user selected and the latest timetables fetched for them. Loading runs in two stages.
 * request() fetches the platform list when none is held, and its success listener stores it
 * through setRailRoadList. That call then asks for timetables in batches of up to ten routes not
 * yet fetched, and each timetable reply asks for the next batch. updateRailRoadItem pairs the
 * shown routes with the collected timetables for observers, and the Bundle methods carry the stop,
 * platform list and selection across recreation.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.os.Bundle
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.timetable.LatestTimetableData
import com.sysazo.net.entity.timetable.LatestTimetableListData
import com.sysazo.net.loader.LatestTimetableLoader
import com.sysazo.net.loader.PlatformListLoader
import com.sysazo.util.BundleUtils

class BusStopDetailViewModel(
    railRoadLoader: PlatformListLoader?,
    timetableLoader: LatestTimetableLoader?,
    navigator: Navigator?
) : ViewModel() {

    /**
     * These are held in nullable vars so onCleared can drop them, and every use goes through ?.,
     * so calls made after clearing do nothing.
     */
    private var railRoadLoader: PlatformListLoader? = railRoadLoader
    private var timetableLoader: LatestTimetableLoader? = timetableLoader
    private var navigator: Navigator? = navigator

    var busStopData: BusStopData? = null
    val loadingStatus = ObservableField(LoadingLayout.State.GONE)
    var passRoadList: PlatformListData? = null
    var myTimetable: MyTimetableData? = null
    /**
     * Timetables gathered across batches; both setData overloads reset it to null so replies for
     * an earlier stop or route list are not mixed in.
     */
    private val _latestTimetableList = MutableLiveData<List<LatestTimetableData>>()
    internal val _displayDataList =
        MutableLiveData<List<RailRoadData>?>()

    val displayDataList : LiveData<List<RailRoadData>?> = _displayDataList

    /**
     * Emits when either source changes, pairing it with the current value of the other; before any
     * timetable arrives the second element is null.
     */
    val updateRailRoadItem = MediatorLiveData<Pair<List<RailRoadData>?, List<LatestTimetableData>?>>()
        .apply {
            addSource(displayDataList) {
                value = Pair(it, _latestTimetableList.value)
            }
            addSource(_latestTimetableList) {
                value = Pair(_displayDataList.value, it)
            }
        }

    val railRoadList: PlatformListData?
        get() = passRoadList

    /**
     * Keyed by uniqueKey, so a route given twice keeps only its last entry.
     */
    val selectedList: MutableMap<String, RailRoadData> = HashMap()
    val selectedRailRoadList: List<RailRoadData>
        get() = selectedList.values.toList()
    /**
     * Selected routes take priority when any exist; with none it falls back to every route shown
     * for the stop, which may be null.
     */
    val shownRailRoadList: List<RailRoadData>?
        get() {
            return selectedRailRoadList.ifEmpty {
                _displayDataList.value
            }

        }
    /**
     * Replaced on every timetable batch, so it holds only the IDs from the most recent reply.
     */
    var busLocationFreeTrialIds = HashSet<String>()

    /**
     * The getter builds a new listener object on each access; only the one passed in init is
     * registered.
     */
    private val railRoadListRequestListener: PlatformListLoader.PlatformListListener
        get() {
            return object : PlatformListLoader.PlatformListListener {
                override fun onSuccess(data: PlatformListData) {
                    setRailRoadList(data)
                }

                /**
                 * A failed timetable request, by contrast, is ignored, which ends the batch loop
                 * without notice.
                 */
                override fun onError() {
                    loadingStatus.set(LoadingLayout.State.CONNECTION_ERROR)
                    navigator?.showConnectionError()
                }
            }
        }

    private val timetableRequestListener: LatestTimetableLoader.LatestTimetableListener
        get() {
            return object : LatestTimetableLoader.LatestTimetableListener {
                /**
                 * Appends this batch to the collected timetables and keeps requesting until the
                 * count matches the routes shown for this stop's coordinates. For example, 23
                 * routes are fetched in batches of 10, 10 and 3. Runs on the main thread, so the
                 * list is set at once and the next request skips the routes of this batch.
                 */
                override fun onSuccess(timetable: LatestTimetableListData) {
                    val count = _latestTimetableList.value?.size ?: 0
                    _latestTimetableList.value = _latestTimetableList.value.orEmpty().toMutableList().apply {
                        addAll(timetable.items)
                    }
                    busLocationFreeTrialIds.clear()
                    busLocationFreeTrialIds = timetable.busLocationFreeTrialIds.toHashSet()
                    val nextCount = count + timetable.items.size
                    // When the counts differ but every route already has a timetable, the next
                    // request list is empty and nothing is sent, which ends the loop.
                    if (passRoadList?.getRailRoadList(busStopData?.targetCoordinateList)?.size != nextCount) {
                        requestLatestTimetable()
                    }
                }

                override fun onError() {
                }
            }
        }

    val isExistSelectedData: Boolean
        get() = !selectedList.isEmpty()

    init {
        // Listeners are attached once, at construction, and stay for the life of the loaders.
        this.railRoadLoader?.setListener(railRoadListRequestListener)
        this.timetableLoader?.setListener(timetableRequestListener)
    }

    override fun onCleared() {
        navigator = null
        railRoadLoader = null
        timetableLoader = null
        super.onCleared()
    }

    /**
     * Without a platform list it fetches that first, and its success starts timetable loading;
     * otherwise it only asks for timetables not yet collected.
     */
    fun request() {
        if (passRoadList == null) {
            requestRailRoadList()
        } else {
            requestLatestTimetable()
        }
    }

    fun cancelLoading() {
        railRoadLoader?.cancelRequests()
        timetableLoader?.cancelRequests()
    }

    fun saveInstanceState(bundle: Bundle) {
        bundle.putSerializable(KEY_BUS_STOP, busStopData)
        bundle.putSerializable(KEY_PLATFORM, passRoadList)
        // Only the stop, platform list and selection are saved; on restore the shown routes are
        // rebuilt from the platform list, and timetables must be requested again.
        BundleUtils.putJsonList(bundle, selectedRailRoadList, KEY_SELECTED_LIST)
    }

    fun restoreInstanceState(bundle: Bundle) {
        val busStopData = bundle.getSerializable(KEY_BUS_STOP) as? BusStopData
        val passRoad = bundle.getSerializable(KEY_PLATFORM) as? PlatformListData
        val selectedData = BundleUtils.getJsonList(bundle, RailRoadData::class.java, KEY_SELECTED_LIST)
        setData(busStopData, passRoad, selectedData)
    }

    fun changeBusStopData(busStopData: BusStopData?) {
        // Dropping the platform list makes the next request() fetch it for the new stop.
        setData(busStopData, null, arrayListOf())
    }


    /**
     * A route counts as fetched when a timetable has the same linkId and directionKey; with 23
     * routes and the first 10 fetched, this returns routes 11 to 20.
     */
    private fun createNextRequestRailRoadList(): List<RailRoadData> {
        // 取得済みでない路線を最大10件まで
        return passRoadList
            ?.getRailRoadList(busStopData?.targetCoordinateList)
            ?.asSequence()
            .orEmpty()
            .filter { item ->
                _latestTimetableList.value?.any {
                    it.linkId == item.id && it.directionKey == item.directionKeyString
                } != true
            }
            .take(10)
            .toList()
    }

    /**
     * Checks run in order: no list gives LOADING, an empty list or no routes for this stop's
     * coordinates gives NO_RESULT, and only routes to show give GONE.
     */
    private fun updateLoadingLayout() {
        val state: LoadingLayout.State = when {
            passRoadList == null -> LoadingLayout.State.LOADING
            passRoadList?.railRoadList?.isNotEmpty() != true -> LoadingLayout.State.NO_RESULT
            passRoadList?.getRailRoadList(busStopData?.targetCoordinateList).orEmpty().isEmpty() ->
                LoadingLayout.State.NO_RESULT
            else -> LoadingLayout.State.GONE
        }
        loadingStatus.set(state)
    }

    private fun requestRailRoadList() {
        // Without a stop nothing is requested and the loading state is left as it is.
        if (busStopData == null) return
        railRoadLoader?.cancelRequests()
        navigator?.showLoading()

        railRoadLoader?.fetchPlatforms(busStopData?.id)
    }

    private fun requestLatestTimetable() {
        val params = createNextRequestRailRoadList()
        // Empty when every route already has a timetable or the stop has no routes.
        if (params.isNotEmpty()) {
            timetableLoader?.fetchLatestTimetables(busStopData?.id,
                params
            )
        }
    }

    /**
     * Nothing is requested here; with no platform list the state becomes LOADING and the caller's
     * request() fetches it. A null selection leaves the selection empty.
     */
    fun setData(
        busStopData: BusStopData?,
        passRoadList: PlatformListData?,
        selectedList: List<RailRoadData>?
    ) {
        // Pending requests are cancelled first, because they were issued for the previous state,
        // and so are the timetables they brought.
        cancelLoading()
        _latestTimetableList.value = null
        this.busStopData = busStopData
        this.passRoadList = passRoadList
        _displayDataList.value = passRoadList?.getRailRoadList(busStopData?.targetCoordinateList)
        this.selectedList.clear()
        selectedList?.forEach { item ->
            this.selectedList[item.uniqueKey] = item
        }
        updateLoadingLayout()
    }

    /**
     * myTimetable is kept so its routes become the selection when a route list is applied. Unlike
     * the other overload, a null list here leaves the shown routes as they were.
     */
    fun setData(myTimetable: MyTimetableData, data: PlatformListData?) {
        this.myTimetable = myTimetable
        busStopData = myTimetable.busStopData
        _latestTimetableList.value = null
        if (data != null) {
            setRailRoadList(data)
        } else {
            passRoadList = null
            cancelLoading()
            updateLoadingLayout()
        }
    }

    fun setRailRoadList(data: PlatformListData?) {
        passRoadList = data
        updateLoadingLayout()
        _displayDataList.value = data?.getRailRoadList(busStopData?.targetCoordinateList)

        // 選択路線を更新
        selectedList.clear()
        // The selection comes only from a pending myTimetable; without one it ends empty. Clearing
        // myTimetable keeps a later list from applying it again.
        myTimetable?.railRoadList?.forEach { item ->
            selectedList[item.uniqueKey] = item
        }
        myTimetable = null

        navigator?.updateRailInfo()

        // The collected timetables are not reset here, so only routes without one are requested.
        requestLatestTimetable()
    }

    class Factory(
        private val railRoadLoader: PlatformListLoader,
        private val timetableLoader: LatestTimetableLoader,
        private val navigator: Navigator
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return BusStopDetailViewModel(railRoadLoader, timetableLoader, navigator) as T
        }
    }

    interface Navigator {

        fun updateRailInfo()

        fun showLoading()

        fun showConnectionError()
    }

    companion object {

        /**
         * Keys are prefixed with the class name to keep them apart from other entries in the same
         * Bundle.
         */
        private val KEY_BUS_STOP = BusStopDetailViewModel::class.java.simpleName + "_KEY_BUS_STOP"
        private val KEY_PLATFORM = BusStopDetailViewModel::class.java.simpleName + "_KEY_PLATFORM"
        private val KEY_SELECTED_LIST = BusStopDetailViewModel::class.java.simpleName +
                "_KEY_SELECTED_LIST"
    }
}
