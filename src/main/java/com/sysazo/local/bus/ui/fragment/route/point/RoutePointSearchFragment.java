/*
 * Lets the user pick a spot for one route point, chosen by the route point type in the search
 * options that newInstance stores in the fragment arguments, and reads those options back with
 * SpotSearchOptionsUtils.get(this). Spots come from a toolbar free-word search with autocomplete,
 * history rows, nearby bus stop rows, home, office, the current location or map selection. A
 * picked spot is stored in the activity's route point parameter under that type, and route search
 * is reopened. Nearby stops are fetched on each resume and the request is cancelled on pause. A
 * local broadcast receiver, registered in onViewCreated and unregistered in onDestroyView, fills
 * the search box from outside.
 */
package com.sysazo.local.bus.ui.fragment.route.point;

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.contents.internaldata.user.MyOfficeData;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.CustomSearchView;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteAdapter;
import com.sysazo.local.bus.ui.widget.autocomplete.AutoCompleteView;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.SpotInfoLoader;
import com.sysazo.util.CurrentLocationSpots;
import com.sysazo.util.PremiumStatus;

import java.util.List;

/**
 * ルート設定時の地点検索フラグメント
 */
public class RoutePointSearchFragment extends BaseFragment implements RoutePointAdapter.RoutePointAdapterListener {

    @BindView(R.id.freeword_route_point_contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.auto_complete_view)
    AutoCompleteView mAutoCompleteView;

    /**
     * Wraps the toolbar's SearchView and is assigned in onViewCreated; the broadcast receiver
     * writes queries into it.
     */
    private CustomSearchView mSearchView;
    /**
     * Replaced by searchAround on every resume when a START point is being picked and a location
     * is known. It stays null until then. The field is kept so that onPause can cancel the
     * request.
     */
    private SpotInfoLoader mAroundLoader;
    /**
     * Built in the constructor so it already exists when onViewCreated registers it and when
     * onDestroyView unregisters it.
     */
    private BroadcastReceiver mActionSearchReceiver;
    /**
     * Built in onViewCreated. searchAround, the loader callbacks and the history callback write
     * the nearby and history rows into it.
     */
    RoutePointAdapter mAdapter;

    public RoutePointSearchFragment() {
        createActionSearchReceiver();
    }

    private void createActionSearchReceiver() {
        // Puts the SearchManager.QUERY extra into the search box and expands the box. Passing
        // false to setQuery shows the text without submitting it, so no search runs until the user
        // submits. Broadcasts are ignored while the fragment is being removed or when the query is
        // empty.
        mActionSearchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isRemoving()) {
                    return;
                }

                final String query = intent.getStringExtra(SearchManager.QUERY);
                if (TextUtils.isEmpty(query)) {
                    return;
                }

                mSearchView.setQuery(query, false);
                mSearchView.setIconified(false);
            }
        };
    }

    /**
     * A null or empty word, which is what getKeyword returns for blank input, only shows an error
     * toast. Otherwise the activity shows free-word results. The options carry the last map
     * location only when the autocomplete view is in search-around mode and a MapHelper exists,
     * and -1 for both coordinates otherwise. searchAround treats that same value as having no
     * location. Nothing happens when no map activity is attached.
     */
    private void executeSearch(String word) {
        if (TextUtils.isEmpty(word)) {
            Toast.makeText(getActivity(), R.string.freeword_search_empty_word_error, Toast.LENGTH_SHORT).show();
        } else {
            if (getMapActivity() != null) {
                SpotSearchOptions spotSearchOptions = SpotSearchOptionsUtils.get(this);
                boolean isSearchAround = mAutoCompleteView.isSearchAround();
                MapHelper helper = MapHelper.from(getActivity());
                spotSearchOptions.coordinateData.lat = isSearchAround && helper != null ? helper.getLastLocation().getLatitudeMillSec() : -1;
                spotSearchOptions.coordinateData.lon = isSearchAround && helper != null ? helper.getLastLocation().getLongitudeMillSec() : -1;
                getMapActivity().getSpotActionHandler().showFreewordSearchResult(word, spotSearchOptions);
            }
        }
    }

    private static String getKeyword(String word) {
        if (TextUtils.isEmpty(word)) {
            return null;
        }

        final String trimmed = word.trim();
        if (TextUtils.isEmpty(trimmed)
                || trimmed.replaceAll("　", "").length() == 0) {
            return null;
        }
        return trimmed;
    }

    /**
     * ルート地点を設定するためのフラグメントを生成する.
     *
     * @param spotSearchOptions 設定するルート地点の種類
     * @return ルート地点設定フラグメント
     */
    public static RoutePointSearchFragment newInstance(SpotSearchOptions spotSearchOptions) {
        RoutePointSearchFragment fragment = new RoutePointSearchFragment();
        // The options travel in the arguments so that every later SpotSearchOptionsUtils.get(this)
        // call reads the same options, including after the fragment is recreated.
        Bundle argument = new Bundle();
        SpotSearchOptionsUtils.set(argument, spotSearchOptions);
        fragment.setArguments(argument);
        return fragment;
    }

    /**
     * Stores the spot under the route point type from the arguments, so the type decides which
     * route point it fills. Route search then opens. Without an attached map activity, the tap
     * does nothing.
     */
    private void onItemClick(SpotData spotData) {
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        final SpotSearchOptions spotSearchOptions = SpotSearchOptionsUtils.get(this);
        activity.getDataManager().getRoutePointParameter().setRoutePoint(spotSearchOptions.routePointSearchType, spotData);
        activity.getRouteActionHandler().showRouteSearch(true);
    }

    /**
     * Only runs when the START point is being picked. Asks the loader for a page of four stops
     * around the last map location. A null location, or a coordinate of -1, clears the nearby rows
     * instead of fetching. A failed request also clears them.
     */
    private void searchAround() {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        final SpotSearchOptions spotSearchOptions = SpotSearchOptionsUtils.get(this);
        if (!spotSearchOptions.routePointSearchType.equals(RoutePointType.START)) {
            return;
        }

        MapHelper helper = MapHelper.from(getActivity());
        if (helper == null) {
            return;
        }

        final NTGeoLocation location = helper.getLastLocation();
        if (location == null
                || location.getLatitudeMillSec() == -1 || location.getLongitudeMillSec() == -1) {
            mAdapter.setAround(null);
            return;
        }

        mAroundLoader = new SpotInfoLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAroundLoader.setListener(new SpotInfoLoader.SpotInfoListener() {
            @Override
            public void onError() {
                mAdapter.setAround(null);
            }

            @Override
            public void onSuccess(SpotInfoData spotInfoData) {
                // Every returned spot is retyped as BUS_STOP before the adapter gets the list.
                for (SpotData data : spotInfoData.getList()) {
                    data.setType(SpotType.BUS_STOP);
                }
                mAdapter.setAround(spotInfoData.getList());
            }
        });
        mAroundLoader.setPageSize(4);
        mAroundLoader.fetchSpotInfo(location.getLatitudeMillSec(), location.getLongitudeMillSec(), 0, false);
    }

    @Override
    public void onClickAroundMore() {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        MapHelper helper = MapHelper.from(getActivity());
        if (helper == null) {
            return;
        }

        final NTGeoLocation location = helper.getLastLocation();
        final SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        options.resultReturnSearchData.type = ResultReturnType.ROUTE_TOP;
        activity.getSpotActionHandler().showBusStopResult(getString(R.string.freeword_search_around), location.getLatitudeMillSec(), location.getLongitudeMillSec(), options);
    }

    @Override
    public void onClickCurrentLocation() {
        // Both events are logged before any check, so a tap is counted even when the activity is
        // missing or the user is not premium.
        AnalyticsLogger.logEvent(new EventSet.RouteSearchSpotCurrentLocation());
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RoutePointCurrentLocationEvent());
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        // Non-premium users are sent to the induction page for ROUTE_SPOT instead.
        if (!PremiumStatus.isPremium(getContext())) {
            activity.getActionHandler().showInductionPage(InductionType.ROUTE_SPOT, getPageName());
            return;
        }

        MapHelper mapHelper = MapHelper.from(getActivity());
        // Without a MapHelper the permission check is skipped and the flow goes on. A false result
        // from the check stops here.
        if (mapHelper != null && !mapHelper.checkLocationPermission(true)) {
            return;
        }

        final SpotSearchOptions spotSearchOptions = SpotSearchOptionsUtils.get(this);
        // A null spot means no current-location spot could be built, which the toast reports. In
        // that case no route point is set.
        final SpotData spotData = CurrentLocationSpots.createCurrentLocationSpot(getActivity());
        if (spotData == null) {
            Toast.makeText(getContext(), getString(R.string.route_search_current_failure), Toast.LENGTH_SHORT).show();
            return;
        }

        activity.getDataManager().getRoutePointParameter().setRoutePoint(spotSearchOptions.routePointSearchType, spotData);
        activity.getRouteActionHandler().showRouteSearch(true);
    }

    @Override
    public void onClickHistoryMore() {
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        final SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // Sets the same ROUTE_TOP return type as onClickAroundMore before opening the history page
        // with these options.
        options.resultReturnSearchData.type = ResultReturnType.ROUTE_TOP;
        activity.getSpotActionHandler().showSpotHistoryPage(options);
    }

    @Override
    public void onClickHome() {
        AnalyticsLogger.logEvent(new EventSet.RouteSearchSpotHome());
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        // Home, like office and current location, is a premium feature. Other users get the
        // MY_HOME induction page.
        if (!PremiumStatus.isPremium(getContext())) {
            activity.getActionHandler().showInductionPage(InductionType.MY_HOME, getPageName());
            return;
        }

        final MyHomeData myHome = activity.getDataManager().getMyHome();
        // With no saved home, a toast is shown and the user info settings page opens, named with
        // this page as its source.
        if (myHome == null) {
            activity.showToast(R.string.route_search_home_failure);
            activity.getOptionActionHandler().showSettingUserInfoPage(getPageName());
            return;
        }

        onItemClick(myHome.convert());
    }

    @Override
    public void onClickOffice() {
        AnalyticsLogger.logEvent(new EventSet.RouteSearchSpotWorkSchool());
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        // Follows the onClickHome flow, with the office data, the MY_OFFICE induction type and the
        // office failure message.
        if (!PremiumStatus.isPremium(getContext())) {
            activity.getActionHandler().showInductionPage(InductionType.MY_OFFICE, getPageName());
            return;
        }

        final MyOfficeData myOffice = activity.getDataManager().getMyOffice();
        if (myOffice == null) {
            activity.showToast(R.string.route_search_office_failure);
            activity.getOptionActionHandler().showSettingUserInfoPage(getPageName());
            return;
        }

        onItemClick(myOffice.convert());
    }

    @Override
    public void onClickSelectMap() {
        AnalyticsLogger.logEvent(new EventSet.RouteSearchSpotMapSelect());
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        // Map selection gets the full search options, so the chosen point keeps the same route
        // point type.
        activity.getSpotActionHandler().showSelectMap(SpotSearchOptionsUtils.get(this), null);
    }

    @Override
    public void onClickSpot(SpotData spot) {
        // スポット履歴に保存する
        RMSpotDataHandler.updateSpotDataHistory(spot);
        onItemClick(spot);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_point_search, container, false);
        // The binding sets mRecyclerView and mAutoCompleteView, which onViewCreated uses right
        // after. mUnbinder keeps the binding so it can be released later.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        if (getMapActivity() != null) {
            getMapActivity().hideKeyboard();
        }
        // Any exception from unregistering is swallowed. The receiver is registered again in the
        // next onViewCreated.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mActionSearchReceiver);
        } catch (Exception e) {
            // no-op
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the nearby request that onResume started. The next onResume starts a fresh one.
        if (mAroundLoader != null) {
            mAroundLoader.cancelRequests();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the nearby rows each time the fragment comes back to the foreground, for
        // example after a detail page closes.
        searchAround();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RoutePointSelectionScreen());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered before mSearchView is assigned a few lines below. The receiver only uses
        // mSearchView once a broadcast arrives.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mActionSearchReceiver,
                new IntentFilter("action_search_state"));
        final Toolbar toolbar = setToolbar(view).getToolbar();
        toolbar.inflateMenu(R.menu.menu_freeword);

        mSearchView = new CustomSearchView((SearchView) toolbar.getMenu().findItem(R.id.freeword_menu_search).getActionView());
        // Typing shows autocomplete for the cleaned keyword and hides it when the keyword is
        // blank. Submitting runs executeSearch with that keyword, so a blank submit ends in the
        // empty-word toast.
        mSearchView.init(getActivity().getComponentName(), true, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String word) {
                // Null once the binding is released. Returning false reports the change as not
                // handled.
                if (mAutoCompleteView == null) {
                    return false;
                }

                final String keyword = getKeyword(word);
                if (TextUtils.isEmpty(keyword)) {
                    // INVISIBLE hides the suggestions but keeps their layout space.
                    mAutoCompleteView.setVisibility(View.INVISIBLE);
                } else {
                    mAutoCompleteView.setVisibility(View.VISIBLE);
                    mAutoCompleteView.setAutoCompleteWord(keyword);
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String word) {
                final String keyword = getKeyword(word);
                executeSearch(keyword);
                return true;
            }
        });
        mSearchView.setQueryHint(getString(R.string.freeword_search_hint));

        // Passes this fragment as the adapter listener, so row taps arrive in the onClick methods
        // above.
        mAdapter = new RoutePointAdapter(getContext(), SpotSearchOptionsUtils.get(this), this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled with dy of 0 after layout changes, so only
                // real vertical scrolls hide the keyboard.
                if (getMapActivity() != null
                        && dy != 0) {
                    // スクロール時はソフトキーボードを閉じる
                    getMapActivity().hideKeyboard();
                }
            }
        });

        // スポット検索の履歴を取得
        RMSpotDataHandler.getSpotDataHistory(!PremiumStatus.isPremium(getActivity()), new RMSpotDataHandler.RMSpotDataHandlerListener() {
            @Override
            public void onComplete(List<SpotData> spotDataList) {
                if (mAdapter != null) {
                    mAdapter.setHistory(spotDataList);
                }
            }
        });

        // Premium users get the default autocomplete setup. Others get it set up with the
        // INDUCTION spot type, and their taps can reach onClickInduction below.
        if (PremiumStatus.isPremium(getActivity())) {
            mAutoCompleteView.init();
        } else {
            mAutoCompleteView.init(null, AutoCompleteAdapter.AutoCompleteSpotType.INDUCTION);
        }
        MapHelper helper = MapHelper.from(getActivity());
        if (helper != null) {
            // Passes the last map location to autocomplete, in the same units executeSearch uses.
            mAutoCompleteView.setLocation(helper.getLastLocation().getLatitudeMillSec(), helper.getLastLocation().getLongitudeMillSec());
        }
        mAutoCompleteView.setAutoCompleteViewListener(new AutoCompleteView.AutoCompleteViewListener() {
            @Override
            public boolean checkLocationPermission() {
                MapHelper helper = MapHelper.from(getActivity());
                // Without a MapHelper, permission counts as granted.
                return helper == null || helper.checkLocationPermission(true);
            }
        });
        mAutoCompleteView.setOnAutoCompleteClickListener(new AutoCompleteView.OnAutoCompleteClickListener() {
            @Override
            public void hideKeyboard() {
                if (getMapActivity() != null) {
                    getMapActivity().hideKeyboard();
                }
            }

            @Override
            public void onClick(SpotData spotData) {
                // Autocomplete picks are saved to history the same way as list taps in
                // onClickSpot, then applied as the route point.
                RMSpotDataHandler.updateSpotDataHistory(spotData);
                onItemClick(spotData);
            }

            @Override
            public void onClickInduction() {
                IMapActivity activity = getMapActivity();
                if (activity != null) {
                    activity.getActionHandler().showInductionPage(InductionType.ROUTE_SPOT, getPageName());
                }
            }

            @Override
            public void onClickSearch(String keyword) {
                // The keyword comes from autocomplete and does not pass through getKeyword here.
                executeSearch(keyword);
            }
        });
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_route_search;
    }

    @Override
    protected String getPageName() {
        // Passed as the source page when the induction and user info pages open.
        return "ルートの地点検索TOP画面";
    }
}
