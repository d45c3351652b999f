/*
 * Routes map gestures to the current content page and opens spot screens. For long press, single
 * tap and bus-stop selection, a page implementing ICustomEvent is asked first. For long press and
 * selection, a true result from it ends the handling. After that, a page implementing
 * IShowMapEventActivation decides whether the default detail screen opens through
 * spotActionHandler. onClickMapSpot first merges map spots into one BusStopData per bus-stop id,
 * and lets the user choose only when more than one remains. The quick home and office actions
 * check premium status and location permission before showing the saved place.
 */
package com.sysazo.local.bus.ui.activity.handler

import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.sysazo.analytics.AnalyticsEvent
import com.sysazo.analytics.AnalyticsLogger
import com.sysazo.analytics.EventSet
import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData
import com.sysazo.consts.app.InductionType
import com.sysazo.contents.internaldata.busstop.BusStopData
import com.sysazo.contents.internaldata.user.MyHomeData
import com.sysazo.contents.internaldata.user.MyOfficeData
import com.sysazo.local.bus.au.gl.R
import com.sysazo.local.bus.ui.activity.ContentsPageController
import com.sysazo.local.bus.ui.activity.IMapEvent
import com.sysazo.local.bus.ui.activity.MapActivity
import com.sysazo.local.bus.ui.dialog.MapSpotChoiceAdapter
import com.sysazo.map.helper.MapHelper
import com.sysazo.util.LocationUtils
import com.sysazo.util.PremiumStatus

/**
 * 地図操作に関するactivityの処理。
 * @param mapActivity 利用Activity
 */
class MapActivityMapEventHandler(private val mapActivity: MapActivity) {

    /** ページ制御 */
    private val contentsPageController: ContentsPageController
            = mapActivity.contentsPageController

    /**
     * ロングプレスした位置の処理を行う。
     * @param position ロングプレスした位置
     */
    fun onLongPress(position: NTGeoLocation?) {
        val currentPage = contentsPageController.getCurrentPage()
        // A page may implement both interfaces. If its custom handler returns false, the
        // activation check below still runs.
        if (currentPage is IMapEvent.ICustomEvent) {
            if (currentPage.onLongPress(position)) return
        }
        // A page that implements neither interface gets no long-press reaction.
        if (currentPage is IMapEvent.IShowMapEventActivation) {
            // ロングタップのイベントを表示するページか。
            if (!currentPage.isActiveLongPress(position)) return
            AnalyticsLogger.logParamEvent(AnalyticsEvent.LocationDetailFromMapEvent())
            // The position is passed on as received, and it may be null.
            mapActivity.spotActionHandler.showSpotDetail(position, null, true)
        }
    }

    /**
     * MAPのタップ処理を行う。
     * @param position タップした位置
     */
    fun onSingleTap(position: NTGeoLocation?) {
        val currentPage = contentsPageController.getCurrentPage()
        // Only ICustomEvent pages react to taps; no default tap action exists.
        when (currentPage) {
            is IMapEvent.ICustomEvent -> currentPage.onSingleTap(position)
        }
    }

    fun onClickMapSpot(spots: List<NTMapSpotData>) {
        // 重複は除外したリストを作成
        val mapSpotList = convert(spots)
        // An empty list, or input that merges to nothing, returns without showing a dialog.
        mapSpotList.firstOrNull() ?: return
        // A single merged stop skips the dialog and is selected directly.
        if (mapSpotList.size == 1) {
            selectMapSpot(mapSpotList.first())
            return
        }

        // 複数ある時のみ選択ダイアログを表示する。
        val adapter = MapSpotChoiceAdapter(mapSpotList, object : MapSpotChoiceAdapter.Listener {
            override fun onSelectItem(dialog: MaterialDialog?, spotData: BusStopData) {
                selectMapSpot(spotData)
                dialog?.dismiss()
            }
        })
        val dialog = MaterialDialog.Builder(mapActivity)
                .title(R.string.map_bus_stop_duplicate)
                .itemsColorRes(R.color.text_color_dark)
                .adapter(adapter, LinearLayoutManager(mapActivity))
                .build()
        adapter.setDialog(dialog)
        // getDimension returns pixels, so the title size is set with COMPLEX_UNIT_PX.
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, mapActivity.resources.getDimension(R.dimen.text_size_medium))
        dialog.show()
    }

    private fun selectMapSpot(data: BusStopData) {
        val currentPage = contentsPageController.getCurrentPage()
        // Uses the same order as onLongPress: custom handling first, then the activation check,
        // then the default detail screen.
        if (currentPage is IMapEvent.ICustomEvent) {
            if (currentPage.onSelectBusStopIcon(data)) return
        }
        if (currentPage is IMapEvent.IShowMapEventActivation) {
            if (!currentPage.isActiveSelectBusStopIcon(data)) return
            // 選択
            AnalyticsLogger.logEvent(EventSet.MapBusStopTap())
            AnalyticsLogger.logParamEvent(AnalyticsEvent.BusStopDetailFromMapEvent())
            mapActivity.spotActionHandler.showDetail(data, null, true)
        }
    }

    /**
     * MapSpotを独自の停留所データに変換する。また、重複は除外する。
     * @param inputSpotList 変換元のリスト
     * @return 変換後のリスト
     */
    private fun convert(inputSpotList: List<NTMapSpotData>): List<BusStopData> {
        // Keeps stops in the order of their first appearance, merged by getBusStopId. Name, mesh,
        // icon and tags come from the first spot with each id, and every detailed spot adds its
        // coordinate. For example, three spots sharing an id, with mesh names of 12, 8 and 12
        // characters, become one stop with two target coordinates.
        val mapSpotList = ArrayList<BusStopData>()
        inputSpotList.forEach {
            val coordinate = LocationUtils.toCoordinateData(it.dispCoordinate)
            // すでに登録済みの停留所か？
            var mapSpot = mapSpotList.find { busStop ->
                busStop.id == BusStopData.getBusStopId(it)
            }
            // 未登録の場合は新しく停留所を登録する。
            if (mapSpot == null) {
                mapSpot = BusStopData(BusStopData.getBusStopId(it), it.name, coordinate)
                mapSpot.mesh = it.meshName
                // Falls back to -1 when MapHelper.from gives null or no icon resource comes back.
                mapSpot.mapSpotIconRes = MapHelper.from(mapActivity)?.getIconResource(it) ?: -1
                mapSpot.setTags(it.getTags())
                mapSpotList.add(mapSpot)
            }
            // 詳細な停留所の場合は座標を対象に加える。
            if (isDetailMapSpot(it)) mapSpot.addTargetCoordinate(coordinate)
        }
        return mapSpotList
    }

    /**
     * 詳細な停留所か。
     * @param spot 停留所
     * @return 詳細な停留所か。
     */
    private fun isDetailMapSpot(spot: NTMapSpotData): Boolean {
        val mesh = spot.meshName
        // Only a mesh name of exactly 12 characters counts. For example, an empty or 8-character
        // name returns false.
        return !mesh.isEmpty() && mesh.length == 12
    }

    /**
     * 自宅の地点詳細を表示する(地図連携)。未登録の場合は登録を促す。
     * @param rootView 親ビュー
     */
    fun startQuickHome(rootView: View?) {
        // Non-premium users see only the induction page; no permission check or lookup follows.
        if (!PremiumStatus.isPremium(mapActivity)) {
            mapActivity.actionHandler.showInductionPage(InductionType.MY_HOME, "地図画面")
            return
        }
        // Returns when the permission check fails. If no MapHelper is available, the check is
        // skipped and the flow goes on.
        MapHelper.from(mapActivity)?.let {
            if (!it.checkLocationPermission(true)) return
        }

        val home: MyHomeData? = mapActivity.dataManager.myHome
        // Without a rootView there is nowhere to show the snackbar, so a missing home returns with
        // no message.
        if (home == null) {
            // 登録されていないので、現在画面に戻り設定できるようにする。
            rootView?.let {
                val snack = Snackbar.make(it, R.string.route_search_home_failure, Snackbar.LENGTH_SHORT)
                snack.setAction(R.string.common_text_registering, {
                    mapActivity.optionActionHandler.showSettingUserInfoPage("地図画面")
                })
                snack.show()
            }
            return
        }
        mapActivity.spotActionHandler.showSpotDetail(home.convert(), null, true)
    }

    /**
     * 会社の地点詳細を表示する(地図連携)。
     */
    fun startQuickOffice() {
        if (!PremiumStatus.isPremium(mapActivity)) {
            mapActivity.actionHandler.showInductionPage(InductionType.MY_OFFICE, "地図画面")
            return
        }
        MapHelper.from(mapActivity)?.let {
            if (!it.checkLocationPermission(true)) return
        }
        val company: MyOfficeData? = mapActivity.dataManager.myOffice
        // Unlike startQuickHome, a missing office simply does nothing, with no prompt to register
        // it.
        if (company != null) mapActivity.spotActionHandler.showSpotDetail(company.convert(), null, true)
    }

    /**
     * 経路検索を開始する(地図連携)。
     */
    fun startRouteSearch() {
        // Saved route data is cleared before the top page switches, so the route search opens
        // without earlier input.
        mapActivity.dataManager.clearRouteData()
        // 経路検索ページを開く。
        mapActivity.topActionHandler.setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)
        mapActivity.routeActionHandler.showRouteSearch(true)
    }
}
