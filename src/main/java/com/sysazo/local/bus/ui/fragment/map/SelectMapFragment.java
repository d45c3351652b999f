/*
 * Lets the user pick a place on the map, either by tapping a bus stop icon or, for premium users
 * only, by long-pressing a point whose address is then looked up. The chosen place is built up in
 * mSelectData, which the map callbacks, the optional starting spot from the arguments and the
 * address lookup callbacks all write to. Once a choice exists, changeLayoutVisibility(true) slides
 * in the bottom sheet and shows the floating button. Tapping that button calls back(), which
 * stores the spot as the route start or goal, or as the home setting. onPause cancels any pending
 * lookup.
 */
package com.sysazo.local.bus.ui.fragment.map;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapEvent;
import com.sysazo.local.bus.ui.dialog.tutorial.TutorialSelectMapDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AddressLoader;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.PremiumStatus;

/**
 * 地図上の場所を選択するフラグメント.
 */
public class SelectMapFragment extends BaseFragment implements IMapEvent.IShowMapEventActivation, OnBackPressedHandler {

    /**
     * Argument key under which newInstance stores the starting SpotData; onCreateView reads it
     * back.
     */
    private static final String BUNDLE_KEY_SELECT_SPOT = "key_spot";

    @BindView(R.id.select_map_layout)
    View mSpotLayout;

    @BindView(R.id.select_map_address)
    TextView mTextView;

    @BindView(R.id.select_map_action_text)
    TextView mActionView;

    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    /**
     * Assigned only when picking a START or GOAL point and null otherwise, so every use checks for
     * null.
     */
    private FloatingActionButton mFab;
    /**
     * Begins as a SELECTED placeholder named with the route_search_select_point string, is
     * overwritten by bus stop taps and long presses, and is what back() hands over.
     */
    private SpotData mSelectData;
    /**
     * Created lazily by searchAddress and cancelled and cleared in onPause; back() does nothing
     * while it is loading.
     */
    private AddressLoader mLoader;
    private MapHelper mMapHelper;
    private MarkerHelper mMarkerHelper;

    /**
     * Puts the options and the optional preselected spot into the argument bundle, where
     * onCreateView and SpotSearchOptionsUtils.get(this) read them.
     */
    public static SelectMapFragment newInstance(SpotSearchOptions options, SpotData locationData) {
        SelectMapFragment fragment = new SelectMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_SELECT_SPOT, locationData);
        SpotSearchOptionsUtils.set(bundle, options);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        // routePointSearchType is null when a home/work/school place is being chosen, so the page
        // name falls back to that label.
        RoutePointType pointType = SpotSearchOptionsUtils.get(this).routePointSearchType;
        return "地図から選択するの画面_" + (pointType != null ? pointType.name() : "自宅・会社/学校の設定");
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_route_search;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapHelper = MapHelper.from(getActivity());
        mMarkerHelper = MarkerHelper.from(getActivity());
        if (mMapHelper != null) {
            mMapHelper.setDisplayMode(MapDisplayMode.CONTENTS_SELECT_MAP);
        }

        View view = inflater.inflate(R.layout.select_map_fragment, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setToolbar(view);

        // back() later compares the name with this same placeholder string to decide whether to
        // replace it with the address.
        mSelectData = new SpotData(getString(R.string.route_search_select_point), null, null, null, SpotType.SELECTED);
        // Starts with the sheet hidden; this also resets map padding and clears any marker
        // selection.
        changeLayoutVisibility(false);

        // With a passed-in spot, the map centres on it, then either shows its known address at
        // once or, if the address is empty, looks it up first.
        if (getArguments() != null) {
            SpotData data = (SpotData) getArguments().getSerializable(BUNDLE_KEY_SELECT_SPOT);
            if (data != null) {
                mSelectData.setAddress(data.getAddress());
                mSelectData.setCoordinate(data.getCoordinate());
                setMap(LocationUtils.toGeoLocation(data.getCoordinate()));
                if (TextUtils.isEmpty(data.getAddress())) {
                    searchAddress(LocationUtils.toGeoLocation(data.getCoordinate()), false);
                } else {
                    mTextView.setText(data.getAddress());
                    changeLayoutVisibility(true);
                }
            }
        }

        // Only START and GOAL searches get a button, so in the home-setting case back() is never
        // reached from a button tap.
        SpotSearchOptions searchData = SpotSearchOptionsUtils.get(this);
        mFab = null;
        if (RoutePointType.START.equals(searchData.routePointSearchType)) {
            mFab = view.findViewById(R.id.fab);
            mFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.route_set_start));
            mActionView.setText(getString(R.string.route_search_select_map_set_start));
        } else if (RoutePointType.GOAL.equals(searchData.routePointSearchType)) {
            mFab = view.findViewById(R.id.fab);
            mFab.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.route_set_goal));
            mActionView.setText(getString(R.string.route_search_select_map_set_goal));
        }
        if (mFab != null) {
            // Hidden at first; changeLayoutVisibility(true) shows it together with the sheet.
            mFab.hide();
            mFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the bus stop and spot highlights so they do not stay on the map after this screen
        // is gone.
        if (mMarkerHelper != null) {
            mMarkerHelper.clearBusStopSelected();
            mMarkerHelper.getSpotSelectManager().clearSelection();
        }
    }

    /**
     * Bus stop tap: copies the stop's id, name and coordinates into mSelectData, clears the
     * address and types it BUS_STOP. Always returns false.
     */
    @Override
    public boolean isActiveSelectBusStopIcon(final BusStopData data) {
        mErrorView.hide(true);
        mTextView.setText(data.getName());
        mSelectData.setId(data.getId());
        mSelectData.setName(data.getName());
        mSelectData.setAddress(null);
        mSelectData.setType(SpotType.BUS_STOP);
        mSelectData.setCoordinate(data.getCoord());
        changeLayoutVisibility(true);
        setMapBusStop(data);
        return false;
    }

    @Override
    public boolean isActiveLongPress(final NTGeoLocation location) {
        // Non-premium users get no long-press selection; false is returned and nothing changes.
        if (!PremiumStatus.isPremium(getContext())) {
            return false;
        }
        // Resets the name to the placeholder so back() replaces it with the looked-up address.
        mSelectData.setName(getString(R.string.route_search_select_point));
        mSelectData.setCoordinate(LocationUtils.toCoordinateData(location));
        mSelectData.setType(SpotType.ADDRESS);
        searchAddress(location, false);
        // The error view's retry button repeats the lookup for this same location.
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchAddress(location, false);
            }
        });
        setMap(location);
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The tutorial dialog, when still needed, takes the place of the assist toast.
        if (getContext() != null && getFragmentManager() != null && TutorialSelectMapDialogFragment.isNeedShowDialog(getContext())) {
            TutorialSelectMapDialogFragment.newInstance().show(getFragmentManager(), "");
        } else if (getMapActivity() != null) {
            getMapActivity().showToast(R.string.map_select_spot_assist_message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending lookup from calling back into a paused fragment; nulling it makes the
        // next searchAddress build a fresh loader.
        if (mLoader != null) {
            mLoader.cancelRequests();
            mLoader = null;
        }
    }

    @Override
    public boolean onBackPressed() {
        // A first back press closes an open sheet and is consumed; with the sheet gone, false is
        // returned.
        if (mSpotLayout != null && mSpotLayout.getVisibility() == View.VISIBLE) {
            changeLayoutVisibility(false);
            return true;
        }
        return false;
    }

    private void back() {
        // Ignored while an address lookup is in flight, so a spot without its address is never
        // committed.
        if (getMapActivity() == null || (mLoader != null && mLoader.isLoading())) {
            return;
        }
        SpotSearchOptions searchData = SpotSearchOptionsUtils.get(this);
        if (searchData.routePointSearchType != null) {
            // A long-pressed or passed-in spot still carries the placeholder name, so its address
            // becomes the name; a bus stop keeps the stop name.
            if (TextUtils.equals(mSelectData.getName(), getString(R.string.route_search_select_point))) {
                mSelectData.setName(mSelectData.getAddress());
            }
            getMapActivity().getDataManager().getRoutePointParameter().setRoutePoint(searchData.routePointSearchType, mSelectData);
            getMapActivity().getRouteActionHandler().showRouteSearch(true);
        } else if (searchData.resultReturnSearchData.type == ResultReturnType.MY_HOME_SETTING) {
            getMapActivity().getDataManager().setMyHome(new MyHomeData(getContext(), mSelectData));
            getMapActivity().getOptionActionHandler().showSettingUserInfoPage(getPageName());
        }
    }

    private void changeLayoutVisibility(boolean isShow) {
        // Slide distance is the fragment's height, or 0 while getView() is still null, as during
        // onCreateView.
        float height = getView() != null ? getView().getHeight() : 0;
        if (isShow) {
            // Animates only on a real state change, so repeated calls do not replay the slide.
            if (mSpotLayout.getVisibility() != View.VISIBLE) {
                AnimationHelper.slideVertically(true, mSpotLayout, height);
            }
            if (mFab != null) {
                mFab.show();
            }
            if (mMapHelper != null) {
                // Padding keeps the centred spot clear of the sheet and the bus info area.
                mMapHelper.setTopPadding(getResources().getDimension(R.dimen.select_map_bottom_sheet_height));
                mMapHelper.setBottomPadding(getResources().getDimension(R.dimen.spot_select_bus_info_height));
            }
        } else {
            if (mSpotLayout.getVisibility() != View.GONE) {
                AnimationHelper.slideVertically(false, mSpotLayout, height);
            }
            if (mFab != null) {
                mFab.hide();
            }
            if (mMapHelper != null) {
                mMapHelper.setTopPadding(0);
                mMapHelper.setBottomPadding(0);
                mMarkerHelper.clearBusStopSelected();
                mMarkerHelper.getSpotSelectManager().clearSelection();
            }
        }
    }

    /**
     * Used for address points: the bus stop highlight is removed and mSelectData becomes the
     * selected spot, so only one kind of marker is highlighted at a time.
     */
    private void setMap(NTGeoLocation location) {
        if (mMapHelper != null) {
            mMapHelper.setCenterLocation(location, true);
        }
        if (mMarkerHelper != null) {
            mMarkerHelper.clearBusStopSelected();
            mMarkerHelper.getSpotSelectManager().selectSpot(mSelectData);
        }
    }

    /**
     * Mirror of setMap for bus stops: the spot selection is cleared and the stop marker is
     * highlighted instead.
     */
    private void setMapBusStop(BusStopData data) {
        if (mMapHelper != null) {
            mMapHelper.setCenterLocation(LocationUtils.toGeoLocation(data.getCoord()), true);
        }
        if (mMarkerHelper != null) {
            mMarkerHelper.getSpotSelectManager().clearSelection();
            mMarkerHelper.showBusStopSelected(data, null);
        }
    }

    /**
     * When isBackEveryTime is true, a successful lookup commits straight through back() instead of
     * showing the sheet; every call in this class passes false.
     */
    private void searchAddress(final NTGeoLocation location, final boolean isBackEveryTime) {
        if (mLoader == null) {
            mLoader = new AddressLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }
        mErrorView.hide(true);
        // The listener is replaced on every call, so only the latest lookup's flag and outcome
        // apply.
        mLoader.setListener(new AddressLoader.AddressListener() {
            @Override
            public void onSuccess(AddressDetail data) {
                mLoader.cancelRequests();
                // Results that arrive after the fragment has left its activity are dropped.
                if (getMapActivity() == null) {
                    return;
                }

                String address = data.getAddressName();
                // An empty address is treated as a failure: the sheet hides and the error view shows.
                if (TextUtils.isEmpty(address)) {
                    onError();
                } else {
                    mSelectData.setAddress(address);
                    mTextView.setText(address);
                    if (isBackEveryTime) {
                        back();
                    } else {
                        changeLayoutVisibility(true);
                    }
                }
            }

            @Override
            public void onError() {
                mLoader.cancelRequests();
                // Hides the sheet directly, without the animation and without resetting padding or
                // marker selection as changeLayoutVisibility(false) would.
                mSpotLayout.setVisibility(View.GONE);
                if (mFab != null) {
                    mFab.hide();
                }
                mErrorView.show(true);
            }
        });
        mLoader.fetchAddress(location);
    }

}
