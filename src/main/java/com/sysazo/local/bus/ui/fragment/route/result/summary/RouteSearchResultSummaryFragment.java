/*
 * Shows a list of route search results for a start and goal point, taking them from a local cache
 * when it can and from the network when it cannot. onViewCreated binds the views and wires the
 * loader callback, then createLayout builds a new adapter and calls showRoute. showRoute rebuilds
 * the search parameter from the data manager and route preferences and queries the cache handler;
 * on a cache miss, requestRouteSearch runs the network loader, whose success callback saves
 * history and cache and fills the adapter. The arguments bundle holds the current parameter,
 * return type and selected route index, and is read by the search, back-navigation and
 * shared-element code. Condition dialogs and point edits rebuild the parameter and search again
 * through checkRoutePointParameter.
 */
package com.sysazo.local.bus.ui.fragment.route.result.summary;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.SharedElementCallback;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.appsupport.SmartpassLinks;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.contents.internaldata.route.search.RouteSearchHelper;
import com.sysazo.contents.internaldata.route.search.RouteSearchParameterCreator;
import com.sysazo.database.realm.route.RMRouteCacheHandler;
import com.sysazo.database.realm.route.RMRouteDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.general.DateTimePickerDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.SharedElement;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchCondition;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.local.bus.ui.widget.recyclerview.CustomItemAnimator;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.route.RouteDirectionSearchCondition;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.RouteSearchLoader;
import com.sysazo.net.loader.SearchLoader;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.DateUtils;
import com.sysazo.util.PremiumStatus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RouteSearchResultSummaryFragment extends BaseFragment implements RouteSearchCondition.RouteSearchConditionDialogCallback {

    /**
     * The arguments bundle is rewritten throughout the fragment's life, not just read at creation,
     * and most methods call getArguments() without a null check, so the fragment must be built
     * through newInstance.
     */
    private static final String BUNDLE_KEY_RETURN_TYPE = "key_return_type";
    private static final String BUNDLE_KEY_PARAM = "key_param";
    private static final String BUNDLE_KEY_SELECTED_ROUTE_INDEX = "key_selected_route_index";

    private RouteSearchLoader mLoader;
    private SearchLoader mAccountLoader;
    private RouteSearchWidgetPointLayout mPointLayout;
    private MapActivityDataManager mDataManager;
    private RouteSearchResultSummaryAdapter mAdapter;
    /**
     * Last result shown, from either the cache or the network; it is handed whole to the detail
     * page and is reset by updateData.
     */
    private RouteResultData mDataCache;

    /**
     * Opened in onCreateView and closed and nulled in onDestroyView, so the loader callback checks
     * it for null before saving.
     */
    private RMRouteCacheHandler mHandler;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private RouteSearchCondition mCondition;
    @BindView(R.id.route_search_list_recycler)
    RouteSearchResultSummaryRecyclerView mRecyclerView;
    @BindView(R.id.upper_area)
    View mUpperFrame;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorView;
    @BindView(R.id.ad_banner_layout)
    AdBannerLayout mAdBannerLayout;
    @BindView(R.id.lower_frame)
    View mLowerFrame;

    /**
     * Held so that backPage can cancel a pending detail transition before leaving the page.
     */
    private Animation mFadeAnimation;
    /**
     * Subscription to the cache lookup started in showRoute; it is disposed when the lookup
     * delivers or when the view is destroyed.
     */
    private Disposable mDisposable;

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_route_search;
    }

    @Override
    protected String getPageName() {
        return "ルート検索結果画面";
    }

    /**
     * Only the date/time condition dialog is handled; a negative button leaves everything
     * unchanged, and any other button applies the picked date, basis and highway flag before
     * searching again.
     */
    @Override
    public void onClickDialogFragment(BaseDialogFragment dialogFragment, int requestCode, int resultCode) {
        if (requestCode == RouteSearchCondition.DIALOG_CONDITION_BASIS) {
            if (resultCode == DialogInterface.BUTTON_NEGATIVE) {
                return;
            }
            DateTimePickerDialogFragment fragment = DateTimePickerDialogFragment.class.cast(dialogFragment);
            mCondition.setRouteSearchTime(fragment.getDate(), fragment.getBasis(), fragment.isUseHighway());
            checkRoutePointParameter();
        }
    }

    /**
     * Applies the chosen priority to the condition view, then rebuilds the parameter and searches
     * again if both route points are valid.
     */
    @Override
    public void onSelectOptionPriority(RoutePriority priority) {
        mCondition.setOption(priority);
        checkRoutePointParameter();
    }

    /**
     * No selected index is stored here, so the shared-element callback reads -1 until a route is
     * tapped.
     */
    public static Fragment newInstance(RouteSearchParameter param, ResultReturnType type) {
        Fragment fragment = new RouteSearchResultSummaryFragment();
        Bundle args = new Bundle();
        args.putSerializable(BUNDLE_KEY_PARAM, param);
        args.putSerializable(BUNDLE_KEY_RETURN_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When leaving for the detail page, this maps the tapped route's row view to the detail
        // transition name so the row animates into the next screen.
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (mRecyclerView == null) {
                    return;
                }
                // With an index of 2, the mapped name is the transition string formatted with 2;
                // with -1 or no matching view, the default mapping is left untouched.
                final int selectedIndex = getArguments().getInt(BUNDLE_KEY_SELECTED_ROUTE_INDEX, -1);
                final View view = mRecyclerView.findSharedElementViewForRouteIndex(selectedIndex);
                if (view == null || selectedIndex < 0) {
                    return;
                }
                // Clearing first leaves the selected row as the only shared element.
                sharedElements.clear();
                sharedElements.put(getString(R.string.transition_route_result_detail, selectedIndex), view);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_route_search_result_summary, container, false);
        mUnbinder = ButterKnife.bind(this, view);

        mHandler = new RMRouteCacheHandler();

        // 戻るボタン検知のリスナ
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back clears the chosen spots and route data, while the point layout's close
                    // button keeps them.
                    backPage(true);
                    return true;
                }
                return false;
            }
        });

        mAdBannerLayout.onFragmentCreateView(getMapActivity());

        return view;
    }

    @Override
    public void onDestroyView() {
        // The route loader's callback updates the adapter and views, so pending requests are
        // cancelled before the view is torn down.
        if (mLoader != null) {
            mLoader.cancelRequests();
        }
        if (mAccountLoader != null) {
            mAccountLoader.cancelRequests();
        }

        if (mHandler != null) {
            mHandler.close();
            mHandler = null;
        }

        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }

        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentDestroyView();
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mCondition is assigned in onViewCreated, so this relies on the view having been created.
        mCondition.onFragmentPause();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteSearchResultScreen());
    }

    @Override
    public void onUpdateMemberInfo(boolean isMember) {
        super.onUpdateMemberInfo(isMember);
        // Only the member case is handled: ads are cleared for members, and nothing is restored
        // when membership is false.
        if (isMember) {
            if (mAdBannerLayout != null) {
                mAdBannerLayout.clear();
            }
        }
    }

    @Override
    public void onUpdateWalletState() {
        super.onUpdateWalletState();
        // Each wallet update starts a new account search and replaces the stored loader reference.
        mAccountLoader = new SearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        mAccountLoader.search();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbar();
        // The order matters: mCondition, mDataManager and the loader listener must exist before
        // createLayout, because createLayout ends in showRoute, which may start a network search
        // using all three.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemAnimator(new CustomItemAnimator(AnimationUtils.loadAnimation(getContext(), R.anim.slide_up)));
        mPointLayout = mToolbar.findViewById(R.id.route_search_widget_point_container);
        mCondition = view.findViewById(R.id.route_search_condition);
        mCondition.init(this);
        mCondition.setCallback(this);

        // mDataManager stays null outside a map activity, and later code uses it without checks,
        // so the fragment expects to run inside one.
        if (getMapActivity() != null) {
            mDataManager = getMapActivity().getDataManager();
        }

        // The loader survives view re-creation, but its listener is replaced each time so
        // callbacks reach the current views and adapter.
        if (mLoader == null) {
            mLoader = new RouteSearchLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
        }

        mLoader.setListener(new RouteSearchLoader.RouteSearchCallback() {
            @Override
            public void onError() {
                setError();
            }

            @Override
            public void onSuccess(RouteResultData result) {
                // The parameter is re-read here because requestRouteSearch may have replaced it
                // with one moved to the current time.
                final RouteSearchParameter parameter = (RouteSearchParameter) getArguments().getSerializable(BUNDLE_KEY_PARAM);
                if (parameter != null) {
                    RouteSearchHelper.applyRouteResult(parameter, result);
                    mDataManager.setRouteSearchTime(parameter.getDate());
                    final RouteData data = createSaveRouteData(result, parameter);
                    RMRouteDataHandler.updateRouteDataHistory(data);
                    if (mHandler != null) {
                        // The cache entry is keyed by the parameter, so a later showRoute with an
                        // identical parameter is served from this entry without a network call.
                        mHandler.save(parameter, result, (data != null ? data.getTimeQuery() : null));
                    }
                }

                // The adapter is filled even when no parameter was found, and history and cache
                // are then skipped.
                mDataCache = result;
                mAdapter.addDataList(result.getRoutes(), result.getPlusOneRoute(), result.getRouteDirectionSearchCondition());

                if (mAdBannerLayout != null) {
                    mAdBannerLayout.setRouteResultAd(result);
                }
            }
        });

        mErrorView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRouteSearch();
            }
        });

        // createLayout creates mAdapter, so it must run before the adapter is attached.
        createLayout();

        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.show();
        mUpperFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Called on first display and from updateData; each call registers a fresh point listener and
     * builds a new adapter, then starts loading through showRoute.
     */
    private void createLayout() {
        mPointLayout.init(this, new RouteSearchWidgetPointLayout.RouteSearchWidgetPointLayoutListener() {
            @Override
            public void onClickClose(RoutePointType type) {
                // Closing a point returns without clearing spots or route data, unlike back.
                mPointLayout.clearLastRegisteredType();
                backPage(false);
            }

            @Override
            public void onUpdateRoutePoint() {
                // After a valid point edit, back leads to the route search top instead of the page
                // that opened this one.
                if (checkRoutePointParameter()) {
                    getArguments().putSerializable(BUNDLE_KEY_RETURN_TYPE, ResultReturnType.ROUTE_TOP);
                }
            }
        });
        mPointLayout.clearLastRegisteredType();

        mAdapter = new RouteSearchResultSummaryAdapter(getContext());
        mAdapter.setListener(new RouteSearchResultSummaryAdapter.OnItemClickListener() {
            @Override
            public void onClick(RouteResultDetailData data, int dataIndex, int routeIndex, View view) {
                showRouteDetail(dataIndex, routeIndex, view);
            }

            @Override
            public void onClickTransferLink() {
                final Context context = getContext();
                if (context != null) {
                    SmartpassLinks.INSTANCE.launchTransferForSmartpass(context);
                }
            }

            @Override
            public void onClickDirectCondition(RouteDirectionSearchCondition condition) {
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logEvent(new EventSet.RouteResultSummaryBetweenBus());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.OtherTimeViewEvent());
                // Both direct-bus entries send non-premium users to the induction page and premium
                // users to the timetable screens.
                if (!PremiumStatus.isPremium(getContext())) {
                    showDirectTimetableInductionPage();
                } else {
                    getMapActivity().getSpotActionHandler().showDirectTimetableDailyResult(condition.getStartNode(), condition.getGoalNode(), condition.getDateTime());
                }
            }

            @Override
            public void onClickDirectTop() {
                if (getMapActivity() == null) {
                    return;
                }
                AnalyticsLogger.logEvent(new EventSet.RouteResultSummaryDirectBus());
                AnalyticsLogger.logParamEvent(new AnalyticsEvent.DirectBusSearchEvent());
                if (!PremiumStatus.isPremium(getContext())) {
                    showDirectTimetableInductionPage();
                } else {
                    getMapActivity().getSpotActionHandler().showDirectTimetableSearch();
                }
            }
        });

        showRoute();
    }

    /**
     * The fade animation is cancelled with its listener removed first, so its end callback cannot
     * open the detail page after the user has left.
     */
    private void backPage(boolean clearData) {
        if (mFadeAnimation != null) {
            mFadeAnimation.setAnimationListener(null);
            mFadeAnimation.cancel();
            mFadeAnimation = null;
        }

        if (clearData) {
            mPointLayout.clearSpots();
            mDataManager.clearRouteData();
        }
        final IMapActivity mapActivity = getMapActivity();
        if (mapActivity == null) {
            return;
        }

        // The return type comes from newInstance, updateData or a point edit; when it is null, no
        // navigation happens.
        ResultReturnType type = (ResultReturnType) getArguments().getSerializable(BUNDLE_KEY_RETURN_TYPE);
        if (type != null) {
            switch (type) {
                case ROUTE_TOP: {
                    mapActivity.getRouteActionHandler().showRouteSearch(true);
                    break;
                }
                case QUICK_GO: {
                    mapActivity.getRouteActionHandler().showBackQuickGo();
                    break;
                }
                case ROUTE_HISTORY: {
                    mapActivity.getRouteActionHandler().showRouteHistoryPage();
                    break;
                }
            }
        }
    }

    private void setToolbar() {
        mToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPage(true);
            }
        });
    }

    /**
     * On success, the stored parameter is rebuilt from the current start and goal spots plus the
     * data manager, and a network search starts; the result lets onUpdateRoutePoint change the
     * return type.
     */
    private boolean checkRoutePointParameter() {
        final boolean isSuccessCheckRoutePointParameter = mPointLayout.checkRoutePointParameter();
        if (isSuccessCheckRoutePointParameter) {
            getArguments().putSerializable(BUNDLE_KEY_PARAM, createRouteSearchParameter());
            requestRouteSearch();
        }
        return isSuccessCheckRoutePointParameter;
    }

    private RouteSearchParameter createRouteSearchParameter() {
        return RouteSearchParameterCreator.create(getContext(), mPointLayout.getStartSpot(), mPointLayout.getGoalSpot(), mDataManager);
    }

    /**
     * Returns null for a null result or an empty route list, so nothing useful is recorded. A
     * current-location or selected start or goal is renamed after the first route's first or last
     * section node, keeping its address, id, coordinate and type; with three sections the goal
     * takes the name at index 2.
     */
    private RouteData createSaveRouteData(RouteResultData result, RouteSearchParameter parameter) {
        if (result == null) {
            return null;
        }
        List<RouteResultDetailData> routes = result.getAllRoutes();
        if (routes.isEmpty()) {
            return null;
        }

        SpotData startSpot = parameter.getStartSpot();
        if (startSpot.getSpotType() == SpotType.CURRENT
                || startSpot.getSpotType() == SpotType.SELECTED) {
            // 「現在地」または「選択地点」が設定されていたらルートで使用されている駅値に置き換える
            startSpot = new SpotData(
                    routes.get(0).getSections().get(0).getNodeInfo().getName(),
                    parameter.getStartSpot().getAddress(),
                    parameter.getStartSpot().getId(),
                    parameter.getStartSpot().getCoordinate(),
                    parameter.getStartSpot().getSpotType());
        }

        SpotData goalSpot = parameter.getGoalSpot();
        if (goalSpot.getSpotType() == SpotType.CURRENT
                || goalSpot.getSpotType() == SpotType.SELECTED) {
            // 「現在地」または「選択地点」が設定されていたらルートで使用されている駅値に置き換える
            int index = routes.get(0).getSections().size() - 1;
            goalSpot = new SpotData(
                    routes.get(0).getSections().get(index).getNodeInfo().getName(),
                    parameter.getGoalSpot().getAddress(),
                    parameter.getGoalSpot().getId(),
                    parameter.getGoalSpot().getCoordinate(),
                    parameter.getGoalSpot().getSpotType());
        }

        return new RouteData(
                        startSpot,
                        goalSpot,
                        RouteSearchHelper.getBasisValue(parameter),
                        parameter.getDate());
    }

    /**
     * Cancelling first stops an older response from overwriting the newer search.
     */
    private void requestRouteSearch() {
        mLoader.cancelRequests();

        if (mErrorView != null) {
            mErrorView.hide(true);
        }

        RouteSearchParameter parameter = (RouteSearchParameter) getArguments().getSerializable(BUNDLE_KEY_PARAM);
        // Returning here leaves the adapter in whatever state it had, with no loading indicator
        // shown.
        if (getMapActivity() == null || parameter == null) {
            return;
        }

        // A past search date is moved to now in the data manager, the condition view, the stored
        // parameter and the route point parameter, and a toast tells the user.
        if (DateUtils.isBeforeToday(parameter.getDate())) {
            // 現在時刻より前の場合は、検索時に現在時刻を設定する
            final Date now = Calendar.getInstance().getTime();
            getMapActivity().getDataManager().setRouteSearchTime(now, parameter.getBasis());
            mCondition.setRouteSearchTime(now, parameter.getBasis(), parameter.isUseHighway());
            parameter = RouteSearchParameterCreator.create(getContext(), parameter.getStartSpot(), parameter.getGoalSpot(), getMapActivity().getDataManager());
            getArguments().putSerializable(BUNDLE_KEY_PARAM, parameter);

            // ルートポイントデータも更新する
            final RoutePointParameter pointParam = mDataManager.getRoutePointParameter();
            if (pointParam != null) {
                pointParam.setTime(now);
            }

            getMapActivity().showToast(R.string.route_search_summary_past_time_message);
        }

        // The adapter is set to loading right after the request is issued; the success or error
        // callback later replaces that state.
        mLoader.searchRoute(parameter);
        mAdapter.changeState(RouteSearchResultSummaryAdapter.RouteSearchResultState.LOADING);
    }

    /**
     * Shows the error state in the list and the error banner, whose action button retries the
     * search.
     */
    private void setError() {
        mAdapter.changeState(RouteSearchResultSummaryAdapter.RouteSearchResultState.CONNECTION_ERROR);
        mErrorView.show(true);
    }

    private void showDirectTimetableInductionPage() {
        if (getMapActivity() != null && getMapActivity().getActionHandler() != null) {
            getMapActivity().getActionHandler().showInductionPage(InductionType.DIRECT_TIMETABLE, getPageName());
        }
    }

    /**
     * Nothing is shown without a route point parameter, and identical start and goal spots show a
     * contents error with no search. A stored parameter must exist, but only its presence matters,
     * because it is replaced by one built from the data manager and preferences.
     */
    private void showRoute() {
        final RoutePointParameter pointParameter = mDataManager.getRoutePointParameter();
        if (pointParameter == null) {
            return;
        }

        final SpotData startSpotData = pointParameter.getRoutePoint(RoutePointType.START);
        final SpotData goalSpotData = pointParameter.getRoutePoint(RoutePointType.GOAL);

        if (startSpotData.equals(goalSpotData)) {
            mAdapter.changeState(RouteSearchResultSummaryAdapter.RouteSearchResultState.CONTENTS_ERROR);
            return;
        }

        final RouteSearchParameter parameter = (RouteSearchParameter) getArguments().getSerializable(BUNDLE_KEY_PARAM);
        if (parameter == null) {
            return;
        }

        RoutePreferences routePreferences = RoutePreferences.getInstance(getActivity());
        RouteSearchParameter.Builder builder = new RouteSearchParameter.Builder();
        builder.setStartSpot(startSpotData);
        builder.setGoalSpot(goalSpotData);
        builder.setBasis(mDataManager.getRouteSearchTimeBasis());
        builder.setDate(mDataManager.getRouteSearchTime());
        builder.setPriority(routePreferences.getRoutePriority());
        builder.setWalkSpeed(routePreferences.getRouteWalkSpeed());
        builder.setUseHighway(routePreferences.isHighwayUsed());
        getArguments().putSerializable(BUNDLE_KEY_PARAM, builder.build());

        // The cache is checked first; onLoad disposes the subscription, falls back to a network
        // search when no entry exists, and otherwise shows the cached result and its ad.
        mDisposable = mHandler.get((RouteSearchParameter) getArguments().getSerializable(BUNDLE_KEY_PARAM), new RMRouteCacheHandler.RMRouteCacheHandlerListener() {
            @Override
            public void onLoad(RouteResultData data) {
                if (mDisposable != null && !mDisposable.isDisposed()) {
                    mDisposable.dispose();
                    mDisposable = null;
                }

                if (data == null) {
                    requestRouteSearch();
                } else {
                    mDataCache = data;
                    mAdapter.addDataList(data.getRoutes(), data.getPlusOneRoute(), data.getRouteDirectionSearchCondition());

                    if (mAdBannerLayout != null) {
                        mAdBannerLayout.setRouteResultAd(mDataCache);
                    }
                }
            }
        });
    }

    /**
     * The stored index is what the exit shared-element callback uses to find the row to animate.
     */
    public void setSelectedRouteIndex(int index) {
        if (getArguments() != null) {
            getArguments().putInt(BUNDLE_KEY_SELECTED_ROUTE_INDEX, index);
        }
    }

    /**
     * The analytics event records routeIndex, while the selected index and the data handed to the
     * detail page use dataIndex. The other rows fade, the upper frame and ad hide, and navigation
     * waits until the upper-frame fade ends.
     */
    private void showRouteDetail(int dataIndex, int routeIndex, View view) {
        if (getMapActivity() == null) {
            return;
        }
        AnalyticsLogger.logEvent(new EventSet.RouteResultSummarySearchResult(String.valueOf(routeIndex)));
        mRecyclerView.fadeOut(routeIndex);
        mUpperFrame.setVisibility(View.INVISIBLE);
        mAdBannerLayout.setVisibility(View.GONE);

        mFadeAnimation = AnimationHelper.fadeOut(getActivity(), mUpperFrame, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View animatedView) {
                final ArrayList<SharedElement> sharedElements = new ArrayList<SharedElement>() {{
                    add(new SharedElement(view));
                }};
                setSelectedRouteIndex(dataIndex);

                // 画面遷移
                if (getMapActivity() != null) {
                    getMapActivity().getRouteActionHandler().showRouteSearchResultDetail(mDataCache, dataIndex, sharedElements);
                }
            }
        });
    }

    /**
     * Lets the caller reuse this fragment for a new search: it replaces the stored parameter and
     * return type, drops the cached result, and rebuilds the condition view and adapter.
     * swapAdapter is given true so the old adapter's item views are cleared.
     */
    public void updateData(RouteSearchParameter param, ResultReturnType type) {
        getArguments().putSerializable(BUNDLE_KEY_PARAM, param);
        getArguments().putSerializable(BUNDLE_KEY_RETURN_TYPE, type);

        mDataCache = null;

        mCondition.init(this);
        createLayout();

        mRecyclerView.swapAdapter(mAdapter, true);
    }
}
