/*
 * Shows one bus stop in a bottom sheet over the map: a header with the stop name and operator
 * names, the routes serving the stop grouped by company, and a button that opens timetables for
 * the ticked routes. onCreate takes the stop and an optional filtering result from saved state or
 * arguments. The body views pass them to BusStopDetailViewModel, which reports back through the
 * Navigator callbacks and emits route lists on updateRailRoadItem, which setupAdapter turns into
 * list items. Ticked routes live in viewModel.selectedList and control both the timetable button
 * and which routes BusRouteMapHelper draws. Loading is requested on each resume and cancelled on
 * pause, on sheet hide and on view destruction.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.core.util.Consumer
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import butterknife.ButterKnife

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.consts.ResultReturnType
import com.sysazo.consts.app.InductionType
import com.sysazo.consts.route.RoutePointType
import com.sysazo.consts.route.RouteTimeBasis
import com.sysazo.consts.spot.SpotType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.BusStopDetailBaseBinding
import com.sysazo.local.bus.ui.activity.IMapEvent
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering
import com.sysazo.local.bus.ui.fragment.FadeToolbarFragment
import com.sysazo.local.bus.ui.fragment.SharedElement
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopFilterCallbackType
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils
import com.sysazo.local.bus.ui.widget.BottomButtonLayout
import com.sysazo.map.helper.BusRouteMapHelper
import com.sysazo.map.helper.MapDisplayMode
import com.sysazo.map.helper.MapHelper
import com.sysazo.map.helper.MarkerHelper
import com.sysazo.map.manager.SpotSelectManager
import com.sysazo.map.marker.overlay.BusStopMarker
import com.sysazo.map.marker.overlay.SelectPointMarker
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.net.entity.timetable.DiagramData
import com.sysazo.net.entity.timetable.LatestTimetableData
import com.sysazo.net.loader.LatestTimetableLoader
import com.sysazo.net.loader.PlatformListLoader
import com.sysazo.util.CurrentLocationSpots
import com.sysazo.util.LocationUtils
import com.sysazo.util.MapRegionUtils
import com.sysazo.util.PremiumStatus
import com.sysazo.util.binding.observeOnChanged
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter

/**
 * Implements the map-event and callout hooks so map gestures reach this screen while it is shown,
 * and the item listeners so route rows and the platform opinion row report back here.
 */
class BusStopDetailFragment : FadeToolbarFragment(),
    IMapEvent.IShowMapEventActivation,
    SelectPointMarker.SelectPointCalloutListener,
    BusStopDetailViewModel.Navigator, // ViewModelからの通知を受け取る
    PlatformOpinionItem.PlatformOpinionListener,
    RailRoadItem.RailRoadItemListener {

    /**
     * Argument keys shared by both factories, onCreate and onSaveInstanceState; the same keys are
     * used in the arguments and in the saved state.
     */
    companion object {
        private const val BUNDLE_BUS_STOP_DATA = "bundle_bus_stop_data"
        private const val BUNDLE_FILTERING_DATA = "bundle_filtering_data"

        private const val BUNDLE_ANIMATION = "bundle_animation"
        private const val BUNDLE_BEHAVIOR_ANIMATION = "bundle_behavior_animation"

        /**
         * Logs the screen event when the fragment is built, not when it is shown.
         * SpotSearchOptionsUtils.set writes the search options into the same argument bundle, so
         * SpotSearchOptionsUtils.get(this) can read them later. The initial sheet state goes under
         * a literal key that this class never reads back.
         */
        @JvmStatic
        fun newInstance(
            data: BusStopData?,
            options: SpotSearchOptions?,
            animation: Boolean,
            doBehaviorAnimation: Boolean,
            initialState: Int
        ): BusStopDetailFragment {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopDetailScreen())
            return BusStopDetailFragment().apply {
                arguments = bundleOf(
                    BUNDLE_BUS_STOP_DATA to data,
                    BUNDLE_ANIMATION to animation,
                    BUNDLE_BEHAVIOR_ANIMATION to doBehaviorAnimation,
                    "bundle_behavior_state" to initialState
                ).apply {
                    SpotSearchOptionsUtils.set(this, options)
                }
            }
        }

        /**
         * Builds the screen from a finished filter dialog: no map or sheet animation, and the
         * sheet starts collapsed. The filtering object is kept in the arguments so onCreate
         * restores it and onCreateBodyView seeds the view model with its narrowData.
         */
        @JvmStatic
        fun newInstance(filtering: BusStopFiltering): BusStopDetailFragment {
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopDetailFilterCompletedEvent())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopDetailScreen())
            return BusStopDetailFragment().apply {
                arguments = bundleOf(
                    BUNDLE_BUS_STOP_DATA to filtering.busStopData,
                    BUNDLE_ANIMATION to false,
                    BUNDLE_BEHAVIOR_ANIMATION to false,
                    BUNDLE_FILTERING_DATA to filtering,
                    "bundle_behavior_state" to BottomSheetBehavior.STATE_COLLAPSED
                ).apply {
                    SpotSearchOptionsUtils.set(this, filtering.spotSearchOptions)
                }
            }
        }

        /**
         * Companion state shared by every instance. It is updated on each sheet state change and
         * read in showPlatformMapLink to choose the map's bottom inset. It stays EXPANDED until
         * the first change is reported.
         */
        var bottomSheetState = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Restored in onCreate, from saved state first and then from the arguments; replaced by
     * updateData when the same fragment shows another stop.
     */
    private var busStopData: BusStopData? = null
    /**
     * Assigned in onViewCreated and cleared in onDestroyView; showMapBusStop and
     * showPlatformMapLink do nothing while it is null.
     */
    var mapFragmentMarkerHelper: MarkerHelper? = null
        private set
    private var busRouteHelper: BusRouteMapHelper? = null

    /**
     * Taken from the marker helper in onViewCreated. It is hidden there and cleared before every
     * navigation away, so a previously selected map spot does not linger.
     */
    private var selectedSpotManager: SpotSelectManager? = null

    /**
     * Non-null when the screen was opened from a filter result or after a filter dialog first
     * built one. While set, its narrowData supplies the operator names instead of the view model's
     * platforms. updateData resets it.
     */
    private var filtering: BusStopFiltering? = null
    /**
     * Created lazily on first access, which happens while the body views are built, so the context
     * must already be attached. The factory gets loaders for platform lists and latest timetables
     * on the configured base URL, plus this fragment as the Navigator.
     */
    private val viewModel by viewModels<BusStopDetailViewModel> {
        BusStopDetailViewModel.Factory(
            PlatformListLoader(context, NetworkConfig.getBaseUrl(context)),
            LatestTimetableLoader(context, NetworkConfig.getBaseUrl(context)),
            this
        )
    }
    private var selectButton: BottomButtonLayout? = null
    private var header: View? = null

    private var busCompanyListHeaderSubTitle: TextView? = null
    private var pullUpArrow: View? = null
    /**
     * Set in setupAdapter; must not be read before the body view exists.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Set in onCreateBodyCoverView; onBottomSheetStateChanged and the loading callbacks read it,
     * so they must not run before the cover view is built.
     */
    private lateinit var loadingLayout: View
    private var railRoadCount: TextView? = null
    private var directionFilter: View? = null
    private var stopNameFilter: View? = null

    /**
     * Returns a dimension resource id, not pixels; callers convert it, as showPlatformMapLink does
     * with getDimensionPixelSize.
     */
    override fun getPeekHeight() = R.dimen.bottom_sheet_bus_stop_detail_peek_height

    override fun getAnchorPoint() = R.dimen.bottom_sheet_anchor_default_large

    override fun isHideable() = false

    override fun isHeaderElevationEnabled() = false

    override fun getFaMenuLayoutResId() = R.layout.fab_menu_item_bus_stop_detail

    override fun getPageName(): String = "バス停詳細画面"

    /**
     * Long presses are always accepted here; onLongPress decides whether to act on them.
     */
    override fun isActiveLongPress(location: NTGeoLocation): Boolean = true

    override fun isActiveSelectBusStopIcon(busStopData: BusStopData): Boolean = true

    /**
     * Tapping a bus stop icon is reported as active, but this screen returns false and takes no
     * action on the tap.
     */
    override fun onSelectBusStopIcon(busStopData: BusStopData): Boolean = false

    override fun onClickClear() { }

    /**
     * Returns false, meaning not handled, when there is no map activity or the fragment is not
     * resumed. Otherwise it opens the spot detail for the pressed point with this screen's search
     * options.
     */
    override fun onLongPress(location: NTGeoLocation): Boolean {
        if (mapActivity == null || !isResumed) {
            return false
        }
        mapActivity?.getSpotActionHandler()
            ?.showSpotDetail(location, SpotSearchOptionsUtils.get(this), true)
        return true
    }

    override fun onCreateFadeToolbar(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return null
    }

    /**
     * Keeps the header and the pull-up arrow for later visibility changes and fills the header at
     * once. This works because onCreate has already loaded busStopData before any view is created.
     */
    override fun onCreateHeaderView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bus_stop_detail_header, container, false).apply {
            header = this
            pullUpArrow = ButterKnife.findById(this, R.id.pull_up)
            updateHeader()
        }
    }

    /**
     * Builds the part of the sheet that stays fixed above the list: the loading view, route count,
     * filter buttons and timetable button. The loading view starts hidden so the list area shows
     * until showLoading is called.
     */
    override fun onCreateBodyCoverView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.sheet_cover_bus_stop, container, false).apply {
            loadingLayout = findViewById<View>(R.id.rail_road_loading).apply { visibility = View.GONE }
            railRoadCount = findViewById(R.id.rail_road_count)
            directionFilter = findViewById<View>(R.id.rail_road_filter)?.apply {
                setOnClickListener { showNarrowDialog() }
            }
            stopNameFilter = findViewById<View>(R.id.rail_road_select_stop_name)?.apply {
                setOnClickListener { showStopNameNarrowDialog() }
            }
            (stopNameFilter?.findViewById<View>(R.id.rail_road_select_stop_name_hint) as TextView)
                .setText(R.string.rail_road_select_stop_name)

            // Only true when the view model already holds routes, for example when the view is
            // rebuilt while the view model survives. The count covers routes matching the stop's
            // target coordinates, so it can be smaller than the full list tested here.
            if (viewModel.railRoadList?.railRoadList.orEmpty().isNotEmpty()) {
                railRoadCount?.text = getString(R.string.common_count, viewModel.railRoadList?.getRailRoadList(busStopData?.targetCoordinateList)?.size)
                railRoadCount?.visibility = View.VISIBLE
                stopNameFilter?.visibility = View.VISIBLE
                directionFilter?.visibility = View.VISIBLE
            }

            selectButton = findViewById<BottomButtonLayout>(R.id.show_timetable)?.apply {
                setOnClickListener { showTimetable() }
            }
            // A fresh screen has nothing ticked, so the button starts disabled. After recreation
            // it is enabled only if the view model still has selected routes.
            if (savedInstanceState == null) {
                selectButton?.changeButtonEnable(false)
            } else {
                selectButton?.changeButtonEnable(viewModel.selectedRailRoadList.isNotEmpty())
            }

            // Gives the filter bar a shadow once the list is scrolled, so it reads as floating
            // above the content. At scrollY 0 the elevation goes back to zero.
            mNestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                // スクロール時に影を表示させる
                val targetView = ButterKnife.findById<View>(this, R.id.rail_road_filter_area)
                if (scrollY == 0) {
                    ViewCompat.setElevation(targetView, 0f)
                } else {
                    ViewCompat.setElevation(
                        targetView,
                        this@BusStopDetailFragment.resources.getDimensionPixelOffset(R.dimen.elevation_contents).toFloat()
                    )
                }
            })
        }
    }

    /**
     * Binds the list layout to the view model, then fills the view model before setupAdapter
     * subscribes to it.
     */
    override fun onCreateBodyView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return BusStopDetailBaseBinding.inflate(
            inflater,
            container,
            false
        ).apply {
            setViewModel(this@BusStopDetailFragment.viewModel)
        }.root.apply {
            // With saved state, the view model reloads what onSaveInstanceState wrote. Otherwise
            // it starts from the stop, the filter's narrowed platforms wrapped as PlatformListData
            // (null when unfiltered), and an empty selection.
            if (savedInstanceState != null) {
                // 保存状態から復元
                viewModel.restoreInstanceState(savedInstanceState)
            } else {
                // 初期データを設定
                val platformList = filtering?.narrowData?.let { PlatformListData(it) }
                viewModel.setData(busStopData, platformList, arrayListOf())
            }
            setupAdapter(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state and arguments are checked separately for each field, so a null stop in saved
        // state still falls back to the argument.
        busStopData = savedInstanceState?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData
        filtering = savedInstanceState?.getSerializable(BUNDLE_FILTERING_DATA) as? BusStopFiltering

        if (busStopData == null) {
            busStopData = arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData
        }

        if (filtering == null) {
            filtering = arguments?.getSerializable(BUNDLE_FILTERING_DATA) as? BusStopFiltering
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The navigation icon goes back through backPage, the same path as the back key.
        setToolbar(view).apply {
            toolbar.setNavigationOnClickListener {
                backPage()
            }
        }
        // The toolbar title and menu are set only when a stop is known.
        if (busStopData != null) {
            toolbar.title = busStopData?.name
            // Checks for an existing menu item so the route menu is not inflated a second time
            // when the view is created again.
            if (toolbar.menu.findItem(R.id.toolbar_set_route) == null) {
                toolbar.inflateMenu(R.menu.menu_bus_stop_detail)
                // Returns true only for the three route actions; any other item is left to default
                // handling.
                toolbar.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.toolbar_set_route_start -> {
                            setStartSpot()
                            return@setOnMenuItemClickListener true
                        }
                        R.id.toolbar_set_route_goal -> {
                            setGoalSpot()
                            return@setOnMenuItemClickListener true
                        }
                        R.id.toolbar_set_quick_go -> {
                            quickGo()
                            return@setOnMenuItemClickListener true
                        }
                    }
                    return@setOnMenuItemClickListener false
                }
            }
        }
        // Puts the map in spot-select mode and pads its bottom by the sheet's peek height so the
        // centered stop is not hidden under the sheet.
        mMapFragmentHelper?.apply {
            setDisplayMode(MapDisplayMode.CONTENTS_SPOT_SELECT)
            setBottomPadding(resources.getDimension(R.dimen.bottom_sheet_bus_stop_detail_peek_height))

            busStopData?.coord?.let {
                // Animates only on first creation, and only when the caller asked for animation; a
                // restored screen snaps to the stop.
                val hasAnimation = savedInstanceState == null && arguments?.getBoolean(BUNDLE_ANIMATION) == true
                setCenterLocation(LocationUtils.toGeoLocation(it), hasAnimation)
            }
        }

        // Gets the helper that draws route lines on the map.
        busRouteHelper = BusRouteMapHelper.of(activity)

        mapFragmentMarkerHelper = MarkerHelper.from(activity)?.apply {
            selectedSpotManager = spotSelectManager?.apply {
                setSelectionVisible(false)
            }
        }

        // Route lines are drawn only if the view model already has shown routes, as after a
        // restore; fresh data draws them later through updateRailInfo.
        updateRailMap()
        showMapBusStop()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logEvent(EventSet.ScreenShow(pageName))
    }

    /**
     * Clears any old error and reloads on every resume, because onPause cancels loading that is
     * still in progress.
     */
    override fun onResume() {
        super.onResume()
        mErrorMessageView?.hide(false)
        // 再取得
        viewModel.request()

        // The set-route menu item may be absent when no stop was known, so the safe call skips it
        // then.
        val menuItem = toolbar.menu.findItem(R.id.toolbar_set_route)
        menuItem?.isVisible = true
    }

    override fun onPause() {
        super.onPause()
        viewModel.cancelLoading()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the current fields, which may differ from the arguments after updateData, and
        // then the view model state in the same bundle.
        outState.putAll(bundleOf(BUNDLE_BUS_STOP_DATA to busStopData, BUNDLE_FILTERING_DATA to filtering))
        viewModel.saveInstanceState(outState)
    }

    /**
     * Cancels loading and removes the markers while the helpers still exist, then drops the marker
     * helper so later callbacks find it null.
     */
    override fun onDestroyView() {
        viewModel.cancelLoading()

        removeMapBusStop()
        mapFragmentMarkerHelper = null
        super.onDestroyView()
    }

    /**
     * The base class gets the first chance to consume back, for example to close an open menu;
     * only then does the page go back.
     */
    override fun onBackPressed(): Boolean {
        return super.onBackPressed() || backPage()
    }

    /**
     * Clears the map selection even when the fragment is not resumed, then goes back only through
     * a live, resumed map activity.
     */
    private fun backPage(): Boolean {
        selectedSpotManager?.clearSelection()
        if (!isResumed) {
            return false
        }
        val mapActivity = mapActivity ?: return false
        mapActivity.getSpotActionHandler().backPageDetail()
        return true
    }

    /**
     * Hides the error view, then requests the data again.
     */
    override fun retrySearch() {
        super.retrySearch()
        mErrorMessageView.hide(true)
        viewModel.request()
    }

    /**
     * Stops loading and clears this stop's markers and route lines when the sheet is hidden, and
     * reports the event as handled.
     */
    override fun onBottomSheetHidden(): Boolean {
        viewModel.cancelLoading()
        removeMapBusStop()
        return true
    }

    /**
     * Records the state for showPlatformMapLink. The arrow is hidden while loading or collapsed;
     * for example, EXPANDED with loading gone shows it.
     */
    override fun onBottomSheetStateChanged(bottomSheetState: Int) {
        super.onBottomSheetStateChanged(bottomSheetState)
        Companion.bottomSheetState = bottomSheetState
        pullUpArrow?.visibility = if (loadingLayout.visibility == View.VISIBLE || bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }

    /**
     * Callouts without a spot or coordinate are ignored, since the detail screen needs a location.
     */
    override fun onClickCallout(spotData: SpotData?) {
        if (mapActivity == null) {
            return
        }

        if (spotData == null || spotData.coordinate == null) {
            return
        }

        mapActivity?.getSpotActionHandler()?.showSpotDetail(spotData, null, true)
    }

    /**
     * 絞り込みダイアログを表示.
     */
    private fun showNarrowDialog() {
        // Needs the loaded route list, because the filter is built from it.
        if (mapActivity == null || viewModel.railRoadList == null) {
            return
        }
        if (!isResumed) {
            return
        }
        // Builds the filter once from the current stop, routes and search options and reuses it
        // afterwards, so later dialogs share the same object until updateData resets it.
        if (filtering == null) {
            filtering = BusStopFiltering(busStopData, viewModel.railRoadList, SpotSearchOptionsUtils.get(this))
        }
        // Widget mode sends the filter to the widget handler; the normal flow uses the spot
        // handler with this screen's callback type and logs the filter tap.
        if (SpotSearchOptionsUtils.get(this).resultReturnSearchData.type == ResultReturnType.WIDGET) {
            mapActivity?.widgetHandler?.showBusStopFilteringDialog(requireNotNull(filtering), pageName)
        } else {
            mapActivity?.spotActionHandler?.showBusStopFilteringDialog(filtering, BusStopFilterCallbackType.BusStopDetail, pageName)
            AnalyticsLogger.logParamEvent(AnalyticsEvent.FilterButtonFromBusStopDetailEvent())
        }
    }

    /**
     * Has the same preconditions and lazy filter creation as showNarrowDialog.
     */
    private fun showStopNameNarrowDialog() {
        if (mapActivity == null || viewModel.railRoadList == null) {
            return
        }
        if (!isResumed) {
            return
        }

        if (filtering == null) {
            filtering = BusStopFiltering(busStopData, viewModel.railRoadList, SpotSearchOptionsUtils.get(this))
        }
        // In widget mode this opens the stop-name filter. Otherwise it goes to the
        // departure-to-arrival timetable search for the filter's stop and logs that path.
        if (SpotSearchOptionsUtils.get(this).resultReturnSearchData.type == ResultReturnType.WIDGET) {
            mapActivity?.widgetHandler?.showBusStopNameFilter(requireNotNull(filtering), pageName)
        } else {
            AnalyticsLogger.logEvent(EventSet.BusStopDetailSelectAlightStop())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.DepartureArrivalTimetableFromBusStopDetailEvent())
            mapActivity?.spotActionHandler?.showDirectTimetableGoalSearch(requireNotNull(filtering).busStopData)
        }
    }

    /**
     * 時刻表を表示.
     */
    private fun showTimetable() {
        // Needs a live activity and a resumed fragment; otherwise the tap is ignored.
        val mapActivity = mapActivity ?: return

        if (!isResumed) {
            return
        }
        AnalyticsLogger.logParamEvent(AnalyticsEvent.TimetableFromBusStopDetailEvent())
        // Only the ticked routes go to the timetable, in the order the map returns its values.
        val railRoadList = viewModel.selectedList.values.toList()
        // An anonymous list that starts with the button's element, so the transition can animate
        // from the button.
        val sharedElementList = object : ArrayList<SharedElement>() {
            init {
                add(SharedElement(selectButton?.element))
            }
        }
        // プレミアム以外で複数選択している場合は登録ボタンを表示しない
        val isShowMyRegisterButton = if (!PremiumStatus.isPremium(context) && railRoadList.size > 1) {
            false
        } else {
            SpotSearchOptionsUtils.get(this).isShowMyRegisterButton
        }
        // Counts every route at the stop, not only the ticked ones, for the analytics events
        // below.
        val railRoadSize = (viewModel.railRoadList?.railRoadList ?: arrayListOf()).size

        AnalyticsLogger.logEvent(EventSet.BusStopDetailViewTimetable(railRoadSize.toString()))
        AnalyticsLogger.logParamEvent(AnalyticsEvent.TimetableDetailByRouteCountScreen(railRoadSize))

        mapActivity.spotActionHandler.showTimetable(busStopData, railRoadList, isShowMyRegisterButton, sharedElementList)
    }

    /**
     * 地図上にバスマークを表示.
     */
    private fun showMapBusStop() {
        // Marks the stop on the map and then sets up the marker's platform tap behaviour; nothing
        // happens without a marker helper.
        mapFragmentMarkerHelper?.let {
            it.showBusStopSelected(busStopData, null)

            // 路線図のリンクを表示
            showPlatformMapLink()
        }
    }

    /**
     * 地図上のバスマークを削除.
     */
    private fun removeMapBusStop() {
        // Passing null to showRailRoads clears any route lines drawn for this stop.
        mapFragmentMarkerHelper?.clearBusStopSelected()
        busRouteHelper?.showRailRoads(null)
    }

    /**
     * リストを更新.
     */
    private fun setupAdapter(view: View) {
        // Creates the adapter only once, so rebuilding the view keeps the existing adapter. Change
        // animations are turned off and then the animator is removed, so updates redraw rows
        // without animation.
        recyclerView = view.findViewById(R.id.rail_road_list)
        if (recyclerView.adapter == null) {
            recyclerView.adapter = GroupAdapter<RecyclerView.ViewHolder>()
            (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
            recyclerView.itemAnimator = null
        }

        // Receives the routes together with their latest timetable data. The observer is tied to
        // the view lifecycle, so it stops when the view is destroyed.
        viewModel.updateRailRoadItem.observeOnChanged(viewLifecycleOwner, object : Observer<Pair<List<RailRoadData>?, List<LatestTimetableData>?>> {
            override fun onChanged(value: Pair<List<RailRoadData>?, List<LatestTimetableData>?>) {
                val railRoadList = value.first
                val latestTimetableDataList = value.second

                // A null or empty route list leaves the current items as they are instead of
                // clearing the list.
                if (railRoadList.isNullOrEmpty()) {
                    return
                }

                // Groups routes by company name plus short name. mutableMapOf keeps insertion
                // order, so groups appear in first-seen order: routes X/1, X/2, X/1 give a group
                // "X[1]" with two routes followed by a group "X[2]".
                val groupIdSectionTextMap = mutableMapOf<String, MutableList<RailRoadData>>()
                var groupId = ""
                for (railRoadData in railRoadList) {
                    groupId = "${railRoadData.companyName}[${railRoadData.shortName}]"

                    if (groupId !in groupIdSectionTextMap.keys) {
                        groupIdSectionTextMap[groupId] = mutableListOf()
                    }

                    groupIdSectionTextMap[groupId]?.add(railRoadData)
                }

                val items = mutableListOf<Group>()
                // Each group starts with a company header showing the group key, followed by its
                // route rows.
                for ((groupId, railRoadDataList) in groupIdSectionTextMap) {
                    items.add(CompanyInfoItem(groupId))
                    for (railRoadData in railRoadDataList) {
                        // True for every route except the last one of its company group, and also
                        // for the very last route of the whole list. With groups A=[a1, a2] and
                        // B=[b1], a1 and b1 get a divider and a2 does not.
                        val isShowDivider = (railRoadData != railRoadDataList.last()) || (groupIdSectionTextMap.values.lastOrNull()?.lastOrNull() == railRoadData)
                        items.add(
                            RailRoadItem(
                                railRoadData,
                                latestTimetableDataList,
                                viewModel,
                                isShowDivider,
                                this@BusStopDetailFragment
                            )
                        )
                    }
                }

                // A platform-opinion row and a bottom spacer always follow the routes. update then
                // diffs the new list against the adapter's current items.
                items.add(PlatformOpinionItem(viewModel.busStopData, this@BusStopDetailFragment))

                // 下部の余白用フッター
                items.add(
                    BusStopRailRoadFooterItem(getFooterSpacerHeight())
                )

                (recyclerView.adapter as GroupAdapter<RecyclerView.ViewHolder>).update(items)
            }
        })
    }

    /**
     * Hides the count and filters, shows the error with retry, and unlocks the sheet so the user
     * can move it again.
     */
    override fun showConnectionError() {
        railRoadCount?.visibility = View.GONE
        stopNameFilter?.visibility = View.GONE
        directionFilter?.visibility = View.GONE
        mErrorMessageView?.show(true)
        pullUpArrow?.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
        setBottomSheetLock(false)
    }

    /**
     * Hides the timetable button and locks the sheet while data loads; updateRailInfo or
     * showConnectionError undo both.
     */
    override fun showLoading() {
        selectButton?.changeButtonVisibility(false, false)
        loadingLayout.visibility = View.VISIBLE
        pullUpArrow?.visibility = View.INVISIBLE
        setBottomSheetLock(true)
    }

    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Called after a successful load. The count uses the routes matching the stop's target
     * coordinates, and the filters and button appear only when there are routes at all.
     */
    override fun updateRailInfo() {
        railRoadCount?.text = getString(R.string.common_count, viewModel.railRoadList?.getRailRoadList(busStopData?.targetCoordinateList).orEmpty().size)
        railRoadCount?.visibility = View.VISIBLE
        if (viewModel.railRoadList?.railRoadList.orEmpty().isNotEmpty()) {
            stopNameFilter?.visibility = View.VISIBLE
            directionFilter?.visibility = View.VISIBLE
            selectButton?.changeButtonVisibility(true, false)
        }
        // The button is disabled after every load, whatever the selection is.
        selectButton?.changeButtonEnable(false)
        updateCompanyNameList()

        // Refreshes the operator names and the items, unlocks the sheet, then rebuilds the marker
        // tap behaviour and route lines from the new data.
        requestUpdate()
        pullUpArrow?.visibility = View.VISIBLE
        loadingLayout.visibility = View.GONE
        setBottomSheetLock(false)

        showPlatformMapLink()
        updateRailMap()
    }

    /**
     * Chooses how tapping the stop marker behaves, based on the loaded route list.
     */
    private fun showPlatformMapLink() {
        if (mapFragmentMarkerHelper == null) {
            return
        }

        val railRoadList = viewModel.railRoadList ?: return

        // When a platform map exists, tapping the stop opens it with the current routes; the tap
        // is ignored if the routes or stop are missing by then.
        if (railRoadList.hasPlatformMap()) {
            mapFragmentMarkerHelper?.setBusStopClickListener(View.OnClickListener {
                val list = viewModel.railRoadList?.railRoadList ?: return@OnClickListener
                val data = busStopData ?: return@OnClickListener
                mapActivity?.spotActionHandler?.showPlatformMap(data, list)
            })
        } else if (railRoadList.platforms.size > 1 && busStopData?.isRepresentativePoint == true) {
            mapFragmentMarkerHelper?.setPlatformSelectedListener(railRoadList, Consumer<Void?> {
                mapFragmentMarkerHelper?.clearBusStopSelected()
                mapFragmentMarkerHelper?.selectPlatform(railRoadList, object : BusStopMarker.OnBusStopClickListener {
                    override fun onClick(data: BusStopData, location: CoordinateData) {
                        mapActivity?.spotActionHandler?.showDetail(data, null, true)
                    }
                })
                // Fits the platforms above the sheet: an expanded sheet uses the anchor height as
                // the bottom inset, any other state uses the peek height.
                val bottomLayoutSize = if (Companion.bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                    resources.getDimensionPixelSize(getAnchorPoint())
                } else {
                    resources.getDimensionPixelSize(getPeekHeight())
                }
                mMapFragmentHelper.moveToRegion(
                    railRoadList.region(),
                    MapRegionUtils.createScreenBounds(resources, 0, bottomLayoutSize),
                    true
                )
            })
        }
    }

    override fun showWeather() {
        // Uses the view model's stop, which may differ from this fragment's field, and passes its
        // latitude and longitude.
        val busStopData: BusStopData = viewModel.busStopData ?: return
        mapActivity?.spotActionHandler?.showWeatherPage(busStopData.coord.lat, busStopData.coord.lon)
    }

    override fun showPlatformIndicate() {
        val context = context ?: return
        val busStopData: BusStopData = viewModel.busStopData ?: return
        // Needs the displayed route list; a null or empty list shows nothing.
        val railRoadDataList: List<RailRoadData> = viewModel.displayDataList.value ?: return

        if (railRoadDataList.isEmpty()) {
            return
        }

        MaterialDialog.Builder(context)
            .items(listOf(
                context.getString(R.string.help_opinion_platform),
                context.getString(R.string.bus_rail_map_opinion)
            ))
            .itemsCallback { dialog, itemView, position, text ->
                if (position == 0) {
                    mapActivity?.optionActionHandler?.showPlatformIndicate(busStopData, railRoadDataList)
                } else {
                    mapActivity?.optionActionHandler?.showRailMapIndicate(busStopData, railRoadDataList)
                }
            }
            .show()
    }

    /**
     * The free-trial ids are copied into a new ArrayList for the bus stop list screen.
     */
    override fun showBusStops(diagramData: DiagramData) {
        mapActivity?.let {
            it.spotActionHandler.showBusStopList(
                busStopData,
                diagramData.operationId,
                diagramData,
                pageName,
                true,
                ArrayList(viewModel.busLocationFreeTrialIds)
            )
            AnalyticsLogger.logEvent(EventSet.BusStopDetailStopListTap())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.StopListFromBusStopDetailEvent())
        }
    }

    override fun onClickFloatingActionMenu(viewId: Int) {
        when (viewId) {
            R.id.bus_stop_detail_quick_go -> {
                quickGo()
                closeFloatingActionMenu()
            }
            R.id.bus_stop_detail_set_goal -> {
                setGoalSpot()
                closeFloatingActionMenu()
            }
            // The menu's own id also acts as the set-departure action.
            R.id.fam -> {
                setStartSpot()
                closeFloatingActionMenu()
            }
        }
    }

    /**
     * スタートとして設定.
     */
    private fun setStartSpot() {
        // Clears the map selection first, even if the fragment is not resumed and nothing else
        // happens.
        selectedSpotManager?.clearSelection()
        mapActivity?.let {
            if (!isResumed) {
                return
            }

            AnalyticsLogger.logEvent(EventSet.BusStopDetailSetDeparture())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.RouteSearchDepartureFromBusStopDetailEvent())

            // Builds the spot from the stop's fields; with no stop, the name, id and coordinate
            // are all null.
            it.dataManager.routePointParameter?.setRoutePoint(
                RoutePointType.START,
                SpotData(busStopData?.name, null, busStopData?.id, busStopData?.coord, SpotType.BUS_STOP)
            )
            // Switches the top page to route search and opens the search screen.
            it.topActionHandler.setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)
            it.routeActionHandler.showRouteSearch(false)
        }
    }

    /**
     * ゴールとして設定.
     */
    private fun setGoalSpot() {
        // Same flow as setStartSpot, but sets the stop as the goal.
        selectedSpotManager?.clearSelection()
        mapActivity?.let {
            if (!isResumed) {
                return
            }

            AnalyticsLogger.logEvent(EventSet.BusStopDetailSetArrival())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.RouteSearchArrivalFromBusStopDetailEvent())

            it.dataManager.routePointParameter?.setRoutePoint(
                RoutePointType.GOAL,
                SpotData(busStopData?.name, null, busStopData?.id, busStopData?.coord, SpotType.BUS_STOP)
            )
            it.topActionHandler.setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)
            it.routeActionHandler.showRouteSearch(false)
        }
    }

    /**
     * 現在地からこのバス停までのクイック検索.
     */
    private fun quickGo() {
        selectedSpotManager?.clearSelection()
        mapActivity?.let {
            if (!isResumed) {
                return
            }

            AnalyticsLogger.logEvent(EventSet.BusStopDetailGoHere())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.RouteSearchResultFromBusStopDetailEvent())

            // Non-premium users see the upgrade page and no search is started.
            if (!PremiumStatus.isPremium(context)) {
                it.actionHandler.showInductionPage(InductionType.QUICK_GO, pageName)
                return
            }

            // 現在位置
            if (MapHelper.from(activity)?.checkLocationPermission(true) == false) {
                return
            }
            val currentSpot = CurrentLocationSpots.createCurrentLocationSpot(activity)

            // 行き先はバス停を設定
            val busSpot = SpotData(busStopData?.name, null, busStopData?.id, busStopData?.coord, SpotType.BUS_STOP)
            // 到着・出発の時刻は指定なし
            it.dataManager.setRouteSearchTime(null, RouteTimeBasis.START)

            // Sets start and goal in one call, from the current location to this stop, before the
            // quick route search opens.
            it.dataManager.routePointParameter?.setRoutePoint(
                hashMapOf(
                    RoutePointType.START to currentSpot,
                    RoutePointType.GOAL to busSpot
                )
            )
            it.topActionHandler.setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)
            it.routeActionHandler.showRouteSearchQuickGo(pageName)
        }
    }

    /**
     * ヘッダーのバス停名と事業者一覧を更新する.
     */
    private fun updateHeader() {
        // Skips the update when no stop is known. The subtitle view is kept so
        // updateCompanyNameList can refresh it without a new lookup.
        header?.let {
            if (busStopData == null) {
                return@let
            }

            it.findViewById<TextView>(R.id.spot_detail_name)?.text = busStopData?.name
            busCompanyListHeaderSubTitle = header?.findViewById(R.id.spot_detail_address)
            busCompanyListHeaderSubTitle?.text = getCompanyNameList()
        }
    }

    /**
     * ヘッダーの事業者一覧を更新する.
     */
    private fun updateCompanyNameList() {
        // Does nothing until updateHeader has found the subtitle view.
        busCompanyListHeaderSubTitle?.text = getCompanyNameList()
    }

    private fun getCompanyNameList(): String {
        // Uses the filter's narrowed platforms when a filter exists, otherwise all loaded
        // platforms.
        val platformList = if (filtering != null) filtering?.narrowData else viewModel.railRoadList?.platforms
        // Joins operator names with "/", keeping the first of each id. For example, platforms [A,
        // B] and [B, C] give "A/B/C". With no platforms the result is an empty string.
        return platformList?.flatMap { it.companies }?.distinctBy { it.id }?.joinToString(separator = "/") {
            it.name
        } ?: ""
    }

    private fun updateRailMap() {
        val selectedList = viewModel.shownRailRoadList
        // An empty or missing list, or a missing map helper, leaves any lines already drawn
        // unchanged.
        if (selectedList.isNullOrEmpty() || mMapFragmentHelper == null) {
            return
        }
        busRouteHelper?.showRailRoads(selectedList)
    }

    /**
     * Reuses this fragment for another stop. It drops the old filter, hands the stop to the view
     * model and reloads, then moves the map and refreshes the markers, header and title.
     */
    fun updateData(busStopData: BusStopData?) {
        this.busStopData = busStopData
        filtering = null
        viewModel.changeBusStopData(busStopData)
        viewModel.request()

        val coord = this.busStopData?.coord
        val mapHelper = mMapFragmentHelper
        if (mapHelper != null && coord != null) {
            mapHelper.setCenterLocation(LocationUtils.toGeoLocation(coord), true)
        }
        // Hides a leftover map selection so only the new stop stands out.
        if (selectedSpotManager?.hasSelection() == true) {
            selectedSpotManager?.setSelectionVisible(false)
        }
        showMapBusStop()
        updateHeader()
        toolbar.title = this.busStopData?.name
        requestUpdate()
        // The timetable button is disabled until a route of the new stop is ticked.
        selectButton?.changeButtonEnable(false)
    }

    override fun onChangedSelectedList(railRoadData: RailRoadData, isChecked: Boolean) {
        // チェック更新
        if (isChecked) {
            // Entries are keyed by uniqueKey, so ticking the same route again replaces its entry
            // instead of adding a second one.
            viewModel.selectedList.put(railRoadData.uniqueKey, railRoadData)
        } else {
            viewModel.selectedList.remove(railRoadData.uniqueKey)
        }

        selectButton?.run {
            // On the first tick, while the button is still disabled (size going from 0 to 1), the
            // sheet collapses so the map with the route is visible.
            if (!isEnabled && viewModel.selectedList.size == 1) {
                setBottomSheetState(BottomSheetBehavior.STATE_COLLAPSED)
            }

            changeButtonEnable(viewModel.isExistSelectedData)
        }

        // Without the route helper, a non-fatal exception is recorded with Crashlytics and the map
        // is not updated.
        if (busRouteHelper == null) {
            FirebaseCrashlytics.getInstance().recordException(Exception("【BUS-5898】"))
            return
        }

        // 地図の路線表示を更新
        if (viewModel.isExistSelectedData) {
            busRouteHelper?.showRailRoads(viewModel.selectedRailRoadList)
        } else {
            busRouteHelper?.showRailRoads(viewModel.displayDataList.value)
        }
    }
}
