/*
 * Lets the user pick a prefecture as the start or goal of a highway bus search; which end is being
 * chosen comes from the search options stored in the fragment arguments. On view creation and on
 * every resume it reads the opposite end from the shared highway RoutePointParameter. If that end
 * is unset, it lists every prefecture. Otherwise it asks AddressLoader2 for the reachable
 * addresses and lists their prefectures. Picking a row writes the prefecture into the same
 * RoutePointParameter and returns to the highway bus search top. Loader requests are cancelled on
 * pause.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.Prefecture;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AddressLoader2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves both as the adapter's row callback (onSelect) and as the loader's result callback
 * (onSuccess, onError).
 */
public class HighwayBusPointSelectFragment extends BaseFragment
        implements PrefectureAdapter.OnPrefectureSelectListener, AddressLoader2.AddressListListener {

    @BindView(R.id.prefectures)
    RecyclerView mPrefectureList;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    /**
     * Replaced by a new loader on each request that has an opposite point, and kept only so
     * onPause can cancel it; it stays null if every request so far listed all prefectures.
     */
    private AddressLoader2 mLoader;

    /**
     * インスタンスを構築する
     *
     * @param searchOptions 検索設定
     * @return {@link HighwayBusPointSelectFragment}
     */
    public static HighwayBusPointSelectFragment newInstance(SpotSearchOptions searchOptions) {
        HighwayBusPointSelectFragment fragment = new HighwayBusPointSelectFragment();

        Bundle argument = new Bundle();
        // The options travel in the arguments bundle so SpotSearchOptionsUtils.get(this) can read
        // routePointSearchType later in onSelect and requestReachableArea.
        SpotSearchOptionsUtils.set(argument, searchOptions);
        fragment.setArguments(argument);

        return fragment;
    }

    @Override
    protected String getPageName() {
        return "高速バスの出発地・目的地設定画面";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_highway_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_highway_bus_point_select, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setToolbar(view).setTitle(R.string.highway_bus_select_point_title);

        // The screen starts in LOADING with the error view hidden; its action button retries the
        // same request.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mErrorView.hide(false);
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestReachableArea();
            }
        });

        mPrefectureList.setLayoutManager(new LinearLayoutManager(getContext()));

        requestReachableArea();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mLoader != null) {
            mLoader.cancelRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the list from the current opposite point each time the fragment returns; on
        // first display this follows the request already made in onCreateView.
        requestReachableArea();
    }

    @Override
    public void onSelect(Prefecture p) {
        IMapActivity mapActivity = getMapActivity();
        // Without a map activity the selection is dropped silently.
        if(mapActivity == null) {
            return;
        }

        final SpotSearchOptions spotSearchOptions = SpotSearchOptionsUtils.get(this);
        final RoutePointParameter routePointParameter = mapActivity.getDataManager().getHighwayRoutePointParameter();
        // Overwrites whatever was stored for the end being chosen, leaving the opposite end as it
        // was.
        routePointParameter.setRoutePoint(spotSearchOptions.routePointSearchType, p.convert());

        mapActivity.getRouteActionHandler().showSearchHighwayBusTop();
    }

    @Override
    public void onSuccess(List<AddressData> addresses) {
        // Addresses whose code maps to NONE are dropped, so three addresses with one unknown code
        // give two rows; an empty result ends in NO_RESULT through setupAdapter.
        List<Prefecture> reachableItems = new ArrayList<>();
        for(AddressData address : addresses) {
            Prefecture p = Prefecture.getPrefectureFromCode(address.getCode());
            if(p != Prefecture.NONE) {
                reachableItems.add(p);
            }
        }

        setupAdapter(reachableItems);
    }

    @Override
    public void onError() {
        // The fields are null once the view binding has been unbound, so a late error leaves the
        // views alone.
        if(mLoadingLayout != null) {
            mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        }
        if(mErrorView != null) {
            mErrorView.show(true);
        }
    }

    private void requestReachableArea() {
        IMapActivity mapActivity = getMapActivity();
        if(mapActivity == null) {
            return;
        }

        // The list is filtered by the opposite end: choosing START reads the GOAL point, and
        // choosing anything else reads START.
        final RoutePointType routePointSearchType = SpotSearchOptionsUtils.get(this).routePointSearchType;
        final RoutePointParameter routePointParameter = mapActivity.getDataManager().getHighwayRoutePointParameter();
        final SpotData routePoint;
        if(routePointSearchType == RoutePointType.START) {
            routePoint = routePointParameter.getRoutePoint(RoutePointType.GOAL);
        } else {
            routePoint = routePointParameter.getRoutePoint(RoutePointType.START);
        }

        mErrorView.hide(true);

        // With no opposite point there is nothing to filter by, so every Prefecture value except
        // NONE is offered.
        if(routePoint == null) {
            List<Prefecture> allItems = new ArrayList<>(Arrays.asList(Prefecture.values()));
            allItems.remove(Prefecture.NONE);
            setupAdapter(allItems);
        } else {
            mLoader = new AddressLoader2(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(this);
            // Passes the id and type of the known opposite point; results arrive through onSuccess
            // or onError.
            mLoader.loadAddressList(routePoint.getId(), routePointSearchType == RoutePointType.START ? RoutePointType.GOAL : RoutePointType.START);
        }
    }

    private void setupAdapter(List<Prefecture> items) {
        // A null mLoadingLayout means the views have been unbound, so a result that arrives late
        // is ignored.
        if(mLoadingLayout == null) {
            return;
        }

        PrefectureAdapter adapter = new PrefectureAdapter(getContext(), items, this);
        mPrefectureList.setAdapter(adapter);

        // An empty list shows NO_RESULT; otherwise the loading overlay is hidden with GONE.
        if(items.isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        }
    }
}
