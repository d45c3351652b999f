/*
 * Shows one route from a route search result as a swipeable bottom sheet laid over a map, with a
 * toolbar that gives departure/arrival times, transfer count and fare. newInstance stores the
 * serialized RouteResultData and the start index as arguments. onViewCreated builds the toolbar
 * and then the pager and map helpers. The route is drawn on the map only after the shared-element
 * enter transition ends, tracked by mIsSharedElementFinished, which survives recreation. Slide and
 * state callbacks from the bottom sheet set toolbar fading, map offset, per-page nested scrolling
 * and the research button. Back restores the map view captured on entry, and a research dialog
 * starts a new search from the stored start and goal points.
 */
package com.sysazo.local.bus.ui.fragment.route.result.detail;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.search.RouteSearchParameterCreator;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapEvent;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.route.result.RouteResultUtils;
import com.sysazo.local.bus.ui.fragment.util.DisplayUtils;
import com.sysazo.local.bus.ui.widget.TopMessageView;
import com.sysazo.local.bus.ui.widget.behavior.AnchorPointBottomSheetBehavior;
import com.sysazo.map.helper.BusRouteMapHelper;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.manager.RouteDisplayManager;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSummaryData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.AppUtils;
import com.sysazo.util.CurrentLocationSpots;
import com.sysazo.util.DateUtils;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.MapRegionUtils;
import com.sysazo.util.PremiumStatus;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 乗換えルート詳細画面.
 */
public class RouteSearchResultDetailFragment extends BaseFragment
        implements RouteDisplayManager.Callback, IMapEvent.ICustomEvent, OnBackPressedHandler {

    /**
     * Argument and saved-state keys. BUNDLE_KEY_INIT_POS is also read again later by the adapter
     * and the transition code to find the page that takes part in the shared-element transition.
     */
    private static final String BUNDLE_KEY_RESULT_DATA = "key_result_data";
    private static final String BUNDLE_KEY_INIT_POS = "key_init_position";
    private static final String BUNDLE_KEY_IS_SHARED_ELEMENT_ANIMATION_FINISHED = "key_is_shared_element_animation_finished";
    private static final String BUNDLE_MAP_LOCATION = "bundle_map_location";
    private static final String BUNDLE_MAP_ZOOM = "bundle_map_zoom";

    private ViewPagerAdapter mAdapter;
    private AnchorPointBottomSheetBehavior mBehavior;
    private RouteResultData mRouteResult;
    private BusRouteMapHelper mRouteHelper;
    private MapHelper mMapHelper;

    /**
     * The research dialog being shown, or null. It is cleared on dismiss, on pause and before a
     * new one is built, so at most one is referenced at a time.
     */
    private MaterialDialog mDialog = null;
    private RouteSearchResultDetailEventHelper mEventHelper = null;
    /**
     * Index into getAllRoutes() of the route on screen. It starts at the argument position in
     * createPage, follows onPageSelected, and is used by the retry, onResume and setupMap redraws.
     */
    private int mCurrentPosition;
    /**
     * True once the enter shared-element transition has ended. It is saved in onSaveInstanceState
     * so that a recreated view can notify the first page and draw the map straight away in
     * onViewCreated/createPage.
     */
    private boolean mIsSharedElementFinished = false;
    /**
     * Map center and zoom from before this screen changed the map. createPage captures them only
     * while still null, and the saved state keeps them across recreation. onBackPressed puts them
     * back.
     */
    private NTGeoLocation mPreviousMapLocation;
    private float mPreviousMapZoom;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout mView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.map_toolbar)
    Toolbar mMapToolbar;
    @BindView(R.id.status_bar_area)
    View mStatusBarArea;
    @BindView(R.id.toolbar_layout)
    View mToolbarLayout;
    @BindView(R.id.progress_bar)
    View mProgressBar;
    @BindView(R.id.bottom_sheet)
    View mBottomSheet;
    @BindView(R.id.bottom_sheet_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.error_message_view)
    TopMessageView mErrorMessageView;
    @BindView(R.id.search_result_research_button)
    ImageButton mFab;
    @BindView(R.id.page_indicator)
    CirclePageIndicator mPageIndicator;
    @BindView(R.id.route_result_toolbar_transit_fare)
    TextView mFare;
    @BindView(R.id.route_result_toolbar_transit_count)
    TextView mCount;

    /**
     * The position should be a valid index into getAllRoutes(), because createPage and onResume
     * call get() with it directly.
     */
    public static Fragment newInstance(RouteResultData routeResultData, int position) {
        Fragment fragment = new RouteSearchResultDetailFragment();
        Bundle data = new Bundle();
        data.putSerializable(BUNDLE_KEY_RESULT_DATA, routeResultData);
        data.putInt(BUNDLE_KEY_INIT_POS, position);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Fades the full toolbar in as the sheet's top edge enters the status-bar band: alpha =
     * (topMargin + statusBarHeight - top) / statusBarHeight. Example: status bar 24px, margin 0. A
     * top of 24 gives 0 (shown but transparent), 12 gives 0.5, and 0 gives exactly 1, which hides
     * the map toolbar. Any top above 24 makes alpha negative and hides both the toolbar layout and
     * the status-bar area.
     */
    private void onSlide(int top) {
        // Slide callbacks can arrive after the views are unbound or the fragment is detached.
        if (mToolbarLayout == null || getActivity() == null) {
            return;
        }
        final float statusBarHeight = AppUtils.getStatusBarHeight(getActivity());
        float alpha = -(top - getTopMargin() - statusBarHeight) / statusBarHeight;
        if (alpha >= 0f) {
            mToolbarLayout.setAlpha(alpha);
            mToolbarLayout.setVisibility(View.VISIBLE);
            mStatusBarArea.setAlpha(alpha);
            mStatusBarArea.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        } else {
            mToolbarLayout.setVisibility(View.GONE);
            mStatusBarArea.setVisibility(View.GONE);
        }

        // Only an alpha of exactly 1 hides the map toolbar. Any other value, including values
        // above 1 once top goes below zero, keeps it visible.
        if (alpha == 1) {
            mMapToolbar.setVisibility(View.INVISIBLE);
        } else {
            mMapToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each settled sheet state to a map offset, a nested-scroll setting, FAB visibility and
     * the pull-up hint. The map is shifted up by the percentage of screen height that the sheet
     * covers: the anchor height for the anchor and expanded states, and the peek height when
     * collapsed. It also records the state change for analytics.
     */
    private void onStateChanged(int newState) {
        // The map activity and pager are needed for every branch, so late callbacks after detach
        // or view destruction are ignored.
        if (getMapActivity() == null || mViewPager == null) {
            return;
        }

        if (mEventHelper != null) {
            mEventHelper.recordSheetStateChanged(newState);
        }

        boolean isPullUpImageVisible;
        switch (newState) {
            case AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT:
                mMapHelper.setMapOffset(0,
                        -MapRegionUtils.getHeightPercent(getActivity(), mBehavior.getAnchorHeight(), true), true);
                mAdapter.setNestedScrollEnabled(false, mViewPager);
                // The visibility check keeps the scale-in animation from replaying when the FAB is
                // already showing.
                if (mFab.getVisibility() == View.GONE) {
                    AnimationHelper.scaleIn(mFab, false);
                }
                isPullUpImageVisible = true;
                break;
            case AnchorPointBottomSheetBehavior.STATE_COLLAPSED:
                mMapHelper.setMapOffset(0,
                        -MapRegionUtils.getHeightPercent(getActivity(), mBehavior.getPeekHeight(), true), true);
                mAdapter.setNestedScrollEnabled(false, mViewPager);
                if (mFab.getVisibility() == View.GONE) {
                    AnimationHelper.scaleIn(mFab, false);
                }
                isPullUpImageVisible = true;
                break;
            // Only the expanded sheet lets the page contents scroll inside it. The FAB is hidden
            // there because it would overlap the full-height list.
            case AnchorPointBottomSheetBehavior.STATE_EXPANDED:
                mMapHelper.setMapOffset(0,
                        -MapRegionUtils.getHeightPercent(getActivity(), mBehavior.getAnchorHeight(), true), true);
                mAdapter.setNestedScrollEnabled(true, mViewPager);
                if (mFab.getVisibility() == View.VISIBLE) {
                    AnimationHelper.scaleOut(mFab, true);
                }
                isPullUpImageVisible = false;
                break;
            default:
                isPullUpImageVisible = true;
                break;
        }
        // Applied to every page, not just the current one, so swiping to a neighbour shows a
        // consistent hint.
        mAdapter.setPullUpImageVisibility(isPullUpImageVisible, mViewPager);
    }

    /**
     * Restores the transition flag and the pre-entry map view, then registers the transition-end
     * listener and the enter shared-element callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(BUNDLE_KEY_IS_SHARED_ELEMENT_ANIMATION_FINISHED)) {
                mIsSharedElementFinished = savedInstanceState.getBoolean(BUNDLE_KEY_IS_SHARED_ELEMENT_ANIMATION_FINISHED);
            }
            mPreviousMapLocation = savedInstanceState.getParcelable(BUNDLE_MAP_LOCATION);
            mPreviousMapZoom = savedInstanceState.getFloat(BUNDLE_MAP_ZOOM);
        }

        mEventHelper = new RouteSearchResultDetailEventHelper(getContext());
        // When the enter transition ends, only the page that was opened from the summary is told,
        // and the map route is drawn. instantiateItem returns the page fragment already added by
        // the pager, or creates it.
        AnimationHelper.waitForSharedElementTransition(this, new AnimationHelper.AnimationEndListener() {
            @Override
            public void onAnimationEnd(View transitionView) {
                // The transition can finish after the view has been destroyed. Then there is no
                // pager to reach, and setupMap is left for the next onViewCreated.
                if (mViewPager == null || getArguments() == null) {
                    return;
                }

                mIsSharedElementFinished = true;
                DetailPageFragment fragment = (DetailPageFragment) mAdapter.instantiateItem(mViewPager,
                        getArguments().getInt(BUNDLE_KEY_INIT_POS, 0));
                fragment.onFinishSharedElementAnimation();
                setupMap();
            }
        });

        // While resumed, the mapping is replaced so that the return transition targets the page
        // now shown. The name is built from the current position, so swiping from route 0 to route
        // 2 animates back to the summary row for route 2.
        setEnterSharedElementCallback(new androidx.core.app.SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (!isResumed()) {
                    return;
                }

                int currentPosition;
                if (mViewPager != null) {
                    currentPosition = mViewPager.getCurrentItem();
                } else {
                    // With no view, the page falls back to the one passed in the arguments.
                    currentPosition = getArguments().getInt(BUNDLE_KEY_INIT_POS);
                }

                sharedElements.clear();
                sharedElements.put(getString(R.string.transition_route_result_detail, currentPosition),
                        mAdapter.getSharedElementTarget(currentPosition, mViewPager));
            }
        });
    }

    /**
     * The FAB starts hidden and is revealed later by a delayed runnable or by a state change. The
     * sheet starts collapsed and locked until onFinishUpdateRouteInfo unlocks it. Its peek height
     * equals the header height, so only the header shows when collapsed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route_search_result_detail, container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mFab.setVisibility(View.GONE);
        mBehavior = AnchorPointBottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet));
        mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_COLLAPSED, false);
        mBehavior.setLock(true);
        mBehavior.setAnchorPoint(getResources().getDimensionPixelOffset(R.dimen.bottom_sheet_height_route_search_detail));
        mBehavior.setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.route_search_result_header_height));
        mBehavior.setTopMargin(getTopMargin());
        mBehavior.setBottomSheetCallback(new AnchorPointBottomSheetBehavior.AnchorPintBottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // The sheet's current Y position is passed on as its top edge in pixels for the
                // toolbar fade.
                RouteSearchResultDetailFragment.this.onSlide((int) bottomSheet.getY());
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                RouteSearchResultDetailFragment.this.onStateChanged(newState);
            }
        });

        // The error banner starts hidden without animation and only appears through onError.
        mErrorMessageView.hideToTop(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar must exist before createPage, because createToolbar replaces mToolbar and
        // setToolbarTitle writes into it.
        createToolbar(view);
        createPage();
        if (mMapHelper != null) {
            final float height = getResources().getDimension(R.dimen.route_search_result_header_height);
            // Bottom map padding equals the collapsed header height, so map content is not placed
            // under the peeking sheet.
            mMapHelper.setBottomPadding(height);
        }

        // After recreation with the transition already finished, no transition-end callback comes,
        // so the first page is notified and the map drawn here.
        if (mIsSharedElementFinished) {
            DetailPageFragment fragment = (DetailPageFragment) mAdapter.instantiateItem(mViewPager,
                    getArguments().getInt(BUNDLE_KEY_INIT_POS, 0));
            fragment.onFinishSharedElementAnimation();
            setupMap();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteDetailScreen());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(BUNDLE_KEY_IS_SHARED_ELEMENT_ANIMATION_FINISHED, mIsSharedElementFinished);
        outState.putParcelable(BUNDLE_MAP_LOCATION, mPreviousMapLocation);
        outState.putFloat(BUNDLE_MAP_ZOOM, mPreviousMapZoom);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only scrolls with a positive direction are reported, together with the sheet's state at that
     * moment.
     */
    public void onScrollStarted(int direction) {
        if (mBehavior != null && direction > 0 && mEventHelper != null) {
            mEventHelper.sendScrollStartedEvent(mBehavior.getState());
        }
    }

    @OnClick(R.id.toolbar)
    void onClickToolbar() {
        onClickHeader();
    }

    /**
     * Header taps cycle the sheet: collapsed goes to anchor, anchor to expanded, and expanded back
     * to anchor. Dragging or settling states are left alone.
     */
    public void onClickHeader() {
        if (mBehavior == null) {
            return;
        }

        final int currentBehavior = mBehavior.getState();
        switch (currentBehavior) {
            case AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT:
                mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_EXPANDED);
                break;
            case AnchorPointBottomSheetBehavior.STATE_EXPANDED:
                mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
                break;
            case AnchorPointBottomSheetBehavior.STATE_COLLAPSED:
                mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
                break;
        }
    }

    @Override
    protected String getPageName() {
        return "ルート検索結果詳細画面";
    }

    @Override
    protected int getDrawerMenuId() {
        return R.id.drawer_route_search;
    }

    /**
     * Restores the map view from before entry without animation, then returns to the summary with
     * the page index now shown. It always returns true, so the press is consumed even without a
     * map activity.
     */
    @Override
    public boolean onBackPressed() {
        if (mMapHelper != null && mPreviousMapLocation != null) {
            mMapHelper.setCenterLocation(mPreviousMapLocation, false);
            mMapHelper.setZoom(mPreviousMapZoom, false);
        }

        if (getMapActivity() != null) {
            getMapActivity().getRouteActionHandler().backToRouteSearchResultSummary(mViewPager.getCurrentItem());
        }
        return true;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    /**
     * Called when the map helper has finished drawing the route result started in setupMap or by
     * the retry action.
     */
    @Override
    public void onCompleted() {
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * The retry action hides the banner, shows the progress bar again and redraws the whole result
     * at the current page, with this fragment as callback. Each retry therefore ends in
     * onCompleted or onError again.
     */
    @Override
    public void onError() {
        mProgressBar.setVisibility(View.GONE);
        mErrorMessageView.setActionButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mErrorMessageView.hideToTop(true);
                mProgressBar.setVisibility(View.VISIBLE);
                mRouteHelper.showRouteResult(mRouteResult, mCurrentPosition, RouteSearchResultDetailFragment.this);
            }
        });
        mErrorMessageView.showFromTop(true);
    }

    /**
     * Unlocks the sheet, which onCreateView leaves locked, so the user can drag it only from this
     * call on.
     */
    void onFinishUpdateRouteInfo() {
        if (mBehavior != null) {
            mBehavior.setLock(false);
        }
    }

    @OnClick(R.id.search_result_research_button)
    public void onResearchButtonClick() {
        AnalyticsLogger.logParamEvent(new AnalyticsEvent.ReSearchFabRouteResultEvent());
        showResearchDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Route overlays reapply their visibility before the current route is shown again.
        mRouteHelper.refreshRoutes();
        // Each resume reopens the sheet at the anchor point, whatever state it was left in.
        mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);

        // After 100 ms the current route's detail is drawn with the anchor height as bottom
        // offset. The route is read from the arguments by mCurrentPosition, and nothing is drawn
        // if that argument is missing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final Serializable serializable = getArguments().getSerializable(BUNDLE_KEY_RESULT_DATA);
                if (serializable != null) {
                    final RouteResultData data = (RouteResultData) serializable;
                    mRouteHelper.showRouteDetail(data.getAllRoutes().get(mCurrentPosition), 0, mBehavior.getAnchorHeight());
                }
            }
        }, 100);
    }

    /**
     * An expanded sheet is dropped to the anchor point first so the map is visible, then the map
     * moves to the spot.
     */
    public void showSpot(CoordinateData spot) {
        if (mBehavior == null) {
            return;
        }

        if (mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
        }

        if (mMapHelper != null) {
            // 下部に隠れないようにオフセット付きで表示
            mMapHelper.moveToLocation(LocationUtils.toGeoLocation(spot), 0, mBehavior.getAnchorHeight(), true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog holds checkbox views and callbacks into this fragment, so it is closed
        // whenever the fragment pauses.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Like showSpot, but asks the route helper to focus one section of the route and a spot within
     * it, offset by the anchor height.
     */
    public void showMap(String sectionId, int spotIndex, boolean isMoving) {
        if (mBehavior == null) {
            return;
        }

        if (mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
            mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_ANCHOR_POINT);
        }

        mRouteHelper.focusRouteSection(sectionId, spotIndex, 0, mBehavior.getAnchorHeight());
    }

    /**
     * Removes the route overlay and markers, and turns railroads back on after setupMap hid them,
     * before the view goes away. It then sends the finished analytics event.
     */
    @Override
    public void onDestroyView() {
        mRouteHelper.clearRouteResult();
        mRouteHelper.setRailRoadsVisible(true);
        mRouteHelper.clearRouteMarkers();

        if (mEventHelper != null) {
            mEventHelper.sendFinishedEvent();
        }
        super.onDestroyView();
    }

    /**
     * Reads the result and start index from the arguments, then wires the pager, indicator,
     * delayed FAB reveal, toolbar title and map helpers. The offscreen limit keeps up to three
     * pages on each side of the current one alive.
     */
    private void createPage() {
        mRouteResult = (RouteResultData) getArguments().getSerializable(BUNDLE_KEY_RESULT_DATA);
        mCurrentPosition = getArguments().getInt(BUNDLE_KEY_INIT_POS);
        mAdapter = new ViewPagerAdapter(getChildFragmentManager(), mRouteResult);
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mCurrentPosition);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
                // The map is redrawn only while resumed, so the setCurrentItem calls made during
                // setup do not draw early. The bottom offset matches what the sheet covers: the
                // peek height when collapsed, otherwise the anchor height.
                if (isResumed() && mRouteResult != null) {
                    final int peekHeight = mBehavior.getState() == AnchorPointBottomSheetBehavior.STATE_COLLAPSED ?
                            mBehavior.getPeekHeight() : mBehavior.getAnchorHeight();
                    mRouteHelper.showRouteDetail(mRouteResult.getAllRoutes().get(position), 0, peekHeight);
                    setToolbarTitle(mRouteResult.getAllRoutes().get(position).getSummary());
                }
                // Re-lays out the sheet so it fits the newly selected page.
                mBottomSheet.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The dots are hidden when there is only one route, or no result, since there is nothing
        // to swipe to.
        if (mRouteResult == null || mRouteResult.getAllRoutes().size() == 1) {
            mPageIndicator.setVisibility(View.INVISIBLE);
        } else {
            mPageIndicator.setViewPager(mViewPager);
        }

        // 500 ms after setup the FAB is scaled in, unless the sheet is expanded. The null checks
        // cover a view or activity that is gone by then.
        mFab.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBehavior != null && mBehavior.getState() != AnchorPointBottomSheetBehavior.STATE_EXPANDED) {
                    if (getMapActivity() != null && mFab != null) {
                        AnimationHelper.scaleIn(mFab, false);
                    }
                }
            }
        }, 500);

        if (mRouteResult != null) {
            setToolbarTitle(mRouteResult.getAllRoutes().get(mCurrentPosition).getSummary());
        }

        mRouteHelper = BusRouteMapHelper.of(getActivity());
        mMapHelper = MapHelper.from(getActivity());
        if (mMapHelper != null) {
            mMapHelper.setDisplayMode(MapDisplayMode.CONTENTS_ROUTE_RESULT);
            // The map view is captured only on the first creation. After recreation the restored
            // values are kept, rather than the route view the map now shows.
            if (mPreviousMapLocation == null) {
                mPreviousMapLocation = mMapHelper.getCenterLocation();
                mPreviousMapZoom = mMapHelper.getZoomLevel();
            }
        }

        // Same catch-up as in onViewCreated for a transition that has already finished.
        if (mIsSharedElementFinished) {
            DetailPageFragment fragment = (DetailPageFragment) mAdapter.instantiateItem(mViewPager,
                    getArguments().getInt(BUNDLE_KEY_INIT_POS, 0));
            fragment.onFinishSharedElementAnimation();
            setupMap();
        }
    }

    /**
     * Fills the toolbar with the time range, the transfer count formatted into a string resource,
     * and the fare text from RouteResultUtils.
     */
    private void setToolbarTitle(RouteSummaryData route) {
        mToolbar.setTitle(createToolbarTitle(route));
        mCount.setText(getContext().getString(R.string.route_search_summary_transit_count, route.getTransitCount()));
        mFare.setText(RouteResultUtils.getDisplayFare(getContext(), route));
    }

    /**
     * Both ISO 8601 times are turned into display times. If DisplayUtils returns a duration
     * string, it is appended after the time range; if it returns null, the title is only the time
     * range. A null summary gives an empty title.
     */
    private String createToolbarTitle(RouteSummaryData data) {
        if (data == null) {
            return "";
        }

        final String departureTime = DateUtils.toTimeStringFromIso8601(data.getDepartureTime());
        final String arrivalTime = DateUtils.toTimeStringFromIso8601(data.getArrivalTime());
        final String travelTime = DisplayUtils.createTimeString(getContext(), data.getTime());

        String text;
        if (travelTime != null) {
            text = getString(R.string.route_search_summary_time_to_time,
                    departureTime, arrivalTime);
            text += getString(R.string.route_search_summary_total_time2, travelTime);
        } else {
            text = getString(R.string.route_search_summary_time_to_time, departureTime, arrivalTime);
        }


        return text;
    }

    private void createToolbar(View view) {
        // mToolbar is swapped for the toolbar returned by the base class's setToolbar, replacing
        // the bound view.
        mToolbar = setToolbar(view).getToolbar();

        mToolbar.inflateMenu(R.menu.menu_route_search_result_detail);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.toolbar_route_search_result_research) {
                    AnalyticsLogger.logParamEvent(new AnalyticsEvent.ReSearchToolbarRouteResultEvent());
                    showResearchDialog();
                    return true;
                }

                // Other menu items are not consumed, so they can be handled elsewhere.
                return false;
            }
        });

        mMapToolbar.setNavigationIcon(R.drawable.toolbar_ic_arrow_back);
        mMapToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the map toolbar only works while resumed, so taps during transitions
                // or after pause do nothing.
                if (getActivity() != null && isResumed()) {
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public boolean onSelectBusStopIcon(BusStopData busStopData) {
        return false;
    }

    /**
     * A tap on the map collapses the sheet to show more of the map and consumes the event. Bus
     * stop taps and long presses are not handled here.
     */
    @Override
    public boolean onSingleTap(NTGeoLocation geoLocation) {
        mBehavior.setState(AnchorPointBottomSheetBehavior.STATE_COLLAPSED);
        return true;
    }

    @Override
    public boolean onLongPress(NTGeoLocation geoLocation) {
        return false;
    }

    /**
     * This is how far the real status bar is taller than the default status-bar dimension.
     * Example: 32px actual against 24px default gives 8px. Without an activity it returns 0. The
     * result is used for the sheet's top margin and for the toolbar fade.
     */
    private int getTopMargin() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return 0;
        }

        return AppUtils.getStatusBarHeight(activity) - getResources().getDimensionPixelSize(R.dimen.default_status_bar_height);
    }

    /**
     * Railroads are hidden and the progress bar shown until the helper reports onCompleted or
     * onError. The map offset uses the display height minus the sheet-height dimension, as a
     * negative screen percentage, applied without animation.
     */
    private void setupMap() {
        if (mRouteResult != null && mRouteHelper != null) {
            mRouteHelper.setRailRoadsVisible(false);
            mProgressBar.setVisibility(View.VISIBLE);
            mRouteHelper.showRouteResult(mRouteResult, mCurrentPosition, this);
        }
        if (mMapHelper != null) {
            final int height = AppUtils.getDisplayHeight(getActivity()) - getResources().getDimensionPixelSize(R.dimen.bottom_sheet_height_route_search_detail);
            mMapHelper.setMapOffset(0, -MapRegionUtils.getHeightPercent(getActivity(), height, true), false);
        }

    }

    /**
     * Replaces any open dialog, logs the event and builds the research dialog. The "current time"
     * box starts checked. The "current location" box starts checked for premium users; for others
     * it is disabled and its label greyed. The positive button reads both boxes and passes them to
     * research.
     */
    private void showResearchDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        AnalyticsLogger.logEvent(new EventSet.RouteDetailReSearch());

        final boolean isMember = PremiumStatus.isPremium(getContext());
        mDialog = new MaterialDialog.Builder(getContext())
                .customView(R.layout.dialog_route_research, false)
                .positiveText(R.string.common_research).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        CheckBox currentLocation = ButterKnife.findById(dialog, R.id.route_search_summary_research_dialog_set_current_location_cb);
                        CheckBox currentTime = ButterKnife.findById(dialog, R.id.route_search_summary_research_dialog_set_current_time_cb);
                        research(currentLocation.isChecked(), currentTime.isChecked());
                    }
                }).negativeText(R.string.common_text_cancel)
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mDialog = null;
                    }
                })
                .build();

        TextView locationText = ButterKnife.findById(mDialog, R.id.route_search_summary_research_dialog_set_current_location_text);
        final CheckBox locationCb = ButterKnife.findById(mDialog,
                R.id.route_search_summary_research_dialog_set_current_location_cb);
        final CheckBox timeCb = ButterKnife.findById(mDialog,
                R.id.route_search_summary_research_dialog_set_current_time_cb);

        timeCb.setChecked(true);
        if (isMember) {
            locationCb.setChecked(true);
        } else {
            locationText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_disable));
            locationCb.setChecked(false);
            locationCb.setEnabled(false);
        }

        ButterKnife.findById(mDialog,
                R.id.route_search_summary_research_dialog_set_current_location)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Premium users, or a box that is already checked, just toggle. An
                        // unchecked box for a non-premium user closes the dialog and opens the
                        // QUICK_GO induction page instead.
                        if (isMember || locationCb.isChecked()) {
                            locationCb.toggle();
                        } else {
                            mDialog.dismiss();
                            if (getMapActivity() != null) {
                                getMapActivity().getActionHandler()
                                        .showInductionPage(InductionType.QUICK_GO, getPageName());
                            }
                        }
                    }
                });

        ButterKnife.findById(mDialog,
                R.id.route_search_summary_research_dialog_set_current_time)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        timeCb.toggle();
                    }
                });

        mDialog.show();
    }

    /**
     * The search is abandoned without a message if there is no map helper, if
     * checkLocationPermission returns false, or if there is no map activity. The permission check
     * runs even when the previous start point is kept.
     */
    private void research(boolean isCurrentLocation, boolean isCurrentTime) {
        final MapHelper mapHelper = MapHelper.from(getActivity());
        if (mapHelper == null) {
            return;
        }

        final boolean isSetCurrentLocation = mapHelper.checkLocationPermission(true);
        if (!isSetCurrentLocation) {
            return;
        }

        if (getMapActivity() == null) {
            return;
        }

        final RoutePointParameter oldRoutePointParameter = getMapActivity().getDataManager().getRoutePointParameter();
        if (isCurrentTime) {
            // A null time with the START basis is the "search from now" setting.
            getMapActivity().getDataManager().setRouteSearchTime(null, RouteTimeBasis.START);
        }

        SpotData fromSpot;
        if (isCurrentLocation) {
            fromSpot = CurrentLocationSpots.createCurrentLocationSpot(getActivity());
        } else {
            fromSpot = oldRoutePointParameter.getRoutePoint(RoutePointType.START);
        }
        // The chosen start is written back into the RoutePointParameter object returned by the
        // data manager before the new search parameter is built.
        oldRoutePointParameter.setRoutePoint(RoutePointType.START, fromSpot);

        final SpotData toSpot = oldRoutePointParameter.getRoutePoint(RoutePointType.GOAL);
        RouteSearchParameter param = RouteSearchParameterCreator.create(getContext(), fromSpot, toSpot, getMapActivity().getDataManager());
        // The new search opens the summary screen, with ROUTE_TOP as the return type.
        getMapActivity().getRouteActionHandler().showRouteSearchResultSummary(param, ResultReturnType.ROUTE_TOP);
    }

    /**
     * One DetailPageFragment per route in the result. The helpers below reach every page through
     * instantiateItem, which returns the page already attached to the pager or creates it.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        private final RouteResultData routeResultData;

        ViewPagerAdapter(FragmentManager fm, RouteResultData result) {
            super(fm);
            routeResultData = result;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its route, the result's free-trial id list and its index. The last
            // flag is true only for the page opened from the summary, which owns the
            // shared-element view.
            return DetailPageFragment.newInstance(
                    routeResultData.getAllRoutes().get(position),
                    routeResultData.getBusLocationFreeTrialIds(),
                    position,
                    position == getArguments().getInt(BUNDLE_KEY_INIT_POS));
        }

        @Override
        public int getCount() {
            return routeResultData.getAllRoutes().size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        View getSharedElementTarget(int position, ViewPager container) {
            DetailPageFragment fragment = (DetailPageFragment) instantiateItem(container, position);
            return fragment.getTransitionView();
        }

        /**
         * Every page is updated, not just the visible one, so pages swiped in later already match
         * the sheet state.
         */
        void setNestedScrollEnabled(boolean isEnabled, ViewPager viewPager) {
            for (int i = 0; i < getCount(); i++) {
                DetailPageFragment fragment = (DetailPageFragment) instantiateItem(viewPager, i);
                fragment.setNestedScrollEnabled(isEnabled);
            }
        }

        void setPullUpImageVisibility(boolean isVisible, ViewPager viewPager) {
            for (int i = 0; i < getCount(); i++) {
                DetailPageFragment fragment = (DetailPageFragment) instantiateItem(viewPager, i);
                fragment.setPullUpImageVisibility(isVisible);
            }
        }
    }
}
