/*
 * Fetches platform map data for one node and link through PlatformMapRepository on an IO thread
 * and splits the result into LiveData that the layout binds to. The loading, success and error
 * callbacks each set the progress bar, top message and info text visibilities, and only success
 * publishes data. postValue is used throughout because the callbacks run off the main thread.
 */
package com.sysazo.local.bus.ui.fragment.platformmap

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.sysazo.infra.PlatformMapRepository
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.platformmap.PlatformMapData

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * MEMO、のりば地図画面のViewModel
 */

class PlatformMapViewModel(private var directionDisplayName: String?,
                           private val repository: PlatformMapRepository,
                           private val nodeId: String,
                           private val nodeName: String?,
                           private val linkId: String?) : ViewModel() {

    private val _platformMapData = MutableLiveData<PlatformMapData>()
    val platformMapData: LiveData<PlatformMapData> get() = _platformMapData
    private val _departurePlatformName = MutableLiveData<String>()
    val departurePlatformName: LiveData<String> get() = _departurePlatformName
    private val _departurePlatformLocation = MutableLiveData<CoordinateData>()
    val departurePlatformLocation: LiveData<CoordinateData> get() = _departurePlatformLocation
    private val _mapPlatformNames = MutableLiveData<List<String?>>()
    val mapPlatformNames: LiveData<List<String?>> get() = _mapPlatformNames
    private val _mapPlatformLocations = MutableLiveData<List<CoordinateData>>()
    val mapPlatformLocations: LiveData<List<CoordinateData>> get() = _mapPlatformLocations
    private val _progressBarVisibility = MutableLiveData<Int>()
    val progressBarVisibility: LiveData<Int> get() = _progressBarVisibility
    /**
     * Only the top message starts with a value (GONE); the other fields stay unset until a load
     * reports.
     */
    private val _topMassageVisibility = MutableLiveData<Int>().apply { value = View.GONE }
    val topMassageVisibility: LiveData<Int> get() = _topMassageVisibility
    private val _infoTextVisibility = MutableLiveData<Int>()
    val infoTextVisibility: LiveData<Int> get() = _infoTextVisibility
    private val _directionName = MutableLiveData<String>()
    val directionName: LiveData<String> get() = _directionName

    /**
     * No observeOn is applied, so the callbacks run on the IO scheduler and every update goes
     * through postValue.
     */
    fun load() {
        repository.getPlatformMapList(nodeId, linkId)
                .subscribeOn(Schedulers.io())
                .subscribe(object : SingleObserver<PlatformMapData> {
                    // The disposable from onSubscribe is kept so that either terminal callback can
                    // dispose it.
                    private var disposable: Disposable? = null

                    override fun onSubscribe(d: Disposable) {
                        _progressBarVisibility.postValue(View.VISIBLE)
                        _topMassageVisibility.postValue(View.GONE)
                        _infoTextVisibility.postValue(View.GONE)
                        disposable = d
                    }

                    override fun onSuccess(t: PlatformMapData) {
                        // Data is posted before the progress bar is hidden and the info text is
                        // shown.
                        postData(t)
                        _progressBarVisibility.postValue(View.GONE)
                        _infoTextVisibility.postValue(View.VISIBLE)
                        _topMassageVisibility.postValue(View.GONE)
                        disposable?.dispose()
                    }

                    // On failure, data posted by an earlier load stays in place and only the
                    // visibilities change, showing the top message.
                    override fun onError(e: Throwable) {
                        _progressBarVisibility.postValue(View.GONE)
                        _topMassageVisibility.postValue(View.VISIBLE)
                        _infoTextVisibility.postValue(View.GONE)
                        disposable?.dispose()
                    }
                })
    }

    fun postData(platformMapData: PlatformMapData) {
        _platformMapData.postValue(platformMapData)
        // A null or empty departure platform name falls back to the node name, so "" shows
        // nodeName.
        if (platformMapData.departurePlatformName.isNullOrEmpty()) {
            _departurePlatformName.postValue(nodeName)
        } else {
            _departurePlatformName.postValue(platformMapData.departurePlatformName)
        }
        _departurePlatformLocation.postValue(platformMapData.departurePlatformCoord)
        // Names and coordinates come from the same list, so both published lists share indices,
        // and null short names become empty strings.
        val locations = platformMapData.platformLocations.map { it.shortName to it.coord }
        _mapPlatformNames.postValue(locations.map { it.first.orEmpty() })
        _mapPlatformLocations.postValue(locations.map { it.second })
        // The direction name is the constructor value, posted again on every successful load.
        _directionName.postValue(directionDisplayName)
    }
}
