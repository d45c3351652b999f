/*
 * Shows the free-word search start page: a toolbar search field, an autocomplete list, and a list
 * of nearby bus stops, history and shortcuts over a map window. The SpotSearchOptions that
 * newInstance stores in the arguments are read back in every handler. Their
 * resultReturnSearchData.type decides whether a chosen keyword or spot goes to the widget, option
 * or spot action handler of the host IMapActivity. onViewCreated builds the search view, adapter,
 * history and autocomplete and registers the search broadcast receiver. onResume loads nearby
 * stops and positions the map, onPause cancels that load, and onDestroyView removes the pins and
 * unregisters the receiver.
 */
package com.sysazo.local.bus.ui.fragment.freeword.top;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;
import com.sysazo.local.bus.ui.widget.CustomSearchView;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteAdapter;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.map.settings.MapSettingsPreferences;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.SpotInfoLoader;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.MapRegionUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * フリーワード検索のメイン画面.
 */
public class FreewordSearchTopFragment extends BaseFragment implements FreewordTopAdapter.FreewordTopAdapterListener {

    /**
     * Replaced by a new loader on each searchAroundBusStop call; kept only so onPause can cancel
     * its pending requests.
     */
    private SpotInfoLoader mAroundLoader;

    /**
     * Created in onViewCreated; the nearby-stop loader, location callbacks and history callback
     * all write their results into it.
     */
    private FreewordTopAdapter mAdapter;

    /**
     * Built once in the constructor so the same instance is registered in onViewCreated and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver mActionSearchReceiver;

    /**
     * Set in onViewCreated after the receiver is registered; the receiver writes incoming queries
     * into it.
     */
    private CustomSearchView mSearchView;

    @BindView(R.id.freeword_search_top_contents)
    RecyclerView mRecyclerView;

    @BindView(R.id.auto_complete_view)
    AutoCompleteView mAutoCompleteView;

    @BindView(R.id.bottom_tab_layout)
    BottomTabLayout mBottomTabLayout;

    @BindView(R.id.bottom_tab_layout_area)
    View mBottomTabLayoutArea;

    @BindView(R.id.top_message)
    TopMessageView mMessageView;

    /**
     * Puts the options into the arguments bundle, where SpotSearchOptionsUtils.get(this) reads
     * them back, including after the fragment is recreated.
     */
    public static Fragment newInstance(SpotSearchOptions options) {
        Fragment fragment = new FreewordSearchTopFragment();
        Bundle bundle = new Bundle();
        SpotSearchOptionsUtils.set(bundle, options);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The receiver is created here rather than in onViewCreated so that one instance spans every
     * register and unregister pair.
     */
    public FreewordSearchTopFragment() {
        mActionSearchReceiver = createActionSearchReceiver();
    }

    /**
     * Returns the pixel height of the list content above the map window: header plus toolbar, plus
     * one spot cell for MAP type, plus one extra-large row when runtime permissions are supported.
     * setupMap and showAroundBusStopPin use it to keep the map out from under the list.
     */
    private int calculateTopMargin() {
        int height = getResources().getDimensionPixelSize(R.dimen.free_word_search_header_height) +
                getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // With no options the type is null, so the MAP row is not added.
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;

        if (type == ResultReturnType.MAP) {
            height += getResources().getDimensionPixelSize(R.dimen.spot_point_cell_height);
        }
        if (SmartpassLinks.INSTANCE.isRuntimePermissionSupported()) {
            height += getResources().getDimensionPixelOffset(R.dimen.listitem_height_xl);
        }
        return height;
    }

    /**
     * Called with the inverse of the search field's focus, and when scrolling or autocomplete
     * closes the keyboard.
     */
    private void changeTabVisibility(boolean visible) {
        if (mBottomTabLayoutArea == null) {
            return;
        }

        // Focus moves to the root view whenever tabs are to be shown, even in modes that have no
        // tabs, because this runs before the isNeedShowTabs check.
        if (visible && getView() != null) {
            getView().requestFocus();
        }

        if (!isNeedShowTabs()) {
            return;
        }

        // The state checks skip redundant changes, so the fade-in runs only on a real change from
        // gone to visible.
        if (visible && mBottomTabLayoutArea.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!visible && mBottomTabLayoutArea.getVisibility() == View.GONE) {
            return;
        }
        mBottomTabLayoutArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            // Only showing is animated; hiding takes effect at once.
            AnimationHelper.fadeIn(getContext(), mBottomTabLayoutArea, null);
        }
    }

    /**
     * Fills the search field from a broadcast's SearchManager.QUERY extra. Broadcasts that arrive
     * while the fragment is being removed, or that carry an empty query, are dropped.
     */
    private BroadcastReceiver createActionSearchReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isRemoving()){
                    return;
                }
                String query = intent.getStringExtra(SearchManager.QUERY);
                if (TextUtils.isEmpty(query)){
                    return;
                }
                // Passing false sets the text without submitting it, so no search runs until the
                // user confirms; setIconified(false) then expands the field.
                mSearchView.setQuery(query, false);
                mSearchView.setIconified(false);
            }
        };
    }

    /**
     * 検索キーワードをもとにフリーワード検索を実行する
     *
     * @param keyword 検索キーワード
     */
    private void executeSearch(String keyword) {
        // getKeyword returns null for blank input, so a query of only spaces reaches this branch
        // and shows the empty-word toast.
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(getActivity(), R.string.freeword_search_empty_word_error, Toast.LENGTH_SHORT).show();
            return;
        }

        IMapActivity mapActivity = getMapActivity();

        if (mapActivity == null) {
            return;
        }
        // Taps that arrive while the fragment is not resumed are ignored, so no page is opened
        // from a paused screen.
        if (!isResumed()) {
            return;
        }
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;

        boolean isSearchAround = mAutoCompleteView.isSearchAround();
        CoordinateData currentLocation = getLastLocation();

        if (options != null) {
            // The options carry the user's coordinates only when the autocomplete "search around"
            // choice is on and a location is known. Otherwise both are -1, which this file treats
            // as "no location".
            options.coordinateData.lat = isSearchAround && (currentLocation != null) ? currentLocation.lat : -1;
            options.coordinateData.lon = isSearchAround && (currentLocation != null) ? currentLocation.lon : -1;
        }
        // WIDGET results go to the widget handler. Every other type, including no options at all,
        // goes to the spot handler, and MAP logs a completion event first.
        if (type == ResultReturnType.WIDGET) {
            mapActivity.getWidgetHandler().showFreewordSearchResult(keyword, options);
        } else {
            if (type == ResultReturnType.MAP) {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.SearchMapCompletedEvent());
            }
            mapActivity.getSpotActionHandler().showFreewordSearchResult(keyword, options);
        }
    }

    /**
     * 検索バーの文字列から検索ワードを取得する
     * <p>
     * 前後の空白を除き、空または全角空白のみの場合は null を返す
     *
     * @param query 検索バーに入力されているワード
     * @return 検索ワード（無い場合は null）
     */
    private static String getKeyword(String query) {
        // Null or empty input gives null before any trimming.
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // String.trim removes only characters up to U+0020, so full-width spaces survive here and
        // are handled by the next check.
        query = query.trim();

        if (TextUtils.isEmpty(query) || query.replaceAll("　", "").length() == 0) {
            return null;
        }
        return query;
    }

    /**
     * Prefers the map's live location and falls back to the stored RMLocationHandler value when
     * there is no map helper or either coordinate is -1. Callers still check for null and -1.
     */
    private CoordinateData getLastLocation() {
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper == null) {
            // MapHelperがnullの時は前回座標の取得のみ
            return RMLocationHandler.get();
        }

        NTGeoLocation myLocation = mapHelper.getLastLocation();
        if (myLocation.getLatitudeMillSec() == -1 || myLocation.getLongitudeMillSec() == -1) {
            return RMLocationHandler.get();
        }

        return new CoordinateData(myLocation.getLatitudeMillSec(), myLocation.getLongitudeMillSec());
    }

    /**
     * Bottom tabs belong only to the TIMETABLE_SEARCH mode; missing options mean no tabs.
     */
    private boolean isNeedShowTabs() {
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        return options != null && options.resultReturnSearchData.type == ResultReturnType.TIMETABLE_SEARCH;
    }

    /**
     * アイテムをクリックした時の処理.
     */
    private void onItemClick(SpotData item) {
        IMapActivity mapActivity = getMapActivity();

        if (mapActivity == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;
        // Without options there is no type, so a tap does nothing.
        if (type == null) {
            return;
        }
        // For MY_TIMETABLE and ALARM, any spot, not only a bus stop, is wrapped as BusStopData and
        // passed to route selection.
        if (type == ResultReturnType.MY_TIMETABLE || type == ResultReturnType.ALARM) {
            mapActivity.getOptionActionHandler().showSelectRailRoadList(
                    new BusStopData(item.getId(), item.getName(), item.getCoordinate()), type);
            return;
        }

        // The widget handler receives the stop together with the isEnableOnlyBusLocationLink flag
        // from the options.
        if (type == ResultReturnType.WIDGET) {
            mapActivity.getWidgetHandler().setWidgetBusStop(
                    new BusStopData(item.getId(), item.getName(), item.getCoordinate()),
                    options.isEnableOnlyBusLocationLink);
            return;
        }
        // For bus stops, DIRECT_TIMETABLE_SEARCH returns at once to the goal search.
        // TIMETABLE_SEARCH and MAP log an event and fall through to the detail page, and any other
        // type opens the detail page without logging.
        if (item.getSpotType() == SpotType.BUS_STOP) {
            switch (type) {
                case DIRECT_TIMETABLE_SEARCH:
                    getMapActivity().getSpotActionHandler()
                            .showDirectTimetableGoalSearch(new BusStopData(item.getId(), item.getName(), item.getCoordinate()));
                    return;
                case TIMETABLE_SEARCH:
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusStopDetailFromTimetableSearchEvent());
                    break;
                case MAP:
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusStopDetailFromMapSearchEvent());
                    break;
            }

            mapActivity.getSpotActionHandler().showDetail(
                    new BusStopData(item.getId(), item.getName(), item.getCoordinate()),
                    options,
                    false,
                    false
            );
        } else {
            // For non-bus-stop spots, only MAP logs before the spot detail opens.
            switch (type) {
                case MAP:
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.LocationDetailFromMapSearchEvent());
                    break;
            }
            mapActivity.getSpotActionHandler().showSpotDetail(item, options);
        }
    }

    /**
     * Each call makes a new loader with the configured base URL and requests the first page
     * (offset 0) around the coordinate. A failure clears the nearby section by passing null to the
     * adapter.
     */
    private void searchAroundBusStop(CoordinateData coord) {
        mAroundLoader = new SpotInfoLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAroundLoader.setListener(new SpotInfoLoader.SpotInfoListener() {
            @Override
            public void onSuccess(SpotInfoData data) {
                // Every result is marked BUS_STOP so that onItemClick later takes the bus-stop
                // path for it.
                for (SpotData spotData : data.getList()) {
                    spotData.setType(SpotType.BUS_STOP);
                }
                mAdapter.setAround(data);
                showAroundBusStopPin(data);
            }

            @Override
            public void onError() {
                mAdapter.setAround(null);
            }
        });
        // Up to four stops are fetched for the list, but showAroundBusStopPin pins at most three
        // of them.
        mAroundLoader.setPageSize(4);
        mAroundLoader.fetchSpotInfo(coord.lat, coord.lon, 0, false);
    }

    /**
     * Hides the map window when there is no map helper or no usable coordinate. Otherwise it
     * centres the map on the coordinate and shifts the map down by the space the list takes.
     */
    private void setupMap(CoordinateData coordinateData) {
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper == null || coordinateData == null || coordinateData.lat == -1 || coordinateData.lon == -1) {
            mAdapter.hideMapWindow();
            return;
        }

        // 表示モードの設定
        mapHelper.setDisplayMode(MapDisplayMode.CONTENTS_NONE);

        // 地図の中心座標
        NTGeoLocation geoLocation = new NTGeoLocation(coordinateData.lat, coordinateData.lon);

        mapHelper.setCenterLocation(geoLocation, false);
        // ピン表示領域のぶんのオフセット
        int offset = calculateTopMargin() + getResources().getDimensionPixelSize(R.dimen.free_word_search_map_window_height) / 2;
        // MapRegionUtils converts that pixel offset into a percentage of the remaining height, and
        // the negative value is applied as the vertical offset without animation.
        mapHelper.setMapOffset(0, -MapRegionUtils.getRemainingHeightPercent(getActivity(), offset), false);

        mAdapter.setCopyright(mapHelper.getCopyright());
    }

    /**
     * Runs on every resume. When the location is unknown it requests one asynchronously and loads
     * stops in the callback; a disabled or failed location clears the nearby section.
     */
    private void setupSearchAround() {
        if (getMapActivity() == null) {
            return;
        }

        CoordinateData lastLocation = getLastLocation();

        if (lastLocation == null || lastLocation.lat == -1 || lastLocation.lon == -1) {
            LocationUtils.requestCurrentLocation(getActivity(), new LocationUtils.LocationCallback2() {
                @Override
                public void onReceivedLocation(CoordinateData coord) {
                    searchAroundBusStop(coord);
                }

                @Override
                public void onLocationDisabled() {
                    mAdapter.setAround(null);
                }

                @Override
                public void onFailure() {
                    mAdapter.setAround(null);
                }
            });
        } else {
            searchAroundBusStop(lastLocation);
        }
        // setupMap always gets the location read before any request, so an unknown location hides
        // the map window. The asynchronous callback loads only stops and does not call setupMap.
        setupMap(lastLocation);
    }

    /**
     * Pins the first nearby stops and moves the map to a region that holds them and, when known,
     * the user's location. The bounds leave out the top margin and the map window height.
     */
    private void showAroundBusStopPin(SpotInfoData data) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        MarkerHelper markerHelper = MarkerHelper.from(activity);
        if (markerHelper == null) {
            return;
        }

        List<SpotData> aroundList = data.getList();

        // 周辺バス停ピンを表示.
        ArrayList<SpotData> markerList = new ArrayList<>();
        ArrayList<CoordinateData> coordList = new ArrayList<>();
        // Stops at three or at the list size, whichever comes first: four results give three pins,
        // one result gives one.
        for (int i = 0; i < 3 && i < aroundList.size(); i++) {
            markerList.add(aroundList.get(i));
            coordList.add(aroundList.get(i).getCoordinate());
        }
        markerHelper.addAroundBusStops(markerList);

        // 地図
        MapHelper mapHelper = MapHelper.from(activity);
        if (mapHelper != null) {
            CoordinateData myLocation = getLastLocation();
            // The user's location is added to the region only when both coordinates are set, so a
            // -1 placeholder never stretches the region.
            if (myLocation != null && myLocation.lat != -1 && myLocation.lon != -1) {
                coordList.add(myLocation);
            }

            mapHelper.moveToRegion(MapRegionUtils.regionOfCoordinates(coordList),
                    MapRegionUtils.createActivityBounds(getActivity(), calculateTopMargin(),
                            getResources().getDimensionPixelSize(R.dimen.free_word_search_map_window_height)),
                    false);
        }
    }

    /**
     * While the bottom tabs are shown, the timetable drawer entry is highlighted; otherwise the
     * base choice is used.
     */
    @Override
    protected int getDrawerMenuId() {
        if (mBottomTabLayoutArea.getVisibility() == View.VISIBLE) {
            return R.id.drawer_timetable;
        }
        return super.getDrawerMenuId();
    }

    @Override
    protected String getPageName() {

        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;
        // Joins a fixed prefix with the type's enum name, such as "MAP", or with a fixed default
        // suffix when there is no type.
        return "フリーワード検索TOP画面_" + ((type != null) ? type.name() : "通常");
    }

    /**
     * Opens the full nearby bus-stop results at the last known location, titled with the "around"
     * string. It does nothing without a location, and WIDGET mode goes through the widget handler.
     */
    @Override
    public void onClickAroundMore() {
        if (getMapActivity() == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        CoordinateData lastLocation = getLastLocation();
        if (lastLocation == null) {
            return;
        }
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);

        if (options.resultReturnSearchData.type == ResultReturnType.WIDGET) {
            getMapActivity().getWidgetHandler().showBusStopResult(getString(R.string.freeword_search_around), lastLocation.lat, lastLocation.lon, options);
        } else {
            getMapActivity().getSpotActionHandler().showBusStopResult(getString(R.string.freeword_search_around), lastLocation.lat, lastLocation.lon, options);
        }
    }

    /**
     * Opens the full history page; only WIDGET mode uses the widget handler.
     */
    @Override
    public void onClickHistoryMore() {
        if (getMapActivity() == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }

        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        if (options.resultReturnSearchData.type == ResultReturnType.WIDGET) {
            getMapActivity().getWidgetHandler().showSpotHistoryPage(options);
        } else {
            getMapActivity().getSpotActionHandler().showSpotHistoryPage(options);
        }
    }

    /**
     * Home shortcut. For premium users it converts the saved home to a SpotData and handles it
     * like a tapped spot; when no home is saved, it shows a toast and opens the user info
     * settings. Others are sent to the MY_HOME induction page.
     */
    @Override
    public void onClickHome() {
        if (getMapActivity() == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }

        if (PremiumStatus.isPremium(getContext())) {
            MyHomeData myHomeData = getMapActivity().getDataManager().getMyHome();
            if (myHomeData == null) {
                getMapActivity().showToast(R.string.route_search_home_failure);
                getMapActivity().getOptionActionHandler().showSettingUserInfoPage(getPageName());
                return;
            }
            onItemClick(myHomeData.convert());
        } else {
            getMapActivity().getActionHandler().showInductionPage(InductionType.MY_HOME, getPageName());
        }
    }

    @Override
    public void onClickLensLink() {
        if (getContext() != null) {
            SmartpassLinks.INSTANCE.launchLensForSmartpass(getContext());
        }
    }

    /**
     * Before showing the map it turns off check-in and the rainfall layer and closes all content
     * pages, so the map appears without those overlays.
     */
    @Override
    public void onClickMapWindow() {
        IMapActivity mapActivity = getMapActivity();

        if (mapActivity == null) {
            return;
        }

        if (getContext() != null) {
            MapSettingsPreferences mapSettingsPreferences = MapSettingsPreferences.getInstance(getContext());
            if (mapSettingsPreferences.isCheckInEnabled()) {
                mapSettingsPreferences.setCheckInEnabled(false);
            }
            MapHelper mapHelper = MapHelper.from(getActivity());
            if (mapHelper != null) {
                mapHelper.setRainfallVisible(false);
            }
        }

        mapActivity.getActionHandler().closeAllContentsPage();
        mapActivity.getActionHandler().showMap(true);
    }

    /**
     * Office shortcut, mirroring onClickHome but with the saved office, its failure message and
     * the MY_OFFICE induction page.
     */
    @Override
    public void onClickOffice() {
        if (getMapActivity() == null) {
            return;
        }
        if (!isResumed()) {
            return;
        }

        if (PremiumStatus.isPremium(getContext())) {
            MyOfficeData myOfficeData = getMapActivity().getDataManager().getMyOffice();
            if (myOfficeData == null) {
                getMapActivity().showToast(R.string.route_search_office_failure);
                getMapActivity().getOptionActionHandler().showSettingUserInfoPage(getPageName());
                return;
            }
            onItemClick(myOfficeData.convert());
        } else {
            getMapActivity().getActionHandler().showInductionPage(InductionType.MY_OFFICE, getPageName());
        }
    }

    @Override
    public void onClickSpot(SpotData item) {
        // The tapped spot is recorded in history before it is handled, so it appears in the
        // history list on later visits.
        RMSpotDataHandler.updateSpotDataHistory(item);
        onItemClick(item);
    }

    @Override
    public void onClickTransferLink() {
        if (getContext() != null) {
            SmartpassLinks.INSTANCE.launchTransferForSmartpass(getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_freeword_search_top, container, false);
        // The binding is stored in the inherited mUnbinder so the base class can release it.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard, removes the nearby-stop pins this fragment added, and unregisters
        // the receiver, all before the base teardown runs.
        if (getMapActivity() != null) {
            getMapActivity().hideKeyboard();
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            MarkerHelper markerHelper = MarkerHelper.from(activity);
            if (markerHelper != null) {
                // On the way out, nearby-stop pins are taken off the map after a delay.
                markerHelper.clearAroundBusStops();
            }
            // Any exception from unregistering is ignored so that super.onDestroyView still runs.
            try {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(mActionSearchReceiver);
            } catch (Exception ignored) {
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAroundLoader != null) {
            // Cancels nearby-stop requests started by the last onResume; the next onResume starts
            // a fresh loader.
            mAroundLoader.cancelRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads nearby stops and re-centres the map, so a location that changed
        // while paused is picked up.
        setupSearchAround();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.GenericScreen(getPageName()));

        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);

        // In MY_TIMETABLE mode the top message is shown once, for 6000 ms, and the shown flag is
        // saved so it does not appear again.
        if (options.resultReturnSearchData.type == ResultReturnType.MY_TIMETABLE) {
            if (getContext() != null && !AppUtils.isMyTimetableTutorialShown(getContext())) {
                mMessageView.showFromTop(true, 6000);
                AppUtils.setMyTimetableTutorialShown(getContext());
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final SpotSearchOptions options = SpotSearchOptionsUtils.get(this);

        // Receives broadcasts with action "action_search_state"; the receiver fills the search
        // field from them.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mActionSearchReceiver, new IntentFilter("action_search_state"));

        // The tab layout is built only for TIMETABLE_SEARCH; its first display skips the fade used
        // by changeTabVisibility.
        if (isNeedShowTabs()) {
            mBottomTabLayout.createLayout(getMapActivity(), MapActivityTopPageActionHandler.TopPageType.TIMETABLE_SEARCH);
            mBottomTabLayoutArea.setVisibility(View.VISIBLE);
        } else {
            mBottomTabLayoutArea.setVisibility(View.GONE);
        }

        // ToolBar設定
        final Toolbar toolbar = setToolbar(view).getToolbar();
        toolbar.inflateMenu(R.menu.menu_freeword);
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.freeword_menu_search).getActionView();
        mSearchView = new CustomSearchView(searchView);
        mSearchView.init(getActivity().getComponentName(), !isNeedShowTabs(), new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (mMessageView != null) {
                    mMessageView.hideToTop(true);
                }
                query = getKeyword(query);
                executeSearch(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Blank text shows the list and hides the autocomplete with INVISIBLE, not GONE.
                // Any other text sends the normalised word to autocomplete and removes the list
                // from the layout.
                if (mAutoCompleteView == null || mRecyclerView == null) {
                    return false;
                }
                if (mMessageView != null) {
                    mMessageView.hideToTop(true);
                }

                String query = getKeyword(newText);
                if (TextUtils.isEmpty(query)) {
                    mAutoCompleteView.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    mAutoCompleteView.setVisibility(View.VISIBLE);
                    mAutoCompleteView.setAutoCompleteWord(query);
                    mRecyclerView.setVisibility(View.GONE);
                }
                return true;
            }
        }, new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus hides the bottom tabs and losing it shows them again.
                changeTabVisibility(!hasFocus);
            }
        });
        if (options != null && options.isSearchOnlyBusStop()) {
            mSearchView.setQueryHint(getString(R.string.freeword_search_hint_only_bus_stop));
        } else {
            mSearchView.setQueryHint(getString(R.string.freeword_search_hint));
        }

        mAdapter = new FreewordTopAdapter(getContext(), options, this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                MapHelper mapHelper = MapHelper.from(getActivity());
                if (mapHelper != null) {
                    // Shifts the map centre by half the scroll distance, giving a slower parallax:
                    // scrolling 40px moves it 20px.
                    mapHelper.shiftCenter(dy / 2f);
                }
                // Any real scroll closes the keyboard and brings the tabs back.
                if (getMapActivity() != null && dy != 0) {
                    getMapActivity().hideKeyboard();
                    changeTabVisibility(true);
                }
            }
        });

        RMSpotDataHandler.getSpotDataHistory(false, new RMSpotDataHandler.RMSpotDataHandlerListener() {
            @Override
            public void onComplete(List<SpotData> history) {
                // History loads asynchronously, so the adapter check guards a callback that
                // arrives after teardown.
                if (mAdapter == null) {
                    return;
                }

                // Missing options are handled like bus-stop-only mode, so only BUS_STOP history
                // entries are kept.
                if (options == null || options.isSearchOnlyBusStop()) {
                    ArrayList<SpotData> filterHistory = new ArrayList<>();
                    for (SpotData data : history) {
                        if (data.getSpotType() == SpotType.BUS_STOP) {
                            filterHistory.add(data);
                        }
                    }
                    mAdapter.setHistory(filterHistory);
                } else {
                    mAdapter.setHistory(history);
                }
            }
        });

        // In bus-stop-only mode the autocomplete suggests only bus stops in its SEARCH mode;
        // otherwise it uses its defaults.
        if (options != null && options.isSearchOnlyBusStop()) {
            mAutoCompleteView.init(SpotType.BUS_STOP, AutoCompleteAdapter.AutoCompleteSpotType.SEARCH);
        } else {
            mAutoCompleteView.init();
        }
        CoordinateData lastLocation = getLastLocation();
        // The autocomplete is given the last location whenever one exists, even if it holds the -1
        // placeholder.
        if (lastLocation != null) {
            mAutoCompleteView.setLocation(lastLocation.lat, lastLocation.lon);
        }
        mAutoCompleteView.setAutoCompleteViewListener(new AutoCompleteView.AutoCompleteViewListener() {
            @Override
            public boolean checkLocationPermission() {
                MapHelper mapHelper = MapHelper.from(getActivity());
                // With no map helper, permission counts as granted. Otherwise the helper checks
                // it, passing true.
                return mapHelper == null || mapHelper.checkLocationPermission(true);
            }
        });
        mAutoCompleteView.setOnAutoCompleteClickListener(new AutoCompleteView.OnAutoCompleteClickListener() {
            @Override
            public void onClickSearch(String word) {
                executeSearch(word);
            }

            @Override
            public void onClick(SpotData spot) {
                // Like onClickSpot, a chosen suggestion is saved to history before it is handled.
                RMSpotDataHandler.updateSpotDataHistory(spot);
                onItemClick(spot);
            }

            @Override
            public void onClickInduction() {
            }

            @Override
            public void hideKeyboard() {
                // Closing the keyboard from autocomplete also brings the tabs back.
                if (getMapActivity() != null) {
                    getMapActivity().hideKeyboard();
                    changeTabVisibility(true);
                }
            }
        });
        // Logged on every view creation, whatever the result type.
        AnalyticsLogger.logEvent(new EventSet.ShowTimetableSearchTop());
    }
}
