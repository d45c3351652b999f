/*
 * Runs the departure-and-arrival timetable search top screen: a start/goal point widget, a list of
 * saved search conditions, and an ad banner. onCreateView binds the views and creates the use case
 * and adapter. onViewCreated wires the list and starts loading history through setupHistory, which
 * shows a loading state until the first list arrives. User actions arrive through the two listener
 * interfaces and are forwarded to the map activity's spot action handler. onDestroyView clears the
 * use case and disposes any live history subscription, and each lifecycle step is passed on to the
 * banner when it exists.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.top;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.infra.DirectTimetableRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.usecase.DirectTimetableUseCase;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 発着時刻表検索TOP画面
 */
public class DirectTimetableSearchTopFragment extends BaseFragment
        implements DirectTimetableSearchWidgetPointLayout.DirectTimetableSearchWidgetPointLayoutListener,
        DirectTimetableTopAdapter.DirectTimetableTopAdapterListener {

    @BindView(R.id.direct_timetable_search_widget_point_container)
    DirectTimetableSearchWidgetPointLayout mPointLayout;

    @BindView(R.id.direct_timetable_history_list_loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.contents)
    RecyclerView mRecyclerView;

    @BindView(R.id.ad_banner_layout)
    AdBannerLayout mAdBannerLayout;

    /**
     * Created in onCreateView with this fragment as its listener, so history taps come back
     * through onClickHistory and onClickHistoryMore.
     */
    private DirectTimetableTopAdapter mAdapter;

    private DirectTimetableUseCase mUseCase;

    /**
     * Holds the history subscription; the subscriber and onDestroyView both dispose it, so it is
     * null or disposed once the list has been delivered.
     */
    private Disposable mDisposable = null;

    public static DirectTimetableSearchTopFragment newInstance() {
        return new DirectTimetableSearchTopFragment();
    }

    @Override
    protected String getPageName() {
        return "\u767a\u7740\u6642\u523b\u8868\u691c\u7d22TOP\u753b\u9762";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_direct_timetable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_direct_timetable_search_top, container, /* attachToRoot = */ false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // A new use case is built for each view, so any state it holds lasts only until
        // onDestroyView clears it.
        mUseCase = new DirectTimetableUseCase(new DirectTimetableRepository());
        mAdapter = new DirectTimetableTopAdapter(getContext(), this);
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentCreateView(getMapActivity());
        }
        setToolbar(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both initial points are null, so the widget opens with no start or goal selected, and
        // this fragment receives its box clicks.
        mPointLayout.init(null, null, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        if (mAdBannerLayout != null) {
            mAdBannerLayout.setDirectTimetableTopAd();
        }
        setupHistory();
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.DepartureArrivalTimetableTopScreen());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The use case is cleared before the subscription is disposed, so both are released with
        // the view.
        mUseCase.clear();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
    }

    @Override
    public void onClickMenu(View v) {
    }

    @Override
    public void onClickStartBox() {
        // Without a map activity there is no handler to open the spot search, so the click is
        // ignored.
        if (getMapActivity() == null) return;
        SpotSearchOptions option = new SpotSearchOptions();
        // Tags the spot search as a direct timetable search, so its result is returned for this
        // search rather than handled as an ordinary spot search.
        option.resultReturnSearchData.type = ResultReturnType.DIRECT_TIMETABLE_SEARCH;
        getMapActivity().getSpotActionHandler().showDirectTimetableStartSearch(option);
    }

    @Override
    public void onClickGoalBox() {
        // The only action here is a short toast when no start stop has been chosen; with a start
        // selected the method does nothing.
        if (mPointLayout.getStartSpot() == null) {
            Toast.makeText(getContext(), R.string.direct_timetable_unselected_start, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClickHistoryMore() {
        if (getMapActivity() != null) {
            getMapActivity().getSpotActionHandler().showDirectTimetableHistory();
        }
    }

    @Override
    public void onClickHistory(DirectTimetableSearchCondition condition) {
        if (getMapActivity() == null) return;
        BusStopData start = condition.getStart();
        BusStopData goal = condition.getGoal();
        // A history entry missing either stop is skipped, and then no analytics event is logged
        // either.
        if (start != null && goal != null) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.SearchHistoryFromDepartureTopEvent());
            getMapActivity().getSpotActionHandler().showDirectTimetableResult(start, goal);
        }
    }

    private void setupHistory() {
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        // The history load starts when the view is created; the loading layout stays in LOADING
        // until a list is delivered.
        mDisposable = mUseCase.getAll().subscribe(new Consumer<List<DirectTimetableSearchCondition>>() {
            @Override
            public void accept(List<DirectTimetableSearchCondition> directTimetableSearchConditionList) {
                // If the subscription has already been stored, the first delivered list ends it,
                // so later emissions do not update the adapter.
                if (mDisposable != null) {
                    mDisposable.dispose();
                    mDisposable = null;
                }
                // Returns before touching the views if no adapter exists, which leaves the loading
                // state showing.
                if (mAdapter == null) return;
                mAdapter.setHistory(directTimetableSearchConditionList);
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
            }
        });
    }
}
