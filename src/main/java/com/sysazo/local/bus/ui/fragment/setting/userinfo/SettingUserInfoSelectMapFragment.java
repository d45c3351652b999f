/*
 * One SpotData, mSelectData, holds the current pick. onCreateView fills it from the argument spot
 * when there is one. The host's map callbacks for a long press or a stop icon overwrite it in
 * place and start an address lookup. While a lookup runs, the address panel and register button
 * are hidden; a found address is stored in mSelectData and shows both, and a failed one shows the
 * error view. register saves mSelectData as home or office through the activity's data manager.
 * onPause cancels any pending lookup.
 */
package com.sysazo.local.bus.ui.fragment.setting.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.IMapEvent;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AddressLoader;
import com.sysazo.util.LocationUtils;

/**
 * Picks the place to register as home or office on the map: the spot handed in (or one the user
 * long-presses or a stop icon he taps) is shown with its address, and the button registers it and
 * returns to the home/office settings.
 */
public class SettingUserInfoSelectMapFragment extends BaseFragment implements IMapEvent.IShowMapEventActivation {

    /**
     * Argument keys written by newInstance and read back through requireArguments.
     */
    private static final String BUNDLE_KEY_USER_INFO_TYPE = "key_user_info_type";
    private static final String BUNDLE_KEY_SPOT = "key_spot";

    private View mSpotLayout;
    private TextView mAddressView;
    private TopMessageView mErrorView;
    private FloatingActionButton mFab;
    /**
     * Reused for every pick and changed field by field; a non-empty address is what lets register
     * proceed.
     */
    private SpotData mSelectData;
    /**
     * Created on demand by searchAddress; onPause cancels its requests and drops it, so the next
     * lookup makes a new one.
     */
    private AddressLoader mLoader;
    private MapHelper mMapHelper;
    private MarkerHelper mMarkerHelper;

    /**
     * spotData may be null: the page then waits for a point on the map.
     */
    public static SettingUserInfoSelectMapFragment newInstance(UserInfoType type, SpotData spotData) {
        SettingUserInfoSelectMapFragment fragment = new SettingUserInfoSelectMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_USER_INFO_TYPE, type);
        bundle.putSerializable(BUNDLE_KEY_SPOT, spotData);
        fragment.setArguments(bundle);
        return fragment;
    }

    private UserInfoType getUserInfoType() {
        // requireArguments throws without arguments; newInstance always sets them.
        return (UserInfoType) requireArguments().getSerializable(BUNDLE_KEY_USER_INFO_TYPE);
    }

    @Override
    protected String getPageName() {
        // The page name differs between OFFICE and HOME, and register passes it to the settings
        // page.
        return "地図から選択するの画面_" + (getUserInfoType() == UserInfoType.OFFICE ? "会社/学校" : "自宅");
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_setting;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Either helper may be null, so every use below checks it first.
        mMapHelper = MapHelper.from(getActivity());
        mMarkerHelper = MarkerHelper.from(getActivity());
        if (mMapHelper != null) {
            mMapHelper.setDisplayMode(MapDisplayMode.CONTENTS_SELECT_MAP);
        }
        View view = inflater.inflate(R.layout.select_map_fragment, container, false);
        setToolbar(view).setTitle(getUserInfoType() == UserInfoType.OFFICE
                ? R.string.setting_office_default_name : R.string.setting_home_default_name);
        mSpotLayout = view.findViewById(R.id.select_map_layout);
        mAddressView = view.findViewById(R.id.select_map_address);
        mErrorView = view.findViewById(R.id.error_message_view);
        ((TextView) view.findViewById(R.id.select_map_action_text)).setText(R.string.setting_user_info_register);
        mFab = view.findViewById(R.id.fab);
        mFab.setOnClickListener(v -> register());
        // Both stay hidden until showAddress runs with a known address.
        mSpotLayout.setVisibility(View.GONE);
        mFab.hide();

        // Placeholder pick with no coordinate or address, so register does nothing until a point
        // is chosen and its address is found.
        mSelectData = new SpotData(getString(R.string.route_search_select_point), null, null, null, SpotType.SELECTED);
        SpotData data = (SpotData) requireArguments().getSerializable(BUNDLE_KEY_SPOT);
        // A spot without a coordinate is treated like no spot: the page waits for a map pick.
        if (data != null && data.getCoordinate() != null) {
            mSelectData.setName(data.getName());
            mSelectData.setAddress(data.getAddress());
            mSelectData.setCoordinate(data.getCoordinate());
            showSpot(LocationUtils.toGeoLocation(data.getCoordinate()));
            // A stored address is shown at once; an empty one is looked up from the coordinate.
            if (TextUtils.isEmpty(data.getAddress())) {
                searchAddress(LocationUtils.toGeoLocation(data.getCoordinate()));
            } else {
                showAddress(data.getAddress());
            }
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
            mLoader = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mMarkerHelper != null) {
            mMarkerHelper.clearBusStopSelected();
            mMarkerHelper.getSpotSelectManager().clearSelection();
        }
    }

    @Override
    public boolean isActiveLongPress(NTGeoLocation location) {
        // A long press renames the pick to the placeholder and makes it an ADDRESS type at the
        // pressed point; the name then shows while the address is looked up.
        mSelectData.setName(getString(R.string.route_search_select_point));
        mSelectData.setCoordinate(LocationUtils.toCoordinateData(location));
        mSelectData.setType(SpotType.ADDRESS);
        showSpot(location);
        searchAddress(location);
        return false;
    }

    @Override
    public boolean isActiveSelectBusStopIcon(BusStopData data) {
        mSelectData.setId(data.getId());
        mSelectData.setName(data.getName());
        mSelectData.setType(SpotType.BUS_STOP);
        mSelectData.setCoordinate(data.getCoord());
        if (mMapHelper != null) {
            mMapHelper.setCenterLocation(LocationUtils.toGeoLocation(data.getCoord()), true);
        }
        if (mMarkerHelper != null) {
            mMarkerHelper.getSpotSelectManager().clearSelection();
            mMarkerHelper.showBusStopSelected(data, null);
        }
        // The stop's address is still looked up, since register needs one.
        searchAddress(LocationUtils.toGeoLocation(data.getCoord()));
        return false;
    }

    /**
     * Registers the shown place; nothing happens before its address is known.
     */
    private void register() {
        IMapActivity activity = getMapActivity();
        // Without a host map activity or an address, the tap on the button does nothing.
        if (activity == null || TextUtils.isEmpty(mSelectData.getAddress())) {
            return;
        }
        if (getUserInfoType() == UserInfoType.OFFICE) {
            activity.getDataManager().setMyOffice(new MyOfficeData(getContext(), mSelectData));
        } else {
            activity.getDataManager().setMyHome(new MyHomeData(getContext(), mSelectData));
        }
        // After saving, the user info settings page opens, given this page's name.
        activity.getOptionActionHandler().showSettingUserInfoPage(getPageName());
    }

    /**
     * Centres the map on the location and marks mSelectData as the selected spot, clearing any
     * stop marker first.
     */
    private void showSpot(NTGeoLocation location) {
        if (mMapHelper != null) {
            mMapHelper.setCenterLocation(location, true);
        }
        if (mMarkerHelper != null) {
            mMarkerHelper.clearBusStopSelected();
            mMarkerHelper.getSpotSelectManager().selectSpot(mSelectData);
        }
    }

    private void showAddress(String address) {
        mAddressView.setText(address);
        mSpotLayout.setVisibility(View.VISIBLE);
        mFab.show();
    }

    /**
     * Each lookup first clears the old address and hides the panel and button, so register stays
     * disabled until this lookup succeeds.
     */
    private void searchAddress(NTGeoLocation location) {
        if (mLoader == null) {
            mLoader = new AddressLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }
        mErrorView.hide(true);
        mSelectData.setAddress(null);
        mSpotLayout.setVisibility(View.GONE);
        mFab.hide();
        // The listener is set again on each lookup and writes into the same mSelectData.
        mLoader.setListener(new AddressLoader.AddressListener() {
            @Override
            public void onSuccess(AddressDetail detail) {
                // An empty answer, or one arriving when there is no map activity, is shown as an
                // error and leaves the panel hidden.
                if (getMapActivity() == null || detail == null || TextUtils.isEmpty(detail.getAddressName())) {
                    mErrorView.show(true);
                    return;
                }
                // Storing the address is what makes register accept the pick.
                mSelectData.setAddress(detail.getAddressName());
                showAddress(detail.getAddressName());
            }

            @Override
            public void onError() {
                // Hidden again here as well as before the request, so a failure never leaves the
                // button showing.
                mSpotLayout.setVisibility(View.GONE);
                mFab.hide();
                mErrorView.show(true);
            }
        });
        mLoader.fetchAddress(location);
    }
}
