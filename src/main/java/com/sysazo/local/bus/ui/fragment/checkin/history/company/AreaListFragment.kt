/*
 * Shows the region or prefecture list chosen by the AreaType in its arguments and turns a tap into
 * navigation. newInstance stores the type in the arguments, and areaType reads it lazily on first
 * use in onCreateView, so the fragment has to be made through newInstance. Taps come back through
 * Adapter.Listener and are forwarded to the hosting activity's checkInHandler.
 */
package com.sysazo.local.bus.ui.fragment.checkin.history.company

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.sysazo.Prefecture
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.local.bus.binding.FragmentAreaListBinding
import com.sysazo.local.bus.ui.activity.IMapActivity

internal class AreaListFragment: Fragment(), Adapter.Listener {

    private val areaType by lazy {
        arguments?.getSerializable(BUNDLE_AREA_TYPE) as AreaType
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAreaListBinding.inflate(inflater, container, false)
        binding.areaList.adapter = Adapter(areaType, this)
        return binding.root
    }

    /**
     * The elvis return makes the tap do nothing when there is no activity or its checkInHandler is
     * null; the same holds for prefecture taps below.
     */
    override fun onSelectRegion(region: Prefecture.Region) {
        ((activity as IMapActivity?)?.checkInHandler
            ?: return)
            .showLocalBusHistory(region)
    }

    override fun onSelectPrefecture(prefecture: Prefecture) {
        ((activity as IMapActivity?)?.checkInHandler
            ?: return)
            .showCommunityBusHistory(prefecture)
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logParamEvent(AnalyticsEvent.CheckinCompanyAreaSelectionScreen())
    }

    companion object {
        private const val BUNDLE_AREA_TYPE = "bundle_area_type"
        fun newInstance(type: AreaType): AreaListFragment {
            val fragment = AreaListFragment()
            fragment.arguments = bundleOf(BUNDLE_AREA_TYPE to type)
            return fragment
        }
    }
}
