/*
 * Full-screen dialog that lets the user pick boarding stops, alighting stops and companies for
 * highway bus results. It is backed by a HighwayBusFiltering passed through the fragment
 * arguments. onViewCreated builds a three-row adapter, and onResume fills each row's label.
 * onClick opens the base class's selection dialog for a row, and onSelected stores the chosen
 * indices and refreshes that row's label. The action button applies narrow() and asks the map
 * activity to rerun the search with the filter.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;

import java.util.ArrayList;

public class HighwayBusFilteringDialogFragment extends BaseFilteringDialogFragment implements FilterViewAdapter.OnFilterClickListener {

    private static final String BUNDLE_FILTER = "bundle_filter";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private HighwayBusFiltering mFilterData;
    private FilterViewAdapter mAdapter;

    /**
     * 生成用のファクトリメソッド。
     *
     * @param data フィルタデータ
     * @return フラグメント
     */
    public static HighwayBusFilteringDialogFragment newInstance(HighwayBusFiltering data) {
        // Stores the filter under BUNDLE_FILTER, the key onCreate reads it back from.
        HighwayBusFilteringDialogFragment fragment = new HighwayBusFilteringDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_FILTER, data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getPageName() {
        return "高速バス検索結果絞り込みダイアログ";
    }

    @Override
    protected void onAction() {
        super.onAction();
        // Without a map activity nothing is narrowed or rerun.
        if (getMapActivity() == null) {
            return;
        }
        // Narrowing must come before the restart so that the search sees lists rebuilt from the
        // current selections.
        mFilterData.narrow();
        getMapActivity().getRouteActionHandler().restartHighwayBusSearch(mFilterData);
    }

    @Override
    public void onClick(FilterType type) {
        // Passes the live name and selection lists for the tapped row.
        showSelectDialog(type, mFilterData.getNameList(type), mFilterData.getSelectIndexList(type));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments, mFilterData stays null.
        if (getArguments() == null) {
            return;
        }

        mFilterData = (HighwayBusFiltering) getArguments().getSerializable(BUNDLE_FILTER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_highway_bus_filtering, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses mAdapter, which onViewCreated creates before onResume runs, and refreshes all
        // labels each time the dialog returns to the foreground.
        mAdapter.setDisplayName(FilterType.Departure, mFilterData.getDisplayName(getContext(), FilterType.Departure));
        mAdapter.setDisplayName(FilterType.Destination, mFilterData.getDisplayName(getContext(), FilterType.Destination));
        mAdapter.setDisplayName(FilterType.Company, mFilterData.getDisplayName(getContext(), FilterType.Company));
    }

    @Override
    protected void onSelected(FilterType type, ArrayList<Integer> selectIndexList) {
        super.onSelected(type, selectIndexList);
        // The selection is saved first so that the label computed next reflects it.
        mFilterData.setIndexList(type, selectIndexList);
        mAdapter.setDisplayName(type, mFilterData.getDisplayName(getContext(), type));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(getString(R.string.filtering_title));
        setActionText(getString(R.string.filtering_action));

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(manager);
        // Keeps the list out of nested scrolling with its parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // Rows appear in this order: boarding stops, alighting stops, then companies.
        ArrayList<FilterType> list = new ArrayList<>();
        list.add(FilterType.Departure);
        list.add(FilterType.Destination);
        list.add(FilterType.Company);
        mAdapter = new FilterViewAdapter(getContext(), list);
        mAdapter.setListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }
}
