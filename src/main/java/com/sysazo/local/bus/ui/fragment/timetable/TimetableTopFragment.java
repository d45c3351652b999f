/*
 * Shows one bus stop's weekly timetable as three day-type tabs in a ViewPager. It reads the
 * timetable from the Realm cache for the current date and falls back to a network load, whose
 * result is then cached. The loaded WeeklyTimetableData lives in mTimetable and feeds the tabs,
 * pager pages and information layout. When the shared-element progress bar is in use, the data is
 * shown only after both the data has arrived and the bar's entry animation has ended. The toolbar
 * menu adds the stop to my timetables within a premium-dependent limit and opens the opinion,
 * alarm and date screens.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.tabs.TabLayout;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.PlaceholderKt;
import com.sysazo.balloon.BalloonShape;
import com.sysazo.balloon.ToolTipBalloonBuilder;
import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.balloon.ContentsTooltipBalloon;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.database.realm.timetable.RMTimetableCacheHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.DatePickerDialogUtils;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.local.bus.ui.widget.progressbar.SharedElementProgressBar;
import com.sysazo.local.bus.ui.widget.progressbar.SharedElementProgressBarManager;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.opinion.TimeTableIndicateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;
import com.sysazo.net.loader.WeeklyTimetableLoader;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.DateUtils;
import com.sysazo.util.PrefsUtils;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.SdkVersion;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements TimetableInformationListener so TimetableInformationLayout, initialised in
 * onCreateView, can hand back a URL through showInformation.
 */
public class TimetableTopFragment extends BaseFragment implements TimetableInformationLayout.TimetableInformationListener {

    /**
     * Argument keys written only by createBundle and read back in onCreate, onViewCreated,
     * onResume, the menu handler, the date dialog and the tooltip.
     */
    private static final String BUNDLE_BUS_STOP_DATA = "bundle_bus_stop_data";
    private static final String BUNDLE_RAIL_ROAD_LIST = "bundle_rail_road_list";
    private static final String BUNDLE_SHOW_MY_TIME_TABLE = "bundle_show_my_time_table";
    private static final String BUNDLE_ALARM_RETURN_TYPE = "bundle_alarm_return_type";
    private static final String BUNDLE_SHARED_ELEMENT_ENABLED = "bundle_shared_element_enabled";

    /**
     * Preferences file and key for the tooltip flag; showTooltipBalloon returns early when it
     * reads true.
     */
    private static final String PREF_NAME_TOOLTIP_BALLOON = "pref_name_tooltip_balloon";
    private static final String PREF_KEY_TOOLTIP_BALLOON = "pref_key_tooltip_balloon";

    @BindView(R.id.app_bar_layout) View mAppBar;
    @BindView(R.id.root_view) View mRoot;
    @BindView(R.id.tab_layout) TabLayout mTabLayout;
    @BindView(R.id.view_pager) ViewPager mViewPager;
    @BindView(R.id.loading_view) SharedElementProgressBar mLoadingView;
    @BindView(R.id.ad_banner_layout) AdBannerLayout mAdBannerLayout;
    @BindView(R.id.error_message_view) TopMessageView mErrorView;
    @BindView(R.id.timetable_information) TimetableInformationLayout mInformation;

    /**
     * Created in onCreate, but bound to mLoadingView in onCreateView only when the shared-element
     * bar is enabled.
     */
    private SharedElementProgressBarManager mLoadingViewManager;
    private WeeklyTimetableLoader mLoader;
    private RMMyTimetableHandler mRMMyTimetableHandler;
    private ActionMenuItemView mRegisterButton;
    /**
     * Null until onLoadComplete runs and kept across view recreation, so onCreateView,
     * onViewCreated and onResume reuse it instead of loading again.
     */
    private WeeklyTimetableData mTimetable;
    private BusStopData mBusStopData;
    private List<RailRoadData> mRailRoadList;
    private TimetablePagerAdapter mAdapter;
    /**
     * Pager page read by getSelectedPositionTimetableData; onPageScrolled also writes it, so
     * mid-swipe it holds the left page's index.
     */
    private int viewPosition = 0;
    private MaterialDialog mInfoDialog = null;
    private Toolbar mToolbar;
    private ToolTipBalloonBuilder mToolTipBalloon;

    /**
     * Read from the arguments in onCreate, defaulting to true when absent.
     */
    private boolean isSharedElementProgressBarEnabled;
    /**
     * Set once the manager's animation ends; mTimetable being non-null is the other half of the
     * condition for dismissing the loading bar.
     */
    private boolean isTransitionAnimationFinished = false;

    /**
     * Page indices for the weekday, Saturday and holiday pages; createTabLayout and onLoadComplete
     * instead index tabs by DayType ordinal.
     */
    private static final int WEEKDAY_POSITION = 0;
    private static final int SATURDAY_POSITION = 1;
    private static final int HOLIDAY_POSITION = 2;

    /**
     * Made visible on API 26 and above only once a timetable is present, in onResume or
     * onLoadComplete.
     */
    private View mStartPictureInPictureButton;

    public TimetableTopFragment() {
        // Required empty constructor.
    }

    /**
     * 時刻表遷移用インスタンス取得.
     *
     * @param showRegisterButton        マイ時刻表追加ボタン表示
     * @return 時刻表トップ画面
     */
    public static TimetableTopFragment newInstance(BusStopData busStopData, List<RailRoadData> railRoadList, boolean showRegisterButton, boolean isSharedElementProgressBarEnabled) {
        // Passes a null alarm return type, so onViewCreated inflates the toolbar menu and loads
        // the ad banner.
        TimetableTopFragment fragment = new TimetableTopFragment();
        Bundle args = TimetableTopFragment.createBundle(busStopData, railRoadList, showRegisterButton, null, isSharedElementProgressBarEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A non-null returnType marks an entry from the alarm flow, which skips the menu and the ad.
     * The route list is copied into an ArrayList so it can be stored as Serializable; a null list
     * makes that constructor throw NullPointerException.
     */
    protected static Bundle createBundle(BusStopData busStopData, List<RailRoadData> railRoadList, boolean showRegisterButton, AlarmResultReturnType returnType, boolean isSharedElementProgressBarEnabled) {
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_BUS_STOP_DATA, busStopData);
        args.putSerializable(BUNDLE_RAIL_ROAD_LIST, new ArrayList<>(railRoadList));
        args.putBoolean(BUNDLE_SHOW_MY_TIME_TABLE, showRegisterButton);
        args.putSerializable(BUNDLE_ALARM_RETURN_TYPE, returnType);
        args.putBoolean(BUNDLE_SHARED_ELEMENT_ENABLED, isSharedElementProgressBarEnabled);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isSharedElementProgressBarEnabled = getArguments().getBoolean(BUNDLE_SHARED_ELEMENT_ENABLED, true);
        // When the entry animation ends before the data arrives, only the flag is set and
        // onLoadComplete does the dismissal later.
        mLoadingViewManager = new SharedElementProgressBarManager(this, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                // アニメーションが終了するのを待ってからデータを表示する.
                isTransitionAnimationFinished = true;
                if (mTimetable != null) {
                    dismissSharedElementProgressBar(true);
                }
            }
        });
        mBusStopData = (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP_DATA);
        // createBundle always stores an ArrayList under this key, so the cast matches what was
        // written.
        mRailRoadList = (ArrayList<RailRoadData>) getArguments().getSerializable(BUNDLE_RAIL_ROAD_LIST);

        PlaceholderKt.onStart(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timetable, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        // With the shared-element bar, the manager drives the loading view and the app bar is
        // shown on dismissal; otherwise the app bar is shown and slid in straight away.
        if (isSharedElementProgressBarEnabled) {
            mLoadingViewManager.bind(mLoadingView);
        } else {
            mLoadingView.setSharedElementDisabled();
            mAppBar.setVisibility(View.VISIBLE);
            AnimationHelper.slideInTop(getContext(), mAppBar);
        }

        mAdBannerLayout.onFragmentCreateView(getMapActivity());

        // A recreated view whose data survived hides the loading view at once, without the move
        // animation.
        if (mTimetable != null) {
            dismissSharedElementProgressBar(false);
        }

        mInformation.init(this);

        setPageChangeListenerToViewPager();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
        // The dialog and tooltip are closed here so neither stays on screen after the view that
        // hosts them is gone.
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
        if (mToolTipBalloon != null) {
            mToolTipBalloon.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The Realm handler is closed here and a new one is opened in onResume, so it is only open
        // while the fragment is resumed.
        if (mRMMyTimetableHandler != null) {
            mRMMyTimetableHandler.close();
        }
        // Cancelling pending requests means a load cut short by a pause is restarted by onResume,
        // because mTimetable is still null there.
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

        mRMMyTimetableHandler = new RMMyTimetableHandler();

        // mRegisterButton is set in onViewCreated only for non-alarm entries, so here it is null
        // exactly in the alarm flow.
        if (mRegisterButton != null) {
            mRegisterButton.setVisibility(getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE) ? View.VISIBLE : View.GONE);
        }

        if (mTimetable == null) {
            load();
        } else {
            // With data already present, onResume only rebinds the pager and information layout
            // instead of loading again.
            mAdapter.setData(mViewPager, mTimetable);
            if (SdkVersion.atLeastApi26 && mStartPictureInPictureButton != null) {
                mStartPictureInPictureButton.setVisibility(View.VISIBLE);
            }
            mInformation.setData(mTimetable, mRailRoadList);
        }

        mAdBannerLayout.onFragmentResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logEvent(new EventSet.ScreenShow(getPageName()));
        // Two or more routes are logged as a multi-route timetable view; zero, one or no list as a
        // single timetable.
        if (mRailRoadList != null && mRailRoadList.size() >= 2) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.MultiRouteTimetableDetailScreen(false));
        } else {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.TimetableDetailScreen());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mToolbar = setToolbar(view).getToolbar();
        mToolbar.setTitle(mBusStopData.getName());
        final AlarmResultReturnType returnType = (AlarmResultReturnType) getArguments().getSerializable(BUNDLE_ALARM_RETURN_TYPE);
        // Only a normal entry gets the menu; the register button starts hidden and onResume sets
        // its final visibility from the argument.
        if (returnType == null) {
            mToolbar.inflateMenu(R.menu.menu_timetable);
            mRegisterButton = mToolbar.findViewById(R.id.toolbar_my_timetable_setting);
            mRegisterButton.setVisibility(View.GONE);
        }

        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Taps are not consumed when the fragment is not attached to a MapActivity.
                if (getMapActivity() == null) {
                    return false;
                }

                switch (item.getItemId()) {
                    case R.id.toolbar_my_timetable_setting:
                        AnalyticsLogger.logEvent(new EventSet.TimetableMyTimetableTap());
                        AnalyticsLogger.logParamEvent(new AnalyticsEvent.MyTimetableRegisteredEvent(mBusStopData.getName()));

                        // マイ時刻表が20(有料ユーザーの場合。無料ユーザーは5)以上なら追加できない.
                        List<MyTimetableData> myTimetableDataList = mRMMyTimetableHandler.getAllAsNotRealm();
                        // Example: a free user with 5 saved entries gets 5 <= 5, so the add is
                        // refused and the induction page opens; a premium user with 20 gets a
                        // toast instead.
                        final int myTimetableMaxCount = PremiumStatus.isPremium(getContext()) ? 20 : 5;
                        if (myTimetableMaxCount <= myTimetableDataList.size()) {
                            if (getMapActivity() != null) {
                                if (PremiumStatus.isPremium(getContext())) {
                                    getMapActivity().showToast(R.string.my_timetable_max_count_message);
                                } else {
                                    getMapActivity().getActionHandler().showInductionPage(InductionType.MY_TIMETABLE, getPageName());
                                }
                            }
                            return true;
                        }

                        // The toast is shown right away and does not wait for the asynchronous add
                        // to finish.
                        RMMyTimetableHandler.addAsync(mBusStopData, mRailRoadList);
                        Toast.makeText(getContext(), R.string.timetable_added_my_timetable, Toast.LENGTH_SHORT).show();
                        return true;
                    case R.id.toolbar_send_opinion:
                        if (getMapActivity() != null) {
                            // createIndicateData can return null when the stop or its first route
                            // is missing.
                            getMapActivity().getOptionActionHandler().showOpinion(OpinionDialogFragment.OpinionType.TIME_TABLE_INDICATE, createIndicateData());
                        }
                        return true;
                    case R.id.toolbar_setting_alarm:
                        if (getMapActivity() != null) {
                            // TIMETABLE_TOP tells the alarm screen where it was opened from.
                            getMapActivity().getOptionActionHandler().showAlarmRegister(mBusStopData, mRailRoadList, AlarmResultReturnType.TIMETABLE_TOP, null);
                        }
                        return true;
                    case R.id.toolbar_setting_date:
                        showSettingDateDialog();
                        return true;
                    default:
                        break;
                }
                return false;
            }
        });

        // The adapter receives the alarm return type and the register-button flag from the
        // arguments.
        mAdapter = new TimetablePagerAdapter(getActivity(), mBusStopData, returnType, getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE), getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages, an offscreen limit of 2 keeps every page alive whichever one is
        // selected.
        mViewPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates the tabs from the adapter, which createTabLayout then finds
        // by index.
        mTabLayout.setupWithViewPager(mViewPager);

        // Data kept across view recreation needs its tab custom views rebuilt on the new
        // TabLayout.
        if (mTimetable != null) {
            createTabLayout();
            mAdapter.setData(mViewPager, mTimetable);
        }

        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads both the timetable and the ad banner.
                load();
                loadAdBanner(returnType != null);
            }
        });

        loadAdBanner(returnType != null);

        showTooltipBalloon();

    }

    @Override
    public void showInformation(String url) {
        if (getMapActivity() != null) {
            getMapActivity().getActionHandler().showWebViewPage(url);
        }
    }

    private void load() {
        // エラーを非表示にしてローディング表示.
        mErrorView.hide(true);
        mLoadingView.show();
        // The cache lookup is keyed by stop, routes and today's date; a null result falls through
        // to search, and a hit is shown without being written again.
        RMTimetableCacheHandler.getWeeklyTimetableData(mBusStopData, mRailRoadList, Calendar.getInstance(),
                new RMTimetableCacheHandler.OnWeeklyTimetableCacheListener() {
                    @Override
                    public void onComplete(WeeklyTimetableData weeklyTimetableData) {
                        if (weeklyTimetableData == null) {
                            search();
                            return;
                        }
                        TimetableTopFragment.this.onLoadComplete(weeklyTimetableData);
                    }
                });
    }

    /**
     * Returns when the view has been destroyed, since mLoadingView is cleared on unbind.
     */
    private void search() {
        if (mLoadingView == null) {
            return;
        }
        // エラーを非表示にしてローディング表示.
        mErrorView.hide(true);
        mLoadingView.show();

        // The loader is created once and reused, but its listener is replaced on every search.
        if (mLoader == null) {
            mLoader = new WeeklyTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
        }
        mLoader.setListener(new WeeklyTimetableLoader.WeeklyTimetableCallback() {
            @Override
            public void onError() {
                // On failure the pager is cleared and the bar hidden without the move animation,
                // so the app bar appears together with the retry message.
                mErrorView.show(true);
                mAdapter.setData(mViewPager, null);
                dismissSharedElementProgressBar(false);
            }

            @Override
            public void onSuccess(WeeklyTimetableData weeklyTimetableData) {
                // Saving under today's date lets the next load find this result in the cache.
                RMTimetableCacheHandler.saveWeeklyTimetableData(mBusStopData, mRailRoadList, Calendar.getInstance(), weeklyTimetableData);
                onLoadComplete(weeklyTimetableData);
            }
        });
        mLoader.loadWeeklyTimetable(mBusStopData.getId(), mRailRoadList);

    }

    private void setPageChangeListenerToViewPager() {
        // A listener is added on every view creation; each new view has a new ViewPager to attach
        // it to.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                viewPosition = position;
            }

            @Override
            public void onPageSelected(int position) {
                viewPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void loadAdBanner(boolean isAlarmType) {
        // Alarm-flow entries, where returnType is non-null, get no timetable ad.
        if (!isAlarmType) {
            mAdBannerLayout.setTimetableAd(mBusStopData, mRailRoadList);
        }
    }

    private void onLoadComplete(WeeklyTimetableData weeklyTimetableData) {
        // A result arriving after the view is gone is dropped without being stored, so onResume
        // will load again.
        if (mViewPager == null) {
            return;
        }

        mTimetable = weeklyTimetableData;
        createTabLayout();
        // Selects the tab whose index equals the DayType ordinal of the loaded data.
        mViewPager.setCurrentItem(mTimetable.getDayType().ordinal());

        // アニメーションが終了してからデータを表示.
        if (isTransitionAnimationFinished) {
            dismissSharedElementProgressBar(true);
        }

        if (SdkVersion.atLeastApi26 && mStartPictureInPictureButton != null) {
            mStartPictureInPictureButton.setVisibility(View.VISIBLE);
        }
        mInformation.setData(mTimetable, mRailRoadList);
    }

    private void createTabLayout() {
        // For each DayType the tab at its ordinal gets the custom layout once; later calls reuse
        // it and only refresh the day label and the date text.
        if (mTabLayout == null || mTimetable == null) {
            return;
        }
        for (DayType dayType : DayType.values()) {
            //すべてのTabにCustomLayoutを設定.
            TabLayout.Tab tab = mTabLayout.getTabAt(dayType.ordinal());
            if (tab != null) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.timetable_custom_tab);
                }
                View view = tab.getCustomView();
                if (view != null) {
                    TextView dayOfTheWeekTextView = view.findViewById(R.id.timetable_custom_tab_day_type);
                    dayOfTheWeekTextView.setText(dayType.getResId());
                    TextView dateTextView = view.findViewById(R.id.timetable_custom_tab_date);
                    String showOnTab = mTimetable.getDateFromDayType(dayType, DateUtils.DateFormat.DATETIME_SPLIT_SLASH);
                    // A day type with no date shows the no-date string instead of an empty tab.
                    if (TextUtils.isEmpty(showOnTab)) {
                        showOnTab = getString(R.string.timetable_tab_no_date);
                    }
                    dateTextView.setText(showOnTab);
                    tab.getCustomView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // フォーカス変更時は何もしない.
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns when the view is gone. Pushes mTimetable into the adapter first; after an error that
     * value is null, which clears the pages.
     */
    private void dismissSharedElementProgressBar(boolean withMoveAnimation) {
        if (mLoadingView == null) {
            return;
        }

        if (mAdapter != null) {
            mAdapter.setData(mViewPager, mTimetable);
        }
        // With the move animation, the app bar appears when the hide animation ends; without it,
        // the app bar is shown immediately below.
        mLoadingView.hide(withMoveAnimation, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View view) {
                if (mAppBar != null) {
                    mAppBar.setVisibility(View.VISIBLE);
                }

            }
        });

        if (!withMoveAnimation) {
            mAppBar.setVisibility(View.VISIBLE);
        }
    }

    private TimetableData getSelectedPositionTimetableData() {
        // Any index other than 0 or 1 yields the holiday timetable.
        switch (viewPosition) {
            case WEEKDAY_POSITION:
                return mTimetable.getWeekdayTimetable();
            case SATURDAY_POSITION:
                return mTimetable.getSaturdayTimetable();
            case HOLIDAY_POSITION:
                return mTimetable.getHolidayTimetable();
            default:
                return mTimetable.getHolidayTimetable();
        }
    }

    private TimeTableIndicateData createIndicateData() {
        // Returns null when the stop or route list is null or empty, or when the first route is null.
        if (!(mBusStopData == null || mRailRoadList == null || mRailRoadList.isEmpty() || mRailRoadList.get(0) == null)) {
            return new TimeTableIndicateData(mBusStopData, mRailRoadList);
        }

        return null;
    }

    private boolean hasBusCompanyName() {
        // True as soon as one route has a non-empty company name; false for a null or empty list.
        if (mRailRoadList != null && !mRailRoadList.isEmpty()) {
            for (RailRoadData data : mRailRoadList) {
                if (!TextUtils.isEmpty(data.getCompanyName())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected String getPageName() {
        // Sent with the screen-show event and passed to the induction page.
        return "時刻表TOP画面";
    }

    private void showSettingDateDialog() {
        // The date picker covers today up to two months ahead.
        final Calendar maxTime = Calendar.getInstance();
        maxTime.add(Calendar.MONTH, 2);
        DatePickerDialogUtils.createDatePickerDialog(getContext(), new Date(), maxTime.getTime(), new DatePickerDialogUtils.DatePickerDialogListener() {
            @Override
            public void onSelected(Calendar calendar) {
                // A chosen date is ignored until weekly data is loaded, because the free-trial ids
                // come from mTimetable.
                if (getMapActivity() == null || mTimetable == null) {
                    return;
                }
                getMapActivity().getSpotActionHandler().showSingleTimetable(mBusStopData, mRailRoadList, calendar.getTime(), getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE), mTimetable.getBusLocationFreeTrialIds());
            }
        }).show();
    }

    private void showTooltipBalloon() {
        // Shows the tooltip only with a live view and context, when the preference flag is not yet
        // set and the register button is meant to be shown. Missing arguments skip that last
        // check.
        if (getView() == null || getContext() == null) {
            return;
        }
        final boolean isTooltipShown = PrefsUtils.getBoolean(getContext(), PREF_NAME_TOOLTIP_BALLOON, PREF_KEY_TOOLTIP_BALLOON, false);
        if (isTooltipShown) {
            return;
        }

        if (getArguments() != null) {
            final boolean showMyTimetable = getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE);
            if (!showMyTimetable) {
                return;
            }
        }

        // Dismisses any earlier balloon before showing a new one, so at most one is open.
        if (mToolTipBalloon != null) {
            mToolTipBalloon.dismiss();
        }
        final ContentsTooltipBalloon tooltip = new ContentsTooltipBalloon(BalloonShape.MY_TIMETABLE_REGISTER);
        final ToolTipBalloonBuilder balloon = new ToolTipBalloonBuilder(getContext(), tooltip);
        balloon.setFocusable(true);
        balloon.setOverlay(true);
        balloon.show(getView().findViewById(R.id.timetable_balloon_area));
        mToolTipBalloon = balloon;
        mToolTipBalloon.showOnce();
    }

}
