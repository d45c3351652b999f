/*
 * Shows the platform locations of one bus stop on a map whose MapHelper and MarkerHelper come from
 * the hosting activity. newInstance packs the stop, link id, direction name and rail road list
 * into arguments, and onCreate builds PlatformMapViewModel from them and observes its platform
 * data. onViewCreated sets up the toolbar and text area and starts the load; each result reaches
 * showMapInfo, which draws markers and either zooms to the departure platform or fits every
 * platform on screen. The map's center and zoom from before this screen are captured on the first
 * onResume, kept across onSaveInstanceState, and put back in onDestroyView.
 */
package com.sysazo.local.bus.ui.fragment.platformmap

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.infra.PlatformMapRepository
import com.sysazo.local.bus.ResourceIds
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.FragmentPlatformMapBinding
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.map.helper.MapDisplayMode
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.helper.MarkerHelper
import com.sysazo.map.marker.overlay.PlatformMapMarker
import com.sysazo.net.NetworkConfig
import com.sysazo.net.api.PlatformApi
import com.sysazo.net.client.RetrofitFactory
import com.sysazo.net.entity.platformmap.PlatformMapData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.util.LocationUtils
import com.sysazo.util.MapRegionUtils

class PlatformMapFragment : BaseFragment(), PlatformMapMarker.OnClickListener {

    override fun getPageName(): String {
        return "のりば地図画面"
    }

    override fun isStatusBarTransparent(): Boolean {
        return true
    }

    private lateinit var viewModel: PlatformMapViewModel
    /**
     * Arguments are read lazily on first use, so a missing link id or direction name becomes an
     * empty string and a missing road list becomes an empty list.
     */
    private val linkId: String by lazy { arguments?.getString(KEY_LINK_ID) ?: "" }
    private val directionName: String by lazy { arguments?.getString(KEY_DIRECTION_NAME) ?: "" }
    /**
     * The bus stop is required: the non-null cast expects newInstance to have stored it.
     */
    private val busStopData: BusStopData by lazy { arguments?.getSerializable(KEY_BUS_STOP_DATA) as BusStopData }
    private val railRoadList: List<RailRoadData> by lazy { (arguments?.getSerializable(KEY_RAIL_ROAD_LIST) as? List<RailRoadData>) ?: emptyList() }
    private var mapHelper: MapHelper? = null
    private var markerHelper: MarkerHelper? = null
    private lateinit var mToolbar: Toolbar
    private lateinit var platformTextArea: View
    /**
     * Map center and zoom from before this screen, written back in onDestroyView; null means
     * nothing has been recorded yet.
     */
    private var previousMapLocation: NTGeoLocation? = null
    private var previousMapZoom = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Values restored here stop onResume from recording the map state that this screen itself
        // set.
        if (savedInstanceState != null) {
            previousMapLocation = savedInstanceState.getParcelable(KEY_PREVIOUS_LOCATION)
            previousMapZoom = savedInstanceState.getFloat(KEY_PREVIOUS_ZOOM)
        }

        // A factory is needed because the view model takes constructor arguments;
        // ViewModelProviders reuses an existing instance for this fragment, so create runs only
        // when none exists.
        viewModel = ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                val platformApi = RetrofitFactory.createService(context, NetworkConfig.getBaseUrl(context), PlatformApi::class.java)
                val repository = PlatformMapRepository(platformApi)
                @Suppress("UNCHECKED_CAST")
                return PlatformMapViewModel(directionName, repository, busStopData.id, busStopData.name, linkId) as T
            }
        }).get(PlatformMapViewModel::class.java)
        // Observed with the fragment as owner because no view exists yet in onCreate.
        viewModel.platformMapData.observe(this, Observer { showMapInfo(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentPlatformMapBinding>(inflater, R.layout.fragment_platform_map, container, false)
        binding.setViewModel(viewModel)
        // Lets the LiveData expressions in the layout update while the fragment is active.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Null data is ignored; the helpers are null until the first onResume, so calls made before
     * that do nothing.
     */
    private fun showMapInfo(platformData: PlatformMapData?) {
        if (platformData != null) {
            // A click listener is passed only when there are rail roads, because
            // onClickPlatformMapMarker can only match against railRoadList.
            markerHelper?.showPlatformMap(platformData, if (railRoadList.isEmpty()) null else this)
            val departurePlatformIndex = platformData.departurePlatformIndex
            // The index must point into platformLocations; for example index 2 with two locations
            // falls through to the fit-all branch.
            if (departurePlatformIndex != null
                    && departurePlatformIndex < platformData.platformLocations.size) {
                val coordinateData = platformData.platformLocations[departurePlatformIndex]
                mapHelper?.apply {
                    // Jumps without animation to zoom 20, centered on the departure platform.
                    setZoom(20f, false)
                    setCenterLocation(LocationUtils.toGeoLocation(coordinateData.coord), false)
                }
            } else {
                val coordinateDataList =
                        platformData.platformLocations.map { it.coord }.toMutableList()
                // With no usable departure index, the map animates to a region covering every
                // platform, inset by the toolbar and text area heights so no marker sits under
                // them; mToolbar is set in onViewCreated, so this branch depends on it having run.
                val region = MapRegionUtils.regionOfCoordinates(coordinateDataList)
                mapHelper?.let { helper ->
                    val toolbarHeight = mToolbar.height
                    val textAreaHeight = view!!.findViewById<LinearLayout>(ResourceIds.sheet_platform_detail_text_area).height
                    helper.moveToRegion(
                            region,
                            MapRegionUtils.createScreenBounds(resources, toolbarHeight, textAreaHeight),
                            true
                    )
                }
            }
        }
    }

    /**
     * Every time the view is created the data is requested again, even when the view model
     * survived a configuration change.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mToolbar = setToolbar(view).toolbar
        platformTextArea = this.view!!.findViewById<LinearLayout>(ResourceIds.sheet_platform_detail_text_area)
        // Use the text area height as the map's bottom padding once it has been laid out
        if (ViewCompat.isLaidOut(platformTextArea) && !platformTextArea.isLayoutRequested) {
            // The padding is applied only once data is present.
            if (viewModel.platformMapData.value != null) {
                mapHelper?.setBottomPadding(platformTextArea.height.toFloat())
            }
        } else {
            platformTextArea.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself, so it acts on the first layout pass only.
                    v.removeOnLayoutChangeListener(this)
                    if (viewModel.platformMapData.value != null) {
                        mapHelper?.setBottomPadding(platformTextArea.height.toFloat())
                    }
                }
            })
        }
        viewModel.load()
    }

    /**
     * Clears this screen's markers and sets the shared map back to the saved center and zoom
     * without animation.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        markerHelper?.clearPlatformMapBusStop()
        mapHelper?.apply {
            setCenterLocation(previousMapLocation, false)
            setZoom(previousMapZoom, false)
        }
    }

    override fun onResume() {
        super.onResume()
        // The helpers are fetched again from the activity on every resume.
        markerHelper = MarkerHelper.from(activity)
        mapHelper = MapHelper.from(activity)
        mapHelper?.apply {
            setDisplayMode(MapDisplayMode.BUS_STOP_MAP)
            // The map center is shifted upward by a percentage derived from the bus info height
            // dimension, and the same dimension is used as bottom padding.
            setMapCenterOffset(0, -MapRegionUtils.getHeightPercent(activity, resources.getDimensionPixelOffset(R.dimen.spot_select_bus_info_height), true))
            setBottomPadding(resources.getDimensionPixelOffset(R.dimen.spot_select_bus_info_height).toFloat())
        }
        // The map state is recorded on the first resume only; a value restored in onCreate is kept.
        if (previousMapLocation == null) {
            previousMapLocation = mapHelper?.getCenterLocation()
            // With no map helper the zoom falls back to 0.
            previousMapZoom = mapHelper?.zoomLevel ?: 0f
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(KEY_PREVIOUS_LOCATION, previousMapLocation)
        outState.putFloat(KEY_PREVIOUS_ZOOM, previousMapZoom)
    }

    /**
     * links holds rail road ids; for links ["a","c"] and roads with ids a and b, only road a is
     * kept and its timetable opens.
     */
    override fun onClickPlatformMapMarker(links: Array<String>) {
        val roadList: List<RailRoadData> = railRoadList.filter { links.contains(it.id) }
        if (roadList.isNotEmpty()) {
            // Nothing opens when no road matches or the fragment is not attached to a map
            // activity.
            mapActivity?.spotActionHandler?.showTimetable(busStopData, roadList, true)
        }
    }

    override fun onStart() {
        super.onStart()
        // Logged on every start, including when the user returns to this screen.
        AnalyticsLogger.logParamEvent(AnalyticsEvent.BoardingPointMapScreen())
    }

    companion object {
        private const val KEY_LINK_ID = "key_link_id"
        private const val KEY_DIRECTION_NAME = "key_direction_name"
        private const val KEY_BUS_STOP_DATA = "key_bus_stop_data"
        private const val KEY_RAIL_ROAD_LIST = "key_rail_road_list"
        private const val KEY_PREVIOUS_LOCATION = "key_previous_location"
        private const val KEY_PREVIOUS_ZOOM = "key_previous_zoom"

        @JvmStatic
        fun newInstance(busStopData: BusStopData, linkId: String?, directionName: String?, roadList: List<RailRoadData>?): PlatformMapFragment {
            val platformMapFragment = PlatformMapFragment()
            val args = bundleOf(
                    KEY_BUS_STOP_DATA to busStopData,
                    KEY_LINK_ID to linkId,
                    KEY_DIRECTION_NAME to directionName,
                    KEY_RAIL_ROAD_LIST to roadList
            )
            platformMapFragment.arguments = args
            return platformMapFragment
        }
    }
}
