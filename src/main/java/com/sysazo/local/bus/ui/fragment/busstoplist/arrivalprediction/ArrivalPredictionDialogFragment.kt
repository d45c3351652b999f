/*
 * Shows a dialog listing predicted arrival times for one bus vehicle, with the time of the last
 * update, and refreshes the list once a minute or when the positive button is tapped. newInstance
 * stores the route and node ids in the arguments, onSetView inflates the layout and attaches the
 * adapter, and onShow starts the first load. loadData sends one request through BusArrivalLoader,
 * and its listener updates the adapter, the loading state and the update time, then calls
 * startTimer to schedule a quiet reload. The loader field marks a request in flight, and
 * onDestroyView cancels that request and any pending timer.
 */
package com.sysazo.local.bus.ui.fragment.busstoplist.arrivalprediction

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment
import com.sysazo.local.bus.ui.dialog.DialogFragmentBuilder
import com.sysazo.local.bus.ui.widget.LoadingLayout
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.buslocation.ArrivalPredictionData
import com.sysazo.net.loader.BusArrivalLoader
import com.sysazo.util.DateUtils

class ArrivalPredictionDialogFragment : BaseDialogFragment() {

    companion object {
        private const val TAG = "ArrivalPredictionDialogFragment"

        private const val BUNDLE_KEY_DEPARTURE_NODE_ID = "bundle_key_departure_node_id"
        private const val BUNDLE_KEY_LINK_ID = "bundle_key_link_id"
        private const val BUNDLE_KEY_END_NODE_ID = "bundle_key_end_node_id"
        private const val BUNDLE_KEY_ARRIVAL_NODE_ID = "bundle_key_arrival_node_id"
        private const val BUNDLE_KEY_BUS_VEHICLE_ID = "bundle_key_bus_vehicle_id"

        // 1分毎に最新データを取得させる
        private const val UPDATE_TIME = 60 * 1000L

        @JvmStatic
        fun newInstance(
            linkId: String,
            busVehicleId: String,
            endNodeId: String,
            departureNodeId: String,
            arrivalNodeId: String? = null
        ): ArrivalPredictionDialogFragment {
            // The anonymous builder makes create() build this fragment type, which is why the cast
            // to ArrivalPredictionDialogFragment holds.
            val dialog = object : DialogFragmentBuilder() {
                override fun createDialog(): BaseDialogFragment = ArrivalPredictionDialogFragment()
            }
                .setPositiveResId(R.string.bus_arrival_prediction_dialog_title_update)
                .setNegativeResId(R.string.common_text_close)
                .create() as ArrivalPredictionDialogFragment
            return dialog.apply {
                // The ids are written only if create() left a non-null arguments bundle; without
                // one, loadData finds no departure node and returns without loading.
                arguments?.let {
                    it.putString(BUNDLE_KEY_LINK_ID, linkId)
                    it.putString(BUNDLE_KEY_BUS_VEHICLE_ID, busVehicleId)
                    it.putString(BUNDLE_KEY_END_NODE_ID, endNodeId)
                    it.putString(BUNDLE_KEY_DEPARTURE_NODE_ID, departureNodeId)
                    // The arrival node is optional; when it is absent, the request uses endNodeId
                    // in its place.
                    if (arrivalNodeId != null) {
                        it.putString(BUNDLE_KEY_ARRIVAL_NODE_ID, arrivalNodeId)
                    }
                }
            }
        }
    }

    /**
     * Created once per fragment, so every reload replaces the adapter's data instead of attaching
     * a new adapter.
     */
    val adapter = ArrivalPredictionDialogAdapter()

    private val endNodeId by lazy {
        arguments?.getString(BUNDLE_KEY_END_NODE_ID)
    }

    private val departureNodeId by lazy {
        arguments?.getString(BUNDLE_KEY_DEPARTURE_NODE_ID)
    }

    internal val arrivalNodeId by lazy {
        arguments?.getString(BUNDLE_KEY_ARRIVAL_NODE_ID)
    }

    /**
     * Non-null only while a request is in flight, so button taps and timer ticks during a request
     * start no second one; both listener callbacks set it back to null.
     */
    private var loader: BusArrivalLoader? = null

    /**
     * Holds the single pending refresh; stopTimer clears it before a new one is posted.
     */
    private var handler: Handler? = null

    private lateinit var updateTime: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var loadingLayout: LoadingLayout

    override fun getDialogFragmentTag(): String {
        return TAG
    }

    override fun onSetView(builder: AlertDialog.Builder?) {
        super.onSetView(builder)

        val dialogView = LayoutInflater.from(context).inflate(
            R.layout.fragment_arrival_prediction_dialog,
            null,
            false
        ).apply {
            loadingLayout = findViewById(R.id.loading_layout)
            recyclerView = findViewById<RecyclerView>(R.id.recycler_view).apply {
                adapter = this@ArrivalPredictionDialogFragment.adapter
            }
            updateTime = findViewById(R.id.update_time)
        }
        builder?.setView(dialogView)
    }

    override fun onShow(di: DialogInterface?) {
        super.onShow(di)
        (di as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            loadData(true, true)
        }
        loadData(true, true)
    }

    /**
     * A load the user starts passes true for both flags and shows the spinner and error states;
     * timer reloads pass false, so a failed refresh leaves the list already shown in place.
     */
    private fun loadData(isShowLoadingLayout: Boolean, isAutoScroll: Boolean) {
        if (loader != null) {
            return
        }
        val context = context ?: return
        val departureNodeId = this.departureNodeId ?: return
        if (isShowLoadingLayout) {
            loadingLayout.changeState(LoadingLayout.State.LOADING)
            updateTime.text = ""
        }
        val linkId = arguments?.getString(BUNDLE_KEY_LINK_ID) ?: return
        val busVehicleId = arguments?.getString(BUNDLE_KEY_BUS_VEHICLE_ID) ?: return
        loader = BusArrivalLoader(context, BaseUrl.getContentsUrl(context)).also {
            it.requestArrivalPrediction(
                linkId,
                busVehicleId,
                departureNodeId,
                arrivalNodeId ?: endNodeId,
                object : BusArrivalLoader.Listener {
                    override fun onSuccess(data: ArrivalPredictionData?) {
                        loader = null
                        // Returning here skips startTimer, so no further automatic refresh is
                        // scheduled after an empty response.
                        if (data == null) {
                            if (isShowLoadingLayout) {
                                loadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR)
                            }
                            return
                        }
                        // NO_RESULT is shown even for timer reloads, and this path also returns
                        // without restarting the timer.
                        if (!data.hasBusLocationInfo()) {
                            loadingLayout.changeState(LoadingLayout.State.NO_RESULT)
                            return
                        }
                        adapter.setData(data, departureNodeId, arrivalNodeId)
                        val time = DateUtils.formatNow(DateUtils.DateFormat.TIME_SPLIT_COLON)
                        updateTime.text =
                            getString(R.string.bus_arrival_prediction_dialog_title_update_time, time)
                        loadingLayout.changeState(LoadingLayout.State.GONE)

                        if (isAutoScroll) {
                            // Scrolls after 500 ms; the activity check skips the scroll if the
                            // fragment has been detached by then.
                            recyclerView.postDelayed({
                                if (activity == null) {
                                    return@postDelayed
                                }
                                // Scrolls by rows relative to the first visible row; for example,
                                // with focusIndex 7 and first visible position 2, it scrolls down
                                // 5 rows times the adapter's row height.
                                val index = adapter.focusIndex - (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                                recyclerView.smoothScrollBy(
                                    0, index * adapter.getRowHeight(resources)
                                )
                            }, 500L)
                        }
                        startTimer()
                    }

                    // A failed request still restarts the timer, so the list is retried a minute
                    // later.
                    override fun onFailure() {
                        loader = null
                        if (isShowLoadingLayout) {
                            loadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR)
                        }
                        startTimer()
                    }
                }
            )
        }
    }

    /**
     * Returns early when the fragment is detached, so no refresh is scheduled for a dialog that is
     * no longer shown.
     */
    internal fun startTimer() {
        if (activity == null) {
            return
        }
        stopTimer()
        handler = Handler(Looper.getMainLooper()).apply {
            // The timed reload passes false for both flags, so it shows no spinner and does not
            // scroll.
            postDelayed({ loadData(false, false) }, UPDATE_TIME)
        }
    }

    private fun stopTimer() {
        // Passing null removes every callback and message queued on this handler.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Cancels any request in flight and drops the pending refresh, so no reload starts after the
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        loader?.cancelRequests()
        loader = null
        stopTimer()
    }
}
