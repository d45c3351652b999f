/*
 * Shows a paged list of bus stops found either by a search word or around a coordinate, and sends
 * a tapped stop to the screen that fits the search options. onViewCreated builds the adapter, the
 * error view and two loaders, then either calls requestSpot or replays mBusStopDataCache.
 * requestSpot picks the loader by whether the search word argument is empty, and passes an offset
 * taken from the cache so that repeated calls fetch further pages. A successful load adds its page
 * to the cache and then to the adapter through addData, and a failed load goes through setError.
 * Pending requests are cancelled in onDestroyView.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.busstop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.ResultReturnData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.freeword.result.FreewordResultPageAdapter;
import com.sysazo.local.bus.ui.fragment.freeword.result.SpotDataCache;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.UserInfoType;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.spot.SpotInfoData;
import com.sysazo.net.loader.BusStopSpotLoader;
import com.sysazo.net.loader.SpotInfoLoader;

import java.util.ArrayList;

/**
 * バス停のみのフリーワード検索結果用フラグメント
 */
public class BusStopSearchResultFragment extends BaseFragment {

    /**
     * Written only by the coordinate factory, and used as the toolbar title when there is no
     * search word.
     */
    private static final String BUNDLE_TITLE = "BUNDLE_TITLE";
    /**
     * Whether this value is empty decides the mode in requestSpot and the title in onViewCreated.
     */
    private static final String BUNDLE_SEARCH_WORD = "BUNDLE_WORD";

    /**
     * Stored as ints and written only by the coordinate factory; Bundle.getInt returns 0 for a key
     * that was never put.
     */
    private static final String BUNDLE_LATITUDE = "BUNDLE_LATITUDE";
    private static final String BUNDLE_LONGITUDE = "BUNDLE_LONGITUDE";

    @BindView(R.id.spot_list_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.spot_list_loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    /**
     * Loader for search-word mode; it stays null until onViewCreated.
     */
    @Nullable
    private BusStopSpotLoader mLoader;

    /**
     * Loader for the around-a-coordinate mode, used when the search word is empty.
     */
    @Nullable
    private SpotInfoLoader mAroundLoader;

    /**
     * Created in onViewCreated; addData, requestSpot and setError use it without a null check, so
     * they must not run before that.
     */
    @Nullable
    private FreewordResultPageAdapter mAdapter;

    /**
     * Held by the fragment instance rather than the view, so pages fetched before the view is
     * destroyed are replayed when it is rebuilt; it also supplies the next paging offset.
     */
    private SpotDataCache mBusStopDataCache = new SpotDataCache();

    /**
     * An empty page shows NO_RESULT only when nothing is listed yet, so an empty later page leaves
     * the list as it is, and the isMax of an empty page never reaches the adapter.
     */
    private void addData(@NonNull ArrayList<SpotData> spotList, boolean isMax) {
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        if (spotList.isEmpty()) {
            if (mAdapter.isEmpty()) {
                mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
            }
            return;
        }
        mAdapter.addItems(spotList, isMax);
    }

    @NonNull
    public static BusStopSearchResultFragment newInstance(@NonNull String searchWord, SpotSearchOptions options) {
        BusStopSearchResultFragment fragment = new BusStopSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_SEARCH_WORD, searchWord);
        SpotSearchOptionsUtils.set(bundle, options);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    public static BusStopSearchResultFragment newInstance(@Nullable String title, int latitude, int longitude, @Nullable SpotSearchOptions options) {
        BusStopSearchResultFragment fragment = new BusStopSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putInt(BUNDLE_LATITUDE, latitude);
        bundle.putInt(BUNDLE_LONGITUDE, longitude);
        SpotSearchOptionsUtils.set(bundle, options);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The checks run in order and the first match returns, so home and office setting win over a
     * route point, and a route point wins over the timetable, alarm and widget types. History is
     * updated before any branch, but not when there is no activity.
     */
    private void onItemClick(@NonNull SpotData spotData) {
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        // 履歴の更新
        RMSpotDataHandler.updateSpotDataHistory(spotData);

        // 施設画面に遷移させる
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // No options means a plain search, so the detail screen receives null options.
        if (options == null) {
            // 検索オプションが渡されていない場合は単純に施設画面に遷移させる
            activity.getSpotActionHandler().showDetail(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    null,
                    false
            );
            return;
        }

        // 遷移先の振り分けを行う
        ResultReturnData resultReturnData = options.resultReturnSearchData;
        // resultReturnSearchData must be non-null whenever options are present, because its type
        // is read directly.
        if (resultReturnData.type == ResultReturnType.MY_HOME_SETTING) {
            // 自宅設定の場合は地図選択画面に遷移させる
            activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.HOME, spotData);
            return;
        }

        if (resultReturnData.type == ResultReturnType.MY_OFFICE_SETTING) {
            // 職場設定の場合は地図選択画面に遷移させる
            activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.OFFICE, spotData);
            return;
        }

        if (options.routePointSearchType != null) {
            // ルート検索のポイント変更の場合はポイントを設定してルート検索画面に遷移させる
            activity.getDataManager().getRoutePointParameter().setRoutePoint(options.routePointSearchType, spotData);
            activity.getRouteActionHandler().showRouteSearch(true);
            return;
        }

        ResultReturnType resultReturnType = resultReturnData.type;
        // The return type is passed on so the next screen knows whether it is adding to My
        // Timetable or setting an alarm.
        if (resultReturnType == ResultReturnType.MY_TIMETABLE || resultReturnType == ResultReturnType.ALARM) {
            // マイ時刻表追加とアラーム設定の場合は路線選択画面に遷移させる
            activity.getOptionActionHandler().showSelectRailRoadList(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    options.resultReturnSearchData.type
            );
            return;
        }

        if (resultReturnType == ResultReturnType.WIDGET) {
            // ウィジットの場合はウィジットの登録を行う
            activity.getWidgetHandler().setWidgetBusStop(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    options.isEnableOnlyBusLocationLink);
            return;
        }

        if (resultReturnType == ResultReturnType.DIRECT_TIMETABLE_SEARCH) {
            // 直接時刻表検索の場合
            activity.getSpotActionHandler().showDirectTimetableGoalSearch(new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()));
            return;
        }

        // Only TIMETABLE_SEARCH logs an analytics event. Any other type is overwritten with
        // SPOT_SEARCH in the options object before that object is handed to showDetail.
        if (resultReturnType == ResultReturnType.TIMETABLE_SEARCH) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusStopDetailFromTimetableSearchEvent());
            // 施設詳細画面に遷移させる
            activity.getSpotActionHandler().showDetail(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    options,
                    false
            );

        } else {
            // それ以外はSPOT_SEARCHとして施設画面に遷移させる
            resultReturnData.type = ResultReturnType.SPOT_SEARCH;
            activity.getSpotActionHandler().showDetail(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    options,
                    false
            );
        }
    }

    /**
     * The offset is 0 while the cache is empty and the cache's next offset otherwise, so the first
     * call loads page one and each later call continues from the cached pages. The loading layout
     * is shown only when the adapter is still empty.
     */
    private void requestSpot() {
        mErrorView.hide(true);
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        if (TextUtils.isEmpty(getArguments().getString(BUNDLE_SEARCH_WORD))) {
            // The -1 defaults remain only if there are no arguments at all.
            int latitude = -1;
            int longitude = -1;
            if (getArguments() != null) {
                latitude = getArguments().getInt(BUNDLE_LATITUDE);
                longitude = getArguments().getInt(BUNDLE_LONGITUDE);
            }
            mAroundLoader.fetchSpotInfo(latitude, longitude, mBusStopDataCache.isEmpty() ? 0 : mBusStopDataCache.getNextOffset(), false);
        } else {
            int latitude = -1;
            int longitude = -1;
            // In search-word mode the position comes from the options, not from the bundle, and
            // without options -1, -1 is sent.
            if (options != null) {
                CoordinateData coordinate = options.coordinateData;
                latitude = coordinate.lat;
                longitude = coordinate.lon;
            }
            mLoader.searchBusStopSpots(
                    getArguments().getString(BUNDLE_SEARCH_WORD),
                    latitude,
                    longitude,
                    mBusStopDataCache.isEmpty() ? 0 : mBusStopDataCache.getNextOffset()
            );
        }
        if (mAdapter.isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        }
    }

    /**
     * An error on the first page shows the top error view, whose button calls requestSpot. An
     * error on a later page keeps the list and lets the adapter add an error item, whose retry
     * also calls requestSpot.
     */
    private void setError() {
        if (mAdapter.isEmpty()) {
            mErrorView.show(true);
            mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
            mAdapter.addSearchError();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_stop_freeword_search_result, container, false);
        // Fills the three @BindView fields from the inflated view; mUnbinder is the field kept by
        // BaseFragment.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read without a null check, so the fragment must be created through one of
        // the newInstance factories.
        Bundle args = getArguments();
        String title = args.getString(BUNDLE_SEARCH_WORD);
        Toolbar toolbar = setToolbar(view).getToolbar();
        // The no-data message names the search word, so it is set only in search-word mode.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            mLoadingLayout.setNoDataMessage(getString(R.string.freeword_search_none_data_title, title), null);
        } else {
            toolbar.setTitle(args.getString(BUNDLE_TITLE));
        }

        // Adding and retrying both call requestSpot, which resumes from the cache's next offset.
        mAdapter = new FreewordResultPageAdapter(getContext(), SpotType.BUS_STOP, false);
        mAdapter.setListener(new FreewordResultPageAdapter.OnItemRequestListener() {

            @Override
            public void onClick(@NonNull SpotData data, boolean filtered) {
                onItemClick(data);
            }

            @Override
            public void onAddSearch() {
                requestSpot();
            }

            @Override
            public void onRetrySearch() {
                requestSpot();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mErrorView.hide(false);
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSpot();
            }
        });
        mLoadingLayout.changeState(LoadingLayout.State.GONE);

        mLoader = new BusStopSpotLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mLoader.setListener(new BusStopSpotLoader.BusStopSpotCallback() {

            @Override
            public void onError() {
                setError();
            }

            @Override
            public void onSuccess(@NonNull SpotInfoData result) {
                // The page is cached before it is shown, so the next requestSpot already sees its
                // offset.
                mBusStopDataCache.add(result);
                addData(result.getList(), result.isMax());
            }
        });

        mAroundLoader = new SpotInfoLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAroundLoader.setListener(new SpotInfoLoader.SpotInfoListener() {
            @Override
            public void onError() {
                setError();
            }

            @Override
            public void onSuccess(@NonNull SpotInfoData result) {
                // Each result of the around search is marked as a bus stop before it is cached and
                // listed.
                for (SpotData spot : result.getList()) {
                    spot.setType(SpotType.BUS_STOP);
                }
                mBusStopDataCache.add(result);
                addData(result.getList(), result.isMax());
            }
        });
        // On a rebuilt view the cached pages are replayed without a request; the isMax value is
        // derived from isEnableSearch.
        if (mBusStopDataCache.isEmpty()) {
            requestSpot();
        } else {
            addData(mBusStopDataCache.getList(), !mBusStopDataCache.isEnableSearch());
        }
    }

    @Override
    protected String getPageName() {
        return "バス停のみのフリーワード検索結果画面";
    }

    @Override
    public void onDestroyView() {
        // Pending requests are cancelled because their callbacks use this view's bound widgets and
        // adapter.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mAroundLoader != null) {
            mAroundLoader.cancelRequests();
        }
        super.onDestroyView();
    }
}
