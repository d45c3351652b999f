/*
 * Shows the direct bus timetable between a start stop and a goal stop for one chosen date.
 * onCreate takes the two stops and the date from the arguments and builds the adapter.
 * onViewCreated reads the saved sort order, and onResume either calls load or reuses the diagrams
 * the adapter already holds. load asks DailyDirectTimetableLoader for that day's diagrams; on
 * success the search is saved as history and onLoadComplete sorts a copy and finds the latest
 * diagram. For non-premium users of the official flavor it also drops earlier diagrams and shows
 * the upsell layout and ad banner. Sort changes rerun the same sort, re-index and setData path,
 * while date, stop and diagram taps are handed to the map activity.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.contents.url.BillingUrl;
import com.sysazo.infra.DirectTimetableRepository;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchSortLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.DirectTimetableSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition;
import com.sysazo.local.bus.ui.widget.DatePickerDialogUtils;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.directtimetable.DailyDirectTimetableData;
import com.sysazo.net.entity.directtimetable.DirectDiagramData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.net.loader.DailyDirectTimetableLoader;
import com.sysazo.preferences.PlacePreferences;
import com.sysazo.usecase.DirectTimetableUseCase;
import com.sysazo.util.DateUtils;
import com.sysazo.util.FlavorType;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.PremiumStatus;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Acts as listener for the point widget (start and goal box taps) and for the sort layout (sort
 * dialog and sort changes), so all of these callbacks share the fields below.
 */
public class DirectTimetableDailyResultFragment extends BaseFragment implements DirectTimetableSearchWidgetPointLayout.DirectTimetableSearchWidgetPointLayoutListener, DirectTimetableSearchSortLayout.DirectTimetableSearchSortListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BUNDLE_START_BUS_STOP_DATA = "bundle_start_bus_stop_data";
    private static final String BUNDLE_GOAL_BUS_STOP_DATA = "bundle_goal_bus_stop_data";
    private static final String BUNDLE_TARGET_DATE = "bundle_select_date";
    /**
     * Saved-state key for the platform-map flag; it is written in onSaveInstanceState and restored
     * in onCreate.
     */
    private static final String BUNDLE_IS_MAINTAINED_PLATFORM_MAP = "bundle_is_maintained_platform_map";

    /**
     * Views are bound by ButterKnife in onCreateView, so they are null before the view exists.
     */
    @BindView(R.id.timetable)
    RecyclerView mRecyclerView;
    @BindView(R.id.loading_layout)
    LoadingLayout mLoadingLayout;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;
    @BindView(R.id.ad_banner_layout)
    AdBannerLayout mAdBannerLayout;
    @BindView(R.id.induction_layout)
    View mInductionLayout;
    @BindView(R.id.induction_title)
    TextView mInductionTitle;
    @BindView(R.id.induction_message)
    TextView mInductionMessage;
    @BindView(R.id.direct_timetable_search_widget_point_container)
    DirectTimetableSearchWidgetPointLayout mPointLayout;
    @BindView(R.id.sort_layout)
    DirectTimetableSearchSortLayout mSortLayout;
    @BindView(R.id.list_area)
    View mListArea;
    @BindView(R.id.timetable_title)
    TextView mTitle;

    /**
     * Created in onCreate, before any view exists, and attached to the RecyclerView in
     * onCreateView.
     */
    private DirectTimetableAdapter mAdapter;
    private DailyDirectTimetableLoader mLoader;
    /**
     * Sorted copy of the loaded diagrams, possibly with earlier diagrams removed for restricted
     * users; the list inside mTimetable stays in server order.
     */
    private ArrayList<DirectDiagramData> mDirectDiagrams;
    private boolean mIsMaintainedPlatformMap;
    /**
     * Position of the latest diagram in mDirectDiagrams, or -1 when there is none; it becomes 0
     * after trimming in onLoadComplete.
     */
    private int mLatestIndex = -1;
    /**
     * At most one account check is held; it is replaced in checkMemberState and dropped on pause
     * or when its listener runs.
     */
    private SearchLoader mAccountLoader;
    private BusStopData mStartBusStop;
    private BusStopData mGoalBusStop;
    private Date mTargetDate;
    /**
     * Read from preferences in onViewCreated and again in onChangeSort; compareDiagrams switches
     * on it, and a switch on a null enum throws, so sorting depends on onViewCreated having run
     * first.
     */
    private DirectTimetableSortOrderType mSortOrderType;
    /**
     * Last loaded result; null before the first success, and set to null again if a null result
     * arrives.
     */
    private DailyDirectTimetableData mTimetable;
    /**
     * Kept so that onDestroyView can dismiss a dialog that is still showing.
     */
    private MaterialDialog mInfoDialog = null;
    /**
     * Holds the open popup so that onClickMenu can dismiss it before opening another;
     * handleMenuItem clears the reference.
     */
    private PopupMenu mPopupMenu = null;
    /**
     * Created in onCreate and cleared in onDestroyView; used to save each successful search.
     */
    private DirectTimetableUseCase mUseCase;

    /**
     * Packs the start stop, goal stop and date into the arguments; onCreate adopts them only when
     * all three are non-null.
     */
    public static DirectTimetableDailyResultFragment newInstance(BusStopData startData, BusStopData goalData, Date date) {
        DirectTimetableDailyResultFragment fragment = new DirectTimetableDailyResultFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_START_BUS_STOP_DATA, startData);
        args.putSerializable(BUNDLE_GOAL_BUS_STOP_DATA, goalData);
        args.putSerializable(BUNDLE_TARGET_DATE, date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used as the screen name and also passed as the page name to showBusStopList in
     * showBusStopForDiagram.
     */
    @Override
    protected String getPageName() {
        return "日付指定発着時刻表検索結果画面";
    }

    /**
     * 会員状態の判定を行う。
     */
    private void checkMemberState() {
        // Cancels any pending check first so that at most one account request is outstanding; the
        // listener clearAccountLoader drops the reference.
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
            mAccountLoader = null;
        }
        mAccountLoader = new SearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAccountLoader.searchWithListener(this::clearAccountLoader);
    }

    private void clearAccountLoader() {
        mAccountLoader = null;
    }

    /**
     * Returns true for the two handled item ids so the popup treats the click as consumed, and
     * false for anything else.
     */
    private boolean handleMenuItem(final MenuItem item) {
        mPopupMenu = null;
        switch (item.getItemId()) {
            case R.id.toolbar_show_information:
                selectShowInformation(mTimetable);
                return true;
            case R.id.toolbar_setting_date:
                showSettingDateDialog();
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Does nothing unless both stops are set. Otherwise it hides the error view and the induction
     * layout and shows the loading state; results arrive through the listener set below.
     */
    private void load() {
        if (mStartBusStop == null || mGoalBusStop == null) {
            return;
        }
        mErrorView.hide(true);
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mInductionLayout.setVisibility(View.GONE);
        // The loader is created once and reused across reloads; only its listener is replaced on
        // each call.
        if (mLoader == null) {
            mLoader = new DailyDirectTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
        }
        mLoader.setListener(new DailyDirectTimetableLoader.DailyDirectTimetableCallback() {
            @Override
            public void onSuccess(DailyDirectTimetableData result) {
                //日付指定検索 検索履歴保存
                mUseCase.save(new DirectTimetableSearchCondition(mStartBusStop, mGoalBusStop)).subscribe(new CompletableObserver() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
                onLoadComplete(result);
            }

            // Shows the error view and the connection-error state, and hands the adapter whatever
            // diagrams were held before, so an earlier result stays listed; isApiLimitError is not
            // distinguished.
            @Override
            public void onError(boolean isApiLimitError) {
                mErrorView.show(true);
                mAdapter.setData(mDirectDiagrams, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
                mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
                if (mAdapter != null) {
                    mAdapter.setData(mDirectDiagrams, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
                }
            }
        });
        mLoader.loadDailyDirectTimetable(mStartBusStop.getId(), mGoalBusStop.getId(), mTargetDate);
    }

    /**
     * Called when the adapter reports a tapped diagram. It parses the departure and arrival
     * strings at minute resolution with hyphen separators, then opens the bus stop list with the
     * diagram's link, operation id, line info and the timetable's free-trial ids.
     */
    private void showBusStopForDiagram(DirectDiagramData diagrams) {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity != null && mStartBusStop != null && mGoalBusStop != null) {
            Date departureDate = DateUtils.parseDate(diagrams.getDepartureDateTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
            Date arrivalDate = DateUtils.parseDate(diagrams.getArrivalDateTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
            mapActivity.getSpotActionHandler().showBusStopList(mStartBusStop, mGoalBusStop,
                    diagrams.getLink(), diagrams.getOperationId(), diagrams.getDisplayLineInfo(getContext().getResources()),
                    departureDate, arrivalDate, getPageName(), true, true, mTimetable.getBusLocationFreeTrialIds());
        }

    }

    /**
     * mTimetable is assigned before the empty check, so the menu and sort handlers see even an
     * empty result; a null or empty result shows NO_RESULT and leaves the adapter unchanged.
     */
    private void onLoadComplete(final DailyDirectTimetableData result) {
        mTimetable = result;
        if (result == null || result.getTimetable().getDiagrams().isEmpty()) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
            return;
        }

        // clone makes a shallow copy, so sorting does not reorder the server list;
        // sortedLatestIndex needs that original order to find the latest diagram by its server
        // index.
        mDirectDiagrams = sortTimetable((ArrayList<DirectDiagramData>) ((ArrayList<DirectDiagramData>) result.getTimetable().getDiagrams()).clone());
        mLatestIndex = sortedLatestIndex();
        // Restricted users only see diagrams from the latest onward. For example, with 10 diagrams
        // and the latest at sorted position 3, the loop removes the head three times, leaving 7
        // with the latest at 0. The ad banner is shown for these users even when there is no
        // latest diagram.
        if (FlavorType.isOfficial() && !PremiumStatus.isPremium(getContext())) {
            if (mLatestIndex != -1) {
                for (int i = 0; i != mLatestIndex; i++) {
                    mDirectDiagrams.remove(0);
                }
                mLatestIndex = 0;
                mInductionLayout.setVisibility(View.VISIBLE);
            }
            showAdBanner();
        }
        if (mLatestIndex != -1) {
            scrollToLatestIndex(mDirectDiagrams, mLatestIndex);
        }
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        if (mAdapter != null) {
            // The platform flag is updated only when the result has a platform node; otherwise it
            // keeps its previous or restored value.
            if (result.getPlatformNode() != null) {
                mIsMaintainedPlatformMap = result.getPlatformNode().isMaintainedPlatform();
            }
            mAdapter.setData(mDirectDiagrams, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
        }
    }

    /**
     * Called by the adapter's platform-map callback; it opens the platform map for the start stop,
     * using the rail link's unique key and the destination name.
     */
    private void showPlatformMap(final RailRoadData data, final String destinationName) {
        IMapActivity mapActivity = getMapActivity();
        if (mapActivity != null && mStartBusStop != null) {
            mapActivity.getSpotActionHandler().showPlatformMap(mStartBusStop, data.getUniqueKey(), destinationName, null);
        }
    }

    /**
     * Wired to the toolbar navigation icon in onCreateView.
     */
    private void onBackClick(final View v) {
        if (getMapActivity() != null) {
            getMapActivity().backPage();
        }
    }

    /**
     * Takes the diagram at index in the given list and looks up its position in mDirectDiagrams,
     * where indexOf returns the first equal element. The layout manager is cast to
     * LinearLayoutManager, and offset 0 puts that row at the top.
     */
    private void scrollToLatestIndex(final List<DirectDiagramData> directDiagramList, final int index) {
        final DirectDiagramData originalData = directDiagramList.get(index);
        final int correctIndex = mDirectDiagrams.indexOf(originalData);
        if (mRecyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(correctIndex, 0);
        }
    }

    /**
     * Does nothing without a result, shows a toast when there is no information, and otherwise
     * shows a dialog that is kept in mInfoDialog; a null dialog from the helper is skipped.
     */
    private void selectShowInformation(final DailyDirectTimetableData dailyDirectTimetable) {
        if (dailyDirectTimetable == null) {
            return;
        }
        List<BusInformation> informations = dailyDirectTimetable.getInformations();
        if (informations == null || informations.isEmpty()) {
            if (getMapActivity() != null) {
                getMapActivity().showToast(R.string.timetable_no_information);
            }
            return;
        }
        mInfoDialog = DialogHelper.createTimetableDialog(getContext(), informations);
        if (mInfoDialog != null) {
            mInfoDialog.show();
        }
    }

    /**
     * Collects each distinct rail link of the shown diagrams through a HashSet, so duplicates
     * follow RailRoadData's equals and hashCode and the order is lost; with no diagrams an empty
     * list is passed.
     */
    private void showAdBanner() {
        // 重複したリンクを削除
        Set<RailRoadData> links = new HashSet<>();
        if (mDirectDiagrams != null) {
            for (final DirectDiagramData data : mDirectDiagrams) {
                links.add(data.getLink());
            }
        }
        // 広告バナー表示
        mAdBannerLayout.setDirectTimetableResultAd(mStartBusStop, new ArrayList<>(links));
    }

    /**
     * The latest date the picker allows is two months from today, and it opens on the target date
     * or, without one, on today; the chosen date goes to onDateSelected.
     */
    private void showSettingDateDialog() {
        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 2);
        Date now = new Date();
        if (mTargetDate != null) {
            now = mTargetDate;
        }
        DatePickerDialogUtils.createDatePickerDialog(getContext(), now, calendar.getTime(), this::onDateSelected).show();
    }

    /**
     * Sorts the list in place with compareDiagrams and returns the same list; a null list is
     * passed through as null.
     */
    private ArrayList<DirectDiagramData> sortTimetable(ArrayList<DirectDiagramData> itemList) {
        if (itemList == null) {
            return null;
        }
        Collections.sort(itemList, this::compareDiagrams);
        return itemList;
    }

    /**
     * Retry button on the error view; it simply reruns load with the current stops and date.
     */
    private void onRetryClick(final View view) {
        load();
    }

    /**
     * Shows the information item only when the result has at least one information entry; with no
     * result yet, the item keeps the menu's own visibility.
     */
    private void updateInformationMenuVisibility(DailyDirectTimetableData resultData, Menu menu) {
        if (resultData == null) {
            return;
        }
        List<BusInformation> informations = resultData.getInformations();
        menu.findItem(R.id.toolbar_show_information).setVisible(!(informations == null || informations.isEmpty()));
    }

    /**
     * Does not reload here. It logs the event and asks the map activity to show a daily result for
     * the same stops on the chosen date.
     */
    private void onDateSelected(Calendar date) {
        if (getMapActivity() == null) {
            return;
        }
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.SpecifyDateEvent());
        getMapActivity().getSpotActionHandler().showDirectTimetableDailyResult(mStartBusStop, mGoalBusStop, date.getTime());
    }

    /**
     * ソート設定に応じて2つの便を比較する。
     *
     * @param l 比較する便
     * @param r 比較する便
     * @return ソート順の比較結果。
     */
    private int compareDiagrams(DirectDiagramData l, DirectDiagramData r) {
        // Departure time is the default; the switch overrides it only for arrival-time sorting.
        // For example, a bus leaving 08:10 and arriving 09:00 sorts before one leaving 08:20 and
        // arriving 08:50 by departure, but after it by arrival.
        Date leftTime = l.getDepartureDateTimeChangedToDate();
        Date rightTime = r.getDepartureDateTimeChangedToDate();
        switch (mSortOrderType) {
            case EARLY_DEPARTURE_TIME:
                leftTime = l.getDepartureDateTimeChangedToDate();
                rightTime = r.getDepartureDateTimeChangedToDate();
                break;
            case EARLY_ARRIVAL_TIME:
                leftTime = l.getArrivalDateTimeChangedToDate();
                rightTime = r.getArrivalDateTimeChangedToDate();
                break;
            default:
                break;
        }
        // A diagram with a missing time sorts after every diagram that has one.
        if (leftTime == null) {
            // Two missing times compare equal, so those diagrams keep their relative order in the
            // stable sort.
            return rightTime == null ? 0 : 1;
        }
        if (rightTime == null) {
            return -1;
        }
        return leftTime.compareTo(rightTime);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PremiumStatus.isPremium(getContext())) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.DateSpecifiedDepartureArrivalResultScreen());
        } else {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.FreeDepartureArrivalResultScreen());
        }
        Bundle bundle = getArguments();
        Object start = bundle.getSerializable(BUNDLE_START_BUS_STOP_DATA);
        Object end = bundle.getSerializable(BUNDLE_GOAL_BUS_STOP_DATA);
        Object selectDate = bundle.getSerializable(BUNDLE_TARGET_DATE);
        if (start != null && end != null && selectDate != null) {
            mStartBusStop = (BusStopData) start;
            mGoalBusStop = (BusStopData) end;
            mTargetDate = (Date) selectDate;
        }
        if (savedInstanceState != null) {
            mIsMaintainedPlatformMap = savedInstanceState.getBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP);
        }
        mAdapter = new DirectTimetableAdapter(getContext(), mDirectDiagrams, mLatestIndex, mIsMaintainedPlatformMap);
        mAdapter.setListener(this::showBusStopForDiagram);
        mAdapter.setPlatformMapListener(this::showPlatformMap);

        mUseCase = new DirectTimetableUseCase(new DirectTimetableRepository());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_direct_timetable_search_daily_result, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        mRecyclerView.setAdapter(mAdapter);
        // ナビゲーションアイコンのクリックリスナ設定
        setToolbar(root).getToolbar().setNavigationOnClickListener(this::onBackClick);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
        if (mUseCase != null) {
            mUseCase.clear();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
            mAccountLoader = null;
        }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isPremium = PremiumStatus.isPremium(getContext());
        if (isPremium) {
            mAdapter.cancelRestriction();
            // リストの高さを変更
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            mListArea.setLayoutParams(params);
        } else {
            mAdapter.setRestriction();
            // リストの高さを変更
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.induction_layout_open_space), 0.f);
            mListArea.setLayoutParams(params);
        }
        mSortLayout.setVisibility(isPremium ? View.VISIBLE : View.GONE);

        // When the adapter already has diagrams, they are reused without a reload; the induction
        // layout appears only for non-premium users with at least one diagram.
        if (!mAdapter.hasDiagramData()) {
            load();
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
            mInductionLayout.setVisibility(isPremium || mDirectDiagrams.size() <= 0 ? View.GONE : View.VISIBLE);
            showAdBanner();
        }
        mAdBannerLayout.onFragmentResume();

        // The member check runs on every resume, after the banner has been resumed.
        checkMemberState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the platform flag is saved; the diagrams are loaded again rather than restored.
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP, mIsMaintainedPlatformMap);
    }

    @Override
    public void onUpdateMemberInfo(boolean isMember) {
        super.onUpdateMemberInfo(isMember);
        if (getMapActivity() == null || !isResumed()) {
            return;
        }
        if (isMember) {
            mInductionLayout.setVisibility(View.GONE);
            if (mAdBannerLayout != null) {
                mAdBannerLayout.clear();
            }
        } else {
            mInductionLayout.setVisibility(View.VISIBLE);
            showAdBanner();
        }
        if (isMember) {
            mAdapter.cancelRestriction();
        } else {
            mAdapter.setRestriction();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPointLayout.init(mStartBusStop, mGoalBusStop, this);
        mSortLayout.setListener(this);
        mSortLayout.setText(PlacePreferences.getDirectTimetableSortOrder(getContext()));
        mSortOrderType = PlacePreferences.getDirectTimetableSortOrder(getContext());
        String dateStr = "";
        if (mTargetDate != null) {
            dateStr += DateUtils.formatDate(mTargetDate, DateUtils.DateFormat.DATETIME_SPLIT_SLASH);
        }
        mTitle.setText(getString(R.string.route_search_result_node_timetable_title, dateStr));
        mErrorView.setActionButtonListener(this::onRetryClick);

        if (getMapActivity() != null) {
            mAdBannerLayout.onFragmentCreateView(getMapActivity());
        }

        mInductionTitle.setText(R.string.direct_timetable_induction_title);
        mInductionMessage.setText(R.string.direct_timetable_induction_message);
    }

    /**
     * Replaces the stops and date and reloads at once; unlike onViewCreated, the date is formatted
     * for the title without a null check.
     */
    public void updateInfo(BusStopData startBusStop, BusStopData goalBusStop, Date date) {
        mStartBusStop = startBusStop;
        mGoalBusStop = goalBusStop;
        mTargetDate = date;
        mTitle.setText(getString(R.string.route_search_result_node_timetable_title, DateUtils.formatDate(date, DateUtils.DateFormat.DATETIME_SPLIT_SLASH)));
        load();
    }

    /**
     * Opens the monthly billing URL with false as the second argument; the terms button below
     * differs only by passing true.
     */
    @OnClick({R.id.induction_trial_btn})
    public void onClickInductionTrial() {
        if (getMapActivity() == null || getContext() == null) {
            return;
        }
        getMapActivity().getActionHandler().billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(getContext()), false);
    }

    @OnClick({R.id.induction_terms_btn})
    public void onClickInductionTerms() {
        if (getMapActivity() == null || getContext() == null) {
            return;
        }
        getMapActivity().getActionHandler().billingGoogleWallet(BillingUrl.BILLING_MONTHLY.getUrl(getContext()), true);
    }

    @Override
    public void onClickMenu(View view) {
        if (getContext() == null || view == null) {
            return;
        }

        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
        }
        mPopupMenu = new PopupMenu(getContext(), view);
        mPopupMenu.getMenuInflater().inflate(R.menu.menu_direct_timetable, mPopupMenu.getMenu());
        updateInformationMenuVisibility(mTimetable, mPopupMenu.getMenu());
        mPopupMenu.setOnMenuItemClickListener(this::handleMenuItem);

        mPopupMenu.show();
    }

    /**
     * The position in mDirectDiagrams of the diagram that mTimetable marks as the latest, or -1.
     */
    private int sortedLatestIndex() {
        int latest = mTimetable.getTimetable().getLatestDiagramIndex();
        return latest == -1 ? -1 : mDirectDiagrams.indexOf(mTimetable.getTimetable().getDiagrams().get(latest));
    }

    @Override
    public void onChangeSort(DirectTimetableSortOrderType sortType) {
        if (mTimetable == null || mTimetable.getTimetable().getDiagrams().isEmpty()) {
            return;
        }
        mSortOrderType = PlacePreferences.getDirectTimetableSortOrder(getContext());
        mDirectDiagrams = sortTimetable((ArrayList<DirectDiagramData>) ((ArrayList<DirectDiagramData>) mTimetable.getTimetable().getDiagrams()).clone());
        mLatestIndex = sortedLatestIndex();
        if (mLatestIndex != -1) {
            scrollToLatestIndex(mDirectDiagrams, mLatestIndex);
        }
        mLoadingLayout.changeState(LoadingLayout.State.GONE);
        if (mAdapter != null) {
            mAdapter.setData(mDirectDiagrams, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
        }
    }

    @Override
    public void onClickLayout() {
        DirectTimetableSortOrderType type = PlacePreferences.getDirectTimetableSortOrder(getContext());
        List<String> sortOrderTypeList = new ArrayList<>();
        for (DirectTimetableSortOrderType sortOrderEnum : DirectTimetableSortOrderType.values()) {
            sortOrderTypeList.add(getResources().getString(sortOrderEnum.getResId()));
        }
        new MaterialDialog.Builder(getContext()).title(R.string.direct_timetable_sort).items(sortOrderTypeList).itemsCallbackSingleChoice(
                type.ordinal(), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                        if (0 <= which && which < sortOrderTypeList.size()) {
                            DirectTimetableSortOrderType selected = DirectTimetableSortOrderType.getSortFromText(getContext(), sortOrderTypeList.get(which));
                            PlacePreferences.setDirectTimetableSortOrder(getContext(), selected);
                            mSortLayout.update(selected);
                        }
                        return true;
                    }
                }).positiveText(R.string.common_text_close).onPositive((dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @Override
    public void onClickStartBox() {
        if (getMapActivity() != null) {
            SpotSearchOptions options = new SpotSearchOptions();
            options.resultReturnSearchData.type = ResultReturnType.DIRECT_TIMETABLE_SEARCH;
            getMapActivity().getSpotActionHandler().showDirectTimetableStartSearch(options);
        }
    }

    @Override
    public void onClickGoalBox() {
        if (getMapActivity() != null && mStartBusStop != null) {
            getMapActivity().getSpotActionHandler().showDirectTimetableGoalSearch(mStartBusStop);
        }
    }
}
