/*
 * Shows a list of major highway bus lines, grouped by area, near the map's current center, and
 * opens a highway bus search for the line the user taps. On first resume, `requestMajorLines` asks
 * `HighwayBusAreaLoader` for areas around the map center, and the loader reports back to this
 * fragment through `onSuccess` or `onError`. A success builds the list adapter. A failure shows
 * the connection error state and a retry button that repeats the request. A tap passes the line to
 * `showDetail`, which turns its two ends into route points and a search condition that carries the
 * date and time zone given to `newInstance`.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.major;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.highway.HighwayBusAreaData;
import com.sysazo.net.entity.highway.HighwayBusLineData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.HighwayBusAreaLoader;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 高速バス主要路線表示画面。
 */
public class HighwayBusMajorListFragment extends BaseFragment implements HighwayBusAreaLoader.HighwayBusAreaListener {

    /**
     * Argument keys: `newInstance` writes both values and `showDetail` reads them back into the
     * search condition.
     */
    private static final String BUNDLE_SEARCH_DATE = "bundle_search_date";
    private static final String BUNDLE_TIME_ZONE = "bundle_time_zone";

    /**
     * Both values go into the arguments `Bundle`, so they are not lost when the fragment is
     * recreated.
     */
    public static HighwayBusMajorListFragment newInstance(Date searchDate, HighwayBusSearchCondition.TimeZone timeZone) {
        HighwayBusMajorListFragment fragment = new HighwayBusMajorListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_SEARCH_DATE, searchDate);
        bundle.putSerializable(BUNDLE_TIME_ZONE, timeZone);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R.id.major_list)
    RecyclerView mMajorList;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.error_message_view)
    TopMessageView mRetryView;

    /**
     * Created on the first request and reused after that, with this fragment as its listener, so
     * every result arrives in `onSuccess` or `onError`.
     */
    private HighwayBusAreaLoader mLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.fragment_highway_bus_major_list, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        setToolbar(root).setTitle(R.string.highway_bus_major_rail_road);
        // The loading state shows at once because `onResume` starts a request whenever no adapter
        // is set yet.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mRetryView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry runs the whole request again, and that hides this retry view as soon as
                // the request is sent.
                requestMajorLines();
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only `onSuccess` sets the adapter, so a fragment that has already loaded keeps its list
        // when it resumes. Only the first resume, or a resume after a failed or cancelled load,
        // fetches again.
        if (mMajorList.getAdapter() == null) {
            requestMajorLines();
        }
    }

    @Override
    public void onPause() {
        // Cancelling here stops an in-flight request after the view is paused, and the check in
        // `onResume` reissues it later.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        super.onPause();
    }

    @Override
    public void onSuccess(List<HighwayBusAreaData> data) {
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        // Each row tap is passed to `showDetail` along with the line it belongs to.
        final HighwayBusMajorLineAdapter adapter = new HighwayBusMajorLineAdapter(getContext(), data) {
            @Override
            void onClick(HighwayBusLineData lineData) {
                showDetail(lineData);
            }
        };
        mMajorList.setAdapter(adapter);
        // The layout manager is set only after the adapter, so the list stays unlaid-out until the
        // first successful load.
        mMajorList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void onError() {
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        // The retry view's button calls `requestMajorLines` again.
        mRetryView.show(true);
    }

    private void requestMajorLines() {
        if (mLoader == null) {
            mLoader = new HighwayBusAreaLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mLoader.setListener(this);
        }

        // With no `MapHelper` nothing is sent, and the screen stays in whatever state it had, such
        // as the loading state set in `onCreateView`.
        MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper != null) {

            NTGeoLocation center = mapHelper.getCenterLocation();
            // The search point is the map's current center, passed as the two `MillSec` values of
            // `NTGeoLocation`.
            mLoader.loadHighwayBusAreas(center.getLatitudeMillSec(), center.getLongitudeMillSec());

            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
            mRetryView.hide(true);
        }
    }

    private void showDetail(final HighwayBusLineData lineData) {
        IMapActivity mapActivity = getMapActivity();
        // Without a map activity, the tap is ignored.
        if (mapActivity == null) {
            return;
        }

        // Each end of the line becomes a `SpotData` of type `PREFECTURE` that carries only the
        // name and the code.
        SpotData start = new SpotData(
                lineData.getStart().getName(),
                null,
                lineData.getStart().getCode(),
                null,
                SpotType.PREFECTURE);

        SpotData goal = new SpotData(
                lineData.getGoal().getName(),
                null,
                lineData.getGoal().getCode(),
                null,
                SpotType.PREFECTURE);

        final Map<RoutePointType, SpotData> routePoints = new HashMap<RoutePointType, SpotData>() {
            {
                put(RoutePointType.START, start);
                put(RoutePointType.GOAL, goal);
            }
        };
        // The same two spots are stored as the start and goal route points on the activity's data
        // manager before the search screen opens.
        mapActivity.getDataManager().getHighwayRoutePointParameter().setRoutePoint(routePoints);

        HighwayBusSearchCondition condition = new HighwayBusSearchCondition();
        condition.start = start;
        condition.goal = goal;
        // The date and time zone are those given to `newInstance`, so the search uses the values
        // this list was opened with.
        condition.date = (Date) getArguments().getSerializable(BUNDLE_SEARCH_DATE);
        condition.timeZone = (HighwayBusSearchCondition.TimeZone) getArguments().getSerializable(BUNDLE_TIME_ZONE);

        mapActivity.getRouteActionHandler().showHighwayBusSearch(condition);
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_highway_search;
    }

    @Override
    protected String getPageName() {
        return "高速バス主要路線表示画面";
    }

}
