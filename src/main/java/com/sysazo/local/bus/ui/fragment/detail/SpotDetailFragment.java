/*
 * Shows a small bottom-sheet card for a single map location, with its name and address in the
 * header, the map centred on the spot and its pin selected. When the spot has no address,
 * showSpotInfo starts an AddressLoader reverse lookup and fills in the name or the address from
 * the reply, showing an error on failure. The floating action menu sets the spot as a route start,
 * a goal or a quick-go target for premium users, and shows an induction page to other users. The
 * spot lives in the arguments Bundle: it is written back on every pause and removed by backPage.
 */
package com.sysazo.local.bus.ui.fragment.detail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.IMapEvent;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.fragment.FadeToolbarFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.map.manager.SpotSelectManager;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AddressLoader;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.CurrentLocationSpots;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.MapRegionUtils;
import com.sysazo.util.PremiumStatus;

import java.util.HashMap;

public class SpotDetailFragment extends FadeToolbarFragment
        implements IMapEvent.IShowMapEventActivation, IMapEvent.ICustomEvent {

    /**
     * Argument keys. BUNDLE_SPOT_DATA holds the spot and is rewritten on each pause, while
     * BUNDLE_ANIMATION decides whether onResume animates the camera.
     */
    private static final String BUNDLE_SPOT_DATA = "bundle_spot_data";
    private static final String BUNDLE_ANIMATION = "bundle_animation";

    /**
     * mMarkerHelper and mSelectedSpotManager are assigned only in showSpotInfo, so they stay null
     * until it first runs with a non-null spot.
     */
    private MarkerHelper mMarkerHelper;
    private SpotSelectManager mSelectedSpotManager;
    /**
     * The pending reverse-address lookup, which is cancelled on pause and when updateData swaps in
     * a new spot.
     */
    private AddressLoader mLoader;
    /**
     * The spot being shown. It becomes null after backPage or a bus stop tap, and showSpotInfo
     * does nothing while it is null.
     */
    private SpotData mSpotData;

    TextView mName;
    TextView mAddress;

    /**
     * The search options are added to args after setArguments. This still reaches the fragment
     * because setArguments keeps a reference to the same Bundle object rather than a copy.
     */
    public static SpotDetailFragment newInstance(SpotData spotData, SpotSearchOptions searchOptions, boolean moveCamera) {
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_SPOT_DATA, spotData);
        args.putBoolean(BUNDLE_ANIMATION, moveCamera);

        final SpotDetailFragment fragment = new SpotDetailFragment();
        fragment.setArguments(args);
        SpotSearchOptionsUtils.set(args, searchOptions);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 引数の受け取り
        final Bundle args = getArguments();
        // newInstance always sets the arguments, and onPause writes the latest spot back into
        // them, so this reads the most recently saved spot.
        mSpotData = (SpotData) args.getSerializable(BUNDLE_SPOT_DATA);
        if (mSelectedSpotManager != null) {
            mSelectedSpotManager.selectSpot(mSpotData);
        }
    }


    /**
     * The sheet stays at its small size and can be neither hidden nor expanded. Peek and anchor
     * return the same dimension resource, so the two heights are equal.
     */
    @Override
    protected boolean isHideable() {
        return false;
    }

    @Override
    protected boolean isExpandable() {
        return false;
    }

    @Override
    protected int getFaMenuLayoutResId() {
        return R.layout.fab_menu_item_bus_stop_detail;
    }

    /**
     * Returns a dimen resource id, not pixels, and onViewCreated resolves it with
     * getDimensionPixelOffset.
     */
    @Override
    protected int getPeekHeight() {
        return R.dimen.spot_select_bus_info_height;
    }

    @Override
    protected int getAnchorPoint() {
        return R.dimen.spot_select_bus_info_height;
    }

    /**
     * Only a header view is supplied: the fade toolbar, the body and the body cover are all null.
     */
    @Override
    protected View onCreateFadeToolbar(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sheet_spot_detail, container, false);
        mName = ButterKnife.findById(view, R.id.sheet_spot_detail_text);
        mAddress = ButterKnife.findById(view, R.id.sheet_spot_detail_sub_text);
        return view;
    }

    @Override
    protected View onCreateBodyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected View onCreateBodyCoverView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onBottomSheetStateChanged(int newState) {
    }

    @Override
    protected String getPageName() {
        return "地点詳細画面";
    }

    /**
     * Clears the pin selection, the spot and its argument first, so this state is gone even when
     * the method returns false. It navigates back only when the fragment is resumed and a map
     * activity is attached. The return value tells onBackPressed whether the back press was
     * consumed.
     */
    private boolean backPage() {
        if (mSelectedSpotManager != null) {
            mSelectedSpotManager.clearSelection();
        }
        if (mSpotData != null) {
            mSpotData = null;
        }
        getArguments().remove(BUNDLE_SPOT_DATA);
        if (!isResumed()) {
            return false;
        }
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return false;
        }
        activity.getSpotActionHandler().backPageDetail();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar(view).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage();
            }
        });
        // Places the map above the sheet. The vertical centre offset is the negated share of the
        // screen taken by the peek height, and the bottom padding matches the small sheet height.
        if (mMapFragmentHelper != null) {
            mMapFragmentHelper.setDisplayMode(MapDisplayMode.CONTENTS_SPOT_SELECT);
            mMapFragmentHelper.setMapCenterOffset(0, -MapRegionUtils.getHeightPercent(getActivity(), getResources().getDimensionPixelOffset(getPeekHeight()), true));
            mMapFragmentHelper.setBottomPadding(getResources().getDimension(R.dimen.bottom_sheet_height_small));
        }
        setBottomSheetState(AnchorPointBottomSheetBehavior.STATE_COLLAPSED, false);
    }

    /**
     * Reuses this fragment for another spot by cancelling any running lookup and then redrawing
     * with an animated camera move.
     */
    public void updateData(SpotData spotData) {
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        mSpotData = spotData;
        showSpotInfo(true);
    }

    /**
     * animation controls only the camera move, while the address lookup runs whenever the spot's
     * address is empty.
     */
    private void showSpotInfo(boolean animation) {
        if (mSpotData == null) {
            return;
        }

        //put text
        mName.setText(mSpotData.getName());
        // The address line is set only when it differs from the name, and cleared otherwise, so the
        // same text is not shown twice.
        if (!TextUtils.equals(mName.getText(), mSpotData.getAddress())) {
            mAddress.setText(mSpotData.getAddress());
        } else {
            mAddress.setText(null);
        }

        // setCenterLocation
        final MapHelper mapHelper = MapHelper.from(getActivity());
        // Either helper may be missing from the activity, so the step that needs it is skipped
        // when from returns null.
        if (mapHelper != null) {
            mapHelper.setCenterLocation(LocationUtils.toGeoLocation(mSpotData.getCoordinate()), animation);
        }

        // show pin
        mMarkerHelper = MarkerHelper.from(getActivity());
        // The selection manager is kept in a field because onCreate, backPage and the lookup
        // callback all use it later.
        if (mMarkerHelper != null) {
            mSelectedSpotManager = mMarkerHelper.getSpotSelectManager();
        }

        if (mSelectedSpotManager != null) {
            mSelectedSpotManager.selectSpot(mSpotData);
        }

        // An empty address starts a reverse lookup at the spot's coordinate. If the header name is
        // also empty, the placeholder name is set on the spot only, so mName stays empty until the
        // reply arrives.
        if (TextUtils.isEmpty(mSpotData.getAddress())) {
            if (TextUtils.isEmpty(mName.getText())) {
                mSpotData.setName(getString(R.string.map_select_spot_name));
            }
            mLoader = new AddressLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(new AddressLoader.AddressListener() {
                @Override
                public void onSuccess(AddressDetail detail) {
                    // A null detail or a detached fragment replaces the name line with the
                    // location error text.
                    if (detail == null || getMapActivity() == null) {
                        mName.setText(getString(R.string.map_select_location_error));
                    } else {
                        final String address = detail.getAddressName();
                        if (TextUtils.isEmpty(address)) {
                            mName.setText(getString(R.string.map_select_location_error));
                            return;
                        }
                        // The spot can be cleared by backPage or by a bus stop tap while the
                        // request is running.
                        if (mSpotData == null) {
                            return;
                        }
                        AnimationHelper.scaleIn(getFloatingActionMenu(), false);
                        // Example: if the name is empty or still the placeholder, a reply with a
                        // street address becomes the spot's name. If the spot has a real name, the
                        // reply becomes its address and is shown under the name unless the two are
                        // equal.
                        if (TextUtils.isEmpty(mName.getText()) || TextUtils.equals(mName.getText(), getString(R.string.map_select_spot_name))) {
                            mSpotData.setName(address);
                            mName.setText(address);
                        } else {
                            mSpotData.setAddress(address);
                            if (!TextUtils.equals(mName.getText(), address)) {
                                mAddress.setText(address);
                            }
                        }
                        // Selects the spot again now that its name or address has changed.
                        mSelectedSpotManager.selectSpot(mSpotData);
                    }
                }
                @Override
                public void onError() {
                    // A detached fragment ignores the failure, and otherwise the error view is
                    // shown together with the error text.
                    if (getMapActivity() == null) {
                        return;
                    }
                    mErrorMessageView.show(true);
                    mName.setText(getString(R.string.map_select_location_error));
                }
            });
            mLoader.fetchAddress(LocationUtils.toGeoLocation(mSpotData.getCoordinate()));
        }
    }

    @Override
    protected void retrySearch() {
        super.retrySearch();
        mErrorMessageView.hide(true);
        showSpotInfo(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.LocationDetailScreen());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page re-centres the map and repeats the lookup
        // if the address is still missing. The camera animates only when newInstance was given
        // moveCamera as true.
        showSpotInfo(getArguments().getBoolean(BUNDLE_ANIMATION, false));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the lookup and saves the spot, which the lookup may have updated, back into the
        // arguments so that onCreate reads its latest name and address.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        getArguments().putSerializable(BUNDLE_SPOT_DATA, mSpotData);
    }

    @Override
    protected void onClickFloatingActionMenu(int id) {
        // Every handled item closes the menu after its action, and R.id.fam maps to onClickStart.
        switch (id) {
            case R.id.bus_stop_detail_quick_go:
                onClickQuickGo();
                closeFloatingActionMenu();
                break;
            case R.id.bus_stop_detail_set_goal:
                onClickGoal();
                closeFloatingActionMenu();
                break;
            case R.id.fam:
                onClickStart();
                closeFloatingActionMenu();
                break;
            default:
                break;
        }
    }

    /**
     * The event is logged before the activity check, so it is recorded even when no map activity
     * is attached. Non-premium users get the QUICK_GO induction page. Premium users, once the
     * permission check passes or no map helper exists, get a route from the current location to
     * this spot with the search time cleared and based on START.
     */
    void onClickQuickGo() {
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteSearchResultFromLocationDetailEvent());
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        if (!PremiumStatus.isPremium(getContext())) {
            activity.getActionHandler().showInductionPage(InductionType.QUICK_GO, getPageName());
        } else {
            MapHelper mapHelper = MapHelper.from(getActivity());
            // Goes ahead when there is no map helper, or when checkLocationPermission(true) returns
            // true.
            if (mapHelper == null || mapHelper.checkLocationPermission(true)) {
                // 出発地を現在地地点に設定
                final SpotData currentSpotData = CurrentLocationSpots.createCurrentLocationSpot(getActivity());
                activity.getDataManager().setRouteSearchTime(null, RouteTimeBasis.START);
                // The start and the goal are set together in a single map.
                activity.getDataManager().getRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {{
                    this.put(RoutePointType.START, currentSpotData);
                    this.put(RoutePointType.GOAL, mSpotData);
                }});
                activity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
                activity.getRouteActionHandler().showRouteSearchQuickGo(getPageName());
            }
        }
    }

    /**
     * onClickGoal and onClickStart differ only in the route point they set. Both open the route
     * search on the ROUTE top page for premium users and show the ROUTE_SPOT induction page to
     * everyone else.
     */
    void onClickGoal() {
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteSearchArrivalFromLocationDetailEvent());
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        if (PremiumStatus.isPremium(getActivity())) {
            activity.getDataManager().getRoutePointParameter().setRoutePoint(RoutePointType.GOAL, mSpotData);
            activity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
            activity.getRouteActionHandler().showRouteSearch(false);
        } else {
            activity.getActionHandler().showInductionPage(InductionType.ROUTE_SPOT, getPageName());
        }
    }

    void onClickStart() {
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteSearchDepartureFromLocationDetailEvent());
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        if (PremiumStatus.isPremium(getActivity())) {
            activity.getDataManager().getRoutePointParameter().setRoutePoint(RoutePointType.START, mSpotData);
            activity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
            activity.getRouteActionHandler().showRouteSearch(false);
        } else {
            activity.getActionHandler().showInductionPage(InductionType.ROUTE_SPOT, getPageName());
        }
    }

    /**
     * Bus stop taps and long presses are always accepted while this page is shown.
     */
    @Override
    public boolean isActiveSelectBusStopIcon(BusStopData busStopData) {
        return true;
    }

    /**
     * Opens the tapped stop's detail with this page's search options, then drops mSpotData so that
     * showSpotInfo in this fragment does nothing from then on.
     */
    @Override
    public boolean onSelectBusStopIcon(BusStopData busStopData) {
        if (getMapActivity() == null) {
            return false;
        }
        getMapActivity().getSpotActionHandler().showDetail(busStopData, SpotSearchOptionsUtils.get(this), true);
        mSpotData = null;
        return true;
    }

    /**
     * Opens a new spot detail at the pressed location with the same search options. Unlike a bus
     * stop tap, this keeps mSpotData.
     */
    @Override
    public boolean onLongPress(NTGeoLocation geoLocation) {
        if (getMapActivity() == null) {
            return false;
        }
        getMapActivity().getSpotActionHandler().showSpotDetail(geoLocation, SpotSearchOptionsUtils.get(this), true);
        return true;
    }

    @Override
    public boolean isActiveLongPress(NTGeoLocation geoLocation) {
        return true;
    }

    /**
     * The base class handles the back press first, and backPage runs only if the base class does
     * not consume it. The press then counts as handled only when backPage navigated.
     */
    @Override
    public boolean onBackPressed() {
        return super.onBackPressed() || backPage();
    }

}
