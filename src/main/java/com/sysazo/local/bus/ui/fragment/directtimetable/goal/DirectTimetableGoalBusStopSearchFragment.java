/*
 * Lets the user pick a destination stop for a start stop passed in the fragment arguments, then
 * hands both stops to the map activity's spot action handler. Loading runs as a chain: onResume
 * fetches the platform list through PlatformListLoader, its onSuccess stores the platforms and
 * starts BusStopDirectionLoader, and that callback fills mBaseList and the adapter. Typing in the
 * toolbar search view filters mBaseList by name or ruby into the adapter, and a local broadcast
 * can push a query into that view. Failures show an error state whose retry button restarts the
 * chain from the platform fetch.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.goal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.CustomSearchView;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.loader.BusStopDirectionLoader;
import com.sysazo.net.loader.PlatformListLoader;

import java.util.ArrayList;

/**
 * 直行バス停検索のフラグメント.
 */

public class DirectTimetableGoalBusStopSearchFragment extends BaseFragment
        implements PlatformListLoader.PlatformListListener, DirectTimetableGoalBusStopSearchAdapter.OnSelectGoalListener {

    /**
     * Bundle key that newInstance writes the start stop under and onResume reads it back from.
     */
    private static final String BUNDLE_START_BUS_STOP_DATA = "bundle_start_bus_stop_data";

    /**
     * Dismissed and reset to null by onSearchFinish whenever a load finishes or fails.
     */
    private AlertDialog mLoadingDialog;

    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;

    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;

    @BindView(R.id.bus_stop_goal_list)
    RecyclerView mRecyclerView;

    /**
     * Full, unfiltered result of the last successful direction load. Filters build new lists from
     * it, so it stays whole, and an empty list is what makes onResume and
     * onSuccess(PlatformListData) fetch directions again.
     */
    private ArrayList<BusStopDirectionDataList.BusStopDirectionData> mBaseList = new ArrayList<>();

    private DirectTimetableGoalBusStopSearchAdapter mAdapter;

    private CustomSearchView mSearchView;
    /**
     * Re-read from the arguments on every onResume. When it is null, both request methods go
     * straight to a contents error.
     */
    private BusStopData mStartBusStopData;

    private PlatformListLoader mPlatformListLoader;
    /**
     * Kept across pause and resume, so once the platform fetch has succeeded, a return to the
     * fragment skips it.
     */
    private PlatformListData mPlatformList;
    private BusStopDirectionLoader mLoader;

    /**
     * Created once at construction, so the instance registered in onCreateView is the same one
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver mActionSearchReceiver = createActionSearchReceiver();

    private BroadcastReceiver createActionSearchReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isRemoving()) {
                    return;
                }

                String freeWord = intent.getStringExtra("query");
                // Nothing to apply for an empty query, or before onCreateView has created the
                // search view.
                if (TextUtils.isEmpty(freeWord) || mSearchView == null) {
                    return;
                }

                // Passing false places the text without submitting it. Expanding the view makes
                // the query visible.
                mSearchView.setQuery(freeWord, false);
                mSearchView.setIconified(false);
            }
        };
    }

    @Override
    protected String getPageName() {
        return "\u767a\u7740\u6642\u523b\u8868\u5230\u7740\u30d0\u30b9\u505c\u6c7a\u5b9a\u753b\u9762";
    }

    /**
     * Arguments go into a Bundle so the start stop survives the fragment being recreated.
     */
    public static DirectTimetableGoalBusStopSearchFragment newInstance(BusStopData startBusStopData) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_START_BUS_STOP_DATA, startBusStopData);

        DirectTimetableGoalBusStopSearchFragment fragment = new DirectTimetableGoalBusStopSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_timetable_goal_bus_stop_list, container, false);
        // ButterKnife fills the three @BindView fields through the generated ViewBinding class and
        // returns the unbinder kept in mUnbinder.
        mUnbinder = ButterKnife.bind(this, view);
        setToolbar(view).setTitle(R.string.bus_stop_filter_from_bus_stop);

        // Registered once per view, and paired with the unregister in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mActionSearchReceiver,
                new IntentFilter("action_search_state"));

        Toolbar toolbar = setToolbar(view).getToolbar();
        toolbar.inflateMenu(R.menu.menu_bus_spot_filter_search);

        MenuItem searchItem = toolbar.getMenu().findItem(R.id.bus_spot_filter_search);
        SearchView searchView = (SearchView) searchItem.getActionView();

        mSearchView = new CustomSearchView(searchView);
        mSearchView.init(getActivity().getComponentName(), true, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Strips ASCII whitespace and the ideographic space U+3000 from the query, so
                // "Central Station" is searched as "CentralStation".
                query = query.replaceAll("[\\s\u3000]", "");

                // Filtering only happens once directions have loaded. The adapter gets a shallow
                // copy of the filtered list.
                if (mAdapter != null && !mBaseList.isEmpty()) {
                    mAdapter.setShowDirectBusStopList((ArrayList) narrowList(query).clone());
                }

                if (getMapActivity() != null) {
                    // キーボードを隠す
                    getMapActivity().hideKeyboard();
                }

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                newText = newText.replaceAll("[\\s\u3000]", "");

                // Returning false before data arrives leaves the event to the SearchView's default
                // handling.
                if (mAdapter == null || mBaseList.isEmpty()) {
                    return false;
                }

                // Clearing the text restores a copy of the full list rather than an empty filter
                // result.
                if (TextUtils.isEmpty(newText)) {
                    mAdapter.setShowDirectBusStopList((ArrayList) mBaseList.clone());
                } else {
                    mAdapter.setShowDirectBusStopList((ArrayList) narrowList(newText).clone());
                }

                changeResultLayout(newText);

                return true;
            }
        });


        mSearchView.setQueryHint(getString(R.string.bus_stop_filter_form_bus_stop_hint));

        // Same view as mRecyclerView, looked up by the same ID. mAdapter already exists because
        // onCreate runs first.
        RecyclerView busStopList = view.findViewById(R.id.bus_stop_goal_list);
        busStopList.setLayoutManager(new LinearLayoutManager(getContext()));
        busStopList.setAdapter(mAdapter);

        // The banner starts hidden. Its retry restarts from the platform fetch, because the
        // direction load needs mPlatformList.
        mErrorView.hide(false);
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPlatformList();
            }
        });

        // キーボードを隠す
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (getMapActivity() != null) {
                    // Scroll callbacks with no vertical movement, such as those after a layout
                    // pass, leave the keyboard open.
                    if (dy == 0) {
                        return;
                    }

                    getMapActivity().hideKeyboard();
                    mSearchView.hideSoftwareKeyboard();
                }
            }
        });
        return view;
    }

    /**
     * Hides the loading layout, then switches to NO_RESULT, with a title built from the typed
     * text, when the adapter has no rows.
     */
    private void changeResultLayout(String newText) {
        if (mAdapter == null) {
            return;
        }

        mLoadingLayout.changeState(LoadingLayout.State.GONE);

        if (mAdapter.isDataEmpty()) {
            mLoadingLayout.setNoDataMessage(getString(R.string.direct_timetable_none_data_title, newText),
                    getString(R.string.direct_timetable_none_data_message));
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
        }
    }


    /**
     * Case-sensitive substring match on the name or the ruby reading. For example, "Station" keeps
     * "Central Station" but not "central station", and an empty filter keeps every entry.
     */
    private ArrayList<BusStopDirectionDataList.BusStopDirectionData> narrowList(String filterText) {
        ArrayList<BusStopDirectionDataList.BusStopDirectionData> list = new ArrayList<>();
        for (BusStopDirectionDataList.BusStopDirectionData data : mBaseList) {
            if (data.getName().contains(filterText) || data.getNodeRuby().contains(filterText)) {
                list.add(data);
            }
        }

        return list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so the adapter and its rows outlive view recreation and
        // onCreateView can reattach it.
        mAdapter = new DirectTimetableGoalBusStopSearchAdapter(getContext(), this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Bundle args = getArguments();
        // Relies on newInstance having set the arguments.
        mStartBusStopData = (BusStopData) args.getSerializable(BUNDLE_START_BUS_STOP_DATA);

        // Without platforms, fetch them first and let onSuccess(PlatformListData) continue to
        // directions. With platforms but no directions, fetch only directions. With both cached,
        // nothing is loaded.
        if (mPlatformList == null) {
            requestPlatformList();
            return;
        }

        if (mBaseList.size() <= 0) {
            requestBusStopDirectionList();
        }
    }

    private void requestPlatformList() {
        if (mStartBusStopData == null) {
            showSearchError();
            return;
        }

        // The loader is created lazily with this fragment as listener. Later calls cancel any
        // pending request first, so only the newest fetch reports back.
        if (mPlatformListLoader == null) {
            mPlatformListLoader = new PlatformListLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
            mPlatformListLoader.setListener(this);
        } else {
            mPlatformListLoader.cancelRequests();
        }

        mPlatformListLoader.fetchPlatforms(mStartBusStopData.getId());
    }

    private void requestBusStopDirectionList() {
        // The direction query needs both the start stop ID and its platforms.
        if (mStartBusStopData == null || mPlatformList == null) {
            showSearchError();
            return;
        }

        if (mErrorView.isShown()) {
            mErrorView.hide(false);
        }

        // With zero platforms there is nothing to ask for, so the empty state is shown without a
        // network call.
        if (mPlatformList.getPlatforms().isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
            return;
        }

        if (mLoader == null) {
            // リソース生成
            mLoader = new BusStopDirectionLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        } else {
            mLoader.cancelRequests();
        }

        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        // onError shows the connection error. onSuccess treats a null or empty result as
        // NO_RESULT, and otherwise replaces mBaseList and the adapter's rows.
        mLoader.loadBusStopDirections(mStartBusStopData.getId(), mPlatformList.getPlatforms(), new BusStopDirectionLoader.BusStopDirectionCallback() {
            @Override
            public void onError() {
                showSearchError();
            }

            @Override
            public void onSuccess(BusStopDirectionDataList dataList) {
                onSearchFinish();

                if (dataList == null || dataList.getBusStopDirectionDataList().size() < 1) {
                    mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
                    return;
                }

                ArrayList<BusStopDirectionDataList.BusStopDirectionData> list = dataList.getBusStopDirectionDataList();
                // The adapter receives this same list instance. Later filtering always passes
                // copies instead.
                mBaseList = list;

                if (mAdapter != null) {
                    mAdapter.setShowDirectBusStopList(list);
                }

                mLoadingLayout.changeState(LoadingLayout.State.GONE);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();

        // Cancels in-flight requests while paused. onResume later restarts whichever step
        // mPlatformList and mBaseList show as unfinished.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mPlatformListLoader != null) {
            mPlatformListLoader.cancelRequests();
        }
    }

    @Override
    public void onDestroyView() {
        if (mSearchView != null) {
            // Closes the keyboard before the search view goes away with the view.
            mSearchView.hideSoftwareKeyboard();
        }

        try {
            // Any exception from unregistering is ignored, so view teardown continues.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mActionSearchReceiver);
        } catch (Exception e) {}

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every start, including returns from other screens.
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.ArrivalBusStopDecisionScreen());
    }


    /**
     * Closes the keyboard, then chooses the error state by input. Without a start stop it shows
     * CONTENTS_ERROR with no retry banner. With a start stop it shows CONNECTION_ERROR plus the
     * banner whose button retries.
     */
    private void showSearchError() {
        onSearchFinish();

        if (mSearchView != null) {
            mSearchView.hideSoftwareKeyboard();
        }

        if (getMapActivity() != null) {
            getMapActivity().hideKeyboard();
        }

        if (mStartBusStopData == null) {
            mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
            mErrorView.show(true);
        }
    }

    private void onSearchFinish() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    @Override
    public void onSuccess(PlatformListData list) {
        // Stores the platforms, then continues the chain unless directions are already loaded.
        mPlatformList = list;
        if (mBaseList.size() <= 0) {
            requestBusStopDirectionList();
        } else {
            // Directions are already loaded, so the only work left is hiding the loading state.
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        }
    }

    @Override
    public void onError() {
        showSearchError();
    }

    @Override
    public void onSelect(BusStopDirectionDataList.BusStopDirectionData goalBusStopData) {
        // Needs the hosting map activity, a start stop and a selected row before it can navigate.
        if (getMapActivity() == null || mStartBusStopData == null || goalBusStopData == null) {
            return;
        }

        getMapActivity().hideKeyboard();

        // Only the ID and name are carried over from the direction entry. The third argument is
        // null.
        BusStopData busStopData = new BusStopData(goalBusStopData.getId(), goalBusStopData.getName(), null);
        getMapActivity().getSpotActionHandler()
                .showDirectTimetableResult(mStartBusStopData, busStopData);
    }
}
