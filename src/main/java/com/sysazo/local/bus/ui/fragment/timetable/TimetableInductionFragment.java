/*
 * Shows a short preview of today's timetable for one bus stop and its chosen routes, alongside a
 * prompt to register for a paid membership. onViewCreated sets up the toolbar, ad banner, progress
 * bar and list, then search() asks DailyTimetableLoader for today's data. onSuccess keeps at most
 * three departures, starting at the latest diagram index, and refreshes the loading state, while
 * onError shows a connection error. The shared-element progress bar is normally hidden once the
 * transition animation has ended and data has arrived, whichever comes second. On every resume
 * membership is checked again, and a premium member is sent back to the previous page.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.consts.app.InductionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.url.BillingUrl;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.local.bus.ui.widget.progressbar.SharedElementProgressBar;
import com.sysazo.local.bus.ui.widget.progressbar.SharedElementProgressBarManager;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.opinion.TimeTableIndicateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.net.loader.DailyTimetableLoader;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DialogHelper;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 時刻表会員誘導画面.
 */
public class TimetableInductionFragment extends BaseFragment implements DailyTimetableLoader.DailyTimetableCallback {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String BUNDLE_BUS_STOP_DATA = "bundle_bus_stop_data";
    private static final String BUNDLE_RAIL_ROAD_DATA = "bundle_rail_road_data";
    private static final String BUNDLE_SHARED_ELEMENT_ENABLED = "bundle_shared_element_enabled";

    //region private fields

    private BusStopData mBusStopData;

    /**
     * When true, the progress bar is bound to the shared-element transition manager; when false,
     * its shared element is disabled.
     */
    private boolean isSharedElementProgressBarEnabled;

    /**
     * Pending membership check. It is non-null only while a request is in flight, and is cleared
     * by its own callback or by onPause.
     */
    private SearchLoader mAccountLoader;

    /**
     * Created lazily by search() and reused on retries from the error view.
     */
    private DailyTimetableLoader mLoader;

    private AdBannerLayout mAdBannerLayout;

    private TimetableAdapter mAdapter;

    private LoadingLayout mLoadingLayout;

    /**
     * Null means not loaded yet (loading state) and empty means no result. Otherwise it holds at
     * most three diagrams filled in by onSuccess.
     */
    private ArrayList<DiagramData> mTimetable; //検索結果

    private SharedElementProgressBar mLoadingView;

    private SharedElementProgressBarManager mLoadingViewManager;

    protected TopMessageView mErrorMessageView;

    private List<RailRoadData> mRailRoadList;//路線

    /**
     * Set by the transition end callback; onSuccess reads it to decide whether it may hide the
     * progress bar itself.
     */
    private boolean isTransitionAnimationFinished = false;

    /**
     * Updated by onSuccess only when a platform node is present, and passed to the adapter.
     */
    private boolean mIsMaintainedPlatformMap; // 乗り場マップ整備有無

    /**
     * Set at the end of onSuccess and passed on when a diagram is tapped; null until the first
     * successful load.
     */
    private List<String> busLocationFreeTrialIds;

    /**
     * Kept so that onDestroyView can close a dialog that is still showing.
     */
    private MaterialDialog mInfoDialog = null;

    /**
     * 運行情報.
     */
    private List<BusInformation> mBusInformationList;

    /**
     * メニュー.
     */
    private Menu mMenu;

    /**
     * Membership prompt, shown only when the preview list holds three entries.
     */
    private View mInductionLayout;

    //endregion

    /**
     * 時刻表会員判定
     */
    private void checkMemberSate() {
        // Cancels any earlier check so that only one callback is pending; each call uses a new
        // loader.
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
        }
        mAccountLoader = new SearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAccountLoader.searchWithListener(new SearchLoader.SearchFinishListener() {

            @Override
            public void onSearchFinish() {
                // Drops the reference so that onPause does not cancel a loader that has already
                // finished.
                mAccountLoader = null;
                // The reply can arrive after the fragment has paused or lost its activity, and is
                // ignored then.
                if (getMapActivity() == null || !isResumed()) {
                    return;
                }
                // A user who is already premium has no use for the prompt, so the page is closed.
                if (PremiumStatus.isPremium(getContext())) {
                    getMapActivity().backPage();
                }
            }
        });
    }

    private void changeInductionLayout(boolean isVisible) {
        // isVisible is tested first, so a null timetable passed with false never reaches size().
        // Example: with two departures the prompt stays hidden even when isVisible is true; with
        // three it shows.
        boolean isShowInduction = isVisible && 3 <= mTimetable.size();
        mInductionLayout.setVisibility(isShowInduction ? View.VISIBLE : View.GONE);
    }

    /**
     * 時刻表リストと読み込み表示を設定する
     */
    private void createBackgroundLayout(View v) {
        // mTimetable may still be null here; dismissSharedElementProgressBar later pushes the
        // loaded list with setData.
        mAdapter = new TimetableAdapter(getActivity(), mTimetable, false, mIsMaintainedPlatformMap);
        mAdapter.setListener(new TimetableAdapter.OnDiagramClickListener() {

            @Override
            public void onClick(DiagramData diagram) {
                IMapActivity activity = getMapActivity();
                if (activity == null) {
                    return;
                }

                // Opens the stop list for the tapped departure, passing the free-trial ids from
                // the last load.
                activity.getSpotActionHandler().showBusStopList(mBusStopData, diagram.getOperationId(), diagram, "時刻表会員誘導画面", true, busLocationFreeTrialIds);
            }

            // Registration requests are ignored on this screen.
            @Override
            public void requestRegister(DiagramData diagram, boolean isRegister) {
                // 処理なし.
            }
        });

        mAdapter.setPlatformMapListener(new TimetableAdapter.OnPlatformMapClickListener() {

            @Override
            public void onClick(RailRoadData railRoad, String destinationName) {
                IMapActivity activity = getMapActivity();
                if (activity == null) {
                    return;
                }

                activity.getSpotActionHandler().showPlatformMap(mBusStopData, railRoad.getUniqueKey(), destinationName, null);
            }
        });

        RecyclerView recyclerView = v.findViewById(R.id.timetable);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLoadingLayout = v.findViewById(R.id.loading_layout);
        // Brings the loading state in line with any timetable already held, for example when the
        // view is recreated.
        updateLoadingLayout();
    }

    /**
     * 時刻表通報データを生成する.
     */
    private TimeTableIndicateData createIndicateData() {
        // Returns null when the stop or route list is missing or the first route is null; the menu
        // handler passes that null straight to showOpinion.
        if (mBusStopData != null && mRailRoadList != null && mRailRoadList.get(0) != null) {
            return new TimeTableIndicateData(mBusStopData, mRailRoadList);
        }
        return null;
    }

    /**
     * Pushes the held timetable into the adapter before hiding, so the list appears as the bar
     * goes away. Index 0 is used because onSuccess has already trimmed the list to start at the
     * latest diagram.
     */
    private void dismissSharedElementProgressBar(boolean fadeOut) {
        if (mLoadingView == null) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.setData(mTimetable, 0, mIsMaintainedPlatformMap);
        }
        mLoadingView.hide(fadeOut, null);
    }

    /**
     * インスタンス生成.
     *
     * @param busStopData         駅データ
     * @param railRoadList        路線リスト
     * @param enabledTransitAnim  遷移アニメーション有効フラグ
     */
    public static TimetableInductionFragment newInstance(BusStopData busStopData, List<RailRoadData> railRoadList, boolean enabledTransitAnim) {
        TimetableInductionFragment fragment = new TimetableInductionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_BUS_STOP_DATA, busStopData);

        // The routes are copied into an ArrayList because putSerializable needs a Serializable,
        // which the List interface does not guarantee.
        ArrayList<RailRoadData> list = new ArrayList<>();
        list.addAll(railRoadList);
        bundle.putSerializable(BUNDLE_RAIL_ROAD_DATA, list);
        bundle.putBoolean(BUNDLE_SHARED_ELEMENT_ENABLED, enabledTransitAnim);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 時刻表を検索する。
     * あわせて広告を更新する。
     */
    private void search() {
        // mLoadingView is set in onViewCreated, so nothing happens before the view exists.
        if (mLoadingView == null) {
            return;
        }
        // Shows the loading state at once, on the first load and on every retry.
        mLoadingLayout.changeState(LoadingLayout.State.LOADING);
        mLoadingView.show();
        if (mLoader == null) {
            mLoader = new DailyTimetableLoader(getActivity(), NetworkConfig.getBaseUrl(getContext()));
        }
        // The result comes back to this fragment through onSuccess or onError.
        mLoader.loadTodayDailyTimetable(mBusStopData.getId(), mRailRoadList, this);

        // The ad banner is refreshed for the same stop and routes on every search.
        if (mAdBannerLayout != null) {
            mAdBannerLayout.setTimetableAd(mBusStopData, mRailRoadList);
        }
    }



    /**
     * 運行情報ダイアログ表示.
     */
    private void showInfoDialog(List<BusInformation> informationList) {
        // With no operation information, a toast is shown instead of a dialog.
        if (informationList == null || informationList.isEmpty()) {
            if (getMapActivity() != null) {
                getMapActivity().showToast(R.string.timetable_no_information);
            }
            return;
        }

        // createTimetableDialog can return null, hence the check before show().
        mInfoDialog = DialogHelper.createTimetableDialog(getContext(), informationList);
        if (mInfoDialog != null) {
            mInfoDialog.show();
        }
    }

    /**
     * 運行情報メニュー表示切り替え.
     *
     * @param informationList 運行情報
     * @param menu            ツールバーメニュー
     */
    private void updateInformationMenuVisibility(List<BusInformation> informationList, Menu menu) {
        if (menu == null) {
            return;
        }

        // The information menu item is visible only when there is at least one operation notice.
        if (informationList == null || informationList.isEmpty()) {
            menu.findItem(R.id.toolbar_show_information).setVisible(false);
        } else {
            menu.findItem(R.id.toolbar_show_information).setVisible(true);
        }
    }

    private void updateLoadingLayout() {
        if (mLoadingLayout == null) {
            return;
        }
        // Null maps to LOADING, empty to NO_RESULT and any data to GONE. Only the last case lets
        // the prompt appear.
        if (mTimetable == null) {
            mLoadingLayout.changeState(LoadingLayout.State.LOADING);
            changeInductionLayout(false);
        } else if (mTimetable.size() == 0) {
            mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
            changeInductionLayout(false);
        } else {
            mLoadingLayout.changeState(LoadingLayout.State.GONE);
            changeInductionLayout(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when the argument is absent.
        isSharedElementProgressBarEnabled =
                getArguments().getBoolean(BUNDLE_SHARED_ELEMENT_ENABLED, true);
        // When the transition ends, the flag is set and the bar is hidden if data has already
        // arrived; otherwise onSuccess hides it later.
        mLoadingViewManager = new SharedElementProgressBarManager(this, new AnimationHelper.AnimationEndListener() {

            @Override
            public void onAnimationEnd(View view) {
                isTransitionAnimationFinished = true;
                if (mTimetable != null) {
                    dismissSharedElementProgressBar(true);
                }
            }
        });
        mBusStopData = (BusStopData) getArguments().getSerializable(BUNDLE_BUS_STOP_DATA);
        // Unchecked cast; newInstance always stores an ArrayList under this key.
        mRailRoadList = (ArrayList<RailRoadData>) getArguments().getSerializable(BUNDLE_RAIL_ROAD_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_timetable_induction, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }
        // Closes the information dialog together with the view so it is not left on screen.
        if (mInfoDialog != null && mInfoDialog.isShowing()) {
            mInfoDialog.dismiss();
        }
    }

    @Override
    public void onError(boolean isApiLimitError) {
        // Shows the error view with a retry button and the connection-error state, then hides the
        // bar without fading.
        mErrorMessageView.show(true);
        mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
        dismissSharedElementProgressBar(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }

        // Cancels a pending membership check so its callback does not run while paused.
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
            mAccountLoader = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAdBannerLayout.onFragmentResume();
        // Membership is checked on every resume, such as after returning from the billing flow.
        checkMemberSate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Records this page as the last induction shown.
        AppUtils.saveLastInduction(getContext(), InductionType.PLURAL_RAIL_ROAD.PAGE_NAME, getPageName());
        // The multi-route analytics event is logged only when two or more routes are shown.
        if (mRailRoadList != null && mRailRoadList.size() >= 2) {
            AnalyticsLogger.logParamEvent(new AnalyticsEvent.MultiRouteTimetableDetailScreen(true));
        }
    }

    @Override
    public void onSuccess(DailyTimetableData result) {
        // A missing timetable shows the error view but leaves the loading layout as it was.
        if (result == null || result.getTimetable() == null) {
            mErrorMessageView.show(true);
            return;
        }

        // 運行情報を取得
        mBusInformationList = result.getInformations();
        // mMenu is set in onViewCreated; if it is still null, the visibility update is skipped.
        updateInformationMenuVisibility(mBusInformationList, mMenu);

        // The preview is rebuilt from scratch on each success.
        mTimetable = new ArrayList<>();
        List<DiagramData> diagrams = result.getTimetable().getDiagrams();
        int latestDiagramIndex = result.getTimetable().getLatestDiagramIndex();

        if (result.getPlatformNode() != null) {
            mIsMaintainedPlatformMap = result.getPlatformNode().isMaintainedPlatform();
        }

        if (!diagrams.isEmpty()) {
            // Example: with 10 diagrams and a latest index of 7, lastIndex is 3 and diagrams 7, 8
            // and 9 are added. With index 8, only 8 and 9 are added, so the prompt stays hidden.
            // With index 2, the loop stops after 2, 3 and 4.
            int lastIndex = diagrams.size() - latestDiagramIndex;
            for (int i = 0; i < lastIndex; i++) {
                if (mTimetable.size() >= 3) {
                    break;
                }
                mTimetable.add(diagrams.get(latestDiagramIndex + i));
            }
        }

        // Switches the loading layout and decides whether the prompt shows.
        updateLoadingLayout();

        // While the transition is still running, its end callback hides the bar instead.
        if (isTransitionAnimationFinished) {
            dismissSharedElementProgressBar(true);
        }

        // Read later by the diagram tap listener.
        busLocationFreeTrialIds = result.getBusLocationFreeTrialIds();
    }

    @Override
    public void onUpdateMemberInfo(boolean isPremium) {
        super.onUpdateMemberInfo(isPremium);
        // Premium members leave the prompt page.
        if (getMapActivity() != null && isPremium) {
            getMapActivity().backPage();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = setToolbar(view).getToolbar();

        // 駅名をタイトルに設定.
        toolbar.setTitle(mBusStopData.getName());

        // メニュー準備.
        toolbar.inflateMenu(R.menu.menu_timetable_induction);
        toolbar.setOnMenuItemClickListener(
                new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (getMapActivity() == null) {
                            return false;
                        }
                        switch (item.getItemId()) {
                            case R.id.toolbar_show_information:
                                showInfoDialog(mBusInformationList);
                                return true;
                            case R.id.toolbar_send_opinion:
                                if (getMapActivity() != null) {
                                    getMapActivity().getOptionActionHandler()
                                            .showOpinion(OpinionDialogFragment.OpinionType.TIME_TABLE_INDICATE, createIndicateData());
                                }
                                return true;
                            default:
                                return false;
                        }
                    }
                });
        // Kept so that onSuccess can toggle the information item.
        mMenu = toolbar.getMenu();

        mAdBannerLayout = view.findViewById(R.id.ad_banner_layout);
        // Starts the banner's lifecycle, which is followed by the resume, pause and destroy-view
        // calls.
        mAdBannerLayout.onFragmentCreateView(getMapActivity());
        mLoadingView = view.findViewById(R.id.loading_view);
        // Either ties the bar to the shared-element transition or runs it without one.
        if (isSharedElementProgressBarEnabled) {
            mLoadingViewManager.bind(mLoadingView);
        } else {
            mLoadingView.setSharedElementDisabled();
        }
        // When the view is recreated with data already loaded, the bar is hidden at once without
        // fading.
        if (mTimetable != null) {
            dismissSharedElementProgressBar(false);
        }


        mInductionLayout = view.findViewById(R.id.induction_layout);
        ((TextView) mInductionLayout.findViewById(R.id.induction_title)).setText(R.string.timetable_induction_title);
        ((TextView) mInductionLayout.findViewById(R.id.induction_message)).setText(R.string.timetable_induction_message);

        // 無料期間で登録ボタン
        mInductionLayout.findViewById(R.id.induction_trial_free_with_date_button)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMapActivity activity = getMapActivity();
                    if (activity == null || getContext() == null) {
                        return;
                    }
                    // Opens the monthly billing URL. The button passes false, while the terms text
                    // below passes true.
                    activity.getActionHandler().billingGoogleWallet(
                            BillingUrl.BILLING_MONTHLY.getUrl(getContext()), false);
                }
            });

        // 規約テキスト
        mInductionLayout.findViewById(R.id.induction_terms)
            .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IMapActivity activity = getMapActivity();
                    if (activity == null || getContext() == null) {
                        return;
                    }
                    activity.getActionHandler().billingGoogleWallet(
                            BillingUrl.BILLING_MONTHLY.getUrl(getContext()), true);
                }
            });

        // Hidden until updateLoadingLayout decides whether it should show.
        mInductionLayout.setVisibility(View.GONE);


        mErrorMessageView = view.findViewById(R.id.error_message_view);
        // Retry hides the error view and searches again.
        mErrorMessageView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorMessageView.hide(true);
                search();
            }
        });
        // Starts hidden, without animation.
        mErrorMessageView.hide(false);
        // Must run before search(), which changes the state of mLoadingLayout set here.
        createBackgroundLayout(view);
        search();
    }

    @Override
    protected String getPageName() {
        // The same name is passed as the source when a departure is tapped.
        return "時刻表会員誘導画面";
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return false;
    }
}
