/*
 * Lists bus stop names, narrows them by a search query, and hands the tapped name back to the
 * screen chosen by the callback type argument. The names come from one of two places: the
 * name-list argument, which onCreate copies, or direction data loaded in onResume for the
 * filtering argument when no names are held yet. mBaseNameList keeps every name and mShowList the
 * visible subset that the adapter reads. narrowShowList rebuilds the subset from the base list. A
 * local broadcast with action "action_search_state" can push a query into the search view; its
 * receiver is registered in onCreateView and unregistered in onDestroyView.
 */
package com.sysazo.local.bus.ui.fragment.detail.filter;

import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.filter.BusStopFiltering;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.widget.BottomButtonLayout;
import com.sysazo.local.bus.ui.widget.CustomSearchView;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.busstop.BusStopDirectionDataList;
import com.sysazo.net.loader.BusStopDirectionLoader;

import java.util.ArrayList;

public class BusStopNameFilterFragment extends BaseFragment implements OnBackPressedHandler {

    private LoadingLayout mLoadingLayout;
    private BottomButtonLayout mRetryButton;
    private RecyclerView.Adapter<ViewHolder> mAdapter;
    private BusStopDirectionLoader mLoader;
    private CustomSearchView mSearchView;
    /**
     * Created when the fragment is constructed, so the same receiver instance is registered in
     * onCreateView and unregistered in onDestroyView.
     */
    private BroadcastReceiver mActionSearchReceiver = createActionSearchReceiver();

    private static final String BUNDLE_NAME_LIST = "bundle_name_list";
    private static final String BUNDLE_CALLBACK_TYPE = "bundle_callback_type";
    private static final String BUNDLE_FILTERING_DATA = "bundle_filtering_data";

    /**
     * Full name list; it is filled together with mShowList, either in onCreate or after a
     * successful load, and is never narrowed.
     */
    private ArrayList<String> mBaseNameList = new ArrayList<>();
    /**
     * Names currently shown; the adapter reads position and count from here, so every change must
     * be followed by notifyDataSetChanged.
     */
    private ArrayList<String> mShowList = new ArrayList<>();

    /**
     * Read from the arguments only in onResume, and only while no names are held, so it stays null
     * for the name-list variant. onSelect and onBackPressed branch on whether it is null.
     */
    private BusStopFiltering mFiltering = null;

    /**
     * Ignores broadcasts while the fragment is being removed or when the query is empty. Otherwise
     * it puts the query into the search view without submitting it (false) and expands the view.
     */
    private BroadcastReceiver createActionSearchReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isRemoving()) {
                    return;
                }
                String query = intent.getStringExtra(SearchManager.QUERY);
                if (TextUtils.isEmpty(query)) {
                    return;
                }
                mSearchView.setQuery(query, false);
                mSearchView.setIconified(false);
            }
        };
    }

    /**
     * Screen name string returned to BaseFragment.
     */
    @Override
    protected String getPageName() {
        return "降車バス停名絞り込み画面";
    }

    /**
     * Rebuilds mShowList from mBaseNameList using a case-sensitive substring match. For example,
     * the base ["Station East", "Station West", "Hall"] with keyword "Station" shows the first
     * two, and an empty keyword restores all three. Empty names are skipped only when a keyword is
     * given. It needs mAdapter, which exists only after onCreateView.
     */
    private void narrowShowList(String keyword, boolean isSubmit) {
        if (mBaseNameList == null) {
            return;
        }
        mShowList.clear();
        if (TextUtils.isEmpty(keyword)) {
            mShowList.addAll(mBaseNameList);
        } else {
            for (int i = 0; i < mBaseNameList.size(); i++) {
                String name = mBaseNameList.get(i);
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.contains(keyword)) {
                    mShowList.add(name);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Variant for names known in advance; no filtering data is stored, so the fragment never loads
     * from the network and onBackPressed answers through onSelect(null).
     */
    public static BusStopNameFilterFragment newInstance(ArrayList<String> nameList, BusStopFilterCallbackType type) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(BUNDLE_NAME_LIST, nameList);
        bundle.putSerializable(BUNDLE_CALLBACK_TYPE, type);

        BusStopNameFilterFragment fragment = new BusStopNameFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Variant that loads names for the filtering data's bus stop in onResume; the selection is
     * written back into that same object.
     */
    public static BusStopNameFilterFragment newInstance(BusStopFiltering filtering, BusStopFilterCallbackType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_FILTERING_DATA, filtering);
        bundle.putSerializable(BUNDLE_CALLBACK_TYPE, type);

        BusStopNameFilterFragment fragment = new BusStopNameFilterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both lists stay empty.
        if (getArguments() == null) {
            return;
        }
        // Null for the filtering variant, which leaves both lists empty so that onResume starts
        // the load.
        ArrayList<String> nameList = getArguments().getStringArrayList(BUNDLE_NAME_LIST);
        if (nameList != null) {
            mBaseNameList.addAll(nameList);
            mShowList.addAll(nameList);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_stop_filter, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        Toolbar toolbar = setToolbar(view).getToolbar();
        toolbar.setTitle(R.string.bus_stop_filter_from_bus_stop);

        // Lets an outside sender inject a search query; the receiver must be unregistered in
        // onDestroyView or it would outlive the view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mActionSearchReceiver, new IntentFilter("action_search_state"));

        mLoadingLayout = (LoadingLayout) view.findViewById(R.id.loading_layout);
        Toolbar toolbarSearch = (Toolbar) view.findViewById(R.id.toolbar);
        toolbarSearch.inflateMenu(R.menu.menu_bus_spot_filter_search);
        // Wraps the SearchView that the toolbar menu inflated one line above, so the menu must be
        // inflated first.
        mSearchView = new CustomSearchView((SearchView) toolbarSearch.getMenu().findItem(R.id.bus_spot_filter_search).getActionView());
        // Typing filters the list live; a submit filters in the same way and also hides the
        // keyboard when the map activity is present.
        mSearchView.init(getActivity().getComponentName(), true, new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                narrowShowList(query, false);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                narrowShowList(query, true);
                if (getMapActivity() != null) {
                    getMapActivity().hideKeyboard();
                }
                return true;
            }
        });
        mSearchView.setQueryHint(getString(R.string.bus_stop_filter_form_bus_stop_hint));

        mRetryButton = (BottomButtonLayout) view.findViewById(R.id.retry_button);
        // Retrying simply repeats searchBusStop, which does nothing for the name-list variant.
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchBusStop();
            }
        });
        mRetryButton.changeButtonVisibility(false, false);

        // Reads mShowList directly; each row's click sends that row's name to onSelect.
        mAdapter = new RecyclerView.Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = inflater.inflate(R.layout.row_bus_stop_filter, parent, false);
                return new ViewHolder(view);
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                final String showName = mShowList.get(position);
                holder.name.setText(showName);
                holder.item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onSelect(showName);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return mShowList.size();
            }
        };
        RecyclerView recycler = (RecyclerView) view.findViewById(R.id.bus_stop_filter_list);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);

        return view;
    }

    /**
     * Returns the selection to the screen named by the callback type and does nothing without the
     * map activity or a type. In each branch, filtering data receives the name and is passed to
     * that screen's restart method; without filtering data only the name is passed, and a
     * filtering dialog is reopened.
     */
    private void onSelect(String busStopName) {
        if (getMapActivity() == null) {
            return;
        }
        BusStopFilterCallbackType type = (BusStopFilterCallbackType) getArguments().getSerializable(BUNDLE_CALLBACK_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            // default shares the BusStopDetail branch, so UNKNOWN and any value not listed there
            // restart the spot detail flow.
            default:
            case BusStopDetail:
                if (mFiltering != null) {
                    mFiltering.setSelectBusStopName(busStopName);
                    getMapActivity().getSpotActionHandler().restartDetail(mFiltering);
                } else {
                    getMapActivity().getSpotActionHandler().restartBusStopFilteringDialog(busStopName);
                }
                break;

            // Both rail road list types restart the rail road list through the option handler, but
            // without filtering data they fall back to the spot handler's dialog, just as
            // BusStopDetail does.
            case BusStopRailRoadListAlarm:
            case BusStopRailRoadListMyTimetable:
                if (mFiltering != null) {
                    mFiltering.setSelectBusStopName(busStopName);
                    getMapActivity().getOptionActionHandler().restartSelectRailRoadList(mFiltering);
                } else {
                    getMapActivity().getSpotActionHandler().restartBusStopFilteringDialog(busStopName);
                }
                break;

            // The widget flow has its own handler both for the detail restart and for the dialog
            // fallback.
            case WidgetBusStopDetail:
                if (mFiltering != null) {
                    mFiltering.setSelectBusStopName(busStopName);
                    getMapActivity().getWidgetHandler().restartWidgetDetail(mFiltering);
                } else {
                    getMapActivity().getWidgetHandler().restartWidgetBusStopFilteringDialog(busStopName);
                }
                break;
        }
    }

    /**
     * Loads direction data by bus stop id and platforms and does nothing without filtering data.
     * The loader is created on first use and reused by later retries.
     */
    private void searchBusStop() {
        if (mFiltering == null) {
            return;
        }
        // Hides a retry button left visible by an earlier error before the new attempt.
        if (mRetryButton.isButtonVisible()) {
            mRetryButton.changeButtonVisibility(false, true);
        }
        if (mLoader == null) {
            mLoader = new BusStopDirectionLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mLoader.loadBusStopDirections(mFiltering.getBusStopId(), mFiltering.getPlatforms(), new BusStopDirectionLoader.BusStopDirectionCallback() {
            @Override
            public void onError() {
                // On failure it hides the keyboard, shows the connection error state and reveals
                // the retry button, which calls this method again.
                mSearchView.hideSoftwareKeyboard();
                mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
                mRetryButton.changeButtonVisibility(true, true);
            }

            @Override
            public void onSuccess(BusStopDirectionDataList directionDataList) {
                // A null result or one with no directions shows the content error state; the lists
                // stay empty and no retry button appears.
                if (directionDataList == null || directionDataList.getBusStopDirectionDataList().size() < 1) {
                    mLoadingLayout.changeState(LoadingLayout.State.CONTENTS_ERROR);
                    return;
                }
                // The names are taken from mFiltering after it receives the data, so
                // setBusStopDirectionData must come before getBusStopNameList. They are appended
                // to both lists, which leaves the filter cleared.
                mFiltering.setBusStopDirectionData(directionDataList);
                mBaseNameList.addAll(mFiltering.getBusStopNameList());
                mShowList.addAll(mFiltering.getBusStopNameList());
                mLoadingLayout.changeState(LoadingLayout.State.GONE);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Names already held, whether from onCreate or an earlier load, skip the request on every
        // later resume.
        if (mBaseNameList.size() > 0) {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
        } else {
            mFiltering = (BusStopFiltering) getArguments().getSerializable(BUNDLE_FILTERING_DATA);
            searchBusStop();
        }
    }

    @Override
    public void onDestroyView() {
        if (mSearchView != null) {
            mSearchView.hideSoftwareKeyboard();
        }
        // Any exception thrown while unregistering is caught and ignored, so super.onDestroyView
        // still runs.
        try {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mActionSearchReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();
    }

    /**
     * For the name-list variant (no filtering data), back acts as a selection of null and is
     * consumed (true). With filtering data it returns false and leaves the back press to the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        if (mFiltering == null) {
            onSelect(null);
            return true;
        }
        return false;
    }

    /**
     * item is the whole row and serves as the click target; name is the row's filter_name text.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        View item;
        TextView name;

        public ViewHolder(View view) {
            super(view);
            item = view;
            name = (TextView) view.findViewById(R.id.filter_name);
        }
    }
}
