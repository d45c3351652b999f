/*
 * Shows one page of free-word search results as a list plus a LoadingLayout overlay, and asks the
 * parent fragment (OnSpotSearchListener) for data instead of loading it itself. onViewCreated
 * builds the adapter and makes the first request; the parent then calls addResult, onSearchError
 * or onResearch, which update the adapter and the overlay. Footer paging and retries come back
 * through createListener into search. A tapped row is saved to history and routed by the
 * SpotSearchOptions in the arguments to a detail, settings, route or timetable screen, and
 * sendPoiSelectedRankFeedback can later report that row against the listed candidates.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.freeword.FreeWordSearchType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.UserInfoType;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.analysis.poisearch.selected.PoiSearchFeedback;
import com.sysazo.net.entity.analysis.poisearch.selected.PoiSearchSelectedRankFeedback;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AppStatusLoader;

import java.util.ArrayList;
import java.util.List;

public class FreewordResultPageFragment extends BaseFragment {

    /**
     * Argument keys written by newInstance and read back in onCreate and onViewCreated.
     */
    private static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    private static final String BUNDLE_SEARCH_KEYWORD = "BUNDLE_SEARCH_KEYWORD";

    @BindView(R.id.spot_search_list_recycler) RecyclerView mRecyclerView;
    @BindView(R.id.spot_search_list_loading_layout) LoadingLayout mLoadingLayout;

    private FreewordResultPageAdapter mAdapter;
    /**
     * Last requested state, kept even while no view is bound so onViewCreated can apply it; it
     * starts as LOADING so a new page shows the loading overlay.
     */
    private ResultState mResultState = ResultState.LOADING;
    private FreeWordSearchType mSearchType = null;
    private String searchKeyword = null;
    private SpotData selectedSpotData = null;

    /**
     * The state is stored before the null check so a change made while the view is unbound still
     * takes effect when onViewCreated reapplies mResultState.
     */
    private void changeResultState(ResultState state) {
        mResultState = state;
        if (mLoadingLayout == null) {
            return;
        }

        // Once any row exists the overlay is hidden whatever the state, and errors show only in
        // the adapter's footer.
        if (mAdapter != null && !mAdapter.isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
            return;
        }

        switch (mResultState) {
            case LOADING:
                mLoadingLayout.changeState(LoadingLayout.State.LOADING);
                break;
            case COMPLETE:
            case NO_RESULT:
                // Reached only when the adapter is null or empty, so a null adapter gives GONE and
                // an empty one gives NO_RESULT.
                mLoadingLayout.changeState((mAdapter != null && mAdapter.isEmpty()) ?
                        LoadingLayout.State.NO_RESULT : LoadingLayout.State.GONE);
                break;
            case CONNECTION_ERROR:
            // Both error states show the same contents-error overlay.
            case CONTENTS_ERROR:
                mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
                break;
        }
    }

    /**
     * Footer loading asks for the next page (bAddSearch true); footer retry makes the request with
     * bAddSearch false.
     */
    private FreewordResultPageAdapter.OnItemRequestListener createListener() {
        return new FreewordResultPageAdapter.OnItemRequestListener() {

            @Override
            public void onAddSearch() {
                search(true);
            }

            @Override
            public void onRetrySearch() {
                search(false);
            }

            @Override
            public void onClick(SpotData data, boolean filtered) {
                // A filtered row is never selected; it opens an induction page, and nothing
                // happens if the map activity is gone.
                if (filtered) {
                    IMapActivity activity = getMapActivity();
                    if (activity == null) {
                        return;
                    }

                    // 誘導ページ表示
                    activity.getActionHandler().showInductionPage(InductionType.ROUTE_SPOT, "フリーワード検索結果画面");
                } else {
                    FreewordResultPageFragment.this.onItemClick(data);
                }
            }
        };
    }

    /**
     * Requests go only to a parent fragment that implements OnSpotSearchListener; otherwise this
     * returns null and search requests are dropped.
     */
    private OnSpotSearchListener getListener() {
        Fragment fragment = getParentFragment();
        if (fragment != null && fragment instanceof OnSpotSearchListener) {
            return (OnSpotSearchListener) fragment;
        }
        return null;
    }

    /**
     * The spot is remembered for the rank feedback and saved to history before the activity check,
     * so both happen even when no activity is available.
     */
    private void onItemClick(SpotData data) {
        selectedSpotData = data;
        RMSpotDataHandler.updateSpotDataHistory(data);

        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        // Without options the tap opens a bus stop detail with no options. Otherwise the checks
        // run in order: home setting, office setting, route point, timetable, then bus stop versus
        // other spot, so a home or office setting wins over a route point search.
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        if (options == null) {
            BusStopData detailData = new BusStopData(data.getId(), data.getName(), data.getCoordinate());
            activity.getSpotActionHandler().showDetail(detailData, null, false);
        } else {
            ResultReturnType type = options.resultReturnSearchData.type;
            if (type == ResultReturnType.MY_HOME_SETTING) {
                activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.HOME, data);

            } else if (type == ResultReturnType.MY_OFFICE_SETTING) {
                activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.OFFICE, data);

            } else if (options.routePointSearchType != null) {
                activity.getDataManager().getRoutePointParameter().setRoutePoint(options.routePointSearchType, data);
                activity.getRouteActionHandler().showRouteSearch(true);

            } else if (type == ResultReturnType.MY_TIMETABLE) {
                activity.getOptionActionHandler().showSelectRailRoadList(
                        new BusStopData(data.getId(), data.getName(), data.getCoordinate()),
                        ResultReturnType.MY_TIMETABLE);

            } else if (data.getSpotType() == SpotType.BUS_STOP) {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusStopDetailFromMapSearchEvent());
                // The return type is switched to SPOT_SEARCH before the options are passed to the
                // detail screen; the same happens in the branch below.
                options.resultReturnSearchData.type = ResultReturnType.SPOT_SEARCH;
                BusStopData detailData = new BusStopData(data.getId(), data.getName(), data.getCoordinate());
                activity.getSpotActionHandler().showDetail(detailData, options, false);

            } else {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.LocationDetailFromMapSearchEvent());
                options.resultReturnSearchData.type = ResultReturnType.SPOT_SEARCH;
                activity.getSpotActionHandler().showSpotDetail(data, options);
            }
        }
    }

    /**
     * The overlay turns to loading before the parent is asked, so it shows even if the answer
     * comes back at once.
     */
    private void search(boolean bAddSearch) {
        changeResultState(ResultState.LOADING);

        OnSpotSearchListener listener = getListener();
        if (listener != null) {
            listener.onRequestSpot(mSearchType, bAddSearch);
        }
    }

    /**
     * items must not be null. An empty page with no rows yet gives the no-result overlay, while an
     * empty page after earlier rows puts the footer into its error and retry state.
     */
    public void addResult(ArrayList<SpotData> items, boolean isMax) {
        if (mAdapter == null) {
            return;
        }

        if (items.isEmpty()) {
            if (mAdapter.isEmpty()) {
                changeResultState(ResultState.NO_RESULT);
            } else {
                mAdapter.addSearchError();
                changeResultState(ResultState.COMPLETE);
            }
        } else {
            mAdapter.addItems(items, isMax);
            changeResultState(ResultState.COMPLETE);
        }
    }

    /**
     * Counts data rows only and is 0 before the view is created.
     */
    public int getItemCount() {
        return mAdapter == null ? 0 : mAdapter.size();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type is stored as its show index and turned back into a FreeWordSearchType here.
        if (getArguments() != null) {
            final int typeIndex = getArguments().getInt(BUNDLE_TYPE);
            mSearchType = FreeWordSearchType.getType(typeIndex);
            searchKeyword = getArguments().getString(BUNDLE_SEARCH_KEYWORD);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_freeword_search_result_page, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Only the overlay changes; rows already in the adapter stay and keep the overlay hidden.
     */
    public void onResearch() {
        changeResultState(ResultState.LOADING);
    }

    /**
     * With no rows the error fills the page; with rows it goes to the footer so the loaded results
     * stay visible.
     */
    public void onSearchError() {
        if (mAdapter == null) {
            return;
        }

        if (mAdapter.isEmpty()) {
            changeResultState(ResultState.CONNECTION_ERROR);
        } else {
            mAdapter.addSearchError();
            changeResultState(ResultState.COMPLETE);
        }
    }

    /**
     * Needs the arguments and options written by newInstance and a resolved mSearchType, since all
     * three are used here without null checks.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final String keyword = getArguments().getString(BUNDLE_SEARCH_KEYWORD);
        if (!TextUtils.isEmpty(keyword)) {
            mLoadingLayout.setNoDataMessage(getString(R.string.freeword_search_none_data_title, keyword), null);
        }

        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // A route point search turns on member-state filtering in the rows, so some spots are
        // shown disabled for non-premium users.
        boolean isRoutePointSearchType = options.routePointSearchType != null;
        mAdapter = new FreewordResultPageAdapter(getContext(), mSearchType.getSpotType(), isRoutePointSearchType);
        mAdapter.setListener(createListener());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        // Applies whatever state was stored while no view existed, now that the LoadingLayout is
        // bound.
        changeResultState(mResultState);

        OnSpotSearchListener listener = getListener();
        if (listener != null) {
            // The first request is never an add-search; later pages come from the footer.
            listener.onRequestSpot(mSearchType, false);
        }
    }

    @Override
    protected String getPageName() {
        return "";
    }

    /**
     * Builds the feedback from the full current list and the last tapped spot, which stays null if
     * no row was tapped.
     */
    void sendPoiSelectedRankFeedback() {
        if (searchKeyword == null || mSearchType == null || mAdapter == null) {
            return;
        }

        PoiSearchSelectedRankFeedback feedback = new PoiSearchSelectedRankFeedback(searchKeyword, mAdapter.getItemList(), mSearchType.getSpotType(), selectedSpotData);
        if (feedback.getPoi() != null) {
            PoiSearchFeedback selected = feedback.getPoi().getSelected();
            if (selected != null && (selected.getId() == null || selected.getName() == null)) {
                // 選択されたデータにIDか名称が無い場合送信しない
                return;
            }
            List<PoiSearchFeedback> candidateList = feedback.getPoi().getCandidates();
            if (candidateList != null) {
                for (PoiSearchFeedback candidate : candidateList) {
                    if (candidate.getId() == null || candidate.getName() == null) {
                        // 候補リストにIDか名称が無いデータがある場合送信しない
                        return;
                    }
                }
            }

        }

        // Reached only when the selected spot and every candidate have both an id and a name, or
        // when the feedback has no poi.
        AppStatusLoader loader = new AppStatusLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        loader.sendPoiSelectedRankFeedback(feedback);
    }


    /**
     * Implemented by the parent fragment, which answers through addResult or onSearchError.
     */
    interface OnSpotSearchListener {
        void onRequestSpot(FreeWordSearchType type, boolean bAddSearch);
    }

    private enum ResultState {
        LOADING,
        COMPLETE,
        CONNECTION_ERROR,
        CONTENTS_ERROR,
        NO_RESULT
    }

    /**
     * The type is saved by show index for onCreate to map back, and the options go into the same
     * bundle for SpotSearchOptionsUtils.get to read.
     */
    public static FreewordResultPageFragment newInstance(FreeWordSearchType searchType, SpotSearchOptions options, String keyword) {
        FreewordResultPageFragment fragment = new FreewordResultPageFragment();

        Bundle args = new Bundle();

        args.putInt(BUNDLE_TYPE, searchType.getShowIndex());
        args.putString(BUNDLE_SEARCH_KEYWORD, keyword);
        SpotSearchOptionsUtils.set(args, options);

        fragment.setArguments(args);
        return fragment;
    }
}
