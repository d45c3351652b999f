/*
 * Shows a full-screen form where the user picks a rail road, writes a comment and sends both with
 * a snapshot of the map. The bus stop and rail road list come in through the arguments that
 * newInstance sets, so both lazy properties need those arguments before the view model factory
 * first runs. onCreateView draws every rail road on the map and binds the view model. It also
 * wires the toolbar send button and stores each map snapshot in the view model's capture. The
 * fragment acts as the view model's Navigator. A spinner choice comes back through recapture to
 * redraw and re-snapshot the map, and upload results come back as progress, toast and close calls.
 */
package com.sysazo.local.bus.ui.dialog.opinion

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import com.afollestad.materialdialogs.MaterialDialog
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.components.map3.MapControl
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RailMapIndicateBinding
import com.sysazo.local.bus.ui.dialog.FullScreenBaseDialogFragment
import com.sysazo.local.bus.ui.fragment.help.opinion.RailRoadListSpinnerAdapter
import com.sysazo.local.bus.ui.widget.SmallDialog
import com.sysazo.map.helper.BusRouteMapHelper
import com.sysazo.map.helper.MapHelper
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.FormUploadLoader
import com.sysazo.util.BundleUtils

class RailMapIndicateDialogFragment : FullScreenBaseDialogFragment(),
    RailMapIndicateViewModel.Navigator {

    /**
     * At most one progress dialog is kept: showProgressDialog dismisses any earlier one before it
     * builds a new one, and hideProgressDialog clears the reference.
     */
    private var progressDialog: SmallDialog? = null

    /**
     * Read on first use, which is the view model factory, so the arguments must already hold the
     * bus stop that newInstance stored.
     */
    private val busStop by lazy { arguments?.getSerializable(BUNDLE_BUS_STOP) as BusStopData }

    /**
     * Feeds both the initial map drawing and the spinner, so spinner positions and drawn rail
     * roads come from the same list.
     */
    private val railRoadList by lazy { BundleUtils.getSerializableList(arguments, RailRoadData::class.java) }

    /**
     * The factory runs only when no view model exists yet. It hands this fragment to the view
     * model as its navigator, and the view model drops it in onCleared. A view model kept from
     * before a rotation gets the new fragment in onCreateView.
     */
    private val viewModel by viewModels<RailMapIndicateViewModel> {
        RailMapIndicateViewModel.Factory(
            busStop,
            FormUploadLoader(context, NetworkConfig.getBaseUrl(context)),
            this
        )
    }

    private lateinit var binding: RailMapIndicateBinding

    /**
     * The event is logged even when the view model then rejects the post because of a blank
     * comment or an upload still in flight.
     */
    private fun onClickSendButton() {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.PostEvent())
        viewModel.post()
    }

    /**
     * Called by the view model after a successful upload, and does nothing once the fragment has
     * no activity.
     */
    override fun closeDialog() {
        activity?.onBackPressed()
    }

    override fun showProgressDialog() {
        // Skips the dialog entirely when the fragment is detached.
        val context = context ?: return

        progressDialog?.dismiss()
        progressDialog = SmallDialog(
            MaterialDialog
                .Builder(context)
                .customView(R.layout.widget_post_in_progress, false)
        )
        progressDialog?.show()
    }

    override fun hideProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    override fun showToast(messageId: Int) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun getPageName(): String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mapHelper = MapHelper.from(activity)
        val busRouteMapHelper = BusRouteMapHelper.of(activity)
        mapHelper?.setMapOffset(0, 0, false)
        // Draws the full list first, and the snapshot listener set below stores the resulting map
        // image as the initial capture.
        busRouteMapHelper?.showRailRoads(railRoadList)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.dialog_fragment_indicate_railmap,
            container,
            false
        )
        viewModel.navigator = this
        binding.setViewModel(viewModel)
        binding.setIntegerValue(R.string.opinion_attention_text)
        binding.anchorView.findViewById<TextView>(ResourceIds.toolbar_title).setText(R.string.rail_map_indicate_title)
        binding.anchorView.findViewById<TextView>(ResourceIds.toolbar_action).setText(R.string.opinion_send_btn_text)
        // The send action lives in the shared toolbar layout, which is found through the anchor
        // view rather than the binding.
        binding.anchorView.findViewById<TextView>(ResourceIds.toolbar_action)?.setOnClickListener { onClickSendButton() }
        binding.spinner.adapter = RailRoadListSpinnerAdapter(context, railRoadList)
        // Lets the binding observe LiveData fields such as comment for this view's lifetime.
        binding.lifecycleOwner = viewLifecycleOwner
        mapHelper?.setSnapshotListener(object : MapControl.SnapshotListener {
            override fun onSnapshot(pObj: Bitmap?) {
                // Stored directly without recycling the previous bitmap, and a null snapshot
                // clears the capture.
                viewModel.capture.set(pObj)
            }
        })
        return binding.root
    }

    /**
     * Triggered by a spinner selection. It redraws only the chosen rail road and swaps the
     * snapshot listener, so later snapshots go through updateCapture, which recycles the old
     * bitmap. Nothing happens if either map helper is unavailable.
     */
    override fun recapture(railRoad: RailRoadData) {
        val mapHelper = MapHelper.from(activity)
        if (mapHelper != null) {
            BusRouteMapHelper.of(activity)?.let {
                it.showRailRoads(listOf(railRoad))
                mapHelper.setSnapshotListener(object : MapControl.SnapshotListener {
                    override fun onSnapshot(pObj: Bitmap?) {
                        viewModel.updateCapture(pObj!!)
                    }
                })
            }
        }
    }

    companion object {
        private const val BUNDLE_BUS_STOP = "bundle_bus_stop"

        @JvmStatic
        fun newInstance(busStop: BusStopData, railRoadList: List<RailRoadData>): RailMapIndicateDialogFragment {
            val fragment = RailMapIndicateDialogFragment()
            val bundle = Bundle()
            bundle.putSerializable(BUNDLE_BUS_STOP, busStop)
            BundleUtils.putSerializableList(bundle, railRoadList)
            fragment.arguments = bundle
            return fragment
        }
    }
}
