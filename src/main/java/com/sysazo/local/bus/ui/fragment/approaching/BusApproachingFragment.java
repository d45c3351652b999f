/*
 * Shows which buses are approaching one bus stop across a given list of rail roads, refreshing
 * every minute and on request. updateInfo is the single refresh path: it cancels the pending
 * timer, hides the list, shows loading, sends the request, and arms the next timer. The loader
 * reports back through onSuccess or onError, which filter the results and switch the loading
 * layout's state. onPause cancels requests and the timer, and onResume starts the cycle again.
 */
package com.sysazo.local.bus.ui.fragment.approaching;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.ToolbarHelper;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.loader.BusApproachingLoader;
import com.sysazo.util.BundleUtils;

import java.util.ArrayList;
import java.util.List;

public class BusApproachingFragment extends BaseFragment implements BusApproachingLoader.BusApproachingCallback {

    private static final String BUNDLE_BUS_STOP = "bundle_bus_stop";
    // 1分ごとに更新
    private static final long UPDATE_TIME = 60000L;

    @BindView(R.id.bus_approaching_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    /**
     * Created in onCreateView but attached to the RecyclerView only after a response that yields
     * rows.
     */
    private BusApproachingAdapter mAdapter;

    private BusApproachingLoader mLoader;

    private BusStopData mBusStop;

    private List<RailRoadData> mRailRoadList;

    /**
     * Non-null only while a refresh is scheduled.
     */
    private Handler mTimerHandler = null;

    public static BusApproachingFragment newInstance(BusStopData busStop, List<RailRoadData> railRoadList) {
        final BusApproachingFragment fragment = new BusApproachingFragment();
        final Bundle args = new Bundle();
        args.putSerializable(BUNDLE_BUS_STOP, busStop);
        // The rail-road list is stored under a key chosen by BundleUtils and read back with
        // getSerializableList in onCreate.
        BundleUtils.putSerializableList(args, railRoadList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mBusStop = (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP);
            mRailRoadList = BundleUtils.getSerializableList(getArguments(), RailRoadData.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_approaching, container, false);
        // Fills the three BindView fields. The returned unbinder clears them again when the view
        // is released.
        mUnbinder = ButterKnife.bind(this, view);
        final ToolbarHelper toolbar = setToolbar(view);
        toolbar.setTitle(R.string.bus_approaching);
        Toolbar mToolbar = toolbar.getToolbar();
        mToolbar.inflateMenu(R.menu.menu_bus_approaching);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.toolbar_bus_approaching_update:
                        updateInfo();
                        return true;
                }
                return false;
            }
        });
        mAdapter = new BusApproachingAdapter(getContext());
        TextView busTitle = (TextView) view.findViewById(R.id.bus_approaching_name);
        // mBusStop comes from onCreate and must be non-null by the time the view is created.
        busTitle.setText(mBusStop.getName());

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        mErrorView.hide(false);
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateInfo();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        stopTimer();
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_my_timetable;
    }

    @Override
    protected String getPageName() {
        return "バス接近情報画面";
    }

    @Override
    public void onSuccess(List<BusApproachingData> result, List<String> message) {
        // A null field means the views were already unbound, so a late response is ignored.
        if (mLoadingLayout == null) {
            return;
        }

        // A null or empty result shows the no-result state without touching the adapter.
        if (result == null || result.size() < 1) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
            return;
        }
        ArrayList<BusApproachingData> busApproachingList = new ArrayList<>();
        // バスマークが存在しない場合は表示しない
        for (BusApproachingData data : result) {
            // Same rule as the adapter: keep an entry only if it has a bus location or carries the
            // maintenance index.
            if (!data.hasBusLocation() && data.getApproachingBeforeIndex() != BusApproachingData.MAINTENANCE_INDEX) {
                continue;
            }
            busApproachingList.add(data);
        }

        // The adapter is attached only when at least one entry survives the filter. Otherwise the
        // no-result state is shown.
        if (busApproachingList.size() > 0) {
            mAdapter.setData(busApproachingList);
            mRecyclerView.setAdapter(mAdapter);
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
        }
    }

    @Override
    public void onError() {
        if (mLoadingLayout == null) {
            return;
        }

        mErrorView.show(true);
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
    }

    /**
     * 接近情報を取得しなおす<br>
     * - ローディングを表示<br>
     * - タイマーをリセット
     */
    private void updateInfo() {
        // Stopping first means repeated calls from the menu, the error button, or the timer never
        // leave two refreshes pending.
        stopTimer();
        mRecyclerView.setVisibility(View.GONE);
        // Without a bus stop, the list stays hidden and no request or timer is started.
        if (mBusStop == null) {
            return;
        }
        // The loader is created once and reused, so onPause can cancel requests made by any
        // earlier refresh.
        if (mLoader == null) {
            mLoader = new BusApproachingLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }
        mErrorView.hide(true);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mLoader.loadBusApproachingByRailRoads(mBusStop.getId(), mRailRoadList, false, this);
        // The next refresh is counted from when this request is sent, not from when its response
        // arrives.
        startTimer();
    }

    private void startTimer() {
        if (getMapActivity() == null) {
            return;
        }
        // A Handler created without arguments uses the looper of the calling thread.
        mTimerHandler = new Handler();
        mTimerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the map activity is gone, the refresh chain ends here.
                if (getMapActivity() == null) {
                    return;
                }
                // Shows the update toast and refreshes on the main thread. updateInfo then
                // schedules the following run.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), R.string.bus_approaching_update_message, Toast.LENGTH_SHORT).show();
                        updateInfo();
                    }
                });
            }
        }, UPDATE_TIME);
    }

    private void stopTimer() {
        if (mTimerHandler != null) {
            // Passing null removes every pending callback and message of this handler.
            mTimerHandler.removeCallbacksAndMessages(null);
            mTimerHandler = null;
        }
    }

}
