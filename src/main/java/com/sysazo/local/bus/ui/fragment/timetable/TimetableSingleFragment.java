/*
 * Shows one bus stop's timetable, either for a single day or for a range of dates, inside a child
 * TimetableFragment that draws the rows. On resume, load() first asks RMTimetableCacheHandler for
 * stored data and falls back to a network loader only when the cache returns null; a network
 * success is written back to the cache. Both paths end in loadSuccess or loadError, which fill the
 * child fragment or show the error view. State shared across these callbacks includes mTimetable,
 * which is non-null once loaded and stops resume from reloading, and mBusInformationList, which
 * drives the info menu. The arguments Bundle is also rewritten at runtime. The child fragment is
 * created in onViewCreated, and load() relies on it existing by onResume.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.consts.app.InductionType;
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
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.opinion.TimeTableIndicateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.RangeTimetableData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.net.loader.DailyTimetableLoader;
import com.sysazo.net.loader.RangeTimetableLoader;
import com.sysazo.util.DateUtils;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.PremiumStatus;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 単独の時刻表Fragment.
 */
public class TimetableSingleFragment extends BaseFragment
        implements DailyTimetableLoader.DailyTimetableCallback, RangeTimetableLoader.RangeTimetableCallback {

    /**
     * Keys for the arguments Bundle; the timetable type and platform-map keys are also reused as
     * keys in the saved instance state.
     */
    private static final String BUNDLE_BUS_STOP_DATA = "bundle_bus_stop_data";
    private static final String BUNDLE_RAIL_ROAD_DATA = "bundle_rail_road_data";
    private static final String BUNDLE_DEPARTURE_TIME = "bundle_departure_time";
    private static final String BUNDLE_TIMETABLE_TYPE = "bundle_timetable_type";
    private static final String BUNDLE_SHOW_MY_TIME_TABLE = "bundle_show_my_time_table";
    private static final String BUNDLE_ALARM_RETURN_TYPE = "bundle_alarm_return_type";
    private static final String BUNDLE_IS_MAINTAINED_PLATFORM_MAP = "bundle_is_maintained_platform_map";
    private static final String BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS = "bundle_bus_location_free_trial_ids";

    @BindView(R.id.timetable_title) TextView mTitle;
    @BindView(R.id.ad_banner_layout) AdBannerLayout mAdBannerLayout;
    @BindView(R.id.error_message_view) TopMessageView mError;

    /**
     * Child fragment that renders the diagram list and the search error; it is null until
     * onViewCreated, which is why loadSuccess and loadError check it.
     */
    private TimetableFragment mFragment;
    private BusStopData mBusStopData;
    private List<RailRoadData> mRailRoadDataList;
    private List<BusPhotosInfo> mBusPhotosInfoList;
    /**
     * Stays null when the stored departure time is -1, in which case load() shows the error
     * without querying anything.
     */
    private Date mSearchDate;
    /**
     * Restored from saved state in preference to the arguments, because updateData can switch it
     * to DAY without writing that change into the arguments.
     */
    private SingleTimetableType mType;
    private boolean mIsMaintainedPlatformMap;
    private List<BusInformation> mBusInformationList;
    private DailyTimetableLoader mLoader;
    private RangeTimetableLoader mRangeLoader;
    /**
     * Last loaded timetable; when non-null, onResume redraws from it instead of reloading, and
     * updateData clears it to force a new load.
     */
    private TimetableData mTimetable;
    // マイ時刻表に追加のローカルDBハンドラ.
    private RMMyTimetableHandler mRMMyTimetableHandler;
    /**
     * Kept so onDestroyView can dismiss a dialog that is still showing.
     */
    private MaterialDialog mInfoDialog = null;
    private Toolbar mToolbar;

    /**
     * The route list is copied into an ArrayList so it can be stored as a Serializable; a null
     * list, date or id list would throw here.
     */
    protected static Bundle createBundle(BusStopData busStopData, List<RailRoadData> railRoadDataList, Date searchDate,
                                         boolean isMyTimeTable, AlarmResultReturnType alarmReturnType,
                                         SingleTimetableType type, List<String> busLocationFreeTrialIds) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_BUS_STOP_DATA, busStopData);
        ArrayList<RailRoadData> list = new ArrayList<>();
        list.addAll(railRoadDataList);
        bundle.putSerializable(BUNDLE_RAIL_ROAD_DATA, list);
        bundle.putLong(BUNDLE_DEPARTURE_TIME, searchDate.getTime());
        bundle.putBoolean(BUNDLE_SHOW_MY_TIME_TABLE, isMyTimeTable);
        bundle.putSerializable(BUNDLE_ALARM_RETURN_TYPE, alarmReturnType);
        bundle.putSerializable(BUNDLE_TIMETABLE_TYPE, type);
        bundle.putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS, new ArrayList<>(busLocationFreeTrialIds));
        return bundle;
    }

    /**
     * 単独の時刻表Fragmentをインスタンス生成
     * バス停データの所有時刻表を表示する
     */
    public static TimetableSingleFragment newInstance(final BusStopData busStopData,
                                                      final List<RailRoadData> railRoadDataList,
                                                      final Date departureTime,
                                                      final boolean showMyTimetable,
                                                      final List<String> busLocationFreeTrialIds) {
        TimetableSingleFragment fragment = new TimetableSingleFragment();
        // The alarm return type is null, so onViewCreated inflates the toolbar menu.
        fragment.setArguments(createBundle(busStopData, railRoadDataList, departureTime,
                showMyTimetable, null, SingleTimetableType.DAY, busLocationFreeTrialIds));
        return fragment;
    }

    /**
     * 単独の時刻表Fragmentをインスタンス生成
     * 期間表示する
     */
    public static TimetableSingleFragment newInstance(final BusStopData busStopData,
                                                      final List<RailRoadData> railRoadDataList,
                                                      final Date tapDate,
                                                      final List<String> busLocationFreeTrialIds) {
        TimetableSingleFragment fragment = new TimetableSingleFragment();
        // The range variant always enables the my-timetable button.
        fragment.setArguments(createBundle(busStopData, railRoadDataList, tapDate,
                true, null, SingleTimetableType.RANGE, busLocationFreeTrialIds));
        return fragment;
    }

    /**
     * 時刻表違いのData生成.
     */
    private TimeTableIndicateData createIndicateData() {
        // Returns null when there is no bus stop or no route; showOpinion then receives null.
        if (mBusStopData == null || mRailRoadDataList == null || mRailRoadDataList.size() < 1) {
            return null;
        }
        return new TimeTableIndicateData(mBusStopData, mRailRoadDataList);
    }

    /**
     * バスの会社名を保持しているかどうか
     */
    private boolean hasBusCompanyName() {
        // Returns true as soon as any route has a non-empty company name, and false for a null or
        // empty list.
        if (mRailRoadDataList == null || mRailRoadDataList.isEmpty()) {
            return false;
        }
        for (RailRoadData railRoadData : mRailRoadDataList) {
            if (!TextUtils.isEmpty(railRoadData.getCompanyName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 時刻表のロード.
     */
    private void load() {
        // Without a date, no cache or network query is made; the child shows its search error and
        // the error view appears.
        if (mSearchDate == null) {
            mFragment.showSearchError();
            mError.show(true);
            return;
        }
        mError.hide(true);
        // The calendar built from the search date is the cache lookup key, and the same key is
        // used when network results are saved.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSearchDate);
        switch (mType) {
            case DAY:
                // A null cache result is a miss and falls through to search() on the network; a
                // hit goes straight to loadSuccess.
                RMTimetableCacheHandler.getDailyTimetableData(mBusStopData, mRailRoadDataList, calendar, new RMTimetableCacheHandler.OnDailyTimetableCacheListener() {
                    @Override
                    public void onComplete(DailyTimetableData data) {
                        if (data == null) {
                            search();
                        } else {
                            // The platform flag is only overwritten when a platform node exists,
                            // so otherwise the previous or restored value stays.
                            if (data.getPlatformNode() != null) {
                                mIsMaintainedPlatformMap = data.getPlatformNode().isMaintainedPlatform();
                            }
                            mBusInformationList = data.getInformations();
                            loadSuccess(data.getTimetable());
                            // Photos are only stored here, after loadSuccess has already drawn the
                            // rows.
                            loadBusPhoto(data.getBusPhotosInfo());
                        }
                    }
                });
                break;
            case RANGE:
                RMTimetableCacheHandler.getRangeTimetableData(mBusStopData, mRailRoadDataList, calendar, new RMTimetableCacheHandler.OnRangeTimetableCacheListener() {
                    @Override
                    public void onComplete(RangeTimetableData data) {
                        if (data == null) {
                            search();
                        } else {
                            if (data.getPlatformNode() != null) {
                                mIsMaintainedPlatformMap = data.getPlatformNode().isMaintainedPlatform();
                            }
                            mBusInformationList = data.getInformations();
                            loadSuccess(data.timetable);
                            loadBusPhoto(data.getBusPhotosInfo());
                        }
                    }
                });
                break;
        }
    }

    /**
     * 広告のロード.
     *
     * @param isAlarmType
     */
    private void loadAdBanner(boolean isAlarmType) {
        // isAlarmType is true when the screen was opened with an alarm return type. In that case no
        // timetable ad is set.
        if (isAlarmType) {
            return;
        }
        mAdBannerLayout.setTimetableAd(mBusStopData, mRailRoadDataList);
    }

    /**
     * バスの写真情報を保持.
     *
     * @param busPhotosInfoList
     */
    private void loadBusPhoto(List<BusPhotosInfo> busPhotosInfoList) {
        mBusPhotosInfoList = busPhotosInfoList;
    }

    /**
     * ロードに失敗したときに走る.
     */
    private void loadError() {
        // Returns silently if the child fragment was never created; mError becomes null once the
        // view binding is unbound, so it is checked separately.
        if (mFragment == null) {
            return;
        }
        mFragment.showSearchError();
        if (mError != null) {
            mError.show(true);
        }
    }

    /**
     * ロードに成功したときに走る.
     *
     * @param timetableData
     */
    private void loadSuccess(TimetableData timetableData) {
        if (mFragment == null) {
            return;
        }
        // A response without a timetable is treated the same as a failed load.
        if (timetableData == null) {
            loadError();
            return;
        }
        mTimetable = timetableData;
        setData();
    }

    /**
     * 検索.
     */
    private void search() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mSearchDate);
        switch (mType) {
            case DAY:
                // Loaders are created lazily and reused. This fragment is the callback, so results
                // arrive in the onSuccess/onError overloads below, and onPause cancels their
                // pending requests.
                if (mLoader == null) {
                    mLoader = new DailyTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
                }
                mLoader.loadDailyTimetableOnDate(mBusStopData.getId(), mRailRoadDataList, mSearchDate, this);
                break;
            case RANGE:
                if (mRangeLoader == null) {
                    mRangeLoader = new RangeTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
                }
                mRangeLoader.loadRangeTimetable(mBusStopData.getId(), mRailRoadDataList, mSearchDate, this);
                break;
        }
    }

    /**
     * 時刻表情報ダイアログの表示選択.
     * 「時刻表の表示」「情報なし」のエラーとして出すか判定して表示を選択.
     */
    private void selectShowInformation() {
        // Because && binds tighter than ||, this reads as (child present and not loaded) or (error
        // view visible); either case shows a toast instead of the dialog.
        if (mFragment != null && !mFragment.isLoaded()
                || mError != null && mError.getVisibility() == View.VISIBLE) {
            // 時刻表が表示できなければ時刻表情報はないものとする
            if (getMapActivity() != null) {
                getMapActivity().showToast(R.string.timetable_no_information);
            }
            return;
        }

        // ダイアログ表示
        if (mBusInformationList != null && !mBusInformationList.isEmpty()) {
            mInfoDialog = DialogHelper.createTimetableDialog(getContext(), mBusInformationList);
            if (mInfoDialog != null) {
                mInfoDialog.show();
            }
        }
    }

    /**
     * 時刻表表示（リスト）.
     */
    private void setData() {
        // The free-trial ids are read from the arguments at call time. onSuccess stores fresh ids
        // only after loadSuccess returns, so those ids reach the child on the next redraw.
        mFragment.setData(mTimetable.getDiagrams(), mTimetable.getLatestDiagramIndex(), mIsMaintainedPlatformMap,
                getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS));
        // Run after each display so the info menu item matches the newly loaded information list.
        updateInformationMenuVisibility();
    }

    /**
     * ツールバーのタイトルを設定.
     */
    private void setTitle() {
        switch (mType) {
            case DAY:
                // For DAY the inserted text is the stop name, followed by " date " when a date is
                // set, so it ends with a space.
                String title = "";
                title += mBusStopData.getName();
                if (mSearchDate != null) {
                    title += " ";
                    title += DateUtils.formatDate(mSearchDate, DateUtils.DateFormat.DATETIME_SPLIT_SLASH);
                    title += " ";
                }
                mTitle.setText(getString(R.string.route_search_result_node_timetable_title, title));
                break;
            case RANGE:
                // RANGE titles show only the formatted search date, not the stop name.
                mTitle.setText(getString(R.string.route_search_result_node_range_timetable_title,
                        DateUtils.formatDate(mSearchDate, DateUtils.DateFormat.DATETIME_FOR_ROUTE_RESULT)));
                break;
        }
    }

    /**
     * 検索日を設定できるダイアログを表示.
     * 現在日時から2ヶ月後までの選択ができる.
     */
    private void showSettingDateDialog() {
        // 2ヶ月後までの期間を選択範囲とする.
        Calendar today = Calendar.getInstance();
        // The upper bound is two months from now. The initially selected date is the current
        // search date, or now when no date is set.
        today.add(Calendar.MONTH, 2);
        Date todayDate = new Date();
        if (mSearchDate != null) {
            todayDate = mSearchDate;
        }
        DatePickerDialogUtils.createDatePickerDialog(getContext(), todayDate, today.getTime(), new DatePickerDialogUtils.DatePickerDialogListener() {
            @Override
            public void onSelected(Calendar calendar) {
                if (getMapActivity() == null) {
                    return;
                }
                // A chosen date is handed to the spot action handler together with the same stop,
                // routes, my-timetable flag and free-trial ids.
                getMapActivity().getSpotActionHandler().
                        showSingleTimetable(mBusStopData, mRailRoadDataList, calendar.getTime(),
                                getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE),
                                getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS));
            }
        }).show();
    }

    /**
     * 時刻表情報のメニュー表示を更新.
     * 情報がない場合は非表示
     */
    private void updateInformationMenuVisibility() {
        // findItem returns null when the menu was never inflated, which happens when an alarm
        // return type was given.
        MenuItem menu = mToolbar.getMenu().findItem(R.id.toolbar_show_information);
        if (menu == null) {
            return;
        }
        boolean visible = mBusInformationList != null && !mBusInformationList.isEmpty();
        menu.setVisible(visible);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast; createBundle always stores an ArrayList of RailRoadData under this key.
        mBusStopData = (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP_DATA);
        mRailRoadDataList = (List<RailRoadData>) getArguments().getSerializable(BUNDLE_RAIL_ROAD_DATA);
        long dep = getArguments().getLong(BUNDLE_DEPARTURE_TIME);
        // -1 is treated as "no date".
        if (dep != -1) {
            mSearchDate = new Date(dep);
        }
        if (savedInstanceState != null) {
            mType = (SingleTimetableType) savedInstanceState.getSerializable(BUNDLE_TIMETABLE_TYPE);
            mIsMaintainedPlatformMap = savedInstanceState.getBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP);
        } else {
            mType = (SingleTimetableType) getArguments().getSerializable(BUNDLE_TIMETABLE_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_timetable_single, container, false);
        // Binds mTitle, mAdBannerLayout and mError; the ad banner call below needs
        // mAdBannerLayout, so it must come after binding.
        mUnbinder = ButterKnife.bind(this, view);
        mAdBannerLayout.onFragmentCreateView(getMapActivity());
        return view;
    }

    @Override
    public void onDestroyView() {
        // Dismissing the dialog here keeps it from outliving the view it was shown over.
        super.onDestroyView();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
    }

    @Override
    public void onError(boolean isApiLimitError) {
        loadError();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The DB handler is closed here and recreated in onResume. Pending requests are cancelled,
        // so no callback arrives while paused, and since mTimetable stays null in that case,
        // onResume calls load() again.
        if (mRMMyTimetableHandler != null) {
            mRMMyTimetableHandler.close();
        }
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mRangeLoader != null) {
            mRangeLoader.cancelRequests();
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mRMMyTimetableHandler = new RMMyTimetableHandler();
        // Only the first resume, or a resume after updateData, triggers load(); later resumes
        // redraw from mTimetable.
        if (mTimetable == null) {
            load();
        } else {
            // 保持した情報があればそれで再描画.
            setData();
        }
        mAdBannerLayout.onFragmentResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The timetable itself is not saved, so a recreated fragment loads again, first from the
        // cache.
        outState.putSerializable(BUNDLE_TIMETABLE_TYPE, mType);
        outState.putBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP, mIsMaintainedPlatformMap);
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.TimetableWithoutTabsScreen());
    }

    @Override
    public void onSuccess(DailyTimetableData diagramData) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mSearchDate);
        // The result is cached under the search date before it is shown, so the next load() for
        // the same stop, routes and date hits the cache.
        RMTimetableCacheHandler.saveDailyTimetableData(mBusStopData, mRailRoadDataList, cal, diagramData);
        if (diagramData.getPlatformNode() != null) {
            mIsMaintainedPlatformMap = diagramData.getPlatformNode().isMaintainedPlatform();
        }
        mBusInformationList = diagramData.getInformations();
        loadSuccess(diagramData.getTimetable());
        loadBusPhoto(diagramData.getBusPhotosInfo());
        // Stores the server's free-trial ids in the arguments, so later redraws and the date
        // dialog pass them on.
        getArguments().putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS,
                new ArrayList<>(diagramData.getBusLocationFreeTrialIds()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar carries the stop name, while mTitle carries the date-specific heading set in
        // setTitle.
        mToolbar = setToolbar(view).getToolbar();
        ViewCompat.setElevation(mToolbar, 0.0F);
        mToolbar.setTitle(mBusStopData.getName());

        final boolean showMyTimetable = getArguments().getBoolean(BUNDLE_SHOW_MY_TIME_TABLE);
        final AlarmResultReturnType alarmReturnType = (AlarmResultReturnType) getArguments().getSerializable(BUNDLE_ALARM_RETURN_TYPE);

        // Screens opened with an alarm return type get no menu at all, so none of the click cases
        // below can fire on them.
        if (alarmReturnType == null) {
            mToolbar.inflateMenu(R.menu.menu_timetable);
            ActionMenuItemView menu = mToolbar.findViewById(R.id.toolbar_my_timetable_setting);
            // The item is looked up as a view on the toolbar, so this expects it to be laid out as
            // an action button.
            menu.setVisibility(showMyTimetable ? View.VISIBLE : View.GONE);
        }
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every action needs the host map activity, so clicks are ignored while it is
                // unavailable.
                if (getMapActivity() == null) {
                    return false;
                }
                switch (item.getItemId()) {
                    case R.id.toolbar_setting_date: {
                        showSettingDateDialog();
                        return true;
                    }
                    case R.id.toolbar_show_information: {
                        selectShowInformation();
                        return true;
                    }
                    case R.id.toolbar_setting_alarm: {
                        getMapActivity().getOptionActionHandler().showAlarmRegister(mBusStopData, mRailRoadDataList,
                                AlarmResultReturnType.TIMETABLE_SINGLE, null);
                        return true;
                    }
                    case R.id.toolbar_send_opinion: {
                        getMapActivity().getOptionActionHandler().showOpinion(OpinionDialogFragment.OpinionType.TIME_TABLE_INDICATE,
                                createIndicateData());
                        return true;
                    }
                    case R.id.toolbar_my_timetable_setting: {
                        // マイ時刻表追加タップ時のAnalyticsログ
                        AnalyticsLogger.logEvent(new EventSet.TimetableMyTimetableTap());
                        // Reads the current my-timetable count through the handler opened in
                        // onResume.
                        List<MyTimetableData> list = mRMMyTimetableHandler.getAllAsNotRealm();
                        // Example: a non-premium user with 5 saved entries gets 5 <= 5, so the add
                        // is blocked; a premium user is blocked at 20.
                        int limit = PremiumStatus.isPremium(getContext()) ? 20 : 5;

                        // 上限に達している場合は通知を出す
                        if (limit <= list.size()) {
                            if (getMapActivity() != null) {
                                if (PremiumStatus.isPremium(getContext())) {
                                    getMapActivity().showToast(R.string.my_timetable_max_count_message);
                                } else {
                                    // Non-premium users at the limit see the induction page
                                    // instead of a toast.
                                    getMapActivity().getActionHandler().showInductionPage(InductionType.MY_TIMETABLE, getPageName());
                                }
                            }
                            return true;
                        }
                        // The add runs asynchronously, and the confirmation toast is shown without
                        // waiting for it to finish.
                        RMMyTimetableHandler.addAsync(mBusStopData, mRailRoadDataList);
                        Toast.makeText(getContext(), R.string.timetable_added_my_timetable, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    default:
                        return false;
                }
            }
        });

        setTitle();

        // The retry button reloads the timetable and reapplies the ad banner with the same
        // alarm-type rule.
        mError.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
                loadAdBanner(alarmReturnType != null);
            }
        });
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The child starts with the ids present in the arguments at view creation; later ids reach
        // it through setData.
        mFragment = TimetableFragment.newInstance(mBusStopData, null, null, showMyTimetable, getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS));
        transaction.add(R.id.container, mFragment);
        // The transaction commits asynchronously, but mFragment is assigned at once, so load() and
        // loadSuccess can already reach it.
        transaction.commit();
        loadAdBanner(alarmReturnType != null);
    }

    /**
     * データの更新.
     * 新規インスタンスを生成するのではなく、現在のFragmentを再利用.
     *
     * @param busStopData バス停のデータ.
     * @param railRoadDataList 路線のデータ.
     * @param date        検索日時.
     * @param showMyTimetable マイ時刻表に追加のレイアウトを表示するか.
     * @param busLocationFreeTrialIds バスロケーション無料体験IDリスト
     */
    public void updateData(BusStopData busStopData, List<RailRoadData> railRoadDataList, Date date, boolean showMyTimetable, List<String> busLocationFreeTrialIds) {
        // The arguments are rewritten in place so routes, date, flag and ids survive recreation.
        // The bus stop and the type are kept only in fields.
        Bundle bundle = getArguments();
        ArrayList<RailRoadData> list = new ArrayList<>();
        list.addAll(railRoadDataList);
        bundle.putSerializable(BUNDLE_RAIL_ROAD_DATA, list);
        bundle.putLong(BUNDLE_DEPARTURE_TIME, date.getTime());
        bundle.putBoolean(BUNDLE_SHOW_MY_TIME_TABLE, showMyTimetable);
        bundle.putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS, new ArrayList<>(busLocationFreeTrialIds));
        mType = SingleTimetableType.DAY;
        mBusStopData = busStopData;
        mRailRoadDataList = railRoadDataList;
        mSearchDate = date;
        setTitle();
        // Clearing the timetable and the child's rows before load() keeps stale rows from showing
        // while the new date loads.
        mTimetable = null;
        // Assumes the menu was inflated; on a screen opened with an alarm return type this lookup
        // finds no view.
        mToolbar.findViewById(R.id.toolbar_my_timetable_setting).setVisibility(showMyTimetable ? View.VISIBLE : View.GONE);
        mFragment.clearData();
        load();
    }

    @Override
    public void onError(RangeTimetableLoader loader) {
        loadError();
    }

    @Override
    public void onSuccess(RangeTimetableLoader loader, RangeTimetableData diagramData) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(mSearchDate);
        // Range results are cached under the search date in the same way as daily results in
        // onSuccess above.
        RMTimetableCacheHandler.saveRangeTimetableData(mBusStopData, mRailRoadDataList, cal, diagramData);
        if (diagramData.getPlatformNode() != null) {
            mIsMaintainedPlatformMap = diagramData.getPlatformNode().isMaintainedPlatform();
        }
        mBusInformationList = diagramData.getInformations();
        loadSuccess(diagramData.getTimetable());
        loadBusPhoto(diagramData.getBusPhotosInfo());
        getArguments().putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_IDS,
                new ArrayList<>(diagramData.getBusLocationFreeTrialIds()));
    }

    @Override
    protected String getPageName() {
        // Page name passed to the induction page when the free my-timetable limit is hit.
        return "タブなし時刻表画面";
    }

    /**
     * 時刻表のタイプ.
     */
    private enum SingleTimetableType {
        DAY,   // 1日分
        RANGE; // 期間
    }
}
