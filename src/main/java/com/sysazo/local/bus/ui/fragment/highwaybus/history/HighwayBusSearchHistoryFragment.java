/*
 * Screen that loads the saved highway bus searches from a database handler, lists them through the
 * adapter, and replays one when tapped. onViewCreated sets up the toolbar, list and loading state,
 * then subscribes to the handler. The first result either shows a no-result state or fills the
 * adapter and reveals the delete menu item. A tapped condition is written into the activity's data
 * manager as route points, search date and time zone before the highway bus search is shown.
 * onDestroyView closes the handler and ends the subscription.
 */
package com.sysazo.local.bus.ui.fragment.highwaybus.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.database.realm.highway.RMHighwayBusSearchHistoryHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.ToolbarHelper;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.DateUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HighwayBusSearchHistoryFragment extends BaseFragment implements HighwayBusSearchHistoryAdapter.HistoryAdapterListener {

    public static HighwayBusSearchHistoryFragment newInstance() {
        return new HighwayBusSearchHistoryFragment();
    }

    @BindView(R.id.route_history_list_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.route_history_list_loading_layout)
    LoadingLayout mLoadingLayout;

    private RMHighwayBusSearchHistoryHandler mSearchHistoryHandler;
    /**
     * Held so both the result callback and onDestroyView can end the load.
     */
    private Disposable mSearchHistoryDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_route_history, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSearchHistoryHandler != null) {
            mSearchHistoryHandler.close();
        }
        // Ending the subscription here keeps a late result from touching this view's widgets after
        // the view is gone.
        if (mSearchHistoryDisposable != null && !mSearchHistoryDisposable.isDisposed()) {
            mSearchHistoryDisposable.dispose();
        }
    }

    @Override
    public void onItemSelected(HighwayBusSearchCondition searchCondition) {
        IMapActivity activity = getMapActivity();
        // With no activity there is no data manager to write into, so the tap is dropped.
        if (activity == null) {
            return;
        }

        if (searchCondition == null) {
            return;
        }

        // Final copy so the anonymous map subclass below, whose initializer block fills START and
        // GOAL, can read the condition.
        final HighwayBusSearchCondition finalSearchCondition = searchCondition;
        activity.getDataManager().getHighwayRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {
            {
                put(RoutePointType.START, finalSearchCondition.start);
                put(RoutePointType.GOAL, finalSearchCondition.goal);
            }
        });

        // A condition saved for a day before today would search the past, so its date becomes now
        // and a toast says so; this also changes the object the adapter holds.
        if (DateUtils.isBeforeToday(searchCondition.date)) {
            searchCondition.date = Calendar.getInstance().getTime();
            activity.showToast(R.string.route_search_summary_past_time_message);
        }
        // Stored after the date correction, so the data manager gets the adjusted date.
        activity.getDataManager().setHighwayRouteSearchTime(searchCondition.date);
        activity.getDataManager().setSearchTimeZone(searchCondition.timeZone);

        activity.getRouteActionHandler().showHighwayBusSearch(searchCondition);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper toolbarHelper = setToolbar(view);
        toolbarHelper.setTitle(R.string.setting_highway_bus_search_history);

        final HighwayBusSearchHistoryAdapter viewAdapter = new HighwayBusSearchHistoryAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(viewAdapter);

        // The loading state shows until the first history result arrives.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);

        Toolbar toolbar = toolbarHelper.getToolbar();
        toolbar.inflateMenu(R.menu.menu_setting_spot_history);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Without an activity or option handler, the click is left unhandled by returning
                // false.
                if (getMapActivity() == null || getMapActivity().getOptionActionHandler() == null) {
                    return false;
                }
                if (item.getItemId() == R.id.toolbar_delete) {
                    getMapActivity().getOptionActionHandler().showHighwayBusSearchHistoryDeletePage();
                    return true;
                }
                return false;
            }
        });

        final MenuItem deleteMenu = toolbar.getMenu().findItem(R.id.toolbar_delete);
        // Hidden until a non-empty history is loaded, so delete is not offered for an empty list.
        deleteMenu.setVisible(false);

        mSearchHistoryHandler = new RMHighwayBusSearchHistoryHandler();
        mSearchHistoryDisposable = mSearchHistoryHandler.getAll(new Consumer<List<HighwayBusSearchCondition>>() {
            @Override
            public void accept(List<HighwayBusSearchCondition> searchConditions) throws Exception {
                // Disposing on the first delivery makes this a one-shot load; the null check
                // covers a delivery that arrives before getAll has returned the Disposable.
                if (mSearchHistoryDisposable != null) {
                    mSearchHistoryDisposable.dispose();
                }
                // An empty result leaves the adapter empty and the delete item hidden.
                if (searchConditions.isEmpty()) {
                    mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
                    return;
                }

                viewAdapter.setSearchHistory(searchConditions);
                deleteMenu.setVisible(true);
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
            }
        });
    }

    @Override
    protected String getPageName() {
        return "高速バス検索履歴画面";
    }
}
