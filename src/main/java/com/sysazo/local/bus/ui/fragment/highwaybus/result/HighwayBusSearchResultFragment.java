/*
 * Shows the results of a highway bus route search for the condition given to `newInstance`. It
 * lets the user swap start and goal, change the date and time zone, filter the results, and open
 * one result. Each resume calls `request`. That starts a `HighwayBusRouteLoader` load and records
 * the condition in the search history, but only when no results are held. Otherwise it just
 * reattaches the existing adapter. Results and the filter are saved across recreation, and
 * `onCreateView` rebuilds the adapter from them. The search history handler is opened in
 * `onResume` and closed in `onPause`, so `request` runs only while it is open.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.database.realm.highway.RMHighwayBusSearchHistoryHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.dialog.filter.HighwayBusFiltering;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchConditionLayout;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.HighwayBusRouteLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 高速バス検索結果の画面。
 */
public class HighwayBusSearchResultFragment extends BaseFragment implements OnBackPressedHandler,
        RouteSearchWidgetPointLayout.RouteSearchWidgetPointLayoutListener,
        HighwayBusSearchConditionLayout.HighwayBusSearchConditionChangeListener,
        HighwayBusSearchResultAdapter.HighwayBusSearchResultListListener {

    /**
     * Argument key for the search condition, which `onCreateView` reads into `mCondition`.
     */
    private static final String BUNDLE_CONDITION = "bundle_condition";

    public static HighwayBusSearchResultFragment newInstance(HighwayBusSearchCondition condition) {
        HighwayBusSearchResultFragment fragment = new HighwayBusSearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_CONDITION, condition);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Saved-state keys for the last results and the current filter.
     */
    private static final String BUNDLE_RESULTS = "bundle_results";
    private static final String BUNDLE_FILTERING = "bundle_filtering";

    @BindView(R.id.contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.route_search_widget_point_container)
    RouteSearchWidgetPointLayout mPointLayout;
    @BindView(R.id.search_condition)
    HighwayBusSearchConditionLayout mConditionLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    /**
     * Taken from the arguments on each view creation, then changed in place by the swap and by
     * date or time zone changes.
     */
    private HighwayBusSearchCondition mCondition;
    /**
     * Created by `updateData` or `setFiltering`, whichever runs first, and reused after that.
     */
    private HighwayBusSearchResultAdapter mAdapter;
    /**
     * `null` or empty means `request` must load. Otherwise it reuses what is held.
     */
    private List<HighwayBusRouteResultData> mResults;

    private HighwayBusRouteLoader mLoader;

    private RMHighwayBusSearchHistoryHandler mSearchHistoryHandler;

    /**
     * Built from the results after each load, or lazily when the filter dialog opens.
     */
    private HighwayBusFiltering mFilter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_highway_bus_search_result, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        mCondition = (HighwayBusSearchCondition) getArguments().getSerializable(BUNDLE_CONDITION);
        if (savedInstanceState != null) {
            mFilter = (HighwayBusFiltering) savedInstanceState.getSerializable(BUNDLE_FILTERING);
            // If no results were saved, this passes `null`. `mResults` then stays `null`, so the
            // `request` in `onResume` loads afresh.
            updateData((List<HighwayBusRouteResultData>) savedInstanceState.getSerializable(BUNDLE_RESULTS));
            // This must run after `updateData`, because that call is what creates `mAdapter`.
            mAdapter.setFiltering(mFilter);
        }
        setToolbar(root);
        mPointLayout.init(this, this);
        mPointLayout.clearLastRegisteredType();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mConditionLayout.init(this);
        mConditionLayout.setListener(this);
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        mErrorView.hide(false);
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry repeats `request`, which hides this error view before it sends anything.
                request();
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new handler is opened on every resume and closed in `onPause`, because `request` needs
        // it to record the condition.
        mSearchHistoryHandler = new RMHighwayBusSearchHistoryHandler();
        request();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mResults != null) {
            // Copied into an `ArrayList` because `List` itself is not `Serializable`.
            outState.putSerializable(BUNDLE_RESULTS, new ArrayList<>(mResults));
        }
        outState.putSerializable(BUNDLE_FILTERING, mFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        // Closing the handler here matches the new one opened in each `onResume`.
        if (null != mSearchHistoryHandler) {
            mSearchHistoryHandler.close();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity != null) {
            // Leaving this screen clears the highway route points that the major list or search
            // screen stored.
            mapActivity.getDataManager().getHighwayRoutePointParameter().clear(false);
        }
        return false;
    }

    @Override
    public void onClickClose(RoutePointType type) {
        // Closing either point returns to the highway bus search top screen, whatever the point
        // type.
        if (getMapActivity() == null) {
            return;
        }
        getMapActivity().getRouteActionHandler().showSearchHighwayBusTop();
    }

    @Override
    public void onUpdateRoutePoint() {
        // The swap exchanges start and goal in the shared condition, then searches again.
        SpotData start = mCondition.start;
        mCondition.start = mCondition.goal;
        mCondition.goal = start;
        reSearch();
    }

    @Override
    public void onChange(Date date, HighwayBusSearchCondition.TimeZone timeZone) {
        // Both values replace those in the condition, then the search runs again.
        mCondition.date = date;
        mCondition.timeZone = timeZone;
        reSearch();
    }

    @Override
    public void onSelect(HighwayBusRouteResultData item) {
        final IMapActivity activity = getMapActivity();
        if (activity != null) {
            activity.getRouteActionHandler().showHighwayBusSearchResultDetail(item);
        }
    }

    @OnClick(R.id.filtering)
    void onClickFiltering() {
        // With no results there is nothing to filter, so the dialog is not shown.
        if (mResults == null || mResults.isEmpty()) {
            return;
        }
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }
        // An existing filter is reused, so the filter passed to the dialog is the one already set
        // on the adapter.
        if (mFilter == null) {
            mFilter = new HighwayBusFiltering(mResults);
        }
        mapActivity.getRouteActionHandler().showHighwayBusFilterDialog(mFilter);
    }

    /**
     * The adapter is cleared and the loading state shown before `request` runs. `request` starts a
     * new load only when `mResults` is `null` or empty.
     */
    private void reSearch() {
        if (mAdapter != null) {
            mAdapter.clear();
        }
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        request();
    }

    private void request() {
        mErrorView.hide(true);

        // For example, the first resume after `newInstance` has `mResults` `null`, so it loads. A
        // resume after a successful load skips the network call and just reattaches the adapter.
        if (mResults == null || mResults.isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);

            // A new loader is made for each load and stored so that `onPause` and `onBackPressed`
            // can cancel it.
            mLoader = new HighwayBusRouteLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(new HighwayBusRouteLoader.HighwayBusRouteListener() {
                @Override
                public void onSuccess(List<HighwayBusRouteResultData> resultData) {
                    // The view fields become `null` once the binding's `unbind` runs, so a result
                    // that arrives after that is dropped.
                    if (mLoadingLayout == null) {
                        return;
                    }
                    updateData(resultData);
                    // Each new result set replaces the filter with a fresh one built from it.
                    setFiltering(new HighwayBusFiltering(resultData));
                    mRecyclerView.setAdapter(mAdapter);
                    // An empty list shows the no-result state instead of an empty list.
                    if (resultData.isEmpty()) {
                        mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
                    } else {
                        mLoadingLayout.changeState(LoadingLayout.State.GONE);
                    }
                }

                @Override
                public void onError() {
                    if (null != mLoadingLayout) {
                        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
                    }
                    if (mErrorView != null) {
                        mErrorView.show(true);
                    }
                }
            });
            mLoader.loadRouteResults(mCondition);
            // The condition is stored in the search history as soon as the load starts, whether or
            // not it later succeeds.
            mSearchHistoryHandler.addOrUpdate(mCondition);
            return;
        }

        // Held results that leave the adapter with no items show the no-result state.
        if (mAdapter.getItemCount() < 1) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * The adapter is created on the first call and fed the new list on later calls.
     */
    private void updateData(List<HighwayBusRouteResultData> routeResults) {
        mResults = routeResults;
        if (null == mAdapter) {
            mAdapter = new HighwayBusSearchResultAdapter(getContext(), mResults, this);
        } else {
            mAdapter.set(mResults);
        }
    }

    /**
     * Also called from outside this class. If results have not arrived yet, it creates the adapter
     * over the current `mResults`.
     */
    public void setFiltering(HighwayBusFiltering filtering) {
        mFilter = filtering;
        if (mAdapter == null) {
            mAdapter = new HighwayBusSearchResultAdapter(getContext(), mResults, this);
        }
        mAdapter.setFiltering(filtering);
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_highway_search;
    }

    @Override
    protected String getPageName() {
        return "高速バス検索結果画面";
    }

}
