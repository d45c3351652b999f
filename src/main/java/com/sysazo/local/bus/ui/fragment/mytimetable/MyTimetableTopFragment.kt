/*
 * Shows the user's saved timetable entries as a list and routes taps on them to screens opened
 * through the host map activity's handlers. A data manager loads and updates entries and reports
 * back through onDataLoaded, which fills the adapter, switches between the list and the empty
 * view, and, when nothing is saved, may ask the view model to search for nearby bus stops; the
 * view model answers through showDialog. Views are bound in onCreateView, but the adapter is
 * rebuilt in every onResume, so adapter calls before the first resume do nothing. A delete is held
 * back behind an undo snackbar: undo puts the row back, and the data manager deletes the entry
 * only when the snackbar closes any other way.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.consts.ResultReturnType
import com.sysazo.consts.alarm.AlarmResultReturnType
import com.sysazo.consts.app.InductionType
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData
import com.sysazo.contents.internaldata.spot.SpotSearchOptions
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment
import com.sysazo.local.bus.ui.dialog.mytimetable.BusLocationNotificationSettingDialogFragment
import com.sysazo.local.bus.ui.fragment.BaseFragment
import com.sysazo.local.bus.ui.fragment.mytimetable.register.MyTimetableRegisterDialogFragment
import com.sysazo.local.bus.ui.widget.BottomTabLayout
import com.sysazo.localpush.notification.BusLocationNotifier
import com.sysazo.map.helper.MapHelper
import com.sysazo.net.NetworkConfig
import com.sysazo.net.entity.CoordinateData
import com.sysazo.net.entity.spot.SpotData
import com.sysazo.net.loader.SpotInfoLoader
import com.sysazo.util.AnimationHelper
import com.sysazo.util.AppUtils
import com.sysazo.util.PremiumStatus

/**
 * Implements four callback interfaces so the adapter, the data manager, the bottom layout and the
 * view model can all call straight back into this fragment.
 */
class MyTimetableTopFragment : BaseFragment(),
    MyTimetableAdapter.MyTimetableAdapterListener,
    MyTimetableTopDataManager.DataManagerListener,
    MyTimetableBottomLayout.OnClickAddButtonListener,
    MyTimetableTopViewModel.Navigator {
    companion object {
        /**
         * One request code shared by the notification setting dialog, whose dismissal comes back
         * through onDismissDialogFragment, and the register dialog, whose results come back
         * through onActivityResult.
         */
        private const val REQUEST_CODE = 300
        @JvmStatic
        fun newInstance() = MyTimetableTopFragment()
    }

    /**
     * Built lazily on first access, and requireContext runs only then; the fragment passes itself
     * as the Navigator, so the view model's nearby-stop results come back through showDialog.
     */
    private val viewModel: MyTimetableTopViewModel by viewModels {
        MyTimetableTopViewModel.Factory(
            SpotInfoLoader(
                requireContext(),
                NetworkConfig.getBaseUrl(requireContext())
            ),
            this
        )
    }

    /**
     * Kept so onPause can dismiss an open dialog; it is cleared there or when the dialog reports
     * its dismissal.
     */
    private var busLocationNotificationSettingDialog: BusLocationNotificationSettingDialogFragment? =
        null

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: View
    private lateinit var bottomLayout: MyTimetableBottomLayout
    private lateinit var coverLayout: ViewGroup
    private lateinit var progressBar: View

    /**
     * Replaced with a new instance on each onResume, and null before the first one.
     */
    private var adapter: MyTimetableAdapter? = null
    private var dataManager: MyTimetableTopDataManager? = null

    private var topSettingMenu: MenuItem? = null

    /**
     * Does nothing while adapter is null. For example, when the last row is deleted itemCount
     * drops to 0, so the list is hidden, the empty view is shown and the bottom layout is told
     * false.
     */
    private fun changeListVisibility() {
        adapter?.also {
            if (it.itemCount < 1) {
                recyclerView.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
            } else {
                recyclerView.visibility = View.VISIBLE
                emptyView.visibility = View.GONE
            }
            bottomLayout.onChangeItemCount(it.itemCount > 0)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through LayoutInflater.from(context) instead of the inflater that is passed in.
        val layoutView =
            LayoutInflater.from(context)
                .inflate(R.layout.fragment_my_timetable_top, container, false)
        recyclerView = layoutView.findViewById(R.id.my_timetable)
        emptyView = layoutView.findViewById(R.id.my_timetable_empty)
        bottomLayout = layoutView.findViewById(R.id.my_timetable_bottom_layout)
        coverLayout = layoutView.findViewById(R.id.fragment_cover_layout)
        progressBar = layoutView.findViewById(R.id.progress_bar)
        // If context is null the data manager is never created, and every later dataManager call
        // in this class then does nothing.
        context?.also { context ->
            dataManager = MyTimetableTopDataManager(context, this)
        }
        setToolbar(layoutView).also { toolbar ->
            // タイトルを設定
            toolbar.setTitle(R.string.my_timetable)
            // ツールバー初期化
            val bar = toolbar.toolbar
            bar.inflateMenu(R.menu.menu_my_timetable)
            bar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    when (item.itemId) {
                        // 設定
                        R.id.toolbar_my_timetable_setting -> {
                            // While a snackbar is shown or queued the tap is consumed and no edit
                            // screen opens.
                            if (bottomLayout.isShownOrQueued()) {
                                return true
                            }

                            if (!isResumed) {
                                return true
                            }
                            getMapActivity()?.also { mapActivity ->
                                mapActivity.optionActionHandler?.also { handler ->
                                    handler.showMyTimetableEdit()
                                }
                            }
                            return true
                        }
                        // 更新
                        R.id.toolbar_my_timetable_update -> {
                            // The first tap only closes the snackbar; if it closes without its
                            // action, the callback from createCallback deletes the pending entry,
                            // and a second tap then starts the update.
                            if (bottomLayout.isShownOrQueued()) {
                                bottomLayout.dismissSnack()
                                return true
                            }
                            // Skips the request while a load is running, so updates do not
                            // overlap.
                            if (dataManager?.isLoading() == true) {
                                return true
                            }
                            dataManager?.updateAllTimetable()
                            return true
                        }
                        // その他
                        R.id.toolbar_my_timetable_other -> {
                            // Flips the check mark and saves it as the startup setting; this
                            // branch has no return, so it falls through to return false.
                            item.isChecked = !item.isChecked
                            context?.also { context ->
                                AppUtils.setTopScreenSetMap(context, item.isChecked)
                                AnalyticsLogger.logEvent(
                                    EventSet.MyTimetableTopStartupSetting(
                                        item.isChecked.toString()
                                    )
                                )
                            }
                        }
                    }
                    return false
                }
            })

            // Sets the check mark from the saved setting so the menu matches what was stored.
            topSettingMenu = bar.menu.findItem(R.id.toolbar_my_timetable_other)
            context?.also { context ->
                topSettingMenu?.isChecked = AppUtils.isTopScreenSetMap(context)
            }
        }
        // Turning off change animations makes rows that are updated in place redraw without a
        // cross-fade.
        recyclerView.layoutManager = LinearLayoutManager(context)
        (recyclerView.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false

        bottomLayout.onFragmentCreateView(getMapActivity())
        bottomLayout.setButtonClickListener(this)
        return layoutView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<BottomTabLayout>(R.id.bottom_tab_layout).createLayout(
            getMapActivity(),
            MapActivityTopPageActionHandler.TopPageType.MY_TIMETABLE
        )
    }

    override fun onStart() {
        super.onStart()
        AnalyticsLogger.logEvent(EventSet.ScreenShow(pageName))
        AnalyticsLogger.logParamEvent(AnalyticsEvent.MyTimetableTopScreen())
        AnalyticsLogger.logEvent(EventSet.ShowMyTimetableTop())
    }

    override fun onPause() {
        super.onPause()
        dataManager?.onFragmentPause()
        adapter?.onFragmentPause()
        bottomLayout.onFragmentPause()
        // also returns the dialog itself, so the field is cleared only when a dialog existed and
        // was dismissed.
        if (busLocationNotificationSettingDialog?.also { dialog ->
                dialog.dismiss()
            } != null) {
            busLocationNotificationSettingDialog = null
        }
    }

    override fun onDestroyView() {
        // The bottom layout is released before the base class tears down the view.
        bottomLayout.onFragmentDestroyView()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The new adapter starts out empty and is filled when the data manager delivers data
        // through onDataLoaded.
        context?.also { context ->
            adapter = MyTimetableAdapter(context, this).also { adapter ->
                recyclerView.adapter = adapter
            }
            dataManager?.onFragmentResume()
            bottomLayout.onFragmentResume()
        }
    }

    override fun onUpdateMemberInfo(checkLogin: Boolean) {
        super.onUpdateMemberInfo(checkLogin)
        bottomLayout.onUpdateMemberInfo(checkLogin)
    }

    override fun onUpdateData(timetable: MyTimetableData) {
        adapter?.onUpdateData(timetable)
    }

    override fun onDeleteData(myTimetable: MyTimetableData) {
        // Tells the home-screen widget and the wearable about the deletion, using this action
        // string and path.
        notifyEventToWidget(
            myTimetable,
            "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_DELETE_DATA"
        )
        notifyEventToWear("/sysazo/bus//my_timetable_update")
    }

    override fun onDataLoaded(data: List<MyTimetableData>?) {
        // Hides the progress bar first, then fills the adapter before visibility is worked out
        // from its count.
        progressBar.visibility = View.GONE
        adapter?.onLoadMyTimetable(data)
        changeListVisibility()
        bottomLayout.onDataLoaded(data)
        // バス停データがない場合バス停データを取得して表示する
        if (data.isNullOrEmpty()) {
            // Runs at most until the register dialog has been shown once, because showDialog sets
            // this flag, and only when the map has a last known location.
            context?.also { context ->
                if (!AppUtils.isMyTimetableDialogShown(context)) {
                    val location = MapHelper.from(activity)?.lastLocation
                    if (location?.existValue() == true) {
                        viewModel.searchAroundBusStop(
                            CoordinateData(
                                location.latitudeMillSec, location.longitudeMillSec
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Event checks: on a timeout or a swipe the event is not DISMISS_EVENT_ACTION, so the entry is
     * deleted; a tap on undo gives DISMISS_EVENT_ACTION and keeps it.
     */
    private fun createCallback(timetable: MyTimetableData): Snackbar.Callback {
        return object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                if (event != DISMISS_EVENT_ACTION) {
                    dataManager?.deleteData(timetable)
                }
            }
        }
    }

    override fun onClickMyTimetable(data: MyTimetableData?) {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.MyTimetableScreen())
        AnalyticsLogger.logEvent(EventSet.MyTimetableTopCheck())
        // Analytics are logged before this check, so a tap counts even when no screen opens.
        if (!isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.spotActionHandler?.also { handler ->
                handler.showTimetable(data?.busStopData, data?.railRoadList, false)
            }
        }
    }

    override fun onClickEditMenu(data: MyTimetableData?) {
        if (!isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.optionActionHandler?.also { handler ->
                handler.showSelectRailRoadList(data)
            }
        }
    }

    /**
     * A null entry is ignored; otherwise the visibility is refreshed and the undo snackbar is
     * shown for that entry.
     */
    override fun onClickDeleteMenu(timetable: MyTimetableData?) {
        timetable?.also { deleted ->
            changeListVisibility()
            bottomLayout.showSnack(R.string.common_deleted,
                Snackbar.LENGTH_LONG,
                R.string.common_undo,
                View.OnClickListener {
                    // Undo puts the entry back at its saved index, and the callback then skips the
                    // deletion because the event is the action.
                    adapter?.insert(deleted.index, deleted)
                    changeListVisibility()
                },
                createCallback(deleted))
        }
    }

    override fun onClickLinkEditButton(data: MyTimetableData?) {
        if (!isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.optionActionHandler?.also { handler ->
                handler.showSelectRailRoadList(data)
            }
        }
    }

    override fun onClickBusLocation(data: MyTimetableData?) {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.BusLocationScreen())
        AnalyticsLogger.logEvent(EventSet.MyTimetableTopNearbyTap())
        // With no nearest diagram nothing opens; the return inside this inline lambda leaves the
        // whole method.
        data?.nearestDiagram?.also { diagram ->
            if (!isResumed) {
                return
            }
            getMapActivity()?.also { mapActivity ->
                mapActivity.spotActionHandler?.also { handler ->
                    handler.showBusStopList(
                        data.busStopData, null, diagram,
                        pageName, false,
                        dataManager?.busLocationFreeTrialIds
                    )
                }
            }
        }
    }

    override fun onClickDetailBusLocation(data: MyTimetableData?) {
        if (!isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.optionActionHandler?.also { handler ->
                handler.showBusLocation(data?.busStopData, data?.railRoadList)
            }
        }
    }

    override fun onClickBusLocationNotification(data: MyTimetableData?) {
        AnalyticsLogger.logEvent(EventSet.TapBusLocationNotification())
        data?.also { myTimetableData ->
            busLocationNotificationSettingDialog =
                BusLocationNotificationSettingDialogFragment.newInstance(myTimetableData)
                    ?.also { notificationSettingDialog ->
                        notificationSettingDialog.setCallbackFragment(this, REQUEST_CODE)
                        // If newInstance returns null, the field stays null and no dialog is
                        // shown.
                        notificationSettingDialog.show(activity)
                    }
        }
    }

    override fun onDismissDialogFragment(fragment: BaseDialogFragment?, requestCode: Int) {
        super.onDismissDialogFragment(fragment, requestCode)
        when (requestCode) {
            // After the notification settings close, the entries are reloaded and every bus
            // location alarm is scheduled again, so stored settings and alarms stay in step.
            REQUEST_CODE -> {
                busLocationNotificationSettingDialog = null
                dataManager?.reloadData()
                context?.also { context ->
                    BusLocationNotifier.scheduleAllAlarms(context)
                }
            }
        }
    }

    override fun onClickDiagramRevision(url: String?) {
        AnalyticsLogger.logParamEvent(AnalyticsEvent.RevisionInfoFromMyTimetableEvent())
        AnalyticsLogger.logEvent(EventSet.MyTimetableTopRevisionTap())
        // A null or empty URL, or a fragment that is not resumed, opens no page; the analytics
        // above are still logged.
        if (TextUtils.isEmpty(url) || !isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.actionHandler?.also { handler ->
                handler.showWebViewPage(url)
            }
        }
    }

    override fun onClickAlarmSettingMenu(data: MyTimetableData?) {
        if (!isResumed) {
            return
        }
        getMapActivity()?.also { mapActivity ->
            mapActivity.optionActionHandler?.also { handler ->
                handler.showAlarmRegister(
                    data?.busStopData,
                    data?.railRoadList,
                    AlarmResultReturnType.My_TOP,
                    null
                )
            }
        }
    }

    override fun onShowPopMenu() {
        if (bottomLayout.isShownOrQueued()) {
            bottomLayout.dismissSnack()
        }
    }

    /**
     * After a full update the wearable is told and the adapter redraws every entry.
     */
    override fun onCompleteUpdateTimetable() {
        notifyEventToWear("/sysazo/bus//my_timetable_update")
        adapter?.onUpdateAllData()
    }

    /**
     * Limit check: premium users may save 20 entries, others 5. For example, a free user with 5
     * rows gets 5 <= 5, so the upgrade page opens instead of the search; a premium user with 20
     * rows gets a toast.
     */
    override fun registerTimetable() {
        getMapActivity()?.also { mapActivity ->
            AnalyticsLogger.logEvent(EventSet.MyTimetableTopAddTap())
            // 登録できる件数の上限
            val maxItemCount =
                if (PremiumStatus.isPremium(context)) 20
                else 5
            adapter?.also { adapter ->
                if (maxItemCount <= adapter.itemCount) {
                    if (PremiumStatus.isPremium(activity)) {
                        mapActivity.showToast(R.string.my_timetable_max_count_message)
                    } else {
                        mapActivity.actionHandler.showInductionPage(
                            InductionType.MY_TIMETABLE,
                            pageName
                        )
                    }
                } else {
                    // The cover is shown before the reveal animation; when it ends, the search
                    // opens only if the fragment is still resumed, and otherwise the cover is
                    // hidden again.
                    coverLayout.visibility = View.VISIBLE
                    bottomLayout.animateReveal(coverLayout,
                        object : AnimationHelper.AnimationEndListener {
                            override fun onAnimationEnd(view: View) {
                                if (isResumed) {
                                    showFreewordSearch()
                                } else {
                                    coverLayout.visibility = View.INVISIBLE
                                }
                            }
                        })
                }
            }

        }
    }

    /**
     * Opens the free-word spot search with its result sent back as a timetable registration and
     * with the register button hidden.
     */
    private fun showFreewordSearch() {
        if (!isResumed) {
            return
        }
        val option = SpotSearchOptions()
        option.resultReturnSearchData.type = ResultReturnType.MY_TIMETABLE
        option.isShowMyRegisterButton = false
        getMapActivity()?.also { mapActivity ->
            mapActivity.spotActionHandler?.also { handler ->
                handler.showFreewordSearch(option)
            }
        }
    }

    /**
     * Result codes come from the register dialog opened in showDialog: one reopens the search for
     * a different stop, and one refreshes the list through the data manager's resume path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CODE -> {
                when (resultCode) {
                    MyTimetableRegisterDialogFragment.REQUEST_CODE_OTHER_BUS_STOP -> {
                        showFreewordSearch()
                    }
                    MyTimetableRegisterDialogFragment.REQUEST_CODE_REGISTER -> {
                        dataManager?.onFragmentResume()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Posted to the main looper so the toast is shown on the UI thread even when this callback
     * arrives on another thread.
     */
    override fun onSearchFailed() {
        Handler(Looper.getMainLooper()).post(Runnable {
            getMapActivity()?.also { mapActivity ->
                mapActivity.showToast(R.string.my_timetable_update_error)
            }
        })
    }

    /**
     * Shows the register dialog with the nearby stops found by the view model, then records that
     * it was shown so onDataLoaded does not search again.
     */
    override fun showDialog(nearestSpotList: List<SpotData>) {
        activity?.also { activity ->
            if (!isResumed) {
                return
            }
            val fragment = MyTimetableRegisterDialogFragment.newInstance(nearestSpotList)
            fragment.show(activity.supportFragmentManager, fragment.javaClass.getSimpleName())
            // Results from the dialog come back through onActivityResult with REQUEST_CODE.
            fragment.setTargetFragment(this, REQUEST_CODE)
            AppUtils.setMyTimetableDialogShown(activity, true)
        }
    }

    override fun getDrawerMenuId(): Int {
        return R.id.drawer_my_timetable
    }

    /**
     * Used as the page name for analytics and for the screens opened from this fragment.
     */
    override fun getPageName(): String {
        return "My時刻表TOP画面"
    }
}
