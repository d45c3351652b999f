/*
 * Shows the weekly direct timetable between a start and a goal bus stop in a tabbed pager, with
 * one tab per day type. onCreate reads the two stops from the arguments, reads the saved sort
 * order, and builds the pager adapter and the use case. onViewCreated wires the pager, tabs, sort
 * bar and retry button, and onResume starts a load whenever the adapter still has no timetable. On
 * success the loader callback saves the search condition through the use case and refreshes the
 * tabs, the current page and the adapter. On failure it shows the error view. The sort dialog,
 * popup menu, date picker and information dialog all work from the last loaded timetable in
 * mTimetable.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.DayType;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.infra.DirectTimetableRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchSortLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition;
import com.sysazo.local.bus.ui.widget.DatePickerDialogUtils;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.directtimetable.WeeklyDirectTimetableData;
import com.sysazo.net.loader.WeeklyDirectTimetableLoader;
import com.sysazo.preferences.PlacePreferences;
import com.sysazo.usecase.DirectTimetableUseCase;
import com.sysazo.util.DateUtils;
import com.sysazo.util.DialogHelper;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DirectTimetableSearchResultFragment extends BaseFragment implements DirectTimetableSearchWidgetPointLayout.DirectTimetableSearchWidgetPointLayoutListener,
        DirectTimetableSearchSortLayout.DirectTimetableSearchSortListener {

    /**
     * Argument keys: newInstance writes the two stops under these keys and onCreate reads them
     * back.
     */
    private static final String BUNDLE_START_BUS_STOP_DATA = "bundle_start_bus_stop_data";
    private static final String BUNDLE_GOAL_BUS_STOP_DATA = "bundle_goal_bus_stop_data";

    @BindView(R.id.direct_timetable_search_widget_point_container)
    DirectTimetableSearchWidgetPointLayout mPointLayout;
    @BindView(R.id.root_view)
    View mRoot;
    @BindView(R.id.sort_layout)
    DirectTimetableSearchSortLayout mSortLayout;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;
    @BindView(R.id.ad_banner_layout)
    AdBannerLayout mAdBannerLayout;

    /**
     * Stays null when the fragment has no arguments, because onCreate returns before creating it,
     * so the code below checks it before use.
     */
    private DirectTimetablePagerAdapter mAdapter;
    /**
     * Only a default: onCreate replaces it with the stored preference, and onChangeSort replaces
     * it later.
     */
    private DirectTimetableSortOrderType mSortOrderType = DirectTimetableSortOrderType.EARLY_DEPARTURE_TIME;
    private BusStopData mStartBusStop;
    private BusStopData mGoalBusStop;
    /**
     * Last successful result, null until the first load succeeds; the sort, menu and information
     * code read it.
     */
    private WeeklyDirectTimetableData mTimetable;
    /**
     * Created on the first search and reused afterwards; onPause cancels its pending requests.
     */
    private WeeklyDirectTimetableLoader mLoader;
    private DirectTimetableUseCase mUseCase;
    /**
     * The popup currently open, if any; it is replaced on each menu tap and cleared when an item
     * is picked.
     */
    private PopupMenu mPopupMenu = null;
    private MaterialDialog mInfoDialog = null;

    /**
     * Shared by onResume and the retry button: it hides the error, puts the pages into their
     * loading state, then requests data.
     */
    private void load() {
        mErrorView.hide(true);
        if (mAdapter != null) {
            mAdapter.showLoadingLayout(mViewPager);
        }
        search();
    }

    /**
     * The stops travel as serializable arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static DirectTimetableSearchResultFragment newInstance(BusStopData startBusStopData, BusStopData goalBusStopData) {
        DirectTimetableSearchResultFragment fragment = new DirectTimetableSearchResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_START_BUS_STOP_DATA, startBusStopData);
        args.putSerializable(BUNDLE_GOAL_BUS_STOP_DATA, goalBusStopData);
        fragment.setArguments(args);
        return fragment;
    }

    private void onLoadComplete(WeeklyDirectTimetableData timetable) {
        // mViewPager is null once the bindings are cleared, so a result that arrives after the
        // view is gone is dropped without being stored.
        if (mViewPager == null) {
            return;
        }
        mTimetable = timetable;
        setDateTabLayout();
        // Page index equals the DayType ordinal, so a result whose day type is the third constant
        // (ordinal 2) opens the third tab.
        mViewPager.setCurrentItem(timetable.getDayType().ordinal());
        if (mAdapter != null) {
            mAdapter.setData(mViewPager, mTimetable, mSortOrderType);
        }
    }

    private void search() {
        // With no arguments both stops stay null, so no request is made.
        if (mStartBusStop == null || mGoalBusStop == null) {
            return;
        }
        if (mLoader == null) {
            mLoader = new WeeklyDirectTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
        }
        // The listener is set again on every search, so each callback reads the current fields of
        // this fragment.
        mLoader.setListener(new WeeklyDirectTimetableLoader.WeeklyDirectTimetableCallback() {
            @Override
            public void onSuccess(WeeklyDirectTimetableData timetable) {
                // Saving the search condition runs alongside the display; the observer disposes
                // its own subscription on completion or error and ignores the outcome.
                mUseCase.save(new DirectTimetableSearchCondition(mStartBusStop, mGoalBusStop)).subscribe(new CompletableObserver() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
                // The timetable is shown right after subscribing, without waiting for the save to
                // finish.
                onLoadComplete(timetable);
            }

            @Override
            public void onError() {
                // The adapter gets null data with the current sort in place of a timetable, while
                // the error view offers a retry.
                mErrorView.show(true);
                if (mAdapter != null) {
                    mAdapter.setData(mViewPager, null, mSortOrderType);
                }
            }
        });
        mLoader.loadWeeklyDirectTimetable(mStartBusStop.getId(), mGoalBusStop.getId());
    }

    private void selectShowInformation() {
        // The dialog opens only for a non-empty information list; otherwise, including before any
        // load, a toast is shown instead.
        if (mTimetable != null && mTimetable.getInformations() != null && !mTimetable.getInformations().isEmpty()) {
            mInfoDialog = DialogHelper.createTimetableDialog(getContext(), mTimetable.getInformations());
            if (mInfoDialog != null) {
                mInfoDialog.show();
            }
        } else if (getMapActivity() != null) {
            getMapActivity().showToast(R.string.timetable_no_information);
        }
    }

    private void setDateTabLayout() {
        // When called from onViewCreated before any load this returns early; onLoadComplete calls
        // it again once data exists.
        if (mTabLayout == null || mTimetable == null) {
            return;
        }
        for (DayType dayType : DayType.values()) {
            // Tabs follow the pager pages, and tab index equals DayType ordinal; a tab that does
            // not exist is skipped.
            TabLayout.Tab tab = mTabLayout.getTabAt(dayType.ordinal());
            if (tab == null) {
                continue;
            }
            if (tab.getCustomView() == null) {
                //  取れなかったので自前で生成.
                tab.setCustomView(R.layout.direct_timetable_custom_tab);
            }
            View v = tab.getCustomView();
            if (v == null) {
                continue;
            }
            TextView titleView = v.findViewById(R.id.direct_timetable_custom_tab_day_type);
            titleView.setText(dayType.getResId());

            // 曜日、日にちの設定
            TextView dateView = v.findViewById(R.id.direct_timetable_custom_tab_date);
            // An empty date for a day type falls back to the no-date string.
            String dateText = mTimetable.getDateFromDayType(dayType, DateUtils.DateFormat.DATETIME_SPLIT_SLASH);
            if (TextUtils.isEmpty(dateText)) {
                dateText = getString(R.string.timetable_tab_no_date);
            }
            dateView.setText(dateText);
        }
    }

    /**
     * 日付指定ダイアログを表示する.
     */
    private void showSettingDateDialog() {
        // Selectable dates run from now up to the current date plus two calendar months.
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.MONTH, 2);
        DatePickerDialogUtils.createDatePickerDialog(getContext(), new Date(), maxCalendar.getTime(), new DatePickerDialogUtils.DatePickerDialogListener() {
            @Override
            public void onSelected(Calendar calendar) {
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.SpecifyDateEvent());
                // A picked date opens a separate daily result screen for the same two stops; this
                // screen's weekly data is left as it is.
                getMapActivity().getSpotActionHandler().showDirectTimetableDailyResult(mStartBusStop, mGoalBusStop, calendar.getTime());
            }
        }).show();
    }

    /**
     * Does nothing until both the popup and a timetable exist, so before a load the item keeps the
     * visibility set by the menu resource.
     */
    private void updateInformationMenuVisibility() {
        if (mPopupMenu != null && mTimetable != null) {
            if (mTimetable.getInformations() != null && !mTimetable.getInformations().isEmpty()) {
                mPopupMenu.getMenu().findItem(R.id.toolbar_show_information).setVisible(true);
            } else {
                mPopupMenu.getMenu().findItem(R.id.toolbar_show_information).setVisible(false);
            }
        }
    }

    /*** DirectTimetableSearchWidgetPointLayout.DirectTimetableSearchWidgetPointLayoutListener ***/

    /**
     * 出発地ボックスをタップ.
     */
    @Override
    public void onClickStartBox() {
        // The options mark the stop search so that its result returns to the direct timetable
        // search.
        if (getMapActivity() == null) {
            return;
        }
        SpotSearchOptions options = new SpotSearchOptions();
        options.resultReturnSearchData.type = ResultReturnType.DIRECT_TIMETABLE_SEARCH;
        getMapActivity().getSpotActionHandler().showDirectTimetableStartSearch(options);
    }

    /**
     * 目的地ボックスをタップ.
     */
    @Override
    public void onClickGoalBox() {
        // A goal can be chosen only after a start stop is known.
        if (getMapActivity() == null || mStartBusStop == null) {
            return;
        }
        getMapActivity().getSpotActionHandler().showDirectTimetableGoalSearch(mStartBusStop);
    }

    /*** DirectTimetableSearchSortLayout.DirectTimetableSearchSortListener ***/

    @Override
    public void onClickLayout() {
        // The stored order's ordinal preselects the dialog row, because rows are added in enum
        // order below.
        DirectTimetableSortOrderType sort = PlacePreferences.getDirectTimetableSortOrder(getContext());
        final List<String> sortOrderTypeList = new ArrayList<>();
        for (DirectTimetableSortOrderType sortOrderType : DirectTimetableSortOrderType.values()) {
            sortOrderTypeList.add(getResources().getString(sortOrderType.getResId()));
        }

        new MaterialDialog.Builder(getContext()).title(R.string.direct_timetable_sort).items(sortOrderTypeList)
                .itemsCallbackSingleChoice(sort.ordinal(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The chosen label is mapped back to a sort type by its text, stored as
                        // the preference, and passed to the sort bar.
                        if (0 <= which && which < sortOrderTypeList.size()) {
                            DirectTimetableSortOrderType order = DirectTimetableSortOrderType.getSortFromText(getContext(), sortOrderTypeList.get(which));
                            PlacePreferences.setDirectTimetableSortOrder(getContext(), order);
                            mSortLayout.update(order);
                        }
                        return true;
                    }
                }).positiveText(R.string.common_text_close).onPositive((dialog, which) -> dialog.dismiss()).show();
    }

    @Override
    public void onClickMenu(View view) {
        if (view == null) {
            return;
        }

        // Closes any earlier popup so that only one is open at a time.
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }

        mPopupMenu = new PopupMenu(getContext(), view);
        mPopupMenu.getMenuInflater().inflate(R.menu.menu_direct_timetable, mPopupMenu.getMenu());
        // Must run after inflate, since it looks up the information item in the inflated menu.
        updateInformationMenuVisibility();
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // The reference is dropped on any click; ids not handled here return false.
                mPopupMenu = null;
                switch (menuItem.getItemId()) {
                    case R.id.toolbar_setting_date:
                        showSettingDateDialog();
                        return true;
                    case R.id.toolbar_show_information:
                        selectShowInformation();
                        return true;
                }
                return false;
            }
        });
        mPopupMenu.show();
    }

    @Override
    public void onChangeSort(DirectTimetableSortOrderType sortOrderType) {
        // Re-sorts the timetable already held, without reloading; mTimetable may still be null
        // here.
        mSortOrderType = sortOrderType;
        if (mAdapter != null) {
            mAdapter.setData(mViewPager, mTimetable, mSortOrderType);
        }
    }

    /*** BaseFragment ***/

    @Override
    protected String getPageName() {
        return "\u767a\u7740\u6642\u523b\u8868\u691c\u7d22\u7d50\u679c\u753b\u9762";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.DepartureArrivalResultScreen());

        // Without arguments nothing else is set up: no stops, no stored sort, no adapter and no
        // use case.
        if (getArguments() == null) {
            return;
        }

        BusStopData startBusStop = (BusStopData) getArguments().getSerializable(BUNDLE_START_BUS_STOP_DATA);
        BusStopData goalBusStop = (BusStopData) getArguments().getSerializable(BUNDLE_GOAL_BUS_STOP_DATA);
        // Both stops are kept only when both are present.
        if (startBusStop != null && goalBusStop != null) {
            mStartBusStop = startBusStop;
            mGoalBusStop = goalBusStop;
        }

        mSortOrderType = PlacePreferences.getDirectTimetableSortOrder(getContext());
        // The child fragment manager is used because the pages are hosted inside this fragment.
        mAdapter = new DirectTimetablePagerAdapter(getActivity(), mStartBusStop, mGoalBusStop, getChildFragmentManager());
        mUseCase = new DirectTimetableUseCase(new DirectTimetableRepository());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_direct_timetable_search_result, container, false);
        // Binding fills the @BindView fields from the inflated layout; the returned unbinder later
        // clears them.
        mUnbinder = ButterKnife.bind(this, view);
        // The toolbar's navigation button goes back one page in the host activity.
        setToolbar(view).getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getMapActivity() != null) {
                    getMapActivity().backPage();
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open information dialog so it does not outlive the view.
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
        if (mUseCase != null) {
            mUseCase.clear();
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending requests are cancelled here; if no data arrived, onResume loads again.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only while the adapter has no timetable, so coming back after a successful load
        // does not fetch again.
        if (mAdapter != null && !mAdapter.hasTimetableData()) {
            load();
        }
        mAdBannerLayout.onFragmentResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPointLayout.init(mStartBusStop, mGoalBusStop, this);
        mViewPager.setAdapter(mAdapter);
        // Keeps two pages on each side of the current one alive in the ViewPager.
        mViewPager.setOffscreenPageLimit(2);
        // Tabs are created from the adapter's pages, so this must come before setDateTabLayout
        // fills their custom views.
        mTabLayout.setupWithViewPager(mViewPager);
        setDateTabLayout();
        mSortLayout.setListener(this);
        // The sort bar starts from the stored preference.
        mSortLayout.setText(PlacePreferences.getDirectTimetableSortOrder(getContext()));
        // The retry action on the error view runs the same load as onResume.
        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        // The ad banner is started only when the host map activity is available.
        if (getMapActivity() != null) {
            mAdBannerLayout.onFragmentCreateView(getMapActivity());
        }
    }
}
