/*
 * Shows one highway bus route result as a bottom sheet over the map: the toolbar and header hold
 * the times, fare and trip length, and the body lists the route's stops. onViewCreated records the
 * map camera, fits the map to the start and goal, and calls request(), which locks the sheet and
 * asks BusStopLoader for the stops. onSuccess or onError unlocks the sheet; after success, taps on
 * a list row or a map marker both recenter the map and focus the matching row. onDetach puts the
 * recorded camera back, and screenshot saving goes through the permission dispatcher before
 * saveRouteScreenShot runs.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.appsupport.LaunchHookKt;
import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.url.SmartStorageUrl;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.FadeToolbarFragment;
import com.sysazo.local.bus.ui.fragment.route.result.detail.RouteScreenshotCreator;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.map.helper.BusRouteMapHelper;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.marker.overlay.BusStopMarker;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.loader.BusStopLoader;
import com.sysazo.util.AppUtils;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.MapRegionUtils;
import com.sysazo.util.NotificationHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import permissions.dispatcher.PermissionRequest;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Acts as both the loader's listener and the adapter's row-click listener, so load results and
 * list taps both arrive in this fragment.
 */
public class HighwayBusRouteDetailFragment extends FadeToolbarFragment implements BusStopLoader.BusStopListener,
        HighwayBusStopListAdapter.OnBusStopListClickListener {

    /**
     * Argument key for the route, written only by newInstance; the next three keys are saved-state
     * keys.
     */
    private static final String BUNDLE_ROUTE_RESULT = "bundle_route_result";
    private static final String BUNDLE_BUS_STOP_LIST = "bundle_bus_stop_list";
    private static final String BUNDLE_MAP_LOCATION = "bundle_map_location";
    private static final String BUNDLE_MAP_ZOOM = "bundle_map_zoom";

    /**
     * Read from the arguments in onCreate and used by nearly every view method, so it must be
     * present before any view is built.
     */
    private HighwayBusRouteResultData mRouteResult;
    private BusStopLoader mLoader;

    private LoadingLayout mLoadingLayout;
    private RecyclerView mRecyclerView;
    private HighwayBusStopListAdapter mAdapter;

    private BusRouteMapHelper mBusRouteHelper;
    /**
     * Filled by onSuccess or by restored state; onSaveInstanceState writes the map keys only while
     * this is non-null.
     */
    private BusStopListData mBusStopList;
    /**
     * Subscription of the latest screenshot save; a new save disposes the old one, and
     * onDestroyView disposes it too.
     */
    private Disposable mDisposable;

    /**
     * Map center and zoom from before this screen moved the map; onDetach restores them.
     */
    private NTGeoLocation mPreviousMapLocation;
    private float mPreviousMapZoom;
    /**
     * Set by onPause only when a load was still running, so onResume restarts just that
     * interrupted load.
     */
    private boolean mRequestCancelled;

    // 下部スクロールアップアイコン
    private View mPullUpImage;

    public static HighwayBusRouteDetailFragment newInstance(HighwayBusRouteResultData routeResult) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_ROUTE_RESULT, routeResult);
        HighwayBusRouteDetailFragment fragment = new HighwayBusRouteDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "\u9ad8\u901f\u30d0\u30b9\u691c\u7d22\u7d50\u679c\u8a73\u7d30\u753b\u9762";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_highway_search;
    }

    @Override
    protected int getAnchorPoint() {
        return R.dimen.bottom_sheet_anchor_default;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built through newInstance; other arguments leave mRouteResult
        // null and later view code fails.
        mRouteResult = (HighwayBusRouteResultData) getArguments().getSerializable(BUNDLE_ROUTE_RESULT);
        if (savedInstanceState != null) {
            // request() still runs in onViewCreated, so onSuccess replaces this restored list once
            // the new load finishes.
            mBusStopList = (BusStopListData) savedInstanceState.getSerializable(BUNDLE_BUS_STOP_LIST);
            mPreviousMapLocation = savedInstanceState.getParcelable(BUNDLE_MAP_LOCATION);
            // These keys are written only after the stop list has loaded. Missing keys give a null
            // location and a zero zoom. onViewCreated then captures the live map center and zoom.
            mPreviousMapZoom = savedInstanceState.getFloat(BUNDLE_MAP_ZOOM);
        }
    }

    @Override
    protected View onCreateFadeToolbar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_toolbar_highway_bus, container, false);
        // INVISIBLE rather than GONE keeps the fare's space in the layout when the route has no
        // fare.
        if (mRouteResult.getFare() != null) {
            TextView fare = view.findViewById(R.id.fare);
            // Shows the highest fare value from the route's fare data.
            fare.setText(getString(R.string.highway_bus_fare, mRouteResult.getFare().getMax()));
        } else {
            final View fareView = view.findViewById(R.id.fare);
            fareView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    @Override
    protected int getPeekHeight() {
        return R.dimen.bottom_sheet_height_highway_bus;
    }

    @Override
    protected boolean isHideable() {
        return false;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_header_highway_bus, container, false);
        // 時間情報
        final TextView timeView = view.findViewById(R.id.time);
        timeView.setText(getString(R.string.highway_bus_time, mRouteResult.getStartTime(), mRouteResult.getGoalTime()));
        // 運賃
        if (mRouteResult.getFare() != null) {
            TextView fareView = view.findViewById(R.id.fare);
            fareView.setText(getString(R.string.highway_bus_fare, mRouteResult.getFare().getMax()));
        } else {
            final View fareView = view.findViewById(R.id.fare);
            fareView.setVisibility(View.INVISIBLE);
        }
        // 必要時間
        final TextView necessaryTimeView = view.findViewById(R.id.necessary_time);
        necessaryTimeView.setText(mRouteResult.getNecessaryTime(getResources()));
        // 下部スクロールアップアイコン
        mPullUpImage = view.findViewById(R.id.pull_up);

        return view;
    }

    @Override
    protected View onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_body_highway_bus, container, false);
        mLoadingLayout = view.findViewById(R.id.loading_layout);
        mRecyclerView = view.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // RecyclerViewのスクロールとNestedScrollViewのスクロールを共存させない。
        mRecyclerView.setNestedScrollingEnabled(false);
        // mNestedScrollView comes from the superclass and must already exist when the body view is
        // created.
        mNestedScrollView.setNestedScrollingEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ToolBar
        final String time = getString(R.string.highway_bus_time, mRouteResult.getStartTime(), mRouteResult.getGoalTime());
        getToolbar().setTitle(time + "(" + mRouteResult.getNecessaryTime(getResources()) + ")");

        // Records the camera only on a fresh start; after a restore, the saved values from
        // onCreate are kept.
        if (mPreviousMapLocation == null) {
            mPreviousMapLocation = mMapFragmentHelper.getCenterLocation();
            mPreviousMapZoom = mMapFragmentHelper.getZoomLevel();
        }
        // Map height left above the sheet at its anchor, e.g. a 1920 px display with a 600 px
        // anchor leaves 1320 px.
        final int mapOffset = AppUtils.getDisplayHeight(getActivity()) - getResources().getDimensionPixelSize(getAnchorPoint());
        mMapFragmentHelper.setDisplayMode(MapDisplayMode.BUS_STOP_MAP);
        mMapFragmentHelper.setBottomPadding(getResources().getDimension(getPeekHeight()));
        initMapCenterOffset(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
        // Builds a region covering only the start and goal stops; the move is not animated and
        // fits the area from 0 to mapOffset.
        final NTCoordinateRegion region = MapRegionUtils.regionOfCoordinates(Arrays.asList(
                mRouteResult.getStart().getCoordinate(),
                mRouteResult.getGoal().getCoordinate()
        ));
        mMapFragmentHelper.moveToRegion(region, MapRegionUtils.createScreenBounds(getResources(), 0, mapOffset), false);
        mBusRouteHelper = BusRouteMapHelper.of(getActivity());

        request();

        if (getContext() != null) {
            LaunchHookKt.prepareLaunch(getContext());
        }
    }

    private void request() {
        // エラーメッセージの非表示
        if (mErrorMessageView != null) {
            mErrorMessageView.hide(true);
        }
        // ローディング開始
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        // One loader is created and reused; a repeat call cancels its pending requests before the
        // new load starts.
        if (mLoader == null) {
            mLoader = new BusStopLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(this);
        } else {
            mLoader.cancelRequests();
        }
        mPullUpImage.setVisibility(View.INVISIBLE);
        // 読み込み中はボトムシートをロックする
        setBottomSheetLock(true);
        // Uses the first company of the link, so the route link must carry at least one company.
        mLoader.loadBusStops(mRouteResult.getLink().getId(),
                mRouteResult.getLink().getDirectionKeyString(),
                mRouteResult.getLink().getCompanies().get(0).getId(),
                mRouteResult.getOperationDate(),
                mRouteResult.getOperationId(),
                mRouteResult.getStart().getId());
    }

    @Override
    protected void retrySearch() {
        super.retrySearch();
        request();
    }

    @Override
    public void onSuccess(BusStopListData information) {
        // Returns without effect if the body view was never created.
        if (mLoadingLayout == null) {
            return;
        }
        mBusStopList = information;
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        // The adapter receives the footer spacer height so the last rows can scroll clear of the
        // sheet's footer.
        mAdapter = new HighwayBusStopListAdapter(getContext(), mRouteResult, information, getFooterSpacerHeight(), this);
        mRecyclerView.setAdapter(mAdapter);
        requestUpdate();
        // マーカーを設置
        mBusRouteHelper.showBusStopRoute(information, mRouteResult.getStart(), mRouteResult.getGoal(),
                new BusStopMarker.OnBusStopClickListener() {
            @Override
            public void onClick(BusStopData busStop, CoordinateData coord) {
                // Marker taps use the same list-then-map sequence as row taps, then move the sheet
                // to its anchor so the row is visible.
                setTargetBusStopWithList(busStop);
                setTargetBusStopWithMap(busStop);
                setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
            }
        });
        setBottomSheetLock(false);
        mPullUpImage.setVisibility(View.VISIBLE);

        // After 500 ms, focuses the start stop; the Runnable reads mAdapter when it runs, not when
        // it is posted.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 出発バス停にフォーカスを当てる
                setTargetBusStopWithList(mAdapter.getStartIndex());
            }
        }, 500);
    }

    @Override
    public void onError() {
        // Unlocks the sheet and shows the pull-up icon again, so the user can reach the retry
        // controls.
        if (mErrorMessageView != null) {
            mErrorMessageView.show(true);
        }
        if (mLoadingLayout != null) {
            mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        }
        setBottomSheetLock(false);
        mPullUpImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(BusStopListData.BusStopListNode busNode, int position) {
        // Rebuilds a BusStopData from the row's id, name and coordinate so row taps share the map
        // path that marker taps use.
        setTargetBusStopWithMap(new BusStopData(
                busNode.getId(),
                busNode.getName(),
                busNode.getCoord()
        ));
        setTargetBusStopWithList(position);
        setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
    }

    /**
     * Does nothing before the adapter exists or when the row already has focus, so repeated taps
     * do not scroll again.
     */
    private void setTargetBusStopWithList(int position) {
        if (getActivity() == null || mAdapter == null) {
            return;
        }
        if (position != mAdapter.getFocus()) {
            // Jumps the outer scroll view to the row's offset and smooth-scrolls the list by the
            // same amount.
            int y = mAdapter.getY(position, getResources());
            mNestedScrollView.scrollTo(0, y);
            mRecyclerView.smoothScrollBy(0, y);
            mAdapter.setFocus(position);
        }
    }

    /**
     * Finds the first stop with the same id; its index in getItemsWithoutPass is used as the
     * adapter position, and no match leaves focus unchanged.
     */
    private void setTargetBusStopWithList(BusStopData busStop) {
        if (getActivity() == null) {
            return;
        }
        // mBusStopList must be loaded; marker clicks are only registered in onSuccess, after it is
        // set.
        final int length = mBusStopList.getItemsWithoutPass().size();
        for (int i = 0; i < length; i++) {
            final BusStopListData.BusStopListNode node = mBusStopList.getItemsWithoutPass().get(i);
            if (node.getId().equals(busStop.getId())) {
                setTargetBusStopWithList(i);
                break;
            }
        }
    }

    private void setTargetBusStopWithMap(BusStopData busStop) {
        // Animates the map to the stop, then marks that stop's marker as selected.
        mMapFragmentHelper.setCenterLocation(LocationUtils.toGeoLocation(busStop.getCoord()), true);
        mBusRouteHelper.selectBusStop(busStop, busStop.getCoord());
    }

    @Override
    protected void onBottomSheetStateChanged(int state) {
        super.onBottomSheetStateChanged(state);
        // Hides the pull-up icon while loading or while the sheet is fully expanded.
        mPullUpImage.setVisibility(
                mLoadingLayout.getState() == LoadingLayout.State.LOADING || state == AnchorPointBottomSheetBehavior.STATE_EXPANDED
                        ? View.INVISIBLE : View.VISIBLE
        );
    }

    @Override
    public void onClickCaptureButton() {
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.SaveAsImageExpressBusDetailEvent());
        // Logs the event first; the save itself runs only once the dispatcher finds storage access
        // allowed.
        HighwayBusRouteDetailFragmentPermissionsDispatcher.saveRouteScreenShotWithPermissionCheck(this);
    }

    @Override
    protected void executeUpdate() {
        super.executeUpdate();
        // mAdapter is created in onSuccess, so an update before the first load result would find
        // it null.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClickShareButton() {
        // シェア項目の一覧を表示する
        new MaterialDialog.Builder(getContext())
                .items(getResources().getStringArray(R.array.share_items))
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                    }
                })
                .positiveText(R.string.common_text_close)
                .show();
    }

    @Override
    public void onClickReserve() {
        // Opens the reservation page only when the loaded stop list includes a reservation URL;
        // the list must already be loaded.
        if (mBusStopList.getHighwayBusReserveUrl() != null) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.TicketReservationEvent());
            SmartpassLinks.INSTANCE.openExternalUrl(getContext(), mBusStopList.getHighwayBusReserveUrl());
        }
    }

    @Override
    public void onClickAboutHighwayBus() {
        // Opens the highway caution page only while the fragment is attached to a map activity.
        if (getMapActivity() != null) {
            getMapActivity().getActionHandler().showWebViewPage(SmartStorageUrl.HIGHWAY_CAUTION.getUrl(requireContext()));
        }
    }

    /**
     * Package-private so the permission dispatcher can call it once access is settled.
     */
    void saveRouteScreenShot() {
        // The context captured here is the one used in both callbacks, so they still work if the
        // fragment detaches during the save.
        final Context context = getContext();
        if (context == null) {
            return;
        }
        RouteScreenshotCreator
                .saveScreenShot(context, mRecyclerView, null, mRouteResult)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // The notification title is built from the route's start and goal stop
                        // names.
                        String title = context.getString(R.string.route_screenshot_title, mRouteResult.getStart().getName(), mRouteResult.getGoal().getName());
                        NotificationHelper.notifyRouteScreenshot(context, title);
                        Toast.makeText(context, R.string.route_screenshot_complete, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.route_screenshot_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Passes the rationale request on only while attached; without a context the request is
     * dropped.
     */
    void onPermissionNeedRationale(final PermissionRequest request) {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionNeedRationale(request, getContext());
        }
    }

    void onPermissionDenied() {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionDenied(getContext());
        }
    }

    void onNeverAskAgain() {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionNeverAskAgain(getContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards every result; the dispatcher acts only on its own request code.
        HighwayBusRouteDetailFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            // This stops a pending load from delivering to a paused screen. onResume restarts
            // it.
            if (mLoadingLayout != null && mLoadingLayout.getState() == LoadingLayout.State.LOADING) {
                mRequestCancelled = true;
            }
            // Cancels in all cases, but only a load still in progress is flagged for restart.
            mLoader.cancelRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequestCancelled) {
            mRequestCancelled = false;
            request();
        }
    }

    @Override
    public void onDestroyView() {
        // Removes this screen's route overlays and shows railroads again before the view is torn
        // down.
        mBusRouteHelper.deselectBusStops();
        mBusRouteHelper.setRailRoadsVisible(true);
        mBusRouteHelper.clearBusStopRoute();
        if (mDisposable != null) {
            // Disposes the running screenshot subscription so its callbacks no longer run once the
            // view is gone.
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBusStopList != null) {
            outState.putSerializable(BUNDLE_BUS_STOP_LIST, mBusStopList);
            outState.putParcelable(BUNDLE_MAP_LOCATION, mPreviousMapLocation);
            outState.putFloat(BUNDLE_MAP_ZOOM, mPreviousMapZoom);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Restores the camera recorded in onViewCreated or restored state, without animation.
        mMapFragmentHelper.setCenterLocation(mPreviousMapLocation, false);
        mMapFragmentHelper.setZoom(mPreviousMapZoom, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs the screen event on every start, including returns from the background.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.ExpressBusDetailScreen());
    }
}
