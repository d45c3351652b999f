/*
 * Shows the map top page as a fragment drawn over a map that belongs to the activity and is
 * reached through MapHelper.from(activity). When its view is created it puts that map into
 * check-in display mode, resets its overlays, tints the toolbar icon, builds the bottom tabs and
 * wires the toolbar title to a free-word spot search centred on the map. When the view is
 * destroyed it turns rainfall display off on the same map. It also answers the activity's map
 * event checks: a bus stop tap opens a check-in dialog when check-in is enabled in MapSetting, and
 * long presses are always allowed.
 */
package com.sysazo.local.bus.ui.fragment.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.consts.ResultReturnType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.IMapEvent
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.widget.BottomTabLayout
import com.sysazo.map.helper.MapDisplayMode
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.settings.MapSetting
import com.sysazo.util.AnimationHelper
import com.sysazo.util.SdkVersion

class ShowMapFragment : BaseFragment(), IMapEvent.IShowMapEventActivation {
    override fun getPageName(): String = "地図TOP"

    override fun getDrawerMenuId(): Int = R.id.drawer_map

    override fun isStatusBarTransparent(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_show_map, container, false)
        // The toolbar is set up on the freshly inflated view, before onViewCreated looks up the
        // same toolbar to add its icon tint and title click.
        setToolbar(view)
        return view
    }

    /**
     * The map helper belongs to the activity, not this fragment, so rainfall display is switched
     * off here when this page's view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val mapHelper = MapHelper.from(activity)
        mapHelper?.setRainfallVisible(false)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so coming back to this page logs the screen event again, while
        // ShowMapTop is logged only once per view creation.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.MapScreen())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapHelper = MapHelper.from(activity)
        // Without a map helper the display mode and overlays are left as they are, and the title
        // click below only logs its event.
        if (mapHelper != null) {
            mapHelper.setDisplayMode(MapDisplayMode.CHECK_IN)
            mapHelper.resetOverlays()
        }
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        // アイコン色指定
        val drawable = toolbar.navigationIcon
        // A toolbar with no navigation icon is left untinted.
        drawable?.let { SdkVersion.applyTintColor(it, requireContext().getColor(R.color.text_color_dark_sub)) }

        toolbar.findViewById<View>(R.id.toolbar_title)
            .setOnClickListener {
                AnalyticsLogger.logEvent(EventSet.MapFloatingWidgetSearchTap())
                if (mapHelper != null) {
                    val options = SpotSearchOptions()
                    options
                        .coordinateData
                        .apply {
                            // The centre is read when the title is tapped, not when the view is
                            // created, so the search follows any panning done since then.
                            lat = mapHelper.getCenterLocation().latitudeMillSec
                            lon = mapHelper.getCenterLocation().longitudeMillSec
                        }
                    options
                        .resultReturnSearchData
                        .apply {
                            type = ResultReturnType.MAP
                        }
                    // If the activity or its spot action handler is null, the search is skipped
                    // without any message.
                    mapActivity?.spotActionHandler?.showFreewordSearch(options)
                }
            }
        view.findViewById<BottomTabLayout>(R.id.bottom_tab_layout)
            .createLayout(mapActivity, MapActivityTopPageActionHandler.TopPageType.MAP)
        AnimationHelper.slideInTop(context, toolbar)
        AnalyticsLogger.logEvent(EventSet.ShowMapTop())
    }

    /**
     * With check-in enabled, the check-in dialog opens for the stop and the method returns false.
     * It returns true otherwise, including when the fragment has no context.
     */
    override fun isActiveSelectBusStopIcon(busStopData: BusStopData): Boolean {
        val mapSettings = context?.let { MapSetting.getInstance(it) }
        if (mapSettings != null && mapSettings.isCheckInEnabled) {
            val mapHelper = MapHelper.from(activity)
            mapHelper?.openCheckInDialog(busStopData)
            return false
        }
        return true
    }

    /**
     * This page never blocks long presses on the map.
     */
    override fun isActiveLongPress(location: NTGeoLocation): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun newInstance(): ShowMapFragment {
            return ShowMapFragment()
        }
    }
}
