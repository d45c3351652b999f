/*
 * Shows one check-in bus stop on the shared map with a detail card and lets the user share it. The
 * CheckInInformation given to newInstance is read back from the arguments. It drives the map
 * camera and the marker, and it seeds CheckInSpotMapViewModel. That model loads stop details
 * through CheckInNodeLoader and calls shareSns when the share button is tapped.
 */
package com.sysazo.local.bus.ui.fragment.checkin.map

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.CheckInSpotMapBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.map.helper.MapDisplayMode
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.helper.MarkerHelper
import com.sysazo.net.BaseUrl
import com.sysazo.net.entity.checkin.CheckInInformation
import com.sysazo.net.loader.CheckInNodeLoader
import com.sysazo.util.MapRegionUtils
import com.sysazo.util.ShareIntentUtils

class CheckInSpotMapFragment : BaseFragment(), CheckInSpotMapViewModel.Navigator {

    companion object {

        private const val BUNDLE_CHECK_IN_INFORMATION = "bundle_check_in_information"

        fun newInstance(information: CheckInInformation) = CheckInSpotMapFragment().apply {
            arguments = bundleOf(
                BUNDLE_CHECK_IN_INFORMATION to information
            )
        }
    }

    private val history by lazy {
        // The cast needs the argument set by newInstance; without it the value is null, which
        // cannot be cast, so the first access throws.
        arguments?.getSerializable(BUNDLE_CHECK_IN_INFORMATION) as CheckInInformation
    }

    private val viewModel by viewModels<CheckInSpotMapViewModel> {
        // The loader is handed to the view model at creation and kept by it, so a model kept over
        // a configuration change goes on using its original loader.
        val loader = CheckInNodeLoader(requireContext(), BaseUrl.getContentsUrl(context))
        CheckInSpotMapViewModel.Factory(history, loader, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = CheckInSpotMapBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        val model = viewModel
        // A model kept over a rotation was built with the old fragment; this one becomes its navigator.
        model.navigator = this
        // Runs on every view creation; load cancels any pending request first, so only the latest
        // response fills the card.
        model.load()
        binding.setViewModel(model)
        return binding.root
    }

    override fun onDestroyView() {
        // Removes the stop marker added in onViewCreated before the view is torn down.
        MarkerHelper.from(activity)?.clearCheckInBusStop()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinBusStopMapDetailScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(view)

        MapHelper.from(activity)?.apply {
            setDisplayMode(MapDisplayMode.BUS_STOP_MAP)
            setBottomPadding(resources.getDimension(R.dimen.map_parts_controller_margin))
            // Centers on the stop at zoom 15 without animation, then offsets the camera vertically
            // by the negated value that MapRegionUtils derives from the card height.
            setCenterLocation(history.location.toGeoLocation(), false)
            setZoom(15f, false)
            setMapOffset(0, -MapRegionUtils.getHeightPercent(activity, resources.getDimensionPixelOffset(R.dimen.check_in_spot_card_height), true), false)
        }
        MarkerHelper.from(activity)?.showCheckInBusStop(history)
    }

    override fun shareSns(information: CheckInInformation, message: String?) {
        val activity = activity ?: return
        // The server-supplied message takes priority; before a successful load, or after a
        // failure, it is null and the text is built from the stop name and its check-in count.
        val text = message ?: getString(R.string.check_in_share_text, information.nodeName, information.count)
        val bitmap = BitmapFactory.decodeResource(resources, R.drawable.check_in_post_twitter)
        ShareIntentUtils.shareTextWithImage(activity, text, bitmap)
        AnalyticsLogger.logParamEvent(AnalyticsEvent.SnsLinkFromCheckinMapEvent())
    }

    override fun getPageName(): String = "チェックイン_地点地図"

    override fun isStatusBarTransparent(): Boolean = true
}
