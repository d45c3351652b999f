/*
 * Turns the map screen's requests to open spot details, bus stop details, timetables, weather,
 * direct-timetable search and free-word search into calls on the ContentsPageController that the
 * MapActivity owns. Each public method chooses one of three outcomes: push a new fragment page,
 * update a page of the same kind that is already current, or hand off to the activity's action
 * handler to show an induction page when the PremiumStatus check fails. Most pushes first check
 * isShown or isExist on the target fragment class. The handler keeps no state of its own beyond
 * the activity and its controller, both fixed at construction. The direct-timetable result methods
 * clear the spot-select and earlier result pages before pushing, so new results replace the old
 * ones rather than stacking on them.
 */
package com.sysazo.local.bus.ui.activity.handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.ui.activity.ContentsPageController;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering;
import com.sysazo.local.bus.ui.dialog.filter.BusStopFilteringDialogFragment;
import com.sysazo.local.bus.ui.fragment.SharedElement;
import com.sysazo.local.bus.ui.fragment.busstoplist.StopListFragment;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.local.bus.ui.fragment.detail.SpotDetailFragment;
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopFilterCallbackType;
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopNameFilterFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.goal.DirectTimetableGoalBusStopSearchFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.history.DirectTimetableHistoryFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableDailyResultFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.FreewordSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.busstop.BusStopSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.history.SpotHistoryFragment;
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.map.SelectMapFragment;
import com.sysazo.local.bus.ui.fragment.platformmap.PlatformMapFragment;
import com.sysazo.local.bus.ui.fragment.setting.history.directtimetable.DirectTimetableHistoryDeleteFragment;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableInductionFragment;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableSingleFragment;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableTopFragment;
import com.sysazo.local.bus.ui.fragment.weather.WeatherFragment;
import com.sysazo.local.bus.ui.fragment.weatheralert.WeatherAlertFragment;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * {@link MapActivity}の画面遷移クラス
 * スポット系のページ遷移を対応する
 *
 */
public class MapActivitySpotActionHandler {

    /**
     * Used for the premium check, as the Context passed to AppUtils and DialogHelper, for
     * resources, and to reach the top-page and general action handlers.
     */
    private final MapActivity mActivity;
    /**
     * The single page stack that every navigation method in this class reads and changes.
     */
    private final ContentsPageController mContentsPageController;

    /**
     * The controller is fetched once and cached here, and the methods use it without a null check,
     * so the activity must already have created it when this handler is built.
     */
    public MapActivitySpotActionHandler(@NonNull MapActivity activity) {
        mActivity = activity;
        mContentsPageController = activity.getContentsPageController();
    }

    /**
     * 直通時刻表の地点選択ページをバックスタックから消す
     */
    private void clearDirectTimetableSpotSelectPage() {
        // Each clear runs only when isExist finds a page of that class. The free-word top and the
        // goal-stop search are the two pages used to pick spots for a direct-timetable search, and
        // clearing them inclusively keeps them out of the way once a result is shown.
        if (mContentsPageController.isExist(FreewordSearchTopFragment.class)) {
            mContentsPageController.clearClassBackStackInclusive(FreewordSearchTopFragment.class);
        }
        if (mContentsPageController.isExist(DirectTimetableGoalBusStopSearchFragment.class)) {
            mContentsPageController.clearClassBackStackInclusive(DirectTimetableGoalBusStopSearchFragment.class);
        }
    }

    /**
     * Wraps a raw map position into a SpotData with no name or id fields, only the converted
     * coordinates and type SELECTED, so a tapped map point can use the same detail page as a
     * searched spot.
     */
    public void showSpotDetail(NTGeoLocation location, @NonNull SpotSearchOptions searchOptions,
                               boolean fromHistory) {
        final SpotData spot = new SpotData(null, null, null,
                LocationUtils.toCoordinateData(location), SpotType.SELECTED);
        showSpotDetail(spot, searchOptions, fromHistory);
    }

    /**
     * 詳細ページの表示
     * @param spotData {@link SpotData}
     * @param searchOptions {@link SpotSearchOptions}
     * @param fromHistory 履歴からの遷移の場合true
     */
    public void showSpotDetail(@Nullable SpotData spotData, @NonNull SpotSearchOptions searchOptions,
                               boolean fromHistory) {
        // When a SpotDetailFragment is already current it is refreshed in place with the new spot.
        // searchOptions and fromHistory are then ignored, because those are only handed over when
        // a new page is created.
        Fragment page = mContentsPageController.getCurrentPage();
        if (page instanceof SpotDetailFragment) {
            ((SpotDetailFragment) page).updateData(spotData);
        } else {
            // addPageClearTop is used here, while most other methods in this class use plain
            // addPage.
            mContentsPageController.addPageClearTop(
                    SpotDetailFragment.newInstance(spotData, searchOptions, fromHistory));
        }
    }

    /**
     * 詳細ページの表示
     * @param spotData {@link SpotData}
     * @param searchOptions {@link SpotSearchOptions}
     */
    public void showSpotDetail(@Nullable SpotData spotData, @NonNull SpotSearchOptions searchOptions) {
        // Default overload: treats the request as not coming from history.
        showSpotDetail(spotData, searchOptions, false);
    }

    /**
     * バス停詳細ページの表示
     * @param busStopData {@link BusStopData}
     * @param searchSpot {@link SpotSearchOptions}
     * @param fromHistory 履歴からの遷移の場合true
     * @param fromSearch 検索からの遷移の場合true
     */
    public void showDetail(@Nullable BusStopData busStopData,
                           @NonNull SpotSearchOptions searchSpot, boolean fromHistory, boolean fromSearch) {
        // Same reuse rule as showSpotDetail: a current BusStopDetailFragment gets only the new
        // stop data, and the search options, flags and sheet state are applied only when a fresh
        // page is built.
        Fragment page = mContentsPageController.getCurrentPage();
        if (page instanceof BusStopDetailFragment) {
            ((BusStopDetailFragment) page).updateData(busStopData);
        } else {
            // トップページが時刻表検索に設定されているかで表示種別を切り替える
            final boolean isFromTimetableSearch = mActivity.getTopActionHandler().isSettingTopPage(MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH);
            // The initial sheet state depends only on whether the top page setting is timetable
            // search: expanded when it is, anchored otherwise. The value is passed straight through
            // to BusStopDetailFragment.
            final int initialSheetState = isFromTimetableSearch
                    ? AnchorPointBottomSheetBehavior.STATE_EXPANDED
                    : AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT;
            // Example: with the top page set to TIMETABLE_SEARCH the page opens with
            // STATE_EXPANDED; with any other top page it opens with STATE_ANCHOR_POINT.
            mContentsPageController.addPageClearTop(
                    BusStopDetailFragment.newInstance(busStopData, searchSpot, fromHistory, fromSearch, initialSheetState));
        }
    }

    /**
     * バス停詳細ページの表示
     * @param busStopData {@link BusStopData}
     * @param searchSpot {@link SpotSearchOptions}
     * @param fromHistory 履歴からの遷移の場合true
     */
    public void showDetail(@Nullable BusStopData busStopData,
                           @NonNull SpotSearchOptions searchSpot, boolean fromHistory) {
        // Default overload: fromSearch is passed as true, not false, so callers that leave the
        // flag out are treated as coming from a search.
        showDetail(busStopData, searchSpot, fromHistory, true);
    }

    /**
     * スポット履歴画面の表示
     * @param searchOptions {@link SpotSearchOptions}
     */
    public void showSpotHistoryPage(@NonNull SpotSearchOptions searchOptions) {
        // Only pushes the history page when one is not already showing, so repeated requests do
        // not add copies.
        if (!mContentsPageController.isShown(SpotHistoryFragment.class)) {
            mContentsPageController.addPage(SpotHistoryFragment.newInstance(searchOptions));
        }
    }

    /**
     * 時刻表表示
     * @param busStopData {@link BusStopData}
     * @param railRoadData 路線
     * @param isShowDetailCalendar 詳細カレンダーを表示させる場合はtrue
     */
    public void showTimetable(@Nullable BusStopData busStopData,
                              @NonNull List<RailRoadData> railRoadData, boolean isShowDetailCalendar) {
        // Passing null shared elements means the pages below get false for their transition flag
        // and no shared-element animation is run.
        showTimetable(busStopData, railRoadData, isShowDetailCalendar, null);
    }

    /**
     * 時刻表を表示
     *
     * @param busStopData {@link BusStopData}
     * @param railRoadData 路線
     * @param isShowDetailCalendar 詳細カレンダーを表示させる場合はtrue
     */
    public void showTimetable(@Nullable BusStopData busStopData,
                              @NonNull List<RailRoadData> railRoadData,
                              boolean isShowDetailCalendar,
                              @Nullable List<SharedElement> sharedElements) {
        // プレミアムでなく路線数が2つ以上の場合は誘導ページを表示
        if (!PremiumStatus.isPremium(mActivity) && 1 < railRoadData.size()) {
            // Example: a non-premium user opening a stop served by 2 routes lands here; with
            // exactly 1 route, or with premium, the real timetable is shown. The boolean argument
            // records whether a shared-element transition is running.
            mContentsPageController.addPage(
                    TimetableInductionFragment.newInstance(busStopData, railRoadData, sharedElements != null), sharedElements);
        } else {
            // First visit pushes the timetable top with any shared-element transition.
            if (!mContentsPageController.isShown(TimetableTopFragment.class)) {
                mContentsPageController.addPage(
                        TimetableTopFragment.newInstance(busStopData, railRoadData, isShowDetailCalendar, sharedElements != null), sharedElements);
            } else {
                // If a timetable top is already showing, a new instance replaces it via
                // addPageClearTop. This path never uses a shared-element transition, so the flag
                // is forced to false and no shared elements are passed.
                mContentsPageController.addPageClearTop(
                        TimetableTopFragment.newInstance(busStopData, railRoadData, isShowDetailCalendar, false));
            }
        }
    }

    /**
     * 単発の時刻表を表示
     * @param busStopData {@link BusStopData}
     * @param railRoadData 路線
     * @param selectTime 選択日
     * @param isShowDetailCalendar 詳細カレンダーを表示させる場合はtrue
     */
    public void showSingleTimetable(@Nullable BusStopData busStopData,
                                    @Nullable List<RailRoadData> railRoadData,
                                    @Nullable Date selectTime,
                                    boolean isShowDetailCalendar,
                                    @Nullable List<String> routeIds) {
        // When the isShown check is true, the current page is cast to TimetableSingleFragment and
        // given the new stop, routes, date, calendar flag and route ids in place. Otherwise a new
        // page slides in from the right.
        if (mContentsPageController.isShown(TimetableSingleFragment.class)) {
            ((TimetableSingleFragment) mContentsPageController.getCurrentPage())
                    .updateData(busStopData, railRoadData, selectTime, isShowDetailCalendar, routeIds);
        } else {
            mContentsPageController.addPageWithAnimation(
                    TimetableSingleFragment.newInstance(busStopData, railRoadData, selectTime, isShowDetailCalendar, routeIds),
                    ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
        }
    }

    /**
     * 時刻表検索用のフリーワード検索画面を表示
     */
    public void showTimetableSearchTop() {
        // Uses isExist, not isShown, so a free-word top anywhere in the back stack blocks a second
        // one, even when it is not the visible page.
        if (mContentsPageController.isExist(FreewordSearchTopFragment.class)) return;
        SpotSearchOptions searchOptions = new SpotSearchOptions();
        // Tags the search with TIMETABLE_SEARCH so that the free-word flow knows which kind of
        // result to return.
        searchOptions.resultReturnSearchData.type = ResultReturnType.TIMETABLE_SEARCH;
        mContentsPageController.addPage(FreewordSearchTopFragment.newInstance(searchOptions));
    }

    /**
     * 現在地の天気ページの表示
     */
    public void showCurrentPositionWeatherPage() {
        // Shares the WeatherFragment guard with showWeatherPage, so while any weather page is
        // showing, neither method pushes another one.
        if (!mContentsPageController.isShown(WeatherFragment.class)) {
            mContentsPageController.addPage(WeatherFragment.newInstance());
        }
    }

    /**
     * 指定地点の天気ページの表示
     * @param latitude 緯度
     * @param longitude 経度
     */
    public void showWeatherPage(int latitude, int longitude) {
        // Same guard as the current-position variant. If current-position weather is already up,
        // asking for a specific point adds nothing, and the shown page keeps its location.
        if (!mContentsPageController.isShown(WeatherFragment.class)) {
            mContentsPageController.addPage(WeatherFragment.newInstance(latitude, longitude));
        }
    }

    /**
     * 天気アラートページの表示
     */
    public void showWeatherAlertPage() {
        // Pushes the alert page only when one is not already showing.
        if (!mContentsPageController.isShown(WeatherAlertFragment.class)) {
            mContentsPageController.addPage(WeatherAlertFragment.newInstance());
        }
    }

    /**
     * 直通時刻表検索画面の表示
     */
    public void showDirectTimetableSearch() {
        // The unused-direct-timetable flag is cleared and the drawer is redrawn with the current
        // premium state on every call, even when the search top is already showing and no page is
        // pushed.
        AppUtils.clearHasUnusedDirectTimetable(mActivity.getBaseContext());
        mActivity.updateDrawer(PremiumStatus.isPremium(mActivity.getBaseContext()));
        if (!mContentsPageController.isShown(DirectTimetableSearchTopFragment.class)) {
            // addPageClearTop rather than addPage, unlike most searches here that push with plain
            // addPage.
            mContentsPageController.addPageClearTop(DirectTimetableSearchTopFragment.newInstance());
        }
    }

    /**
     * 直通時刻表検索の目的地バス停検索画面の表示
     * @param busStopData 出発{@link BusStopData}
     */
    public void showDirectTimetableGoalSearch(@Nullable BusStopData busStopData) {
        // A null departure stop exits at once with no page change, because the goal search is
        // built around a known start stop.
        if (busStopData == null) return;
        if (!mContentsPageController.isShown(DirectTimetableGoalBusStopSearchFragment.class)) {
            // The goal search receives only the departure stop. Once a result is shown,
            // showDirectTimetableResult removes this page again through
            // clearDirectTimetableSpotSelectPage.
            mContentsPageController.addPage(DirectTimetableGoalBusStopSearchFragment.newInstance(busStopData));
        }
    }

    /**
     * 直通時刻表検索の履歴を表示
     */
    public void showDirectTimetableHistory() {
        // Pushes the history list only when it is not already showing.
        if (!mContentsPageController.isShown(DirectTimetableHistoryFragment.class)) {
            mContentsPageController.addPage(DirectTimetableHistoryFragment.newInstance());
        }
    }

    /**
     * 直通時刻表検索履歴削除の表示
     */
    public void showDirectTimetableHistoryDelete() {
        // Pushes the delete screen only when it is not already showing.
        if (!mContentsPageController.isShown(DirectTimetableHistoryDeleteFragment.class)) {
            mContentsPageController.addPage(DirectTimetableHistoryDeleteFragment.newInstance());
        }
    }

    /**
     * 直通時刻表検索結果の表示
     * @param busStopData 出発{@link BusStopData}
     * @param goalBusStopData 目的{@link BusStopData}
     */
    public void showDirectTimetableResult(@NonNull BusStopData busStopData,
                                          @NonNull BusStopData goalBusStopData) {
        // Order matters: the spot-select pages go first, then any earlier result pages of either
        // kind. The new result therefore sits on what was below the selection flow and does not
        // stack on an older result.
        clearDirectTimetableSpotSelectPage();

        if (mContentsPageController.isExist(DirectTimetableSearchResultFragment.class)) {
            mContentsPageController.clearClassBackStackInclusive(DirectTimetableSearchResultFragment.class);
        }
        if (mContentsPageController.isExist(DirectTimetableDailyResultFragment.class)) {
            mContentsPageController.clearClassBackStackInclusive(DirectTimetableDailyResultFragment.class);
        }

        // Premium users get the full search result page. Everyone else gets the daily result page
        // fixed to new Date(), the moment of the call.
        if (PremiumStatus.isPremium(mActivity)) {
            mContentsPageController.addPage(
                    DirectTimetableSearchResultFragment.newInstance(busStopData, goalBusStopData));
        } else {
            mContentsPageController.addPage(
                    DirectTimetableDailyResultFragment.newInstance(busStopData, goalBusStopData, new Date()));
        }
    }

    /**
     * 直通時刻表の日別結果の表示
     * @param startSpot 出発{@link BusStopData}
     * @param goalSpot  目的{@link BusStopData}
     * @param searchTime 検索時刻
     */
    public void showDirectTimetableDailyResult(@NonNull BusStopData startSpot,
                                               @NonNull BusStopData goalSpot,
                                               @NonNull Date searchTime) {
        // Clears spot-select pages the same way as showDirectTimetableResult, but leaves earlier
        // result pages alone, because a current daily result may be reused below.
        clearDirectTimetableSpotSelectPage();

        // Logged on every call, whether the page is then updated in place or newly pushed.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.DateSpecifiedDepartureArrivalResultScreen());

        Fragment current = mContentsPageController.getCurrentPage();
        // A daily result that is already current gets the new start, goal and time through
        // updateInfo instead of a new page, so changing the date does not grow the back stack.
        if (current instanceof DirectTimetableDailyResultFragment) {
            ((DirectTimetableDailyResultFragment) current)
                    .updateInfo(startSpot, goalSpot, searchTime);
        } else {
            mContentsPageController.addPageWithAnimation(
                    DirectTimetableDailyResultFragment.newInstance(startSpot, goalSpot, searchTime),
                    ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
        }

    }


    /**
     * 直通時刻表の出発地点のフリーワード検索
     * @param searchOptions {@link SpotSearchOptions}
     */
    public void showDirectTimetableStartSearch(@NonNull SpotSearchOptions searchOptions) {
        // Same free-word top page and guard as showFreewordSearch. The direct-timetable context
        // comes only from the searchOptions passed in.
        if (!mContentsPageController.isShown(FreewordSearchTopFragment.class)) {
            mContentsPageController.addPage(FreewordSearchTopFragment.newInstance(searchOptions));
        }
    }

    /**
     * フリーワード検索画面の表示
     * @param searchOptions {@link SpotSearchOptions}
     */
    public void showFreewordSearch(@NonNull SpotSearchOptions searchOptions) {
        // Only checks isShown, so unlike showTimetableSearchTop it will push a second free-word
        // top when an earlier one is in the back stack but not visible.
        if (!mContentsPageController.isShown(FreewordSearchTopFragment.class)) {
            mContentsPageController.addPage(FreewordSearchTopFragment.newInstance(searchOptions));
        }
    }

    /**
     * フリーワード検索結果の表示
     * @param word 検索ワード
     * @param searchOptions 前の画面の情報
     */
    public void showFreewordSearchResult(@NonNull String word,
                                         @NonNull SpotSearchOptions searchOptions) {
        // searchOptions picks the result page: bus-stop-only searches open
        // BusStopSearchResultFragment, and all others open the mixed FreewordSearchResultFragment.
        // Each kind has its own duplicate guard.
        if (searchOptions.isSearchOnlyBusStop()) {
            if (!mContentsPageController.isShown(BusStopSearchResultFragment.class)) {
                mContentsPageController.addPage(BusStopSearchResultFragment.newInstance(word, searchOptions));
            }
        } else {
            if (!mContentsPageController.isShown(FreewordSearchResultFragment.class)) {
                mContentsPageController.addPage(FreewordSearchResultFragment.newInstance(word, searchOptions));
            }
        }
    }

    /**
     * バス停検索結果の表示
     * @param word 検索ワード
     * @param offset オフセット
     * @param page 開いているページ
     * @param searchOptions {@link SpotSearchOptions}
     */
    public void showBusStopResult(@NonNull String word, int offset, int page,
                                  @NonNull SpotSearchOptions searchOptions) {
        // Variant that carries an offset and page number into the bus stop result page, for
        // example to reopen it at a given position. It is still skipped when such a page is
        // already showing.
        if (!mContentsPageController.isShown(BusStopSearchResultFragment.class)) {
            mContentsPageController.addPage(BusStopSearchResultFragment.newInstance(word, offset, page, searchOptions));
        }
    }

    /**
     * 地点地図画面の表示
     * @param spotSearchOptions {@link SpotSearchOptions}
     * @param spotData {@link SpotData}
     */
    public void showSelectMap(@NonNull SpotSearchOptions spotSearchOptions, @Nullable SpotData spotData) {
        // Pushes the spot-picking map only when it is not already showing. spotData may be null.
        if (!mContentsPageController.isShown(SelectMapFragment.class)) {
            mContentsPageController.addPage(SelectMapFragment.newInstance(spotSearchOptions, spotData));
        }
    }

    /**
     * 乗り場案内の表示
     * @param busStopData {@link BusStopData}
     * @param railRoadData {@link RailRoadData}
     */
    public void showPlatformMap(@Nullable BusStopData busStopData, @NonNull List<RailRoadData> railRoadData) {
        // Delegates to the full overload with no spot name and no region name.
        showPlatformMap(busStopData, null, null, railRoadData);
    }


    /**
     * 一定時間での時刻表の表示
     * @param busStopData {@link BusStopData}
     * @param railRoadData {@link RailRoadData}
     * @param currentDate 現在の時刻
     */
    public void showRangeTimetable(@Nullable BusStopData busStopData,
                                   @NonNull List<RailRoadData> railRoadData,
                                   @NonNull Date currentDate,
                                   @Nullable List<String> routeIds) {
        // Unlike showSingleTimetable, an already-showing TimetableSingleFragment is left untouched
        // here: the range request is dropped, not applied to the page.
        if (!mContentsPageController.isShown(TimetableSingleFragment.class)) {
            mContentsPageController.addPageWithAnimation(
                    TimetableSingleFragment.newInstance(busStopData, railRoadData, currentDate, routeIds),
                    ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
        }
    }

    /**
     * 乗り場案内ページの表示
     * @param busStopData {@link BusStopData}
     * @param spotName スポット名
     * @param regionName 地域
     * @param railRoadData {@link RailRoadData}
     */
    public void showPlatformMap(@Nullable BusStopData busStopData,
                                @Nullable String spotName,
                                @Nullable String regionName,
                                @NonNull List<RailRoadData> railRoadData) {
        // Early return keeps a second platform map from being pushed. Otherwise all four values
        // are handed to the new page unchanged.
        if (mContentsPageController.isShown(PlatformMapFragment.class)) return;
        mContentsPageController.addPage(
                PlatformMapFragment.newInstance(busStopData, spotName, regionName, railRoadData));
    }

    /**
     * ダイヤグラムからバス停一覧画面を表示
     * @param busStopData 対象のバス停データ
     * @param diagramData 対象のダイヤグラム
     * @param busStopName 表示するバス停名
     * @param selectedName 遷移元ページ名
     * @param isFromHistory 履歴からの遷移はtrue
     * @param busRouteIds 無料で表示できる路線ID
     */
    public void showBusStopList(@Nullable BusStopData busStopData,
                                @NonNull String busStopName,
                                @NonNull DiagramData diagramData,
                                @NonNull String selectedName,
                                boolean isFromHistory,
                                @Nullable List<String> busRouteIds) {
        // 詳細カレンダーが無い場合は現在時刻を使う
        Date currentTime = (diagramData.getDetailCalendar() != null
                ? diagramData.getDetailCalendar() : Calendar.getInstance()).getTime();
        // Maps diagram data onto the full overload: the diagram link becomes the route row, its
        // display line info becomes the tab label, there is no goal stop or selected date, and
        // isFromSearch is always true.
        showBusStopList(busStopData, null, diagramData.getLink(), busStopName,
                diagramData.getDisplayLineInfo(mActivity.getResources()), currentTime, null,
                selectedName, isFromHistory, true, busRouteIds);
    }

    /**
     * バス停一覧画面を表示
     * @param row 対象の路線
     * @param isFromHistory 履歴からの遷移はtrue
     * @param isFromSearch 検索からの遷移はtrue
     */
    public void showBusStopList(@Nullable BusStopData busStopData,
                                @Nullable BusStopData goalBusStopData,
                                @NonNull RailRoadData row,
                                @NonNull String busStopName,
                                @Nullable String tabLabel,
                                @NonNull Date currentDate,
                                @Nullable Date selectDate,
                                @NonNull String selectedName,
                                boolean isFromHistory,
                                boolean isFromSearch,
                                @Nullable List<String> freeBusRouteIds) {
        // Access rule: premium users always get the stop list, and others only for routes listed
        // as free. Example: freeBusRouteIds = ["A"] opens the list for row id "A", but row "B", or
        // a null list, goes to the BUS_STOP_LIST induction page tagged with selectedName.
        if ((PremiumStatus.isPremium(mActivity))
                || (freeBusRouteIds != null && freeBusRouteIds.contains(row.getId()))) {
            // The premium and free-route check runs before this duplicate guard, so an
            // already-showing list still wins over a new request.
            if (!mContentsPageController.isShown(StopListFragment.class)) {
                mContentsPageController.addPage(
                        StopListFragment.newInstance(busStopData, goalBusStopData, row, busStopName, tabLabel,
                                currentDate, selectDate, isFromHistory, isFromSearch));
            }
        } else {
            mActivity.getActionHandler().showInductionPage(InductionType.BUS_STOP_LIST, selectedName);
        }
    }

    /**
     * バス停絞込み選択画面を表示
     * @param row 絞り込み条件
     * @param type コールバック種別
     * @param selectedName 遷移元ページ名
     */
    public void showBusStopFilteringDialog(@NonNull BusStopFiltering row,
                                           @NonNull BusStopFilterCallbackType type,
                                           @NonNull String selectedName) {
        // Premium-only with no trial path. This dialog slides up from the bottom, while the name
        // filter pages slide in from the right.
        if (PremiumStatus.isPremium(mActivity)) {
            if (!mContentsPageController.isShown(BusStopFilteringDialogFragment.class)) {
                mContentsPageController.addPageWithAnimation(
                        BusStopFilteringDialogFragment.newInstance(row, type),
                        ContentsPageController.ContentsPageAnimation.SLIDE_FROM_BOTTOM);
            }
        } else {
            mActivity.getActionHandler().showInductionPage(InductionType.NARROW_DOWN, selectedName);
        }
    }

    /**
     * バス停絞込み選択画面を表示
     * @param busStopNames 絞り込み対象のバス停名
     * @param type コールバック種別
     * @param selectedName 遷移元ページ名
     */
    public void showBusStopNameFilter(@NonNull ArrayList<String> busStopNames,
                                      @NonNull BusStopFilterCallbackType type,
                                      @NonNull String selectedName) {
        // Premium users get the name filter built from a plain list of stop names. Non-premium
        // users go straight to the NARROW_DOWN induction page, without the trial offer that the
        // BusStopFiltering overload gives.
        if (PremiumStatus.isPremium(mActivity)) {
            if (!mContentsPageController.isShown(BusStopNameFilterFragment.class)) {
                mContentsPageController.addPageWithAnimation(
                        BusStopNameFilterFragment.newInstance(busStopNames, type),
                        ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
            }
        } else {
            mActivity.getActionHandler().showInductionPage(InductionType.NARROW_DOWN, selectedName);
        }
    }

    /**
     * バス停絞込みの条件を表示
     * @param filtering 絞り込み条件
     * @param callbackType コールバック種別
     * @param sourcePageName 遷移元ページ名
     */
    public void showBusStopNameFilter(@NonNull BusStopFiltering filtering,
                                      @NonNull BusStopFilterCallbackType callbackType,
                                      @NonNull String sourcePageName) {
        // Premium users open the filter page directly. Non-premium users may get a trial before
        // being sent to induction.
        if (PremiumStatus.isPremium(mActivity)) {
            if (!mContentsPageController.isShown(BusStopNameFilterFragment.class)) {
                mContentsPageController.addPageWithAnimation(
                        BusStopNameFilterFragment.newInstance(filtering, callbackType),
                        ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
            }
        } else {
            // Example: a remaining count of 2 shows the trial dialog, and a count of 0 goes
            // straight to the induction page. This method only reads the count and never
            // decrements it.
            if (AppUtils.getRemainingTrialCount(mActivity, InductionType.NARROW_DOWN) > 0) {
                // The listener captures filtering, callbackType and sourcePageName, so the
                // dialog's choice later acts on the values of this call.
                DialogHelper.showTrialDialog(mActivity, InductionType.NARROW_DOWN, new DialogHelper.InductionListener() {
                    // Re-checks isShown because the page stack may have changed while the dialog
                    // was open. If the user accepts, this opens the same page the premium path
                    // would open.
                    @Override
                    public void startTrial() {
                        if (!mContentsPageController.isShown(BusStopNameFilterFragment.class)) {
                            mContentsPageController.addPageWithAnimation(
                                    BusStopNameFilterFragment.newInstance(filtering, callbackType),
                                    ContentsPageController.ContentsPageAnimation.SLIDE_FROM_RIGHT);
                        }
                    }

                    // Declining the trial leads to the same NARROW_DOWN induction page as having
                    // no trials left.
                    @Override
                    public void startInduction() {
                        mActivity.getActionHandler().showInductionPage(InductionType.NARROW_DOWN, sourcePageName);
                    }
                });
            } else {
                // No trials remain, so the user is sent to induction without a dialog.
                mActivity.getActionHandler().showInductionPage(InductionType.NARROW_DOWN, sourcePageName);
            }
        }
    }

    /**
     * バス停絞込みの条件を再選択
     * @param name 選択されたバス停名
     */
    public void restartBusStopFilteringDialog(@NonNull String name) {
        // backPage is given the filtering dialog class, and the Fragment it returns is the page
        // the selected name is delivered to. If it returns null or another type, the name is
        // dropped.
        Fragment fragment = mContentsPageController.backPage(BusStopFilteringDialogFragment.class);
        if (fragment != null && fragment instanceof BusStopFilteringDialogFragment) {
            ((BusStopFilteringDialogFragment) fragment).onSelectSpotName(name);
        }
    }

    /**
     * 絞込み条件でバス停詳細ページを再表示
     * @param info 絞り込み条件
     */
    public void restartDetail(@NonNull BusStopFiltering info) {
        // Removes any bus stop detail pages from the back stack first, so the filtered detail
        // built next replaces them rather than adding another detail on top.
        mContentsPageController.clearClassBackStack(BusStopDetailFragment.class);
        mContentsPageController.addPageClearTop(
                BusStopDetailFragment.newInstance(info));
    }

    /**
     * 詳細系ページを消して一つ前のページに戻す
     */
    public void backPageDetail() {
        // Both detail kinds are cleared, each only when present, before the single backPage call.
        // Without this, going back could land on another detail page instead of the page that
        // opened them.
        if (mContentsPageController.isExist(SpotDetailFragment.class)) {
            mContentsPageController.clearClassBackStack(SpotDetailFragment.class);
        }
        if (mContentsPageController.isExist(BusStopDetailFragment.class)) {
            mContentsPageController.clearClassBackStack(BusStopDetailFragment.class);
        }
        mContentsPageController.backPage();
    }
}
