/*
 * Shows the stops of one bus line from a starting stop in a bottom sheet, while the shared map
 * draws the route and marks the focused stop. onCreate reads the start stop, line and search date
 * from the arguments, plus any saved stop list; each onResume then either reuses that list or asks
 * BusStopListLoader for it, and onSuccess hands it to the adapter and the route helper. Row taps
 * and marker taps keep list focus and map focus in step. When the search date is today and the
 * line reports bus positions, vehicle locations are fetched again one minute after each answer,
 * until onPause stops the timer and cancels both loaders. A toolbar item or the FAB adds the stop
 * and line to the local my-timetable store, up to a limit that depends on premium status.
 */
package com.sysazo.local.bus.ui.fragment.busstoplist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.fragment.FadeToolbarFragment;
import com.sysazo.local.bus.ui.fragment.busstoplist.arrivalprediction.ArrivalPredictionDialogFragment;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.map.helper.BusRouteMapHelper;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.map.manager.SpotSelectManager;
import com.sysazo.map.marker.overlay.BusStopMarker;
import com.sysazo.map.marker.overlay.SelectPointMarker;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.buslocation.BusLocationData;
import com.sysazo.net.entity.buslocation.BusLocationDataInfo;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.BusLocationLoader;
import com.sysazo.net.loader.BusStopListLoader;
import com.sysazo.util.DateUtils;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 停留所リスト画面
 */
public class StopListFragment extends FadeToolbarFragment implements BusStopListLoader.BusStopListCallback, StopListAdapter.OnBusStopListClickListener,
        BusStopMarker.OnBusStopClickListener, SelectPointMarker.SelectPointCalloutListener {

    // Bundle key
    private static final String BUNDLE_START_BUS_STOP_DATA = "bundle_start_bus_stop_data";
    private static final String BUNDLE_GOAL_BUS_STOP_DATA = "bundle_goal_bus_stop_data";
    private static final String BUNDLE_RAIL_ROAD_DATA = "bundle_rail_road_data";
    private static final String BUNDLE_OPERATION_ID = "bundle_operation_id";
    private static final String BUNDLE_LINE_NAME = "bundle_line_name";
    private static final String BUNDLE_START_TARGET_TIME = "bundle_start_target_time";
    private static final String BUNDLE_GOAL_TARGET_TIME = "bundle_goal_target_time";
    private static final String BUNDLE_SHOW_MY_TIME_TABLE = "bundle_show_my_time_table";
    private static final String BUNDLE_IS_SHOW_TIMETABLE_LINK = "bundle_is_show_timetable_link";
    /**
     * Key under which onSaveInstanceState stores the loaded stop list, so that onCreate can
     * restore it and requestDetailInformation can skip the network request.
     */
    private static final String BUNDLE_BUS_STOP_LIST = "bundle_bus_stop_list";

    // RequestCode
    private static final int REQUEST_CODE_ARRIVAL_PREDICTION = 100;

    // 更新時間 1分
    private static final long UPDATE_TIME = 1 * 60 * 1000;

    private RecyclerView mRecyclerView;

    /**
     * Built in onViewCreated; it holds the rows, the focused target index and the bus positions
     * currently shown per stop segment.
     */
    private StopListAdapter mAdapter;

    /**
     * Created on demand by requestDetailInformation and set to null in onPause, so each resume
     * either reuses the held list or builds a fresh loader.
     */
    private BusStopListLoader mLoader;

    /**
     * Rebuilt in every onResume and set to null in onPause; startLocationSearch returns at once
     * while it is null, so a timer tick after pause does nothing.
     */
    private BusLocationLoader mLocationDataLoader;

    // Manager
    private BusRouteMapHelper mBusRouteHelper;
    /**
     * Taken from the marker helper when there is one; its selection marker is hidden while this
     * list is open.
     */
    private SpotSelectManager mSelectedSpotManager;

    private MarkerHelper mMapFragmentMarkerHelper;

    /**
     * Target time at the start stop, or the creation time when none was passed; its calendar day
     * decides whether bus positions are fetched.
     */
    private Date mSearchDate;
    private BusStopData mBusStopData;
    /**
     * Stays null until a load succeeds or a saved list is restored; updateLoadingLayout shows the
     * spinner while it is null.
     */
    private BusStopListData mBusStopList;
    private RailRoadData mRailRoad;

    private LoadingLayout mLoadingLayout;

    /**
     * Holds the pending one-minute refresh; stopTimer clears it.
     */
    private Handler mTimerHandler = null;

    /**
     * Opened in onResume and closed in onPause; registerMyTimetable reads the registered count and
     * adds entries through it.
     */
    private RMMyTimetableHandler mHandler;

    /**
     * The open arrival prediction dialog, if any; it is cleared when the dialog reports its
     * dismissal or when onPause dismisses it.
     */
    private ArrivalPredictionDialogFragment mArrivalPredictionDialog = null;

    /**
     * Packs every parameter into the argument bundle. The two dates are stored as epoch
     * milliseconds only when non-null, so readers take a stored 0 to mean the time is absent.
     */
    public static StopListFragment newInstance(final BusStopData startBusStopData,
                                               final BusStopData destinationBusStopData,
                                               final RailRoadData railRoadData,
                                               final String operationId,
                                               final String line,
                                               final Date startTargetTime,
                                               final Date destinationTargetTime,
                                               final boolean showMyTimeTable,
                                               final boolean showTimeTableLink) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_START_BUS_STOP_DATA, startBusStopData);
        args.putSerializable(BUNDLE_GOAL_BUS_STOP_DATA, destinationBusStopData);
        args.putSerializable(BUNDLE_RAIL_ROAD_DATA, railRoadData);
        args.putString(BUNDLE_OPERATION_ID, operationId);
        args.putString(BUNDLE_LINE_NAME, line);
        if (null != startTargetTime) {
            args.putLong(BUNDLE_START_TARGET_TIME, startTargetTime.getTime());
        }
        if (null != destinationTargetTime) {
            args.putLong(BUNDLE_GOAL_TARGET_TIME, destinationTargetTime.getTime());
        }
        args.putBoolean(BUNDLE_SHOW_MY_TIME_TABLE, showMyTimeTable);
        args.putBoolean(BUNDLE_IS_SHOW_TIMETABLE_LINK, showTimeTableLink);
        final StopListFragment fragment = new StopListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(final BusStopListData.BusStopListNode item, final int position) {
        // A row tap centers the map on that stop, scrolls to and focuses the same row, and expands
        // the sheet. The node coordinate serves both as the stop's position and as the coordinate
        // the route helper matches the marker with.
        setTargetBusStopWithMap(new BusStopData(item.getId(), item.getName(), item.getCoord()), item.getCoord());
        setTargetBusStopWithList(position);
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.MapFromBusStopListEvent());
        AnalyticsLogger.logEvent(new EventSet.StopListMapIconTap());
    }

    @Override
    public void onClickCallout(final SpotData data) {
        // Opens spot details only when an activity is attached and the callout carries a
        // coordinate.
        if (null != getMapActivity() && null != data && null != data.getCoordinate()) {
            getMapActivity().getSpotActionHandler().showSpotDetail(LocationUtils.toGeoLocation(data.getCoordinate()), null, true);
        }
    }

    @Override
    public void onClickClear() {
    }

    @Override
    public void onClickTaxi() {
        if (null != getMapActivity()) {
            getMapActivity().getOptionActionHandler().callTaxi();
        }
    }

    @Override
    public void onClickCongestionDescription() {
        final Context context = getContext();
        if (null == context) {
            return;
        }
        new MaterialDialog.Builder(context)
                .title(R.string.rail_road_list_congestion_description)
                .positiveText(R.string.common_text_close)
                .onPositive((dialog, which) -> dialog.dismiss())
                .customView(R.layout.dialog_congestion_description, false)
                .build().show();
    }

    @Override
    public void onClickRemain(final String busVehicleId) {
        // Ignored unless attached and resumed; onPause is where an open prediction dialog is
        // dismissed and released.
        if (null == getActivity() || !isResumed()) {
            return;
        }
        // Stays null when no destination stop was passed to newInstance.
        String goalBusStopId = null;
        if (null != getArguments()) {
            final BusStopData busStopData = (BusStopData) getArguments().getSerializable(BUNDLE_GOAL_BUS_STOP_DATA);
            if (null != busStopData) {
                goalBusStopId = busStopData.getId();
            }
        }
        // Uses the loaded list's destination node and the start stop together with the line key
        // and the tapped vehicle; mRailRoad and mBusStopList must already be set.
        mArrivalPredictionDialog = ArrivalPredictionDialogFragment.newInstance(mRailRoad.getUniqueKey(),
                busVehicleId,
                mBusStopList.getDestinationNodeId(),
                mBusStopData.getId(),
                goalBusStopId);
        // The dialog reports back through onDismissDialogFragment, which clears this reference.
        mArrivalPredictionDialog.setCallbackFragment(this, REQUEST_CODE_ARRIVAL_PREDICTION);
        mArrivalPredictionDialog.show(getActivity());
    }

    @Override
    public void onClickTimetable(final BusStopListData.BusStopListNode node) {
        final IMapActivity mapActivity = getMapActivity();
        if (null == mapActivity) {
            return;
        }

        // Opens the detail view for the tapped stop, built from its id, name and coordinate.
        mapActivity.getSpotActionHandler().showDetail(
                new BusStopData(node.getId(), node.getName(), node.getCoord()),
                null,
                false);

        AnalyticsLogger.logParamEvent(new AnalyticsEvent.TimetableFromBusStopListEvent());
        AnalyticsLogger.logEvent(new EventSet.StopListTimetableIconTap());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from arguments that newInstance always writes; the header and toolbar
        // builders later read mRailRoad without a null check.
        mBusStopData = (BusStopData) getArguments().getSerializable(BUNDLE_START_BUS_STOP_DATA);
        mRailRoad = (RailRoadData) getArguments().getSerializable(BUNDLE_RAIL_ROAD_DATA);
        if (null != savedInstanceState) {
            // A list saved before recreation is restored here, so the next
            // requestDetailInformation call shows it without a request.
            mBusStopList = (BusStopListData) savedInstanceState.getSerializable(BUNDLE_BUS_STOP_LIST);
        }

        // newInstance stores the start time only when it is non-null. A missing key reads back as
        // 0, and the search date then becomes the current time.
        final long date = getArguments().getLong(BUNDLE_START_TARGET_TIME);
        mSearchDate = (0 != date) ? new Date(date) : new Date();
    }

    @Override
    protected View onCreateFadeToolbar(final LayoutInflater inflater,
                                       final ViewGroup container,
                                       final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bus_stop_list_fade_toolbar, container, false);
        final TextView busStopDirection = ButterKnife.findById(view, R.id.bus_stop_direction);
        final TextView busStopCompany = ButterKnife.findById(view, R.id.bus_stop_company);
        // The direction label is filled only when the line has a direction name; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(mRailRoad.getDirectionName())) {
            busStopDirection.setText(getContext().getString(R.string.common_direction_name, mRailRoad.getDirectionName()));
        }
        busStopCompany.setText(mRailRoad.getCompanyName());
        return view;
    }

    @Override
    protected int getAnchorPoint() {
        return R.dimen.bottom_sheet_anchor_default_large;
    }

    @Override
    protected View onCreateHeaderView(final LayoutInflater inflater,
                                      final ViewGroup container,
                                      final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bus_stop_list_header, container, false);
        final TextView name = ButterKnife.findById(view, R.id.bus_stop_header_name);
        final TextView direction = ButterKnife.findById(view, R.id.bus_stop_header_direction);
        final TextView company = ButterKnife.findById(view, R.id.bus_stop_header_company);
        if (!TextUtils.isEmpty(mRailRoad.getDirectionName())) {
            direction.setText(getContext().getString(R.string.common_direction_name, mRailRoad.getDirectionName()));
        }
        name.setText(getArguments().getString(BUNDLE_LINE_NAME));
        company.setText(mRailRoad.getCompanyName());
        return view;
    }

    @Override
    protected View onCreateBodyView(final LayoutInflater inflater,
                                    final ViewGroup container,
                                    final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.bus_stop_list_body, container, false);
        // These two views are used later by onViewCreated, the scroll helpers and
        // updateLoadingLayout.
        mRecyclerView = ButterKnife.findById(view, R.id.rail_road_list);
        mLoadingLayout = ButterKnife.findById(view, R.id.loading_layout);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes this screen's route and stop drawing from the activity's map and shows all lines
        // again before the view goes away.
        mBusRouteHelper.clearRouteResult();
        mBusRouteHelper.setRailRoadsVisible(true);
        mBusRouteHelper.clearBusStopRoute();
        super.onDestroyView();
    }

    @Override
    public void onDismissDialogFragment(BaseDialogFragment dialogFragment, int resultCode) {
        super.onDismissDialogFragment(dialogFragment, resultCode);
        mArrivalPredictionDialog = null;
    }

    @Override
    public void onError() {
        // Runs when the stop list request fails: it shows the retry message, puts the loading
        // layout in its error state and unlocks the sheet that requestDetailInformation locked.
        mErrorMessageView.show(true);
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        setBottomSheetLock(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the refresh chain first, then closes the timetable store, cancels both loaders and
        // dismisses any prediction dialog, so that no callback arrives for a paused screen.
        stopTimer();
        if (null != mHandler) {
            mHandler.close();
        }
        if (null != mLoader) {
            mLoader.cancelRequests();
            mLoader = null;
        }
        if (null != mLocationDataLoader) {
            mLocationDataLoader.cancelRequests();
            mLocationDataLoader = null;
        }
        if (null != mArrivalPredictionDialog) {
            mArrivalPredictionDialog.dismiss();
            mArrivalPredictionDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no list held this starts a request; with a restored list it sets up the rows at
        // once.
        requestDetailInformation();
        // バスロケローダを再インスタンス化
        mLocationDataLoader = new BusLocationLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        if (null != mRailRoad) {
            // While no list is loaded this call returns early, and onSuccess starts the search
            // instead; with a restored list, this call is what starts polling.
            startLocationSearch();
        }
        // Reopened on each resume because onPause closes it.
        mHandler = new RMMyTimetableHandler();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only a loaded list; without one the next creation loads from the network again.
        if (null != mBusStopList) {
            outState.putSerializable(BUNDLE_BUS_STOP_LIST, mBusStopList);
        }
    }

    @Override
    public boolean onSingleTap(NTGeoLocation location) {
        // A tap on empty map clears the stop selection before the base class handles the tap.
        mBusRouteHelper.deselectBusStops();
        return super.onSingleTap(location);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logEvent(new EventSet.ScreenShow(getPageName()));
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusStopListScreen());
    }

    @Override
    public void onSuccess(final BusStopListData data) {
        mBusStopList = data;
        // Rows and map are set up only for a non-empty list. The loading layout and the sheet lock
        // are updated in any case, and startLocationSearch returns by itself if the list is null.
        if (null != mBusStopList && 0 < mBusStopList.getItems().size()) {
            setUpBusStopData();
        }
        updateLoadingLayout();
        setBottomSheetLock(false);
        startLocationSearch();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Puts the shared map in bus-stop mode, reserves room for the header, and centers on the
        // start stop when it has a coordinate.
        mMapFragmentHelper.setDisplayMode(MapDisplayMode.BUS_STOP_MAP);
        mMapFragmentHelper.setTopPadding(getResources().getDimension(R.dimen.route_search_result_header_height));
        if (null != mBusStopData.getCoord()) {
            mMapFragmentHelper.setCenterLocation(LocationUtils.toGeoLocation(mBusStopData.getCoord()), true);
        }
        initMapCenterOffset(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);

        // The FAB and the toolbar register item both depend on the showMyTimeTable argument.
        setShowFAB(getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE));
        if (isShowFAB()) {
            // The menu is inflated only when the register item is not already on the toolbar, so
            // the item is not added twice.
            if (null == getToolbar().getMenu().findItem(R.id.toolbar_register_my_timetable)) {
                getToolbar().inflateMenu(R.menu.menu_bus_stop_list);
                getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.toolbar_register_my_timetable) {
                            registerMyTimetable();
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
        getToolbar().setTitle(getArguments().getString(BUNDLE_LINE_NAME));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        // NestedScrollViewのScrollによってRecyclerViewのScrollが発生するように設定
        mRecyclerView.setNestedScrollingEnabled(false);

        // The destination id and goal time let the adapter mark the stop where the trip ends; a
        // goal time stored as 0 becomes null.
        final BusStopData destinationBusStopData = (BusStopData) getArguments().getSerializable(BUNDLE_GOAL_BUS_STOP_DATA);
        String destinationBusStopId = null;
        if (null != destinationBusStopData) {
            destinationBusStopId = destinationBusStopData.getId();
        }

        final long goalDate = getArguments().getLong(BUNDLE_GOAL_TARGET_TIME);
        Date goalTargetDate = null;
        if (0 != goalDate) {
            goalTargetDate = new Date(goalDate);
        }

        // The adapter receives the start and destination ids, both times, the timetable-link flag
        // and the footer height used for its last row.
        mAdapter = new StopListAdapter(getContext(), mBusStopData.getId(), destinationBusStopId, mSearchDate,
                goalTargetDate, getArguments().getBoolean(BUNDLE_IS_SHOW_TIMETABLE_LINK), getFooterSpacerHeight());
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);

        // 通信エラー表示調整
        mErrorMessageView.hide(false);

        // MarkerHelper.from may give null, in which case no selection manager is taken and none is
        // hidden.
        mBusRouteHelper = BusRouteMapHelper.of(getActivity());
        mMapFragmentMarkerHelper = MarkerHelper.from(getActivity());
        if (null != mMapFragmentMarkerHelper) {
            mSelectedSpotManager = mMapFragmentMarkerHelper.getSpotSelectManager();
        }
        if (null != mSelectedSpotManager) {
            mSelectedSpotManager.setSelectionVisible(false);
        }
    }

    @Override
    protected void retrySearch() {
        // Retry repeats the same path as a resume: reuse the held list or request it again.
        super.retrySearch();
        requestDetailInformation();
    }

    @Override
    protected void onClickFab() {
        registerMyTimetable();
    }

    /**
     * マイタイムテーブルに登録するところ.
     */
    private void registerMyTimetable() {
        // ロギング出力 マイタイムテーブル登録ボタンタップ
        AnalyticsLogger.logEvent(new EventSet.StopListMyTimetableRegisterTap());
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.MyTimetableRegisteredEvent(mBusStopData.getName()));
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.MyTimetableRegisterFromBusStopListEvent());

        // Limit is 20 entries for premium users and 5 otherwise. A free user with 5 entries gets
        // the induction page, a premium user with 20 gets a toast, and nothing is added in either
        // case.
        final List<MyTimetableData> timetables = mHandler.getAllAsNotRealm();
        final int registered = timetables.size();
        int max = PremiumStatus.isPremium(getContext()) ? 20 : 5;
        if (max <= registered) {
            if (null != getMapActivity()) {
                if (PremiumStatus.isPremium(getContext())) {
                    // プレミアム会員登録上限数
                    getMapActivity().showToast(R.string.my_timetable_max_count_message);
                } else {
                    // 一般会員登録上限数
                    getMapActivity().getActionHandler().showInductionPage(InductionType.MY_TIMETABLE, getPageName());
                }
            }
            return;
        }
        // One entry pairs the start stop with this single line.
        final ArrayList<RailRoadData> railRoadDataList = new ArrayList<>();
        railRoadDataList.add(mRailRoad);
        mHandler.add(mBusStopData, railRoadDataList);
        if (null != getMapActivity()) {
            // マイタイムテーブルに登録しました。
            getMapActivity().showToast(R.string.my_timetable_register_message);
        }

        // Tells a connected wearable that the my-timetable set has changed.
        notifyEventToWear("/sysazo/bus//my_timetable_update");
    }

    /**
     * 表示する停車駅の情報を取得.
     */
    private void requestDetailInformation() {
        // Hides the error view, then shows the spinner or hides it depending on whether a list is
        // held.
        mErrorMessageView.hide(true);
        updateLoadingLayout();

        if (null != mBusStopList && 0 < mBusStopList.getItems().size()) {
            setUpBusStopData();
        } else {
            // An existing loader has its pending request cancelled before a new one is sent, so
            // only one stop list request is active.
            if (null == mLoader) {
                mLoader = new BusStopListLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
                mLoader.setListener(this);
            } else {
                mLoader.cancelRequests();
            }
            // The sheet stays locked until onSuccess or onError unlocks it.
            setBottomSheetLock(true);
            // The request is keyed by the start stop, the line, the operation id from the
            // arguments and the search date.
            mLoader.loadBusStopList(mBusStopData.getId(), mRailRoad, getArguments().getString(BUNDLE_OPERATION_ID), mSearchDate);
        }
    }

    @Override
    public void onClick(final BusStopData data, final CoordinateData coord) {
        // A marker tap focuses the list first and then the map, then expands the sheet.
        setTargetBusStopWithList(data, coord);
        setTargetBusStopWithMap(data, coord);
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * リスト上でのタップ、または地図反映後コールバックからフォーカスを当てる
     */
    private void setTargetBusStopWithList(final BusStopData data, final CoordinateData coord) {
        // A row matches only when both the id and a nearly equal coordinate agree; the index
        // counts positions in the list without pass-through stops, the first match wins, and no
        // match leaves focus unchanged.
        final List<BusStopListData.BusStopListNode> busStopDataList = mBusStopList.getItemsWithoutPass();
        final int busStopDataListSize = busStopDataList.size();
        for (int i = 0; i < busStopDataListSize; i++) {
            final BusStopListData.BusStopListNode item = busStopDataList.get(i);
            if (item.getId().equals(data.getId()) && coord.nearlyEqual(item.getCoord())) {
                setTargetBusStopWithList(i);
                break;
            }
        }
    }

    /**
     * リスト上でのタップに反映する
     */
    private void setTargetBusStopWithList(final int position) {
        if (null == getActivity()) {
            return;
        }
        // Offset is row height times position; for example, a 72-pixel row at position 3 gives
        // 216. That value goes to both the outer scroll view and the list before the row is
        // focused.
        final int scrollY = mAdapter.getRowHeight(getResources()) * position;
        mNestedScrollView.scrollTo(0, scrollY);
        mRecyclerView.smoothScrollBy(0, scrollY);
        mAdapter.setFocus(position);
    }

    /**
     * マップ上でのタップからフォーカスを当てる（Helperを使ってMapFragment上での振る舞いを編集）
     */
    private void setTargetBusStopWithMap(final BusStopData busStopData, final CoordinateData coord) {
        // Centers the map on the stop with animation and asks the route helper to select the
        // marker at that coordinate.
        mMapFragmentHelper.setCenterLocation(LocationUtils.toGeoLocation(busStopData.getCoord()), true);
        mBusRouteHelper.selectBusStop(busStopData, coord);
    }

    /**
     * BusStopDataのセットアップ
     */
    private void setUpBusStopData() {
        // Gives the list to the adapter first, because the adapter's target index is read right
        // after it.
        mAdapter.setData(mBusStopList);
        // 選択した停留所までの経路表示のアップデート
        mBusRouteHelper.showBusStopList(mBusStopList, mBusStopData, DateUtils.formatDate(mSearchDate, DateUtils.DateFormat.TIME_SPLIT_COLON), this);

        // MapFragment上でも選択した停留所にフォーカスを表示する
        final BusStopListData.BusStopListNode busStopNode = mBusStopList.getItems().get(mAdapter.getTargetIndex());
        final BusStopData busStopData = new BusStopData(busStopNode.getId(), busStopNode.getName(), busStopNode.getCoord());
        setTargetBusStopWithMap(busStopData, busStopNode.getCoord());

        // 若干遅らせてからフォーカス位置までscroll
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setTargetBusStopWithList(mAdapter.getTargetIndex());
            }
        }, 500);
    }

    private void startLocationSearch() {
        // Runs only when the search date falls on today, compared as formatted dates. With a
        // search date of tomorrow it returns before any request, so no timer is armed and polling
        // never starts.
        final Date now = new Date();
        if (!TextUtils.equals(DateUtils.formatDate(mSearchDate, DateUtils.DateFormat.DATE_SPLIT_HYPHEN),
                DateUtils.formatDate(now, DateUtils.DateFormat.DATE_SPLIT_HYPHEN))) {
            return;
        }
        // It also needs a loaded list, line data and a live location loader, and the line must
        // offer bus locations.
        if (null == mBusStopList || null == mRailRoad || null == mLocationDataLoader) {
            return;
        }
        if (!mRailRoad.hasBusLocation()) {
            return;
        }

        mErrorMessageView.hide(true);

        // Positions are requested for the span from the list's first node to its destination,
        // under a route key made of the line id, an underscore and the direction key.
        mLocationDataLoader.loadBusLocation(mBusStopList.getNodeId(), mBusStopList.getDestinationNodeId(),
                mRailRoad.getId() + "_" + mRailRoad.getDirectionKeyString(), new BusLocationLoader.BusLocationCallback() {
                    @Override
                    public void onSuccess(final BusLocationData busLocationData) {
                        // An empty answer keeps the positions already shown, and because it
                        // returns before startTimer, no further refresh is scheduled.
                        if (null == busLocationData || null == busLocationData.getItems() || 1 > busLocationData.getItems().size()) {
                            // データが存在しないときは、停留所リストを消さない
                            return;
                        }
                        // Each vehicle is filed under the index of the stop it last left, and only
                        // when the next stop in the list matches its next node. For example, a bus
                        // between rows 4 and 5 goes under key 4, the last row can never be a key,
                        // and a vehicle matching no adjacent pair is dropped.
                        final SparseArray<List<BusLocationDataInfo>> busLocations = new SparseArray<>();
                        for (BusLocationDataInfo busLocation : busLocationData.getItems()) {
                            for (int i = 0; i < mBusStopList.getItems().size(); i++) {
                                if (TextUtils.equals(mBusStopList.getItems().get(i).getId(), busLocation.getPreviousNodeId())
                                        && (mBusStopList.getItems().size() > i + 1
                                        && TextUtils.equals(mBusStopList.getItems().get(i + 1).getId(), busLocation.getNextNodeId()))) {
                                    List<BusLocationDataInfo> locations = (null == busLocations.get(i, null)) ? new ArrayList<>() : busLocations.get(i);
                                    locations.add(busLocation);
                                    busLocations.put(i, locations);
                                }
                            }
                        }
                        // A different number of segments replaces the whole set. Otherwise segments
                        // in the new result are compared, and the first one whose count or contents
                        // differ from what the adapter shows replaces the whole set.
                        final SparseArray<List<BusLocationDataInfo>> indexSet = mAdapter.getShowLocationIndexSet();
                        // A change in the number of occupied segments replaces the shown set
                        // outright.
                        if (indexSet.size() != busLocations.size()) {
                            mAdapter.setBusLocationIndex(busLocations);
                        }
                        // The loop runs only while the counts still match, so the per-segment
                        // checks are done only when the count check above made no change.
                        for (int i = 0; indexSet.size() == busLocations.size() && i < busLocations.size(); i++) {
                            final int key = busLocations.keyAt(i);
                            // A segment missing from the shown set, or holding a different number
                            // of vehicles, replaces the set.
                            if (null == indexSet.get(key, null) || indexSet.get(key).size() != busLocations.get(key).size()) {
                                mAdapter.setBusLocationIndex(busLocations);
                                break;
                            } else if (!isSameList(busLocations.get(key), indexSet.get(key))) {
                                mAdapter.setBusLocationIndex(busLocations);
                                break;
                            }
                        }
                        // タイマーを再起動
                        startTimer();
                    }

                    @Override
                    public void onError() {
                        // A failed request restarts the timer only while resumed, so a failure
                        // after pause does not keep the chain running.
                        if (isResumed()) {
                            startTimer();
                        }
                    }
                });
    }

    /**
     * 同じリストかを判定する
     *
     * @param list
     * @param otherList
     * @return 判定した結果 一緒の場合はtrue
     */
    private boolean isSameList(final List<BusLocationDataInfo> list, final List<BusLocationDataInfo> otherList) {
        // Checks that each entry of the first list appears in the second by equals; the caller has
        // already checked that both lists have the same size.
        for (final BusLocationDataInfo info : list) {
            if (!otherList.contains(info)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Schedules a single run one minute ahead, which posts startLocationSearch to the main thread.
     * Each answer arms the next run, so refreshes form a chain instead of a fixed repeating timer;
     * without an attached activity nothing is scheduled.
     */
    private void startTimer() {
        if (null == getMapActivity()) {
            return;
        }
        mTimerHandler = new Handler();
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        startLocationSearch();
                    }
                });
            }
        }, UPDATE_TIME);
    }

    /**
     * Removes every pending run from the current handler and drops it, which ends the chain until
     * startLocationSearch is called again.
     */
    private void stopTimer() {
        if (null != mTimerHandler) {
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler = null;
        }
    }

    /**
     * Loading状態の更新
     */
    private void updateLoadingLayout() {
        // Does nothing before the body view exists; otherwise it shows loading until a list is
        // held and hides the layout after that.
        if (null == mLoadingLayout) {
            return;
        }
        if (null == mBusStopList) {
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        }
    }

    @Override
    protected String getPageName() {
        // Used as the screen name in analytics and as the source page when the induction page
        // opens.
        return "停留所リスト画面";
    }

    @Override
    protected int getFabResourceId() {
        return R.drawable.fab_register_my_timetable;
    }

    @Override
    protected int getPeekHeight() {
        // The collapsed sheet is as tall as the route result header, the same dimension used for
        // the map's top padding.
        return R.dimen.route_search_result_header_height;
    }
}
