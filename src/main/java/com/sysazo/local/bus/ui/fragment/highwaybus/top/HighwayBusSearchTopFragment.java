/*
 * Top screen of the highway bus search. When the view is created it sets up the list adapter, the
 * ad banner and the date and band widget. If route points are already set, it goes straight to a
 * search result; otherwise it loads saved search history into the adapter. On each resume it
 * requests major lines near the map centre unless the adapter already has them, and it cancels
 * pending requests on pause. Tapping a major line or a history item builds a
 * HighwayBusSearchCondition, stores the route points in the activity's data manager and hands the
 * condition to the route action handler.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.top;

import android.os.Bundle;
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
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.database.realm.highway.RMHighwayBusSearchHistoryHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.highway.HighwayBusLineData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.HighwayBusLineLoader;
import com.sysazo.util.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HighwayBusSearchTopFragment extends BaseFragment
        implements HighwayBusLineLoader.HighwayBusLineListener, HighwayBusTopAdapter.HighwayBusTopAdapterListener, OnBackPressedHandler {

    @BindView(R.id.contents)
    RecyclerView mRecyclerView;
    @BindView(R.id.ad_banner_layout)
    AdBannerLayout mAdBannerLayout;
    @BindView(R.id.route_search_widget_point_container)
    RouteSearchWidgetPointLayout mPointLayout;
    @BindView(R.id.search_condition)
    HighwayBusSearchConditionLayout mCondition;

    /**
     * Created in onCreateView, and the loader callbacks and requestMajorLineIfNeed use it without
     * a null check.
     */
    private HighwayBusTopAdapter mAdapter;
    /**
     * Created on the first request and reused afterwards, with this fragment as its listener.
     */
    private HighwayBusLineLoader mLoader;
    private RMHighwayBusSearchHistoryHandler mSearchHistoryHandler;
    /**
     * Subscription for the history load; it is disposed after the first list arrives and again in
     * onDestroyView.
     */
    private Disposable mSearchHistoryDisposable;

    public static Fragment newInstance() {
        return new HighwayBusSearchTopFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, so coming back from another screen logs the event again.
        final AnalyticsEvent.ExpressBusSearchScreen event = new AnalyticsEvent.ExpressBusSearchScreen();
        AnalyticsLogger.logParamEvent(event);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_highway_bus_search_top, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        setToolbar(view);
        mAdapter = new HighwayBusTopAdapter(getContext(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentCreateView(getMapActivity());
        }

        // Runs before onViewCreated, so the widget already holds a date and a band when
        // showRouteSearchResultSummary reads them.
        mCondition.init(this);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPointLayout.init(this, null);
        // When the point layout reports route points, the screen goes straight to the result
        // summary and skips the ad setup and the history load.
        if (mPointLayout.checkRoutePointParameter()) {
            showRouteSearchResultSummary();
        } else {
            mPointLayout.clearLastRegisteredType();
            if (mAdBannerLayout != null) {
                mAdBannerLayout.setHighwayRouteTopAd();
            }

            mSearchHistoryHandler = new RMHighwayBusSearchHistoryHandler();
            // Deliveries after the view's adapter is gone are ignored, and the subscription is
            // disposed once the first list is applied, so only one delivery updates the adapter.
            mSearchHistoryDisposable = mSearchHistoryHandler.getAll(new Consumer<List<HighwayBusSearchCondition>>() {
                @Override
                public void accept(final List<HighwayBusSearchCondition> conditions) {
                    if (mAdapter == null) {
                        return;
                    }

                    mAdapter.setSearchHistory(conditions);
                    if (mSearchHistoryDisposable != null && !mSearchHistoryDisposable.isDisposed()) {
                        mSearchHistoryDisposable.dispose();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentResume();
        }

        // Runs on every resume but returns early once the adapter has lines.
        requestMajorLineIfNeed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending line requests are cancelled while paused, and the next resume asks again if no
        // lines were stored.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the history subscription and closes the handler together with the view.
        if (mSearchHistoryDisposable != null && !mSearchHistoryDisposable.isDisposed()) {
            mSearchHistoryDisposable.dispose();
        }
        if (mSearchHistoryHandler != null) {
            mSearchHistoryHandler.close();
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
    }

    @Override
    protected String getPageName() {
        return "高速バス検索TOP画面";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_highway_search;
    }

    @Override
    public void onSuccess(final List<HighwayBusLineData> lines) {
        mAdapter.setMajorLineList(lines);
    }

    @Override
    public void onError() {
        // A failed load is passed to the adapter as an empty list.
        mAdapter.setMajorLineList(new ArrayList<HighwayBusLineData>());
    }

    @Override
    public void onClickMajorLine(final HighwayBusLineData line) {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        if (line == null) {
            return;
        }

        // The line's start and goal become PREFECTURE spots that carry only a name and a code,
        // with the other fields null.
        final SpotData start = new SpotData(
                line.getStart().getName(),
                null,
                line.getStart().getCode(),
                null,
                SpotType.PREFECTURE);
        final SpotData goal = new SpotData(
                line.getGoal().getName(),
                null,
                line.getGoal().getCode(),
                null,
                SpotType.PREFECTURE);
        // Replaces the stored highway route points with this line's start and goal.
        activity.getDataManager().getHighwayRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {{
            put(RoutePointType.START, start);
            put(RoutePointType.GOAL, goal);
        }});

        final HighwayBusSearchCondition condition = new HighwayBusSearchCondition();
        condition.start = start;
        condition.goal = goal;
        // Date and band come from the widget, whose update has already written them to the data
        // manager, so they are not stored again here.
        condition.date = mCondition.getSearchDate();
        condition.timeZone = mCondition.getSearchTimeZone();

        activity.getRouteActionHandler().showHighwayBusSearch(condition);
    }

    @Override
    public void onClickMoreMajorLine() {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        // Passes the widget's current date and band to the major line screen.
        activity.getRouteActionHandler().showHighwayBusMajorLine(mCondition.getSearchDate(), mCondition.getSearchTimeZone());
    }

    @Override
    public void onClickSearchHistory(final HighwayBusSearchCondition condition) {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        activity.getDataManager().getHighwayRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {{
            put(RoutePointType.START, condition.start);
            put(RoutePointType.GOAL, condition.goal);
        }});

        // A history date that DateUtils.isBeforeToday reports as past is replaced by the current
        // moment and a toast is shown; the history condition object itself is changed.
        if (DateUtils.isBeforeToday(condition.date)) {
            condition.date = Calendar.getInstance().getTime();
            getMapActivity().showToast(R.string.route_search_summary_past_time_message);
        }
        // A history entry's date and band can differ from the widget's, so they are written to the
        // data manager here, unlike on the major line path.
        activity.getDataManager().setHighwayRouteSearchTime(condition.date);
        activity.getDataManager().setSearchTimeZone(condition.timeZone);

        activity.getRouteActionHandler().showHighwayBusSearch(condition);
    }

    @Override
    public void onClickMoreSearchHistory() {
        final IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }

        activity.getRouteActionHandler().showHighwayBusSearchHistory();
    }

    @Override
    public void onRetryMajorLine() {
        // Repeats the same request, which is still skipped if lines are already present.
        requestMajorLineIfNeed();
    }

    @Override
    public boolean onBackPressed() {
        final IMapActivity activity = getMapActivity();
        if (activity != null) {
            // Leaving the screen clears the stored highway route data from the data manager.
            activity.getDataManager().clearHighwayRouteData();
        }
        return false;
    }

    private void requestMajorLineIfNeed() {
        if (mAdapter.hasMajorLines()) {
            return;
        }

        // The loader uses the network base URL and reports to this fragment through onSuccess or
        // onError.
        if (mLoader == null) {
            mLoader = new HighwayBusLineLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(this);
        }
        final MapHelper mapHelper = MapHelper.from(getActivity());
        // No request is sent when MapHelper.from returns null; the centre's coordinates are passed
        // as given by getLatitudeMillSec and getLongitudeMillSec.
        if (mapHelper != null) {
            final NTGeoLocation location = mapHelper.getCenterLocation();
            mLoader.loadHighwayBusLines(location.getLatitudeMillSec(), location.getLongitudeMillSec());
        }
    }

    /**
     * Combines the point layout's start and goal with the widget's date and band, and does nothing
     * without a map activity.
     */
    private void showRouteSearchResultSummary() {
        if (getMapActivity() != null) {
            final HighwayBusSearchCondition condition = new HighwayBusSearchCondition();
            condition.start = mPointLayout.getStartSpot();
            condition.goal = mPointLayout.getGoalSpot();
            condition.date = mCondition.getSearchDate();
            condition.timeZone = mCondition.getSearchTimeZone();
            getMapActivity().getRouteActionHandler().showHighwayBusSearch(condition);
        }
    }

    private void checkRoutePointParameter() {
        // Opens the result summary only when the point layout reports route points.
        if (mPointLayout.checkRoutePointParameter()) {
            showRouteSearchResultSummary();
        }
    }
}
