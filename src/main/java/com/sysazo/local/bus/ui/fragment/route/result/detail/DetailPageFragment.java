/*
 * Shows the details of one route search result: a header summarising departure and arrival times,
 * total and walking time, transfer count and fare, above a RecyclerView of items built from the
 * route's sections. newInstance stores the route data, the free-trial route ids, the page index
 * and an initial-page flag in the arguments; onCreate and the click handlers read them back from
 * there. For the page opened first, the list is built only when the host calls
 * onFinishSharedElementAnimation; other pages build it after a delay the length of the animation.
 * Taps on list items are handed to the map activity's handlers, to the parent
 * RouteSearchResultDetailFragment, to share dialogs, or to a screenshot save that first goes
 * through a permission check.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.consts.route.RouteSectionType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.ISectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.MoveSectionItem;
import com.sysazo.local.bus.ui.fragment.route.result.detail.item.SectionItem;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.route.RouteMailData;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.route.RouteSummaryData;
import com.sysazo.net.entity.route.StopNode;
import com.sysazo.net.entity.route.RouteTransportData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.util.AppUtils;
import com.sysazo.util.DateUtils;
import com.sysazo.util.NotificationHelper;
import com.sysazo.util.PremiumStatus;
import com.sysazo.util.ShareIntentUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import permissions.dispatcher.PermissionRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import io.reactivex.schedulers.Schedulers;

public class DetailPageFragment extends BaseFragment {

    private static final String BUNDLE_KEY_RESULT_DATA = "key_result_data";

    /**
     * The list stored under this key is passed unchanged to the bus stop list screen when a stop
     * list is opened.
     */
    private static final String BUNDLE_KEY_BUS_LOCATION_FREE_TRIAL_IDS = "key_bus_location_free_trial_ids";

    private static final String BUNDLE_KEY_ROUTE_INDEX = "key_route_index";

    /**
     * Marks the page shown first. It decides whether the list waits for the shared-element
     * animation and whether the parent is told when the list is ready.
     */
    private static final String BUNDLE_KEY_INITIAL_PAGE = "key_is_initial_page";

    /**
     * routeIds is copied into a new ArrayList because the Bundle only stores that list type; the
     * copy fails if routeIds is null. The page and its data are recreated from these arguments,
     * not from fields.
     */
    public static DetailPageFragment newInstance(RouteResultDetailData detailData, List<String> routeIds, int routeIndex, boolean isInitialPage) {
        DetailPageFragment fragment = new DetailPageFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_RESULT_DATA, detailData);
        args.putStringArrayList(BUNDLE_KEY_BUS_LOCATION_FREE_TRIAL_IDS, new ArrayList<>(routeIds));
        args.putInt(BUNDLE_KEY_ROUTE_INDEX, routeIndex);
        args.putBoolean(BUNDLE_KEY_INITIAL_PAGE, isInitialPage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read back from the arguments in onCreate, so it is present again after the fragment is
     * recreated.
     */
    private RouteResultDetailData mDetailData;

    @BindView(R.id.detail_page_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.route_result_header_layout)
    ViewGroup mHeader;

    @BindView(R.id.route_result_header_time)
    TextView mTime;

    @BindView(R.id.route_result_header_total_time)
    TextView mTotalTime;

    @BindView(R.id.route_result_header_walk_time)
    TextView mWalkTime;

    @BindView(R.id.route_result_header_transit_count)
    TextView mTransitCount;

    @BindView(R.id.route_result_header_transit_fare)
    TextView mFare;

    @BindView(R.id.pull_up)
    View mPullUpImage;

    /**
     * Holds only the most recent screenshot subscription. A new save disposes the previous one,
     * and onDestroyView disposes whichever is left.
     */
    private Disposable mDisposable;

    /**
     * Cached so that a value set before the view exists is applied to the RecyclerView in
     * onCreateView.
     */
    private boolean isNestedScrollEnabled = false;
    /**
     * Set after the animation callback, so a view created later builds its list at once instead of
     * waiting again.
     */
    private boolean isFinishedSharedElementAnimation = false;

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_route_search;
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is assumed non-null here, which holds when the fragment is created through
        // newInstance.
        mDetailData = (RouteResultDetailData) getArguments().getSerializable(BUNDLE_KEY_RESULT_DATA);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_route_search_result_detail_page, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        // initHeader reads the summary straight away, so the route data must already be loaded by
        // onCreate.
        initHeader(mDetailData.getSummary());
        // There are three cases. If the animation has already ended, the list is built now. If
        // this is not the initial page, it is built after a delay. If this is the initial page and
        // the animation has not ended, it waits for onFinishSharedElementAnimation.
        if (isFinishedSharedElementAnimation) {
            showSectionList();
        } else if (!getArguments().getBoolean(BUNDLE_KEY_INITIAL_PAGE)) {
            showSectionListWithDelay();
        }
        // The route index is part of the transition name, so each page's header gets its own
        // shared-element name; index 2 and index 3 give two different names.
        ViewCompat.setTransitionName(mHeader, getString(R.string.transition_route_result_detail, getArguments().getInt(BUNDLE_KEY_ROUTE_INDEX)));

        // Applies the flag that setNestedScrollEnabled may have stored before the view existed.
        mRecyclerView.setNestedScrollingEnabled(isNestedScrollEnabled);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Passes each vertical scroll delta to the parent, where dy is positive when
                // scrolling toward the end of the list. Nothing happens when the parent is some
                // other fragment.
                final Fragment parent = getParentFragment();
                if (parent instanceof RouteSearchResultDetailFragment) {
                    ((RouteSearchResultDetailFragment) parent).onScrollStarted(dy);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops a screenshot save that is still running from reporting back after this view is
        // gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * The header is the view that takes part in the shared-element transition, matching the
     * transition name set in onCreateView.
     */
    public View getTransitionView() {
        return mHeader;
    }

    void setPullUpImageVisibility(boolean show) {
        // The view is null until onCreateView binds it, so calls made earlier are ignored.
        // INVISIBLE hides the image but keeps its space in the layout.
        if (mPullUpImage != null) {
            mPullUpImage.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * スクロールを有効にするかどうかを切り替える
     * @param enabled trueでスクロールを有効にする
     */
    void setNestedScrollEnabled(boolean enabled) {
        // The flag is stored before the view check so that a call made before onCreateView still
        // takes effect when the view is created.
        isNestedScrollEnabled = enabled;
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(enabled);
        }
    }

    /**
     * If the view is not created yet, showSectionList returns early. The flag then lets onCreateView
     * build the list later.
     */
    public void onFinishSharedElementAnimation() {
        // When the view already exists, the list is built here, before the flag is set.
        showSectionList();
        isFinishedSharedElementAnimation = true;
    }

    private void showSectionList() {
        // The header stands in for "views are bound"; without it the list cannot be shown yet.
        if (mHeader == null) {
            return;
        }
        updateRouteInfo();
    }

    private void showSectionListWithDelay() {
        // The Handler is created in onCreateView, so it posts to the main thread. The wait matches
        // the animation_duration resource, so the list appears after the transition.
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                showSectionList();
            }
        };
        handler.postDelayed(runnable, getResources().getInteger(R.integer.animation_duration));
    }

    /**
     * Each call builds a new adapter. Only the initial page notifies the parent, and only when it
     * has a parent fragment.
     */
    private void updateRouteInfo() {
        if (mDetailData != null) {
            initAdapter(mDetailData);
            if (getArguments().getBoolean(BUNDLE_KEY_INITIAL_PAGE)) {
                final Fragment parent = getParentFragment();
                if (parent != null) {
                    ((RouteSearchResultDetailFragment) parent).onFinishUpdateRouteInfo();
                }
            }
        }
    }

    /**
     * Runs once the storage permission is available; the generated permission dispatcher calls it
     * from onClickImage. It reads the route data again from the arguments and does nothing if the
     * fragment is detached.
     */
    void saveRouteScreenShot() {
        final Context context = getContext();
        if (context == null || getArguments() == null) {
            return;
        }
        final RouteResultDetailData detailData = (RouteResultDetailData) getArguments().getSerializable(BUNDLE_KEY_RESULT_DATA);
        // The save runs on the io scheduler and the callbacks run on the main thread, because they
        // show Toasts and a notification.
        RouteScreenshotCreator.saveScreenShot(context, mRecyclerView, detailData, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes any earlier save before keeping the new subscription, so
                        // repeated taps leave only one save tracked.
                        if (mDisposable != null) {
                            mDisposable.dispose();
                        }
                        mDisposable = d;
                    }

                    @Override
                    public void onComplete() {
                        // The title stays empty when there is no route data or when the first or
                        // last section has no node info.
                        String title = "";
                        if (detailData != null) {
                            // The first section supplies the start name and the last section the
                            // goal name; for 5 sections these are indices 0 and 4. At least one
                            // section must be present.
                            final int size = detailData.getSections().size();
                            RouteNodeInfoData start = detailData.getSections().get(0).getNodeInfo();
                            RouteNodeInfoData end = detailData.getSections().get(size - 1).getNodeInfo();
                            if (start != null && end != null) {
                                title = context.getString(R.string.route_screenshot_title, start.getName(), end.getName());
                            }
                        }
                        // On success, a notification is posted and then a Toast is shown. On
                        // failure, only the error Toast appears.
                        NotificationHelper.notifyRouteScreenshot(context, title);
                        Toast.makeText(context, R.string.route_screenshot_complete, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, R.string.route_screenshot_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initAdapter(RouteResultDetailData detailData) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // mDetailData is passed here; initAdapter is only called with that same object from
        // updateRouteInfo. The footer spacer height lets the last items scroll clear of the bottom
        // sheet.
        DetailPageAdapter detailPageAdapter = new DetailPageAdapter(context, mDetailData, getFooterSpacerHeight());
        detailPageAdapter.setListener(new DetailPageAdapter.OnItemClickListener() {
            @Override
            public void onClickShare() {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.ShareEvent());

                new MaterialDialog.Builder(getContext())
                        .items(getResources().getStringArray(R.array.share_items))
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // which is the position in the share_items array: 0 sends mail, 1
                                // adds a calendar event, and any other position opens a generic
                                // text share. The array order must match these branches.
                                final RouteMailData data = detailData.getSharedText();
                                Intent intent;
                                if (which == 0) {
                                    // メール
                                    AnalyticsLogger.logEvent(new EventSet.RouteDetailSendMail());
                                    intent = ShareIntentUtils.createPlainShareIntent(data.getSubject(), data.getMessage());
                                } else if (which == 1) {
                                    // カレンダー
                                    AnalyticsLogger.logEvent(new EventSet.RouteDetailCalendarRegister());
                                    // The departure and arrival strings are parsed in the
                                    // hyphen-separated minute format to give the calendar event
                                    // its start and end.
                                    String startDateStr = mDetailData.getSummary().getDepartureTime();
                                    DateUtils.DateFormat dateFormat = DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN;
                                    Date startDate = DateUtils.parseDate(startDateStr, dateFormat);
                                    Date endDate = DateUtils.parseDate(mDetailData.getSummary().getArrivalTime(), dateFormat);
                                    intent = ShareIntentUtils.createCalendarEventIntent(data.getSubject(), data.getMessage(), startDate, endDate);
                                } else {
                                    // その他
                                    AnalyticsLogger.logEvent(new EventSet.RouteDetailShareOther());
                                    intent = ShareIntentUtils.createTextShareIntent(data.getSubject(), data.getMessage());
                                }
                                // If no installed app can handle the chosen intent, a Toast is
                                // shown instead of crashing.
                                try {
                                    getActivity().startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Toast.makeText(getContext(), R.string.route_search_result_footer_share_error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .positiveText(R.string.common_text_close)
                        .show();
            }

            @Override
            public void onClickNfc() {
                // Without a map activity the tap is ignored, and nothing is logged.
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logEvent(new EventSet.RouteDetailIcBalanceCheck());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.IcCardBalanceRouteResultEvent());
                getMapActivity().getOptionActionHandler().showNfc();
            }

            @Override
            public void onClickImage() {
                AnalyticsLogger.logEvent(new EventSet.RouteDetailSaveImage());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.SaveAsImageRouteResultEvent());
                // Goes through the generated permission dispatcher. It calls saveRouteScreenShot
                // once permission is available, or one of the onPermission methods at the end of
                // this class.
                DetailPageFragmentPermissionsDispatcher.saveRouteScreenShotWithPermissionCheck(DetailPageFragment.this);
            }

            @Override
            public void showDigitalTicket(String url) {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                AnalyticsLogger.logParamEvent(new AnalyticsEvent.DigitalTicketPurchaseEvent());
                // Opens the ticket URL in whatever app handles ACTION_VIEW for it.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }

            @Override
            public void onClickTotalNavi() {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.TurnNavigationLinkRouteResultEvent());
                SmartpassLinks.INSTANCE.launchSysazoForSmartpass(getActivity());
            }

            @Override
            public void onClickTaxi() {
                // The event is logged before the activity check, so the tap is counted even when
                // no taxi call follows.
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.CallTaxiEvent());
                if (getMapActivity() == null) {
                    return;
                }
                getMapActivity().getOptionActionHandler().callTaxi();
            }

            @Override
            public void onClickBusPhoto(BusStopData boardingBusStop, RouteTransportData transportData) {
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.BusPhotoRouteResultEvent());
                selectCheckBusPhoto(boardingBusStop, transportData);
            }

            @Override
            public void onHighwayBusReserve(String url) {
                SmartpassLinks.INSTANCE.openExternalUrl(getContext(), url);
            }

            @Override
            public void showWebView(String url) {
                if (getMapActivity() == null) {
                    return;
                }
                getMapActivity().getActionHandler().showWebViewPage(url);
            }

            @Override
            public boolean isEnableExpandableBusStops() {
                // Premium users may always expand the stop list. Other users are sent to the
                // induction page if a map activity exists, and false refuses the expansion.
                if (PremiumStatus.isPremium(getContext())) {
                    return true;
                }
                if (getMapActivity() != null) {
                    getMapActivity().getActionHandler().showInductionPage(InductionType.EXPANDABLE_BUS_STOP_LIST, "ルート検索結果詳細画面");
                }
                return false;
            }

            @Override
            public void onClickBusStopList(BusStopData boardingBusStop, BusStopData alightingBusStop, RailRoadData railRoadData,
                                           String operationId, String lineName, Date boardingDate, Date alightingDate, boolean isHighway) {
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logEvent(new EventSet.RouteDetailStopListTap());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.StopListRouteResultEvent());
                // The free-trial route ids from the arguments are passed on so the stop list
                // screen receives them.
                getMapActivity().getSpotActionHandler().showBusStopList(
                        boardingBusStop,
                        alightingBusStop,
                        railRoadData,
                        operationId,
                        lineName,
                        boardingDate,
                        alightingDate,
                        "ルート検索結果詳細画面",
                        false,
                        isHighway,
                        getArguments().getStringArrayList(BUNDLE_KEY_BUS_LOCATION_FREE_TRIAL_IDS));
            }

            @Override
            public void onClickSpot(CoordinateData coord) {
                // Both the logging and the map spot only happen when the parent is the route
                // detail fragment.
                Fragment parent = getParentFragment();
                if (parent instanceof RouteSearchResultDetailFragment) {
                    AnalyticsLogger.logEvent(new EventSet.RouteDetailMapIconTap());
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.MapIconRouteResultEvent());
                    ((RouteSearchResultDetailFragment) parent).showSpot(coord);
                }
            }

            @Override
            public void onClickTimetable(BusStopData boardingStop, BusStopData alightingStop, List<RailRoadData> railRoads, Date date) {
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logEvent(new EventSet.RouteDetailTimetableIconTap());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.TimetableIconRouteResultEvent());
                // Only the boarding and alighting stops are forwarded to the direct timetable
                // screen.
                getMapActivity().getSpotActionHandler().showDirectTimetableResult(boardingStop, alightingStop);
            }

            @Override
            public void onClickBusInformation(String url) {
                if (getMapActivity() == null) {
                    return;
                }
                // An empty URL shows a "no information" Toast instead of opening an empty web
                // page.
                if (url.isEmpty()) {
                    getMapActivity().showToast(R.string.timetable_no_information);
                } else {
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.TimetableNotificationRouteResultEvent());
                    getMapActivity().getActionHandler().showWebViewPage(url);
                }
            }

            @Override
            public void onClickMap(int routeIndex, boolean isBusLocationDisplay) {
                // The map is opened by the parent, using the shape query of this page's route
                // together with the index and the bus location flag from the adapter.
                final Fragment parent = getParentFragment();
                if (parent instanceof RouteSearchResultDetailFragment) {
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.MapIconRouteResultEvent());
                    ((RouteSearchResultDetailFragment) parent).showMap(detailData.getShapeRequestQuery(), routeIndex, isBusLocationDisplay);
                }
            }
        });


        // Each section becomes one item, in the same order, and its view type comes from
        // getViewType.
        final List<RouteSectionData> sectionDatas = detailData.getSections();
        final List<ISectionItem> items = new ArrayList<>();
        boolean isExistHighway = false;
        for (RouteSectionData data : sectionDatas) {
            // Move sections also carry their own copy of the transport's stop nodes. The list is
            // null when the move has no transport or the transport has no stop nodes.
            if (data.getType() == RouteSectionType.MOVE) {
                List<StopNode> stopNodeList = null;
                if (data.getMove().getTransport() != null && data.getMove().getTransport().getStopNodes() != null) {
                    stopNodeList = new ArrayList<>(data.getMove().getTransport().getStopNodes());
                }
                items.add(new MoveSectionItem(getViewType(data), data, stopNodeList));
            } else {
                items.add(new SectionItem(getViewType(data), data));
            }
            // Any section whose current method is a highway bus marks the route as containing one.
            if (data.getCurrentMethod() != null && data.getCurrentMethod().equals(RouteSectionMethod.HIGHWAY_BUS)) {
                isExistHighway = true;
            }
        }
        // Exactly one caution item, with no section data, is added after all sections, however
        // many highway sections there are. For example, START, highway MOVE, NODE, highway MOVE,
        // GOAL gives 5 section items plus 1 caution item.
        if (isExistHighway) {
            items.add(new SectionItem(DetailPageAdapter.ITEM_HIGHWAY_CAUTION, null));
        }
        // The share text is passed along with the items, and setting the adapter replaces any list
        // built earlier.
        detailPageAdapter.addItems(detailData.getSharedText(), items);
        mRecyclerView.setAdapter(detailPageAdapter);
    }

    private void initHeader(RouteSummaryData summaryData) {
        // Both times arrive as ISO 8601 strings and are shown only as clock times in the "from to"
        // header text.
        String departureTime = DateUtils.toTimeStringFromIso8601(summaryData.getDepartureTime());
        String arrivalTime = DateUtils.toTimeStringFromIso8601(summaryData.getArrivalTime());
        mTime.setText(getContext().getString(R.string.route_search_summary_time_to_time, departureTime, arrivalTime));

        String totalTime = DisplayUtils.createTimeString(getContext(), summaryData.getTime());
        // The total time is hidden when it is zero or less, or when formatting gives no text.
        if (summaryData.getTime() > 0 && totalTime != null) {
            mTotalTime.setText(totalTime);
        } else {
            mTotalTime.setVisibility(View.GONE);
        }

        // The walking time is hidden when the route has no walking, for example when walkTime is
        // 0.
        if (summaryData.getWalkTime() > 0) {
            String walkTime = DisplayUtils.createTimeString(getContext(), summaryData.getWalkTime());
            mWalkTime.setText(getContext().getString(R.string.route_search_summary_walk_total_time, walkTime));
        } else {
            mWalkTime.setVisibility(View.GONE);
        }

        mTransitCount.setText(getContext().getString(R.string.route_search_summary_transit_count, summaryData.getTransitCount()));
        // The fare text is produced by RouteResultUtils from the whole summary.
        mFare.setText(RouteResultUtils.getDisplayFare(getContext(), summaryData));
    }

    private void selectCheckBusPhoto(BusStopData boardingBusStop, final RouteTransportData transportData) {
        // Without transport data or photo info there is nothing to show, so the tap does nothing.
        if (transportData == null || transportData.getBusPhotosInfoList() == null || transportData.getBusPhotosInfoList().size() < 1) {
            return;
        }

        final List<BusPhotosInfo> busPhotosInfoList = transportData.getBusPhotosInfoList();
        // With exactly one photo entry, its dialog opens directly and no choice is offered.
        if (busPhotosInfoList.size() == 1) {
            // 1件だけの場合は直接画像表示
            if (getMapActivity() == null) {
                return;
            }
            AnalyticsLogger.logEvent(new EventSet.TimetableBusPhotoTap());
            getMapActivity().getActionHandler().showBusPhotoDialog(busPhotosInfoList.get(0), boardingBusStop, transportData.getLinks());
            return;
        }

        // With two or more entries, the user picks one by its company name; the list index matches
        // busPhotosInfoList.
        final List<String> list = new ArrayList<>();
        for (BusPhotosInfo info : busPhotosInfoList) {
            list.add(info.getCompanyName());
        }

        new MaterialDialog.Builder(getContext())
                .title(R.string.route_search_summary_bus_picture_duplicate)
                .items(list)
                .itemsColorRes(R.color.text_color_dark)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // Only an index within the list opens a photo dialog, and only while a map
                        // activity is available. Returning true accepts the choice in every case.
                        if (0 <= which && which < list.size() && getMapActivity() != null) {
                            AnalyticsLogger.logEvent(new EventSet.TimetableBusPhotoTap());
                            getMapActivity().getActionHandler().showBusPhotoDialog(busPhotosInfoList.get(which), boardingBusStop, transportData.getLinks());
                        }
                        return true;
                    }
                })
                .positiveText(R.string.common_text_ok)
                .negativeText(R.string.common_text_cancel)
                .show();
    }

    private int getViewType(RouteSectionData sectionData) {
        // The view type depends on the section type and, for start and node sections, on whether
        // the node has a gateway. Any type not listed here falls through to ITEM_THROUGH.
        switch (sectionData.getType()) {
            case START:
                // Start and node sections need node info here, because it is read without a null
                // check.
                if (sectionData.getNodeInfo().getGateway() != null) {
                    return DetailPageAdapter.ITEM_START_WITH_GATEWAY;
                }
                return DetailPageAdapter.ITEM_START;
            case MOVE:
                return DetailPageAdapter.ITEM_MOVE;
            case NODE:
                // The walk-before check comes first, so a gateway node with walking on both sides
                // gets ITEM_NODE_WITH_GATEWAY_START.
                if (sectionData.getNodeInfo().getGateway() != null && sectionData.getPreMethod() != null
                        && sectionData.getPreMethod().equals(RouteSectionMethod.WALK)) {
                    return DetailPageAdapter.ITEM_NODE_WITH_GATEWAY_START;
                }
                if (sectionData.getNodeInfo().getGateway() != null && sectionData.getNextMethod() != null
                        && sectionData.getNextMethod().equals(RouteSectionMethod.WALK)) {
                    return DetailPageAdapter.ITEM_NODE_WITH_GATEWAY_END;
                }
                return DetailPageAdapter.ITEM_NODE;
            case GOAL:
                return DetailPageAdapter.ITEM_GOAL;
        }
        return DetailPageAdapter.ITEM_THROUGH;
    }

    // 画面の高さからボトムシートの高さとステータスバーの補正分を引いた、フッタースペーサーの高さ
    private int getFooterSpacerHeight() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // A height of 0 is used when the fragment has no activity.
            return 0;
        }
        // Only the extra height of the real status bar over the default dimension is subtracted.
        // For example, a 2000px display, a 600px sheet and an 80px status bar against a 48px
        // default give 2000 - 600 - 32 = 1368.
        final int statusBarHeight = AppUtils.getStatusBarHeight(activity) - getResources().getDimensionPixelSize(R.dimen.default_status_bar_height);
        final int sheetHeight = getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_height_route_search_detail);
        return AppUtils.getDisplayHeight(activity) - sheetHeight - statusBarHeight;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results for this fragment arrive here and are handed to the generated
        // dispatcher. It then calls saveRouteScreenShot or the matching permission callback below.
        DetailPageFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.route_result_header_layout)
    void onClickHeader() {
        // Header taps are handled by the parent detail fragment; any other parent ignores them.
        Fragment parent = getParentFragment();
        if (parent instanceof RouteSearchResultDetailFragment) {
            ((RouteSearchResultDetailFragment) parent).onClickHeader();
        }
    }

    /**
     * Called through the permission dispatcher when the user has chosen never to be asked again.
     * The message is delegated to RouteScreenshotCreator only while a context exists.
     */
    void onNeverAskAgain() {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionNeverAskAgain(getContext());
        }
    }

    /**
     * Called through the permission dispatcher when the permission is refused, and skipped when
     * the fragment is detached.
     */
    void onPermissionDenied() {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionDenied(getContext());
        }
    }

    /**
     * The pending request is passed on so that the rationale shown by RouteScreenshotCreator can
     * continue or cancel it.
     */
    void onPermissionNeedRationale(PermissionRequest request) {
        if (getContext() != null) {
            RouteScreenshotCreator.onPermissionNeedRationale(request, getContext());
        }
    }
}
