/*
 * Shows the saved history of searched spots and sends a tapped entry to the screen that fits how
 * the page was opened. The search options given to newInstance are kept in the arguments bundle.
 * They are read back when the list loads and again when a row is tapped. Their return type decides
 * whether the delete menu appears, whether only bus stops are requested, and where a selection
 * goes. onViewCreated shows a loading state and asks RMSpotDataHandler for the history. Its
 * callback fills the adapter, shows the delete item only when there is at least one entry, and
 * replaces the loading view with the list or a no-result state.
 */
package com.sysazo.local.bus.ui.fragment.freeword.result.history;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.ToolbarHelper;
import com.sysazo.local.bus.ui.fragment.setting.userinfo.UserInfoType;
import com.sysazo.local.bus.ui.fragment.util.SpotSearchOptionsUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点検索の履歴を表示するフラグメントです。
 */
public class SpotHistoryFragment extends BaseFragment {

    /**
     * Filled by ButterKnife in onCreateView and set back to null by the binding's unbind, which is
     * why the history callback checks mLoadingLayout for null.
     */
    @BindView(R.id.spot_history_list_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.spot_history_list_loading_layout)
    LoadingLayout mLoadingLayout;
    /**
     * Created in onViewCreated, so it exists before the history request that fills it is made.
     */
    private ViewAdapter mAdapter;
    /**
     * Kept for onCreateViewHolder, which inflates each row with it.
     */
    private LayoutInflater mInflater;
    /**
     * Owned by the fragment, but filled and read only through ViewAdapter; setHistory replaces its
     * contents, not the list object.
     */
    private ArrayList<SpotData> mHistorySpot = new ArrayList<>();

    /**
     * The options are put in the arguments bundle so they survive fragment re-creation and can be
     * read back with SpotSearchOptionsUtils.get.
     */
    public static SpotHistoryFragment newInstance(final SpotSearchOptions searchOptions) {
        SpotHistoryFragment fragment = new SpotHistoryFragment();
        Bundle bundle = new Bundle();
        SpotSearchOptionsUtils.set(bundle, searchOptions);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getPageName() {
        return "地点履歴画面";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_spot_history, container, false);
        // Keeps the unbinder in the inherited mUnbinder field so the bound views can be released
        // later.
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ToolbarHelper toolbarHelper = setToolbar(view);
        toolbarHelper.setTitle(R.string.setting_spot_history);
        // Stays null when the page is opened from a widget, because no menu is inflated then; the
        // history callback checks for that.
        MenuItem deleteMenu = null;
        mAdapter = new ViewAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        // Loading stays visible until the history callback changes the state.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        // With no options the type is null, and null is not WIDGET, so the delete menu is still
        // added.
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;

        if (type != ResultReturnType.WIDGET) {
            toolbarHelper.getToolbar().inflateMenu(R.menu.menu_setting_spot_history);
            toolbarHelper.getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (getMapActivity() == null) {
                        return false;
                    }
                    if (item.getItemId() == R.id.toolbar_delete) {
                        getMapActivity().getOptionActionHandler().showSettingSpotHistoryDeletePage();
                        return true;
                    }
                    return false;
                }
            });
            // Looked up after inflateMenu, because the item exists only once the menu is inflated.
            deleteMenu = toolbarHelper.getToolbar().getMenu().findItem(R.id.toolbar_delete);
            // Hidden until the history is known to have at least one entry.
            deleteMenu.setVisible(false);
        }
        // Final copy so the anonymous listener can capture the item, or null.
        final MenuItem deleteMenuItem = deleteMenu;
        // The request's bus-stop flag comes from isBusStopOnly; the callback then filters again by
        // the options' own bus-stop setting.
        RMSpotDataHandler.getSpotDataHistory(isBusStopOnly(type), new RMSpotDataHandler.RMSpotDataHandlerListener() {
            @Override
            public void onComplete(List<SpotData> results) {
                // A null bound view means unbind has already run before the result arrived, so no
                // view is touched.
                if (mLoadingLayout == null) {
                    return;
                }
                ArrayList<SpotData> spots = new ArrayList<>();
                SpotSearchOptions options = SpotSearchOptionsUtils.get(SpotHistoryFragment.this);
                if (options.isSearchOnlyBusStop()) {
                    for (SpotData spot : results) {
                        if (spot.getSpotType() == SpotType.BUS_STOP) {
                            spots.add(spot);
                        }
                    }
                } else {
                    spots.addAll(results);
                }
                mAdapter.setHistory(spots);

                // For example, three spots make the delete item visible and hide the loading
                // layout; zero spots show the no-result state instead.
                boolean isResult = spots.size() >= 1;
                if (deleteMenuItem != null) {
                    deleteMenuItem.setVisible(isResult);
                }
                mLoadingLayout.changeState(isResult ? LoadingLayout.State.GONE : LoadingLayout.State.NO_RESULT);

            }
        });

    }

    /**
     * バス停のみ表示する場合にtrueを返します。
     */
    private boolean isBusStopOnly(final ResultReturnType resultReturnType) {
        // True only for ROUTE_TOP when the user is not premium; for example, ROUTE_TOP for a
        // premium user, or any other type, gives false.
        return resultReturnType != null && !PremiumStatus.isPremium(getContext()) && resultReturnType.equals(ResultReturnType.ROUTE_TOP);
    }

    /**
     * 選択された時の処理です。
     */
    private void onItemSelected(final SpotData spotData) {
        // Without a map activity nothing happens, not even the history update.
        IMapActivity activity = getMapActivity();
        if (activity == null) {
            return;
        }
        // Records the selection in the history before moving to the next screen.
        RMSpotDataHandler.updateSpotDataHistory(spotData);

        SpotSearchOptions options = SpotSearchOptionsUtils.get(this);
        ResultReturnType type = options != null ? options.resultReturnSearchData.type : null;
        // Return types are checked first; route-point setting applies only when none of them
        // matched and the options carry a routePointSearchType; otherwise the spot's own type
        // picks the detail screen.
        if (type == ResultReturnType.MY_HOME_SETTING) {
            activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.HOME, spotData);
        } else if (type == ResultReturnType.MY_OFFICE_SETTING) {
            activity.getOptionActionHandler().showSettingUserInfoSelectMapPage(UserInfoType.OFFICE, spotData);
        } else if (type == ResultReturnType.MY_TIMETABLE || type == ResultReturnType.ALARM) {
            // 路線を選択させる
            activity.getOptionActionHandler().showSelectRailRoadList(new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()), type);
        } else if (type == ResultReturnType.DIRECT_TIMETABLE_SEARCH) {
            // 直接検索
            activity.getSpotActionHandler().showDirectTimetableGoalSearch(new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()));
        } else if (type == ResultReturnType.WIDGET) {
            activity.getWidgetHandler().setWidgetBusStop(new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()), options.isEnableOnlyBusLocationLink);
        } else if (options != null && options.routePointSearchType != null) {
            // 経由地設定
            RoutePointParameter parameter = activity.getDataManager().getRoutePointParameter();
            // Without a route-point parameter the point is not set, but the route search is still
            // shown.
            if (parameter != null) {
                parameter.setRoutePoint(options.routePointSearchType, spotData);
            }
            activity.getRouteActionHandler().showRouteSearch(true);
        } else if (spotData.getSpotType() == SpotType.BUS_STOP) {
            // バス停であればバス停詳細
            activity.getSpotActionHandler().showDetail(
                    new BusStopData(spotData.getId(), spotData.getName(), spotData.getCoordinate()),
                    options, false);
        } else {
            // 地点詳細
            activity.getSpotActionHandler().showSpotDetail(spotData, options);
        }
    }

    /**
     * Has no item list of its own; it counts and binds from the fragment's mHistorySpot.
     */
    private class ViewAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return mHistorySpot.size();
        }

        public void setHistory(final List<SpotData> history) {
            mHistorySpot.clear();
            mHistorySpot.addAll(history);
            // Full refresh, since the whole list is replaced.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // isLast is true only for the final row; with 4 items, position 3 gives 4 - 1 <= 3,
            // which is true.
            holder.setHistory(mHistorySpot.get(position), mHistorySpot.size() - 1 <= position);
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ViewHolder(mInflater.inflate(R.layout.widget_spot_list_item_layout, parent, false));
        }
    }

    /**
     * Row holder; its views are looked up once here and refilled by setHistory on each bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        private View mBaseView;
        private TextView mName;
        private TextView mAddress;
        private TextView mCategory;
        private View mBottomDivider;
        private View mBottomShadow;

        public ViewHolder(final View itemView) {
            super(itemView);
            mBaseView = itemView;
            mName = (TextView) itemView.findViewById(R.id.spot_list_name);
            mAddress = (TextView) itemView.findViewById(R.id.spot_list_address);
            mCategory = (TextView) itemView.findViewById(R.id.spot_list_category);
            mBottomDivider = itemView.findViewById(R.id.spot_list_divider);
            mBottomShadow = itemView.findViewById(R.id.spot_list_bottom_shadow);
        }

        public void setHistory(final SpotData spotData, final boolean isLast) {
            mName.setText(spotData.getName());
            // A null or empty address hides the address line, because TextUtils.isEmpty treats
            // null as empty.
            if (!TextUtils.isEmpty(spotData.getAddress())) {
                mAddress.setText(spotData.getAddress());
                mAddress.setVisibility(View.VISIBLE);
            } else {
                mAddress.setVisibility(View.GONE);
            }
            String category = spotData.getDisplayCategory(getContext());
            if (!TextUtils.isEmpty(category)) {
                mCategory.setText(SpotData.createCategoryDisplayName(getContext(), category));
                mCategory.setVisibility(View.VISIBLE);
            } else {
                mCategory.setVisibility(View.GONE);
            }

            // The last row swaps the divider for a bottom shadow.
            mBottomDivider.setVisibility(isLast ? View.GONE : View.VISIBLE);
            mBottomShadow.setVisibility(isLast ? View.VISIBLE : View.GONE);
            // The listener is replaced on every bind, so a recycled row reports the spot it now
            // shows.
            mBaseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    onItemSelected(spotData);
                }
            });
        }

    }

}
