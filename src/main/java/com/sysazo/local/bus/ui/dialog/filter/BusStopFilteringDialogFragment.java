/*
 * Shows a filter screen for bus stop detail listings with four rows (bus stop, direction, company
 * and rail road). Each row opens a picker that writes into a serializable BusStopFiltering passed
 * in through the fragment arguments. The bus stop row may first load direction data over the
 * network, showing a progress dialog until the loader calls back, and then opens a checklist whose
 * title icon hands off to a separate name search. Selections go through onSelected, which stores
 * indexes, refreshes the row label and logs an analytics event. onAction hands the final filter to
 * a handler chosen by the callback type argument, and onPause drops the loader and any open
 * dialog.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopFilterCallbackType;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.loader.BusStopDirectionLoader;

import java.util.ArrayList;

/**
 * Acts as the click listener for its own FilterViewAdapter rows. All filter state lives in
 * mFilterData, which is changed in place and handed back on action.
 */
public class BusStopFilteringDialogFragment extends BaseFilteringDialogFragment
        implements FilterViewAdapter.OnFilterClickListener {

    /**
     * Argument keys. The callback type is read back from the arguments each time it is needed
     * rather than kept in a field.
     */
    private static final String BUNDLE_FILTERING_DATA = "bundle_filtering_data";
    private static final String BUNDLE_CALLBACK_TYPE = "bundle_callback_type";

    /**
     * Deserialized from the arguments in onCreate; every picker reads and writes this object
     * directly.
     */
    private BusStopFiltering mFilterData;
    /**
     * Non-null only while the progress dialog is showing, which is why every dismiss also clears
     * it.
     */
    private AlertDialog mLoadingDialog;
    /**
     * Created lazily by searchBusStop and set to null in onPause after cancelling, so a search
     * after resume builds a fresh loader.
     */
    private BusStopDirectionLoader mLoader;
    /**
     * Kept only so onPause can close the checklist dialog.
     */
    private MaterialDialog mStopNameFilteringDialog;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Built in onViewCreated; onResume and onSelected push row labels into it.
     */
    private FilterViewAdapter mAdapter;

    /**
     * Both values go into the arguments as Serializable, so they are restored with the fragment.
     * onCreate reads only the filter data back.
     */
    public static BusStopFilteringDialogFragment newInstance(
            BusStopFiltering filtering, BusStopFilterCallbackType type) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_FILTERING_DATA, filtering);
        args.putSerializable(BUNDLE_CALLBACK_TYPE, type);
        BusStopFilteringDialogFragment fragment = new BusStopFilteringDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requests directions for the stop id and platforms held in mFilterData. On success it stores
     * the result and opens the checklist; on error or null data it shows a toast. Either way the
     * loading dialog is closed.
     */
    private void searchBusStop() {
        if (mLoader == null) {
            mLoader = new BusStopDirectionLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }
        showLoadingDialog();
        mLoader.loadBusStopDirections(
                mFilterData.getBusStopId(),
                mFilterData.getPlatforms(),
                new BusStopDirectionLoader.BusStopDirectionCallback() {
                    @Override
                    public void onError() {
                        Toast.makeText(getContext(), R.string.common_search_error, Toast.LENGTH_SHORT).show();
                        onSearchFinish();
                    }

                    @Override
                    public void onSuccess(BusStopDirectionDataList data) {
                        // A null payload is handled like a failure, so the checklist never opens
                        // without direction data.
                        if (data == null) {
                            onError();
                            return;
                        }
                        mFilterData.setBusStopDirectionData(data);
                        showBusStopSelectDialog();
                        onSearchFinish();
                    }

                    // Shared by both outcomes. The null check makes it harmless on success,
                    // because showBusStopSelectDialog has already dismissed and cleared the dialog
                    // by then.
                    private void onSearchFinish() {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                            mLoadingDialog = null;
                        }
                    }
                });
    }

    /**
     * Widget detail requests go to the widget handler. Every other callback type, null included,
     * goes to the spot action handler along with the type. Does nothing once the map activity is
     * gone.
     */
    private void showBusStopNameFilter(ArrayList<String> nameList) {
        if (getMapActivity() == null) {
            return;
        }
        final BusStopFilterCallbackType callbackType = (BusStopFilterCallbackType) getArguments().getSerializable(BUNDLE_CALLBACK_TYPE);
        if (callbackType != null && callbackType.equals(BusStopFilterCallbackType.WidgetBusStopDetail)) {
            getMapActivity().getWidgetHandler().showBusStopNameFilter(nameList, getPageName());
        } else {
            getMapActivity().getSpotActionHandler().showBusStopNameFilter(nameList, callbackType, getPageName());
        }
    }

    /**
     * Builds a checklist of bus stop names from mFilterData. Row taps write their check state
     * straight into mFilterData, and OK applies the checked list through onSelected. Cancel only
     * closes the dialog, so those writes stay in place.
     */
    private void showBusStopSelectDialog() {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        final View customView = inflater.inflate(R.layout.dialog_bus_stop_filtering, null, false);
        final TextView title = customView.findViewById(R.id.dialog_custom_title);
        title.setText(FilterType.BusStop.getTitle(getContext()));
        final ImageView titleImage = customView.findViewById(R.id.dialog_custom_title_image);
        titleImage.setImageResource(R.drawable.ic_dialog_search);
        // The search icon in the title opens the name search with the full name list instead of
        // using the checklist.
        titleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMapActivity() == null) {
                    return;
                }
                showBusStopNameFilter(mFilterData.getNameList(FilterType.BusStop));
            }
        });

        final ArrayList<String> nameList = mFilterData.getNameList(FilterType.BusStop);
        // Names are copied once into a fixed array, so the row count and texts stay as they were
        // when the dialog opened.
        final CharSequence[] items = new CharSequence[nameList.size()];
        for (int index = 0; index < nameList.size(); index++) {
            items[index] = nameList.get(index);
        }
        final RecyclerView listView = customView.findViewById(R.id.dialog_bus_stop_filtering_list);
        final RecyclerView.Adapter adapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(inflater.inflate(R.layout.row_dialog_custom, parent, false));
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The check state is read from mFilterData by position rather than kept in the
                // view, so recycled rows show the stored state.
                holder.check.setChecked(mFilterData.getCheckedBusStopName()[position]);
                holder.text.setText(items[position]);
            }

            @Override
            public int getItemCount() {
                return items.length;
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter);
        builder.customView(customView, false);
        builder.positiveText(R.string.common_text_ok);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                onSelected(FilterType.BusStop, mFilterData.getCheckedBusStopList());
            }
        });
        builder.negativeText(R.string.common_text_cancel);
        mStopNameFilteringDialog = builder.build();
        mStopNameFilteringDialog.show();
        // Closes the progress dialog once the checklist is up. On the search path this runs before
        // onSearchFinish, which then finds nothing to close.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * Replaces any earlier progress dialog with a new one that has the checklist's title and icon
     * and a progress bar body. Without filter data it only clears the old one.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mFilterData == null) {
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        final View customView = inflater.inflate(R.layout.dialog_custom_title, null, false);
        final TextView title = customView.findViewById(R.id.dialog_custom_title);
        title.setText(FilterType.BusStop.getTitle(getContext()));
        final ImageView imageView = customView.findViewById(R.id.dialog_custom_title_image);
        imageView.setImageResource(R.drawable.ic_dialog_search);
        builder.setCustomTitle(customView);
        builder.setView(inflater.inflate(R.layout.custom_progress_bar, null, true));
        mLoadingDialog = builder.create();
        mLoadingDialog.show();
    }

    /**
     * The returned label is passed as the page name to the name search handlers.
     */
    @Override
    protected String getPageName() {
        return "\u30d0\u30b9\u505c\u7d5e\u308a\u8fbc\u307f\u30c0\u30a4\u30a2\u30ed\u30b0";
    }

    /**
     * After the base action, hands mFilterData to the handler matching the callback type. Widget
     * detail goes to the widget handler, the two rail road list types go to the option handler,
     * and every other type goes to the spot action handler. Nothing happens without filter data, a
     * map activity or a callback type.
     */
    @Override
    protected void onAction() {
        super.onAction();
        if (mFilterData == null || getMapActivity() == null) {
            return;
        }
        final BusStopFilterCallbackType callbackType = (BusStopFilterCallbackType) getArguments().getSerializable(BUNDLE_CALLBACK_TYPE);
        if (callbackType == null) {
            return;
        }
        switch (callbackType) {
            case WidgetBusStopDetail:
                getMapActivity().getWidgetHandler().restartWidgetDetail(mFilterData);
                break;
            case BusStopRailRoadListMyTimetable:
            case BusStopRailRoadListAlarm:
                getMapActivity().getOptionActionHandler().restartSelectRailRoadList(mFilterData);
                break;
            default:
                getMapActivity().getSpotActionHandler().restartDetail(mFilterData);
                break;
        }
    }

    /**
     * Called by the adapter when a row is tapped. For bus stop, a pending search loads directions
     * first and the checklist opens from the callback. Otherwise earlier checks are reset and the
     * checklist opens at once. The other three types use the base class's picker with the current
     * names and selected indexes.
     */
    @Override
    public void onClick(FilterType type) {
        switch (type) {
            case BusStop:
                if (mFilterData != null && mFilterData.isNeedSearch()) {
                    searchBusStop();
                } else {
                    if (mFilterData != null) {
                        mFilterData.resetCheckedBusStop();
                    }
                    showBusStopSelectDialog();
                }
                break;
            case Direction:
            case Company:
            case RailRoad:
                showSelectDialog(type, mFilterData.getNameList(type), mFilterData.getSelectIndexList(type));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, mFilterData stays null and the guarded paths above do nothing.
        if (getArguments() == null) {
            return;
        }
        mFilterData = (BusStopFiltering) getArguments().getSerializable(BUNDLE_FILTERING_DATA);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    /**
     * Binds mRecyclerView through the generated binding and stores the unbinder in the inherited
     * mUnbinder field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_bus_stop_filtering, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Cancels any pending direction request and drops the loader, so the next search builds a new
     * one. Both dialogs are closed and cleared, so neither stays up while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
            mLoader = null;
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
        if (mStopNameFilteringDialog != null) {
            mStopNameFilteringDialog.dismiss();
            mStopNameFilteringDialog = null;
        }
    }

    /**
     * Refreshes all four row labels from mFilterData each time the screen returns, so the labels
     * match the stored filter after changes made while it was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        mAdapter.setDisplayName(FilterType.BusStop, mFilterData.getDisplayName(getContext(), FilterType.BusStop));
        mAdapter.setDisplayName(FilterType.Direction, mFilterData.getDisplayName(getContext(), FilterType.Direction));
        mAdapter.setDisplayName(FilterType.Company, mFilterData.getDisplayName(getContext(), FilterType.Company));
        mAdapter.setDisplayName(FilterType.RailRoad, mFilterData.getDisplayName(getContext(), FilterType.RailRoad));
    }

    /**
     * Entry point for a name picked in the name search. It marks that name checked, then applies
     * the checked list the same way the checklist's OK button does.
     */
    public void onSelectSpotName(String spotName) {
        mFilterData.setCheckedBusStopName(spotName, true);
        onSelected(FilterType.BusStop, mFilterData.getCheckedBusStopList());
    }

    /**
     * Stores the chosen indexes for the type and refreshes that row's label when the adapter
     * exists. It then logs one analytics event labelled with the same string resource that
     * FilterType uses as that row's title.
     */
    @Override
    protected void onSelected(FilterType type, ArrayList<Integer> checkedList) {
        super.onSelected(type, checkedList);
        mFilterData.setIndexList(type, checkedList);
        if (mAdapter != null) {
            mAdapter.setDisplayName(type, mFilterData.getDisplayName(getContext(), type));
        }
        switch (type) {
            case BusStop:
                AnalyticsLogger.logEvent(new EventSet.BusStopDetailFilter(getString(R.string.bus_stop_filter_from_bus_stop)));
                break;
            case Direction:
                AnalyticsLogger.logEvent(new EventSet.BusStopDetailFilter(getString(R.string.bus_stop_filter_from_destination)));
                break;
            case Company:
                AnalyticsLogger.logEvent(new EventSet.BusStopDetailFilter(getString(R.string.bus_stop_filter_from_company)));
                break;
            case RailRoad:
                AnalyticsLogger.logEvent(new EventSet.BusStopDetailFilter(getString(R.string.bus_stop_filter_form_rail_road)));
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // タイトルとアクションボタン名の指定
        setTitle(getString(R.string.filtering_title));
        setActionText(getString(R.string.filtering_action));

        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // Rows appear in this order, and taps on them come back to onClick above.
        final ArrayList<FilterType> viewList = new ArrayList<>();
        viewList.add(FilterType.BusStop);
        viewList.add(FilterType.Direction);
        viewList.add(FilterType.Company);
        viewList.add(FilterType.RailRoad);
        mAdapter = new FilterViewAdapter(getContext(), viewList);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * One checklist row. A tap anywhere on the row flips both the stored state, found by adapter
     * position, and the visible checkbox.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View item;
        private CheckBox check;
        private TextView text;

        public ViewHolder(View v) {
            super(v);
            item = v;
            item.setOnClickListener(this);
            check = item.findViewById(R.id.dialog_custom_check);
            text = item.findViewById(R.id.dialog_custom_text);
        }

        @Override
        public void onClick(View view) {
            final boolean flag = check.isChecked();
            mFilterData.setCheckedBusStopName(getAdapterPosition(), !flag);
            check.setChecked(!flag);
        }
    }
}
