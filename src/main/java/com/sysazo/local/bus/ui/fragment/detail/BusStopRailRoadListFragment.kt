/*
 * Lets the user pick routes serving a bus stop, then registers them as a My Timetable entry,
 * refreshes a widget, or opens alarm registration, depending on the ResultReturnType in the
 * arguments. onViewCreated chooses where the list comes from: a filter result, an existing
 * timetable, saved state, or the bus stop. It hands that source to the view model, and onResume
 * starts a request. The view model reports progress through the Navigator callbacks and publishes
 * displayList, which becomes groupie items plus a footer. Selections go through
 * onChangedSelectedList into the view model. A registration result is kept as a Runnable until the
 * fragment is resumed.
 */
package com.sysazo.local.bus.ui.fragment.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.ResultReturnType
import com.sysazo.consts.alarm.AlarmResultReturnType
import com.sysazo.consts.app.InductionType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.database.realm.timetable.RMMyTimetableHandler
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.binding.RailRoadListBinding
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.SharedElement
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopFilterCallbackType
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils
import com.sysazo.local.bus.ui.widget.BottomButtonLayout
import com.sysazo.local.bus.ui.widget.TopMessageView
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.railroad.PlatformListData
import com.sysazo.net.entity.railroad.RailRoadData
import com.sysazo.net.loader.AppStatusLoader
import com.sysazo.net.loader.PlatformListLoader
import com.sysazo.util.PremiumStatus
import com.sysazo.util.binding.observeOnChanged
import com.xwray.groupie.GroupAdapter
import java.util.ArrayList

/**
 * 路線リスト画面フラグメント.
 */
class BusStopRailRoadListFragment :
        BaseFragment(),
        BusStopRailRoadViewModel.Navigator,
        BusStopRailRoadItem.BusStopRailRoadItemListener {

    /**
     * Argument keys shared by both factories and the lifecycle methods. Every later read of the
     * bus stop, type or link flag goes back to these arguments rather than to fields.
     */
    companion object {

        // 停留所データ.
        private const val BUNDLE_BUS_STOP_DATA = "bundle_bus_stop_data"

        // タイプ.
        private const val BUNDLE_TYPE = "bundle_type"

        // 路線リスト.
        private const val BUNDLE_RAIL_ROAD_LIST = "bundle_rail_road_list"

        // マイ時刻表.
        private const val BUNDLE_MY_TIMETABLE = "bundle_my_timetable"

        /**
         * Key for the flag handed to each BusStopRailRoadItem. The timetable factory never sets
         * it, so getBoolean returns false in that mode.
         */
        private const val BUNDLE_ENABLE_BUS_STOP = "bundle_enable_bus_stop"

        // 選択された路線リスト.
        private const val BUNDLE_SELECTED_LIST = "bundle_selected_list"

        /**
         * インスタンス取得.
         *
         * @param busStopData 停留所データ
         * @param type        タイプ
         */
        @JvmStatic
        fun newInstance(busStopData: BusStopData?, type: ResultReturnType?, enableBusLocationLink: Boolean): BusStopRailRoadListFragment {
            val fragment = BusStopRailRoadListFragment()
            // Null data and type are stored as they are. The timetable factory omits the link
            // flag, so it reads as false.
            fragment.arguments = bundleOf(
                    BUNDLE_BUS_STOP_DATA to busStopData,
                    BUNDLE_TYPE to type,
                    BUNDLE_ENABLE_BUS_STOP to enableBusLocationLink
            )
            return fragment
        }

        /**
         * インスタンス取得.
         *
         * @param timetable マイ時刻表
         */
        @JvmStatic
        fun newInstance(timetable: MyTimetableData): BusStopRailRoadListFragment {
            // Stores the timetable together with its bus stop and the MY_TIMETABLE type. Code that
            // reads BUNDLE_BUS_STOP_DATA (analytics, filters, registration) therefore works the
            // same as in the first factory.
            val fragment = BusStopRailRoadListFragment()
            fragment.arguments = bundleOf(
                    BUNDLE_MY_TIMETABLE to timetable,
                    BUNDLE_BUS_STOP_DATA to timetable.busStopData,
                    BUNDLE_TYPE to ResultReturnType.MY_TIMETABLE
            )
            return fragment
        }
    }

    /**
     * Views bound by ButterKnife in onCreateView. Every access uses ?., so a call made before
     * binding or after unbinding does nothing.
     */
    @BindView(R.id.error_message_view)
    @JvmField
    var errorView: TopMessageView? = null

    @BindView(R.id.rail_road_select_stop_name)
    @JvmField
    var stopNameFilter: View? = null

    @BindView(R.id.rail_road_filter)
    @JvmField
    var refine: View? = null

    @BindView(R.id.rail_road_count)
    @JvmField
    var railRoadCount: TextView? = null

    @BindView(R.id.rail_road_list)
    @JvmField
    var recyclerView: RecyclerView? = null

    @BindView(R.id.register_button)
    @JvmField
    var registerButton: BottomButtonLayout? = null

    // フィルタリングクラス.
    private var filtering: BusStopFiltering? = null

    // マイ時刻表
    private var timetable: MyTimetableData? = null

    // 画面遷移のID
    private val type: ResultReturnType? by lazy {
        // Read lazily with as?, so a missing or mistyped value becomes null. A null type falls
        // into the else branches, which means no button label, no register action, and the alarm
        // filter callback type.
        arguments?.getSerializable(BUNDLE_TYPE) as? ResultReturnType?
    }
    /**
     * The factory receives this fragment as the Navigator, which is how the view model reaches
     * onDataLoadStart, onDataLoaded, onConnectionError, showInductionPage and showToast.
     */
    private val viewModel: BusStopRailRoadViewModel by viewModels {
        BusStopRailRoadViewModel.Factory(
            PlatformListLoader(context, NetworkConfig.getBaseUrl(context)),
            this
        )
    }

    /**
     * Holds the navigation built when a registration completes. If the fragment is not resumed at
     * that moment, the Runnable waits here and onResume runs it instead of issuing a new request.
     */
    private var registeredRunnable: Runnable? = null

    /**
     * Created on the first registration and closed and nulled in onPause, so a registration after
     * a pause opens a fresh handler.
     */
    private var rMHandler: RMMyTimetableHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = RailRoadListBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        mUnbinder = ButterKnife.bind(this, binding.root)
        // Read here, before onViewCreated, because both the title and the data-source choice in
        // onViewCreated depend on it; an existing timetable gets the edit title.
        timetable = arguments?.getSerializable(BUNDLE_MY_TIMETABLE) as? MyTimetableData?
        val helper = setToolbar(binding.root)
        if (timetable == null) {
            helper.setTitle(R.string.select_rail_road)
        } else {
            helper.setTitle(R.string.select_rail_road_edit)
        }
        // The retry action goes through requestRailRoad, which hides this view before requesting
        // again.
        errorView?.setActionButtonListener {
            requestRailRoad()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts as an empty list; only restored state replaces it. The register button is
        // therefore enabled at this point only after a restore that had selections.
        var selectedList: ArrayList<RailRoadData>? = ArrayList()

        // Priority: a filter result set through setFilterData wins, then an existing timetable,
        // then the bus stop. The filter branch passes an empty selection, so earlier choices are
        // dropped.
        if (filtering != null) {
            // API取得が不要の場合はこちらへ.
            viewModel.setData(
                arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData?,
                PlatformListData(filtering?.narrowData ?: listOf()),
                listOf()
            )
        } else if (timetable != null) {
             // マイ時刻表からの参照（必要に応じてAPIコール）.
            viewModel.setData(
                timetable ?: throw IllegalArgumentException("Required value was null."),
                null
            )
        } else {
            val busStopData = arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData?
            if (savedInstanceState == null) {
                // 停留所を加味してデータを取得（必要に応じてAPIコール）.
                viewModel.changeBusStopData(busStopData)
            } else {
                // 一度API取得済み（端末回転時などに発生）
                selectedList =
                        savedInstanceState.getSerializable(BUNDLE_SELECTED_LIST) as? ArrayList<RailRoadData>?
                viewModel.setData(
                        busStopData,
                        savedInstanceState.getSerializable(BUNDLE_RAIL_ROAD_LIST) as? PlatformListData?,
                        selectedList
                )
            }
        }
        // Example: a fresh open leaves selectedList empty, so the button is disabled; a rotation
        // with two saved routes enables it.
        registerButton?.changeButtonEnable(!selectedList.isNullOrEmpty())

        setupAdapter()
        // Reflects a list the view model already holds after setData. For example, 3 routes show
        // common_count with 3, and the filter controls appear only when at least one route exists.
        if (viewModel.railRoadList?.railRoadList != null) {
            railRoadCount?.text = getString(
                    R.string.common_count,
                    viewModel.railRoadList?.railRoadList?.size ?: emptyList<RailRoadData>().size
            )
            if (!viewModel.railRoadList?.railRoadList.orEmpty().isNullOrEmpty()) {
                stopNameFilter?.visibility = View.VISIBLE
                refine?.visibility = View.VISIBLE
            }
        }
        // Both MY_TIMETABLE and WIDGET show the registering label and ALARM shows the timetable
        // label; other types keep the layout's text.
        when(type) {
            ResultReturnType.MY_TIMETABLE -> {
                registerButton?.setText(R.string.common_text_registering)
            }
            ResultReturnType.ALARM -> {
                registerButton?.setText(R.string.show_timetable)
            }
            ResultReturnType.WIDGET -> {
                registerButton?.setText(R.string.common_text_registering)
            }
            else -> {
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // A pending post-registration Runnable is run and the request is skipped. The Runnable
        // clears itself, so the next resume requests normally.
        if (registeredRunnable != null && activity != null) {
            activity?.runOnUiThread(registeredRunnable)
            return
        }
        requestRailRoad()
    }

    override fun onPause() {
        super.onPause()
        // Stops loading and releases the handler; the next onResume issues requestRailRoad again
        // unless a registration Runnable is pending.
        viewModel.cancelLoading()
        rMHandler?.close()
        rMHandler = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The selection is copied into an ArrayList so it can be stored as a Serializable;
        // onViewCreated reads both values back as PlatformListData and ArrayList.
        outState.putSerializable(BUNDLE_RAIL_ROAD_LIST, viewModel.railRoadList)
        outState.putSerializable(
                BUNDLE_SELECTED_LIST,
                ArrayList(viewModel.selectedRailRoadList)
        )
    }

    override fun onDestroyView() {
        // Loading is cancelled before super so no callback reaches views that are being torn down.
        viewModel.cancelLoading()
        super.onDestroyView()
    }

    /**
     * データ取得開始時の処理.
     */
    override fun onDataLoadStart() {
        registerButton?.changeButtonVisibility(false, false)
    }

    /**
     * データ取得完了時の処理.
     */
    override fun onDataLoaded() {
        // A null list counts as empty. The button becomes visible only when routes exist, but it
        // is always disabled here until onChangedSelectedList reports a selection.
        val railRoadList = viewModel.railRoadList?.railRoadList ?: emptyList()
        if (railRoadList.isNotEmpty()) {
            stopNameFilter?.visibility = View.VISIBLE
            refine?.visibility = View.VISIBLE
            registerButton?.changeButtonVisibility(true, false)
        }
        registerButton?.changeButtonEnable(false)
        railRoadCount?.text = getString(
                R.string.common_count,
                viewModel.railRoadList?.railRoadList?.size ?: (emptyList<RailRoadData>()).size
        )
    }

    /**
     * エラーViewの表示.
     */
    override fun onConnectionError() {
        // The retry button set in onCreateView calls requestRailRoad from this error view.
        errorView?.show(true)
    }

    /**
     * ガイド画面へ遷移.
     */
    override fun showInductionPage() {
        // Widget flows open the induction screen through the widget handler and all others use the
        // action handler. A missing activity or handler makes this return silently.
        if (type == ResultReturnType.WIDGET) {
            val mapActivity = mapActivity ?: return
            val widgetHandler = mapActivity.widgetHandler ?: return
            widgetHandler.startInductionActivity(InductionType.PLURAL_RAIL_ROAD, pageName)
        } else {
            val mapActivity = mapActivity ?: return
            val actionHandler = mapActivity.actionHandler ?: return
            actionHandler.showInductionPage(InductionType.PLURAL_RAIL_ROAD, pageName)
        }
    }

    /**
     * トースト.
     */
    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // 路線選択ダイアログ
    fun setFilterData(filtering: BusStopFiltering?) {
        // A null argument is ignored, so an earlier filtering object stays. The value is checked
        // only in onViewCreated and the dialog methods.
        if (filtering != null) {
            this.filtering = filtering
        }
    }

    /**
     * Example: type ALARM gives "路線リスト画面_ALARM", and a null type gives "路線リスト画面_".
     */
    override fun getPageName(): String = "路線リスト画面" + "_" + (type?.name ?: "")

    /**
     * Selections are keyed by uniqueKey, so selecting the same route twice keeps one entry. The
     * existing timetable's route list is then trimmed to routes still selected, and only when it
     * is an ArrayList. Newly selected routes are not added here; registerMyTimetable replaces the
     * whole list.
     */
    override fun onChangedSelectedList(railRoadData: RailRoadData, isSelected: Boolean) {
        if (isSelected) {
            viewModel.selectedList[railRoadData.uniqueKey] = railRoadData
        } else {
            viewModel.selectedList.remove(railRoadData.uniqueKey)
        }
        val list = timetable?.railRoadList
        if (list != null && list is ArrayList<RailRoadData>) {
            val iter = list.iterator()
            while (iter.hasNext()){
                val data = iter.next()
                if (!viewModel.selectedRailRoadList.contains(data)) {
                    iter.remove()
                }
            }
        }
        registerButton?.changeButtonEnable(!viewModel.selectedRailRoadList.isEmpty())
    }

    /**
     * 時刻表登録ボタンタップ.
     */
    @OnClick(R.id.register_button)
    fun onClickRegister() {
        // MY_TIMETABLE and WIDGET log analytics and then register; the events are logged even when
        // registerMyTimetable stops at the count limit. ALARM opens alarm registration and any
        // other type does nothing.
        when (type) {
            ResultReturnType.MY_TIMETABLE, ResultReturnType.WIDGET -> {
                val busStopData = arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData?
                when {
                    busStopData != null -> {
                        AnalyticsLogger.logParamEvent(
                                AnalyticsEvent.MyTimetableRegisteredEvent(busStopData.name)
                        )
                    }
                }
                AnalyticsLogger.logEvent(EventSet.MyTimetableRouteSelectRegister())
                registerMyTimetable()
            }
            ResultReturnType.ALARM -> {
                registerAlarm()
            }
            else -> {}
        }
    }

    /**
     * 路線絞り込みボタンタップ.
     */
    @OnClick(R.id.rail_road_filter)
    fun onClickRefine() {
        showSelectFilterDialog()
    }

    /**
     * 停留所名フィルター.
     */
    @OnClick(R.id.rail_road_select_stop_name)
    fun onClickFilterStopName() {
        showFilterStopNameDialog()
    }

    /**
     * API通信開始.
     */
    private fun requestRailRoad() {
        // Hides a previous error before requesting, so a retry does not leave the old message on
        // screen.
        errorView?.hide(true)
        viewModel.request()
    }

    /**
     * アダプターのセットアップ.
     */
    private fun setupAdapter() {
        // The adapter is created only when the RecyclerView has none. Change animations are turned
        // off on a DefaultItemAnimator, so rows updated by update(items) are not cross-faded.
        if (recyclerView?.adapter == null) {
            recyclerView?.adapter = GroupAdapter<RecyclerView.ViewHolder>()
            recyclerView?.itemAnimator?.takeIf { it is DefaultItemAnimator }?.let {
                it as? DefaultItemAnimator
            }?.run {
                supportsChangeAnimations = false
            }
        }
        // An empty displayList is ignored, so the adapter keeps its previous items. Otherwise each
        // route becomes an item and one footer is appended; for example, 4 routes give 5 groups.
        // The footer's height comes from bottom_space_horizontal_button.
        viewModel.displayList.observeOnChanged(this) { displayList ->
            if (displayList.isNotEmpty()) {
                val items = displayList.map { railRoadData ->
                    BusStopRailRoadItem(
                            railRoadData,
                            viewModel,
                            arguments?.getBoolean(BUNDLE_ENABLE_BUS_STOP) ?: false,
                            this@BusStopRailRoadListFragment
                    )
                }.run {
                    toMutableList() + BusStopRailRoadFooterItem(resources.getDimension(R.dimen.bottom_space_horizontal_button).toInt())
                }
                (recyclerView?.adapter as? GroupAdapter<RecyclerView.ViewHolder>)?.update(items)
            }
        }
    }

    /**
     * 停留所絞りダイアログ表示.
     */
    private fun showFilterStopNameDialog() {
        // The filtering object is built once from the bus stop, the current list and the search
        // options, then reused. Only its copy is handed to the dialog. The widget path throws
        // IllegalArgumentException if copy is null; the other path passes it as is.
        val mapActivity = mapActivity ?: return
        if (filtering == null) {
            filtering = BusStopFiltering(
                    arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData?,
                    viewModel.railRoadList,
                    SpotSearchOptionsUtils.get(this)
            )
        }

        if (type == ResultReturnType.WIDGET) {
            val widgetHandler = mapActivity.widgetHandler ?: return
            widgetHandler.showBusStopNameFilter(
                    filtering?.copy
                            ?: throw IllegalArgumentException("Required value was null."),
                    pageName
            )
        } else {
            val spotActionHandler = mapActivity.spotActionHandler ?: return
            spotActionHandler.showBusStopNameFilter(
                    filtering?.copy,
                    BusStopFilterCallbackType.BusStopRailRoadListMyTimetable,
                    pageName
            )
        }
    }

    /**
     * 絞り込みダイアログ表示.
     */
    private fun showSelectFilterDialog() {
        // Same lazy filtering setup as the stop-name dialog; it shares the same field, so
        // whichever dialog opens first fixes the list snapshot.
        val mapActivity = mapActivity ?: return
        if (filtering == null) {
            filtering = BusStopFiltering(
                arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData?, viewModel.railRoadList, SpotSearchOptionsUtils.get(
                    this)
            )
        }

        if (type == ResultReturnType.WIDGET) {
            val widgetHandler = mapActivity.widgetHandler ?: return
            widgetHandler.showBusStopFilteringDialog(filtering?.copy
                    ?: throw IllegalArgumentException("Required value was null."), pageName)
        } else {
            // MY_TIMETABLE uses the My Timetable callback, and every other non-widget type,
            // including null, uses the alarm callback.
            val selectFilterDialogType = if(type == ResultReturnType.MY_TIMETABLE) {
                BusStopFilterCallbackType.BusStopRailRoadListMyTimetable
            } else {
                BusStopFilterCallbackType.BusStopRailRoadListAlarm
            }
            val spotActionHandler = mapActivity.spotActionHandler ?: return
            spotActionHandler.showBusStopFilteringDialog(filtering?.copy, selectFilterDialogType, pageName)
        }
    }

    /**
     * 通知設定.
     */
    private fun registerAlarm() {
        // The register button element is used as the shared element for the alarm screen
        // transition. It is built before the activity checks, which may return early.
        val sharedElements = listOf(SharedElement(registerButton?.element))
        val mapActivity = mapActivity ?: return
        val optionActionHandler = mapActivity.optionActionHandler ?: return
        val busStopData = arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData
        optionActionHandler.showAlarmRegister(
                busStopData,
                viewModel.selectedRailRoadList,
                AlarmResultReturnType.ALARM_SETTING,
                sharedElements
        )
    }

    /**
     * MYタイムテーブル登録.
     */
    private fun registerMyTimetable() {
        if (rMHandler == null) {
            rMHandler = RMMyTimetableHandler()
        }
        // Runs when the Realm transaction reports completion; result is not inspected. It notifies
        // Wear, then builds the navigation Runnable. That Runnable is run immediately only if the
        // fragment is resumed; otherwise onResume runs it later.
        val rMTransactionListener = object : RMMyTimetableHandler.RMTransactionListener {
            override fun onComplete(result: Boolean) {
                // Wearアプリに更新を通知する
                notifyEventToWear("/sysazo/bus//my_timetable_update")
                registeredRunnable = Runnable {
                    if (type == ResultReturnType.MY_TIMETABLE) {
                        mapActivity?.topActionHandler?.setTopPage(
                                MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE
                        )
                        mapActivity?.optionActionHandler?.showMyTimetable()
                    } else if (type == ResultReturnType.WIDGET) {
                        mapActivity?.widgetHandler?.refreshWidget()
                    }
                    registeredRunnable = null
                }
                // When not resumed, registeredRunnable stays set and onResume consumes it.
                if (isResumed.not()) return
                activity?.runOnUiThread(registeredRunnable)
            }
        }

        var myTimetableList: List<MyTimetableData>? = null
        // New-entry path: existing timetables are loaded to enforce the limit of 20 for premium
        // users and 5 otherwise. Example: a free user with 5 stored entries gets 5 <= 5, so the
        // toast is shown and nothing is added; with 4 stored entries the add proceeds.
        if (timetable == null) {
            val list: List<MyTimetableData> = (rMHandler ?: throw IllegalArgumentException("Required value was null.")).allAsNotRealm
            myTimetableList = list
            val maxCount: Int = if (PremiumStatus.isPremium(context)) {
                20
            } else {
                5
            }
            if (maxCount <= list.size) {
                mapActivity?.showToast(R.string.my_timetable_max_count_message)
                return
            }

            val registerCount = viewModel.selectedRailRoadList.size

            val railRoadDataList: List<RailRoadData> = viewModel.selectedRailRoadList

            // The selected routes are passed with the bus stop, and the listener above handles
            // completion.
            rMHandler?.add(
                arguments?.getSerializable(BUNDLE_BUS_STOP_DATA) as? BusStopData,
                railRoadDataList,
                rMTransactionListener
            )

            if (context != null) {
                val loader = AppStatusLoader(context, NetworkConfig.getBaseUrl(context))
                // Reports the stored count plus the number of selected routes; for example, 3
                // stored and 2 selected send 5.
                loader.sendAddMyTimetable(myTimetableList.size + registerCount)
            }
        } else {
            // Edit path: the diagram is cleared and the route list replaced by the current
            // selection before update. The widget is notified right after update is called, not
            // inside the completion listener.
            timetable?.clearDiagram()
            timetable?.railRoadList = viewModel.selectedRailRoadList
            rMHandler?.update(
                timetable ?: throw IllegalArgumentException("Required value was null."),
                rMTransactionListener
            )

            // Widgetに対して更新処理をキックする
            notifyEventToWidget(timetable, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_UPDATE_DATA")
        }
    }
}
