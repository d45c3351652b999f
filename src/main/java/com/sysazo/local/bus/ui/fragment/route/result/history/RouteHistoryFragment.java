/*
 * Shows stored route search history in a list and reruns a search when an entry is tapped.
 * `onViewCreated` shows a loading state, then loads the history through RMRouteDataHandler. Its
 * callback fills the adapter, reveals the delete menu only when entries exist, and switches the
 * loading layout to gone or no-result. Non-premium users see at most five entries plus a row that
 * opens an induction page. Tapping an entry copies its start, goal and time into the map
 * activity's shared route data, updates the history record and opens the search result summary.
 */
package com.sysazo.local.bus.ui.fragment.route.result.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.database.realm.route.RMRouteDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.ToolbarHelper;
import com.sysazo.local.bus.ui.widget.EllipsizeTextView;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.util.DateUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class RouteHistoryFragment extends BaseFragment {

    @BindView(R.id.route_history_list_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.route_history_list_loading_layout)
    LoadingLayout mLoadingLayout;

    private ViewAdapter mAdapter;
    /**
     * Backing list for the adapter; `setHistory` replaces its contents in place and the field is
     * never reassigned.
     */
    private ArrayList<RouteData> mHistoryRoute = new ArrayList<>();
    /**
     * Created in `onCreate` from the fragment's context; the adapter uses it to inflate both row
     * types.
     */
    private LayoutInflater mInflater;

    public static RouteHistoryFragment newInstance() {
        return new RouteHistoryFragment();
    }

    @Override
    protected String getPageName() {
        // Also passed with the induction page request from the more row.
        return "ルート履歴画面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_route_history, container, false);
        // Kept so the bound views can be cleared later; after unbind, the two bound fields are
        // null.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ToolbarHelper toolbarHelper = setToolbar(view);
        toolbarHelper.setTitle(R.string.setting_route_history);

        mAdapter = new ViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // The loading state stays until the history callback arrives.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);

        // Only the delete item is handled; it opens the history delete page through the map
        // activity.
        toolbarHelper.getToolbar().inflateMenu(R.menu.menu_setting_spot_history);
        toolbarHelper.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Without the map activity, no menu click is handled.
                if (getMapActivity() == null) {
                    return false;
                }
                if (menuItem.getItemId() == R.id.toolbar_delete) {
                    getMapActivity().getOptionActionHandler().showSettingRouteHistoryDeletePage();
                    return true;
                }
                return false;
            }
        });
        final MenuItem deleteMenu = toolbarHelper.getToolbar().getMenu().findItem(R.id.toolbar_delete);
        // Hidden until the loaded history turns out to be non-empty.
        deleteMenu.setVisible(false);

        RMRouteDataHandler.getRouteDataHistory(new RMRouteDataHandler.RMRouteDataHandlerListener() {
            @Override
            public void onComplete(List<RouteData> historyDataList) {
                // The callback can arrive after the views were unbound; a null layout means the
                // view is gone, so nothing is updated.
                if (mLoadingLayout == null) {
                    return;
                }
                mAdapter.setHistory(historyDataList);
                // An empty list keeps the delete item hidden and shows the no-result state.
                boolean isResult = historyDataList.size() > 0;
                deleteMenu.setVisible(isResult);
                mLoadingLayout.changeState(isResult ? LoadingLayout.State.GONE : LoadingLayout.State.NO_RESULT);
            }
        });
    }

    /**
     * Start, goal, time basis and date come from the history entry. Priority, walk speed and
     * highway use come from the current route preferences, so a rerun uses the present settings,
     * not those of the original search.
     */
    private RouteSearchParameter createHistoryRouteSearchParameter(RouteData routeDataHistory) {
        final RoutePreferences prefs = RoutePreferences.getInstance(getActivity());

        RouteSearchParameter.Builder builder = new RouteSearchParameter.Builder();
        builder.setStartSpot(routeDataHistory.getStart());
        builder.setGoalSpot(routeDataHistory.getGoal());
        builder.setBasis(RouteTimeBasis.getBasis(routeDataHistory.getBasis()));
        builder.setDate(routeDataHistory.getTimeQuery());
        builder.setPriority(prefs.getRoutePriority());
        builder.setWalkSpeed(prefs.getRouteWalkSpeed());
        builder.setUseHighway(prefs.isHighwayUsed());

        return builder.build();
    }

    private void onItemSelected(final RouteData selectRouteData) {
        if (getMapActivity() == null) {
            return;
        }
        // The shared route points and time are updated only when the data manager holds a
        // parameter; the search still runs without it.
        RoutePointParameter parameter = getMapActivity().getDataManager().getRoutePointParameter();
        if (null != parameter) {
            // Replaces the route points with a map holding START and GOAL from the selected entry.
            parameter.setRoutePoint(new HashMap<RoutePointType, SpotData>() {{
                put(RoutePointType.START, selectRouteData.getStart());
                put(RoutePointType.GOAL, selectRouteData.getGoal());
            }});
            getMapActivity().getDataManager().setRouteSearchTime(selectRouteData.getTimeQuery(), RouteTimeBasis.getBasis(selectRouteData.getBasis()));
            parameter.setTime(selectRouteData.getTimeQuery());
        }

        // The selected entry goes back to the history handler before the summary page opens with
        // the ROUTE_HISTORY return type.
        RMRouteDataHandler.updateRouteDataHistory(selectRouteData);
        getMapActivity().getRouteActionHandler().showRouteSearchResultSummary(
                createHistoryRouteSearchParameter(selectRouteData),
                ResultReturnType.ROUTE_HISTORY);
    }

    private class ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Number of entries non-premium users see before the more row.
         */
        private final static int MAX_COUNT = 5;

        /**
         * View type ids; getItemViewType only ever returns these two.
         */
        private static final int VIEW_TYPE_HISTORY = 10;
        private static final int VIEW_TYPE_MORE = 13;

        @Override
        public int getItemCount() {
            // For a non-premium user with more than five entries, the list shows five entries plus
            // one more row, so 8 entries give 6 rows. Premium users, or lists of five or fewer
            // entries, show every entry and no more row.
            int count = mHistoryRoute.size();
            if (!PremiumStatus.isPremium(getContext()) && MAX_COUNT < count) {
                return MAX_COUNT + 1;
            } else {
                return count;
            }
        }

        @Override
        public int getItemViewType(int position) {
            // This matches `getItemCount`: for a non-premium user, position 5 is the more row and
            // no higher position exists.
            if (MAX_COUNT <= position && !PremiumStatus.isPremium(getContext())) {
                return VIEW_TYPE_MORE;
            }
            return VIEW_TYPE_HISTORY;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            switch (getItemViewType(position)) {
                case VIEW_TYPE_HISTORY:
                    // `isLastItem` is true only for the final row. When a more row follows, the
                    // fifth entry is not last, so it keeps its divider; with 3 entries, position 2
                    // is last and gets the shadow.
                    final RouteData routeData = mHistoryRoute.get(position);
                    ((ViewHolder) holder).setHistory(routeData, getItemCount() - 1 <= position);
                    break;
                // The listener is set on each bind and opens the route history induction page with
                // this page's name.
                case VIEW_TYPE_MORE:
                    ((MoreCell) holder).container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getMapActivity() == null) {
                                return;
                            }
                            getMapActivity().getActionHandler().showInductionPage(InductionType.ROUTE_HISTORY, getPageName());
                        }
                    });
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case VIEW_TYPE_HISTORY:
                    View view = mInflater.inflate(R.layout.setting_route_history_list_item, parent, false);
                    return new ViewHolder(view);
                case VIEW_TYPE_MORE:
                    View moreView = mInflater.inflate(R.layout.setting_route_history_more, parent, false);
                    return new MoreCell(moreView);
                default:
                    // Fallback that returns an empty view holder for an unknown view type;
                    // getItemViewType never produces one.
                    return new RecyclerView.ViewHolder(new View(getContext())) {
                    };
            }
        }

        /**
         * The whole list is replaced, so the change is reported as a full data set change.
         */
        @SuppressLint("NotifyDataSetChanged")
        public void setHistory(List<RouteData> result) {
            mHistoryRoute.clear();
            mHistoryRoute.addAll(result);
            notifyDataSetChanged();
        }
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Root row view, which is also the click target.
         */
        private View mBaseView;

        private final EllipsizeTextView mName;

        private final TextView mTime;

        /**
         * Entry last bound to this row.
         */
        private RouteData mRouteData;

        /**
         * The divider shows between rows; the shadow shows only under the last row.
         */
        private View mBottomDivider;
        private View mBottomShadow;

        public ViewHolder(View itemView) {
            super(itemView);
            mBaseView = itemView;

            mName = mBaseView.findViewById(R.id.route_history_name);
            mTime = mBaseView.findViewById(R.id.route_history_time);

            mBottomDivider = itemView.findViewById(R.id.route_history_list_item_bottom_divider);
            mBottomShadow = itemView.findViewById(R.id.route_history_list_item_bottom_shadow);
        }

        /**
         * Builds the second line of text: the date, three spaces, then the basis text. START and
         * GOAL format the time into the departure or arrival string, FIRST and LAST add fixed text
         * without a time, and an unknown basis returns an empty string.
         */
        private String createDateTime(RouteData routeDataHistory) {

            Date queryDate = routeDataHistory.getTimeQuery();
            RouteTimeBasis routeTimeBasis = RouteTimeBasis.getBasis(routeDataHistory.getBasis());

            if (null == routeTimeBasis) {
                return "";
            }

            StringBuilder stringBuilder = new StringBuilder();
            String dateStr = DateUtils.formatDate(queryDate, DateUtils.DateFormat.DATE_SPLIT_SLASH);
            stringBuilder.append(dateStr);
            stringBuilder.append("   ");

            String timeBasisStr;
            switch (routeTimeBasis) {
                case START:
                    String timeStartStr = DateUtils.formatDate(queryDate, DateUtils.DateFormat.TIME_SPLIT_COLON);
                    timeBasisStr = String.format(getContext().getResources().getString(R.string.common_departure_time), timeStartStr);
                    stringBuilder.append(timeBasisStr);
                    break;
                case GOAL:
                    String timeLastStr = DateUtils.formatDate(queryDate, DateUtils.DateFormat.TIME_SPLIT_COLON);
                    timeBasisStr = String.format(getContext().getString(R.string.common_destination_time), timeLastStr);
                    stringBuilder.append(timeBasisStr);
                    break;
                case FIRST:
                    timeBasisStr = getContext().getString(R.string.route_search_condition_basis_first);
                    stringBuilder.append(timeBasisStr);
                    break;
                case LAST:
                    timeBasisStr = getContext().getString(R.string.route_search_condition_basis_last);
                    stringBuilder.append(timeBasisStr);
                    break;
                default:
                    break;
            }

            return stringBuilder.toString();
        }

        public void setHistory(final RouteData routeData, final boolean isLastItem) {
            mRouteData = routeData;

            // The text view takes the start and goal names as two separate values.
            mName.setText(routeData.getStart().getName(), mRouteData.getGoal().getName());
            String dateTime = createDateTime(routeData);
            mTime.setText(dateTime);

            //項目の下の区切り線と影
            mBottomDivider.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
            // Exactly one of divider and shadow is visible per row.
            mBottomShadow.setVisibility(isLastItem ? View.VISIBLE : View.GONE);

            // The listener is replaced on every bind, so a recycled row reruns the entry it now
            // shows.
            mBaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemSelected(routeData);
                }
            });
        }
    }

    private class MoreCell extends RecyclerView.ViewHolder {

        /**
         * Whole row view; the adapter sets its click listener on each bind.
         */
        View container;

        MoreCell(View itemView) {
            super(itemView);
            container = itemView;
        }
    }
}
