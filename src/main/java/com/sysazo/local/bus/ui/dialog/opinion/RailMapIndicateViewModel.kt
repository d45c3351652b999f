/*
 * Keeps the form state for a rail map report and uploads it. A spinner choice is stored and handed
 * to the navigator so the map is redrawn and captured again. post checks the comment, cancels any
 * pending request, shows progress and sends the form fields with the captured bitmap. The loader
 * listener set in init ends loading and reports the result, closing the dialog on success.
 * isLoading blocks repeat posts while an upload runs, and onCleared cancels requests and drops the
 * loader and navigator.
 */
package com.sysazo.local.bus.ui.dialog.opinion

import android.graphics.Bitmap
import android.widget.AdapterView
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.database.realm.RMLocationHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.fragment.help.opinion.RailRoadListSpinnerAdapter
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.FormUploadLoader

class RailMapIndicateViewModel(
    private val busStop: BusStopData,
    private var loader: FormUploadLoader?,
    var navigator: Navigator?
) : ViewModel() {
    var comment = MutableLiveData<String>()
    val capture = ObservableField<Bitmap>()

    /**
     * True from the start of a post until the loader reports success or error.
     */
    private var isLoading = false
    /**
     * Stays null until the spinner yields a rail road, and then the link and direction fields are
     * sent empty.
     */
    private var selectedRailRoad: RailRoadData? = null

    init {
        // Both outcomes end loading before the toast, so the progress dialog is gone whichever way
        // the upload ends.
        loader?.setListener(object : FormUploadLoader.FormUploadListener {
            override fun onError() {
                setLoading(false)
                navigator?.showToast(R.string.post_error)
            }

            override fun onSuccess() {
                setLoading(false)
                navigator?.showToast(R.string.post_success)
                navigator?.closeDialog()
            }
        })
    }

    /**
     * Cancelling and clearing here keeps upload callbacks from reaching a fragment that no longer
     * belongs to this view model.
     */
    override fun onCleared() {
        loader?.cancelRequests()
        loader = null
        navigator = null
        super.onCleared()
    }

    /**
     * Example: with no rail road selected and comment "late", linkId, linkName, directionKey and
     * directionName are empty and comment is "late".
     */
    private fun createPostParameters(
        busStop: BusStopData,
        railRoad: RailRoadData?,
        message: String?
    ): Map<String, String> {
        val params = mutableMapOf<String, String>()

        params["nodeId"] = busStop.id
        params["nodeName"] = busStop.name
        params["linkId"] = railRoad?.id ?: ""
        params["linkName"] = railRoad?.name ?: ""
        params["directionKey"] = railRoad?.directionKeyString ?: ""
        params["directionName"] = railRoad?.directionName ?: ""
        params["comment"] = message ?: ""

        // Coordinates are added only when a stored location exists; otherwise the lat and lon keys
        // are absent.
        RMLocationHandler.get()?.let { location ->
            params["lat"] = location.lat.toString()
            params["lon"] = location.lon.toString()
        }

        return params.toMap()
    }

    private fun setLoading(isLoading: Boolean) {
        this.isLoading = isLoading
        when(isLoading){
            true -> {
                navigator?.showProgressDialog()
            }
            false -> {
                navigator?.hideProgressDialog()
            }
        }
    }

    fun onItemSelected(parent: AdapterView<*>, position: Int) {
        // Selections from any other adapter are ignored, and a null rail road keeps the previous
        // selection.
        val adapter = parent.adapter as? RailRoadListSpinnerAdapter ?: return
        adapter.getRailRoad(position)?.let { railRoad ->
            selectedRailRoad = railRoad
            navigator?.apply {
                recapture(railRoad)
            }
        }
    }

    fun post() {
        // Guards against double taps on send while an upload is in progress.
        if (isLoading) {
            return
        }

        val comment = this.comment.value
        if (comment == null || comment.isBlank()) {
            navigator?.showToast(R.string.rail_map_message_empty_error)
            return
        }

        loader?.let {
            // Any earlier request is cancelled before the new one; capture may still be null if no
            // snapshot has arrived.
            it.cancelRequests()
            setLoading(true)
            it.postMapCapture(createPostParameters(busStop, selectedRailRoad, comment), capture.get())
        }
    }

    fun updateCapture(bitmap: Bitmap) {
        // The replaced bitmap is recycled, so nothing may keep using it after this call.
        capture.get()?.recycle()
        capture.set(bitmap)
    }

    class Factory(
        private val busStop: BusStopData,
        private val loader: FormUploadLoader,
        private val navigator: Navigator
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * Ignores modelClass and always builds this view model.
         */
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return RailMapIndicateViewModel(busStop, loader, navigator) as T
        }
    }

    /**
     * Implemented by the fragment; every call goes through the nullable navigator, so it is
     * dropped while none is attached.
     */
    interface Navigator {
        fun closeDialog()
        fun showProgressDialog()
        fun hideProgressDialog()
        fun showToast(messageId: Int)
        fun recapture(railRoad: RailRoadData)
    }
}
