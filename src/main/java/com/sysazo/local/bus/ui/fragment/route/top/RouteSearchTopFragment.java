/*
 * Drives the route search top screen, where the user picks start and goal spots from the map (long
 * press or bus stop icon) or from a history list. Once both points are valid, a result summary is
 * requested from the activity's route handler. A picked spot is held in mCurrentSpotData and shown
 * in a spot info sheet with a floating menu. From the menu it is committed as start or goal into
 * both the point layout and the activity's data manager, and the route markers are then redrawn.
 * Every change to option, time or points goes through checkRoutePointParameter, so a search fires
 * as soon as the input is complete, while non-premium users are sent to an induction page for
 * spots that are not bus stops.
 */
package com.sysazo.local.bus.ui.fragment.route.top;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionMenu;
import com.sysazo.analytics.AnalyticsEvent;
import com.sysazo.analytics.AnalyticsLogger;
import com.sysazo.analytics.EventSet;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.app.InductionType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.route.RoutePointParameter;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.contents.internaldata.route.search.RouteSearchParameterCreator;
import com.sysazo.database.realm.route.RMRouteDataHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapEvent;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.local.bus.ui.dialog.BaseDialogFragment;
import com.sysazo.local.bus.ui.dialog.general.DateTimePickerDialogFragment;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.fragment.OnBackPressedHandler;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchCondition;
import com.sysazo.local.bus.ui.fragment.route.RouteSearchWidgetPointLayout;
import com.sysazo.local.bus.ui.widget.BottomTabLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.map.helper.BusRouteMapHelper;
import com.sysazo.map.helper.MapDisplayMode;
import com.sysazo.map.helper.MapHelper;
import com.sysazo.map.helper.MarkerHelper;
import com.sysazo.map.manager.SpotSelectManager;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.AddressLoader;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.util.AnimationHelper;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.PremiumStatus;

import java.util.HashMap;
import java.util.List;

public class RouteSearchTopFragment extends BaseFragment implements IMapEvent.ICustomEvent,
        RouteSearchCondition.RouteSearchConditionDialogCallback, RouteSearchWidgetPointLayout
                .RouteSearchWidgetPointLayoutListener, OnBackPressedHandler {

    @BindView(R.id.route_search_condition)
    RouteSearchCondition mCondition;
    @BindView(R.id.route_search_widget_point_container)
    RouteSearchWidgetPointLayout mPointLayout;
	@BindView(R.id.route_history_recycler)
	RecyclerView mRouteHistory;
	@BindView(R.id.sheet_spot_detail_text)
	TextView mSpotName;
	@BindView(R.id.spot_info)
	View mSpotInfo;
    @BindView(R.id.fam)
    FloatingActionMenu mFaMenu;
    @BindView(R.id.fam_background)
    View mFamBackground;
	@BindView(R.id.ad_banner_layout)
	AdBannerLayout mAdBannerLayout;
    @BindView(R.id.app_bar_layout)
    View mAppBarLayout;
	@BindView(R.id.bottom_tab_layout)
	BottomTabLayout mBottomTabLayout;
	private RouteSearchTopAdapter mAdapter;

	/**
	 * Address lookup in progress, or null when none is pending; each new lookup cancels the one
	 * before it.
	 */
	private AddressLoader mAddressLoader;
	/**
	 * Spot most recently picked on the map; onClickStart and onClickGoal commit it, and a finished
	 * address lookup writes its address into it.
	 */
	private SpotData mCurrentSpotData;

	private BusRouteMapHelper mBusRouteHelper;
	private MarkerHelper mMapFragmentMarkerHelper;
	private SpotSelectManager mSelectedSpotManager;
    private MapHelper mMapHelper;
    private MapActivityDataManager mDataManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_route_search_top, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // The banner hears about view creation here and then follows onResume, onPause and
        // onDestroyView below.
        if (mAdBannerLayout != null) {
            mAdBannerLayout.onFragmentCreateView(getMapActivity());
        }
        setToolbar(root);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapHelper = MapHelper.from(getActivity());
        if (mMapHelper != null) {
            mMapHelper.setDisplayMode(MapDisplayMode.CONTENTS_ROUTE_SPOT_SELECT);
        }
        mMapFragmentMarkerHelper = MarkerHelper.from(getActivity());
        if (mMapFragmentMarkerHelper != null) {
            mSelectedSpotManager = mMapFragmentMarkerHelper.getSpotSelectManager();
        }
	    // Clears any bus stop or spot selection left on the map before this screen draws its own
	    // route points; it needs mSelectedSpotManager, which the lines above set.
	    removeSelectMarker();
        mBusRouteHelper = BusRouteMapHelper.of(getActivity());
        mCondition.init(this);
        mCondition.setCallback(this);
        if(getMapActivity() != null) {
            mDataManager = getMapActivity().getDataManager();
        }
        mBusRouteHelper.showRoutePoints(mDataManager);
		mBottomTabLayout.createLayout(getMapActivity(), MapActivityTopPageActionHandler.TopPageType.ROUTE);
	    setupRouteHistory();
	    mPointLayout.init(this, this);
	    // When route search is the configured top page and both points are already valid, the
	    // result summary opens at once; otherwise the point layout forgets its last registered
	    // type.
	    if (getMapActivity().getTopActionHandler().isSettingTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE)) {
		    if (mPointLayout.checkRoutePointParameter()) {
		        showRouteSearchResultSummary(createRouteSearchParameter());
		    } else {
		        mPointLayout.clearLastRegisteredType();
		    }
	    }
        if (mAdBannerLayout != null) {
            mAdBannerLayout.setRouteTopAd();
        }
        // A touch on the dim background behind the floating menu toggles the menu on a down event.
        // Returning true consumes every touch, so nothing underneath reacts.
        mFamBackground.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    mFaMenu.toggle(true);
                return true;
            }
        });
        mFamBackground.setVisibility(View.INVISIBLE);
    }
	@Override
    public void onUpdateRoutePoint() {
        mBusRouteHelper.showRoutePoints(mDataManager);
    }

	/**
	 * Starts a search only when the point layout reports a valid start and goal. Changes to
	 * option, time, start and goal all pass through here.
	 */
	private void checkRoutePointParameter() {
		if (mPointLayout.checkRoutePointParameter()) {
			showRouteSearchResultSummary(createRouteSearchParameter());
		}
	}

	private RouteSearchParameter createRouteSearchParameter() {
		return RouteSearchParameterCreator.create(getContext(), mPointLayout.getStartSpot(),
				mPointLayout.getGoalSpot(), mDataManager);
	}

	/**
	 * Start, goal, time basis and date come from the history entry, while priority, walk speed and
	 * highway use come from the current preferences. A rerun history search therefore follows the
	 * current settings, not those of the original search.
	 */
	private RouteSearchParameter createHistoryRouteSearchParameter(RouteData historyData) {
		final RoutePreferences routePreferences = RoutePreferences.getInstance(getActivity());
		RouteSearchParameter.Builder builder = new RouteSearchParameter.Builder();
		builder.setStartSpot(historyData.getStart());
		builder.setGoalSpot(historyData.getGoal());
		builder.setBasis(RouteTimeBasis.getBasis(historyData.getBasis()));
		builder.setDate(historyData.getTimeQuery());
		builder.setPriority(routePreferences.getRoutePriority());
		builder.setWalkSpeed(routePreferences.getRouteWalkSpeed());
		builder.setUseHighway(routePreferences.isHighwayUsed());
		return builder.build();
	}

	private void showRouteSearchResultSummary(RouteSearchParameter searchParameter) {
		showRouteSearchResultSummary(searchParameter, false);
	}

	/**
	 * Does nothing once the fragment has no map activity; the summary is told to return to
	 * ROUTE_TOP.
	 */
	private void showRouteSearchResultSummary(RouteSearchParameter searchParameter,
			boolean isHistory) {
		if (getMapActivity() == null) {
			return;
		}
		getMapActivity().getRouteActionHandler().showRouteSearchResultSummary(
				searchParameter, ResultReturnType.ROUTE_TOP);
	}

	private void setupRouteHistory() {
		mAdapter = new RouteSearchTopAdapter(getContext());
		mAdapter.setListener(new RouteSearchTopAdapter.OnItemClickListener() {
			@Override
			public void onClick(final RouteData routeData) {
				// Free users may only rerun history routes whose start and goal are both bus
				// stops; anything else opens the ROUTE_SPOT induction page. For example, an entry
				// from a bus stop to a selected map spot is blocked, while one between two bus
				// stops runs.
				if (!PremiumStatus.isPremium(getContext())) {
					SpotType startSpotType = routeData.getStart().getSpotType();
					if (!(startSpotType.equals(SpotType.BUS_STOP))
							|| !(routeData.getGoal().getSpotType().equals(SpotType.BUS_STOP))) {
						showInductionPage(InductionType.ROUTE_SPOT);
						return;
					}
				}
                // Both points and the search time are copied into the shared data manager before
                // searching, so the point layout and map see the history route; the history record
                // is then updated through RMRouteDataHandler.
                RoutePointParameter routePointParam = mDataManager.getRoutePointParameter();
                routePointParam.setRoutePoint(new HashMap<RoutePointType, SpotData>() {
                    {
                        put(RoutePointType.START, routeData.getStart());
                        put(RoutePointType.GOAL, routeData.getGoal());
                    }
                });
                mDataManager.setRouteSearchTime(routeData.getTimeQuery(), RouteTimeBasis.getBasis(routeData.getBasis()));
                routePointParam.setTime(routeData.getTimeQuery());
				RMRouteDataHandler.updateRouteDataHistory(routeData);
				showRouteSearchResultSummary(createHistoryRouteSearchParameter(routeData), true);
			}

			@Override
			public void onClickInduction() {
				if (getMapActivity() == null) {
					return;
				}
				if (!PremiumStatus.isPremium(getContext())) {
					showInductionPage(InductionType.PREMIUM_BANNER);
				}
			}

			@Override
			public void onClickMore() {
				if (getMapActivity() == null) {
					return;
				}
				// Free users get the history induction page instead of the full history list.
				if (!PremiumStatus.isPremium(getContext())) {
					showInductionPage(InductionType.ROUTE_HISTORY);
					return;
				}
				getMapActivity().getRouteActionHandler().showRouteHistoryPage();
			}
		});
		mRouteHistory.setHasFixedSize(true);
		mRouteHistory.setLayoutManager(new LinearLayoutManager(getContext()));
		mRouteHistory.setAdapter(mAdapter);
		// History loads asynchronously, so the callback returns early when the fragment is no
		// longer added. At that point getResources() would throw on the detached fragment.
		RMRouteDataHandler.getRouteDataHistory(new RMRouteDataHandler.RMRouteDataHandlerListener() {
			@Override
			public void onComplete(List<RouteData> routeDataList) {
				if (!isAdded()) {
					return;
				}
				// Only a non-empty history raises the map's bottom padding to the bottom tab
				// height; an empty result leaves the padding as it was.
				if (!routeDataList.isEmpty()) {
					mAdapter.addRouteDataList(routeDataList);
				} else {
					return;
				}
				mMapHelper.setBottomPadding(getResources().getDimension(R.dimen.bottom_tab_height));
			}
		});
	}

	@Override
	public void onSelectOptionPriority(RoutePriority value) {
		mCondition.setOption(value);
		checkRoutePointParameter();
	}

	@Override
	public void onClickDialogFragment(BaseDialogFragment dialog, int requestCode,
			int whichButton) {
		// Only the date-time basis dialog is handled, and its negative button discards the choice.
		// Class.cast throws ClassCastException if that request code ever arrives with another
		// dialog type.
		if (requestCode == RouteSearchCondition.DIALOG_CONDITION_BASIS) {
			if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
				return;
			}
			DateTimePickerDialogFragment datePickerFragment = DateTimePickerDialogFragment.class
					.cast(dialog);
			mCondition.setRouteSearchTime(datePickerFragment.getDate(),
					datePickerFragment.getBasis(), datePickerFragment.isUseHighway());
			checkRoutePointParameter();
		}
	}

	@Override
	protected String getPageName() {
		return "ルート検索TOP画面";
	}

	@Override
	protected int getDrawerMenuId() {
		return R.id.drawer_route_search;
	}

	public static Fragment newInstance() {
		return new RouteSearchTopFragment();
	}

	@Override
	public boolean onBackPressed() {
		// Clears the shared route data on back and always returns false.
		if(mDataManager != null){
			mDataManager.clearRouteData();
		}
		return false;
	}

	@Override
	public boolean onSingleTap(NTGeoLocation ntGeoLocation) {
		return false;
	}

	@Override
	public void onClickClose(RoutePointType mTargetType) {
		mBusRouteHelper.showRoutePoints(mDataManager);
	}

	/**
	 * A long press picks an arbitrary point: it hides the app bar, centres the map and marks the
	 * point as a SELECTED spot with a placeholder name. It then starts an address lookup, which
	 * replaces that name when it succeeds.
	 */
	@Override
	public boolean onLongPress(NTGeoLocation ntGeoLocation) {
		changeSpotLayoutVisibility(true);
		mMapHelper.setCenterLocation(ntGeoLocation, true);
		SpotData spotData = new SpotData(getString(R.string.map_select_spot_name), null, null, LocationUtils.toCoordinateData(ntGeoLocation), SpotType.SELECTED);
		mCurrentSpotData = spotData;
		mSpotName.setText(spotData.getName());
		mMapFragmentMarkerHelper.clearBusStopSelected();
		mSelectedSpotManager.selectSpot(mCurrentSpotData);
		searchAddress(ntGeoLocation);
		return true;
	}

	/**
	 * A bus stop keeps its own name, so any pending address lookup is cancelled here. Otherwise a
	 * late result for an earlier map point would overwrite this name and set that address on this
	 * stop.
	 */
	@Override
	public boolean onSelectBusStopIcon(BusStopData busStopData) {
        changeSpotLayoutVisibility(true);
		SpotData spotData = new SpotData(busStopData.getName(), null, busStopData.getId(), busStopData.getCoord(), SpotType.BUS_STOP);
		mCurrentSpotData = spotData;
		mSpotName.setText(busStopData.getName());
		mMapHelper.setCenterLocation(LocationUtils.toGeoLocation(busStopData.getCoord()), true);
		mSelectedSpotManager.clearSelection();
		if (mAddressLoader != null) {
			mAddressLoader.cancelRequests();
			mAddressLoader = null;
		}
		mMapFragmentMarkerHelper.showBusStopSelected(busStopData, null);
		return true;
	}

    /**
     * Does nothing unless mFaMenu.isOpened() returns true. onClickGoal has no such check.
     */
    @OnClick(R.id.fam_start_point)
    void onClickStart() {
        if (!mFaMenu.isOpened()) {
            return;
        }
        // Nothing happens when no spot has been picked. Free users may only use bus stops as
        // points; any other spot type opens the ROUTE induction page.
        if (mCurrentSpotData != null) {
            if (!PremiumStatus.isPremium(getContext()) && !(mCurrentSpotData.getSpotType().equals(SpotType.BUS_STOP))) {
                showInductionPage(InductionType.ROUTE);
                return;
            }
            mPointLayout.setStartSpot(mCurrentSpotData);

	        // The point goes to both the visible point layout and the shared data manager. Then
	        // the sheet closes, selection markers clear, route markers redraw, and a search runs
	        // if both points are now valid.
	        mDataManager.getRoutePointParameter().setRoutePoint(RoutePointType.START,
			        mCurrentSpotData);
            changeSpotLayoutVisibility(false);
            mMapFragmentMarkerHelper.clearBusStopSelected();
            mSelectedSpotManager.clearSelection();
            mBusRouteHelper.showRoutePoints(mDataManager);
	        checkRoutePointParameter();
        }
    }

    @OnClick(R.id.fam_goal_point)
    void onClickGoal() {
        // Same flow as onClickStart, but it writes the GOAL point.
        if (mCurrentSpotData != null) {
            if (!PremiumStatus.isPremium(getContext()) && !(mCurrentSpotData.getSpotType().equals(SpotType.BUS_STOP))) {
                showInductionPage(InductionType.ROUTE);
                return;
            }
            mPointLayout.setGoalSpot(mCurrentSpotData);
	        mDataManager.getRoutePointParameter().setRoutePoint(RoutePointType.GOAL,
			        mCurrentSpotData);
            changeSpotLayoutVisibility(false);
            mMapFragmentMarkerHelper.clearBusStopSelected();
            mSelectedSpotManager.clearSelection();
            mBusRouteHelper.showRoutePoints(mDataManager);
	        checkRoutePointParameter();
        }
    }

    /**
     * True swaps the app bar for the floating menu and spot info sheet, and false does the
     * reverse. Each view is animated only when its current visibility fails the check in that
     * branch.
     */
    private void changeSpotLayoutVisibility(boolean isVisible) {
        if (mAppBarLayout == null) {

            return;
        }
        if (isVisible) {
            if (mAppBarLayout.getVisibility() != View.GONE) {
                AnimationHelper.slideOutTop(getContext(), mAppBarLayout, null);
            }

            if (mFaMenu.getVisibility() != View.VISIBLE) {
                mFaMenu.setVisibility(View.VISIBLE);
                AnimationHelper.slideUp(getContext(), mFaMenu, null);
            }

            if (mSpotInfo.getVisibility() != View.VISIBLE) {
                mSpotInfo.setVisibility(View.VISIBLE);
                AnimationHelper.slideUp(getContext(), mSpotInfo, null);
            }

        } else {

            if (mSpotInfo.getVisibility() == View.VISIBLE) {
                AnimationHelper.slideDown(getContext(), mSpotInfo, null);
            }

            if (mFaMenu.getVisibility() == View.VISIBLE) {
                AnimationHelper.slideDown(getContext(), mFaMenu, null);
            }

            if (mAppBarLayout.getVisibility() != View.VISIBLE) {
                mAppBarLayout.setVisibility(View.VISIBLE);
                AnimationHelper.slideInTop(getContext(), mAppBarLayout);
            }
        }
    }

    /**
     * Guarded on the marker helper alone, because mSelectedSpotManager is set whenever that helper
     * exists.
     */
    private void removeSelectMarker() {
        if (mMapFragmentMarkerHelper != null) {
            mMapFragmentMarkerHelper.clearBusStopSelected();
            mSelectedSpotManager.clearSelection();
	    }
    }

	private void removeRouteMarker() {
		if (mBusRouteHelper != null) {
			mBusRouteHelper.clearRouteMarkers();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        // A map-picked spot whose address never arrived gets a fresh lookup on return, since
        // onPause cancels pending lookups; bus stops are skipped because they keep their stop
        // name.
        if(mCurrentSpotData != null && !SpotType.BUS_STOP.equals(mCurrentSpotData.getSpotType())
                && TextUtils.isEmpty(mCurrentSpotData.getAddress())){
            searchAddress(LocationUtils.toGeoLocation(mCurrentSpotData.getCoordinate()));
        }
		if (mAdBannerLayout != null) {
			mAdBannerLayout.onFragmentResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mAddressLoader != null) {
			mAddressLoader.cancelRequests();
			mAddressLoader = null;
		}
		mCondition.onFragmentPause();
		if (mAdBannerLayout != null) {
			mAdBannerLayout.onFragmentPause();
		}
	}

	/**
	 * A null location shows the search error text instead. Cancelling the previous loader first
	 * means only the latest lookup can update the name, and both callbacks clear mAddressLoader so
	 * a finished loader is not cancelled later.
	 */
	private void searchAddress(final NTGeoLocation spot) {
		if (spot == null) {
			mSpotName.setText(getString(R.string.common_search_error));
			return;
		}
		if (mAddressLoader != null) {
			mAddressLoader.cancelRequests();
		}

		mAddressLoader = new AddressLoader(getContext(), NetworkConfig.getBaseUrl(getContext()));
		mAddressLoader.setListener(new AddressLoader.AddressListener() {
			@Override
			public void onError() {
                mAddressLoader = null;
			}

			@Override
			public void onSuccess(AddressDetail detail) {
				mAddressLoader = null;
                if (detail == null) {
                    return;
                }
                String addressName = detail.getAddressName();
                // The address is stored on the current spot as well as shown, which is what keeps
                // onResume from looking it up again.
                mCurrentSpotData.setAddress(detail.getAddressName());
                mSpotName.setText(addressName);
			}
		});
		mAddressLoader.fetchAddress(spot);
	}

	@Override
	public void onStart() {
		super.onStart();
		AnalyticsLogger.logParamEvent(new AnalyticsEvent.RouteSearchTopScreen());
		AnalyticsLogger.logEvent(new EventSet.ShowRouteSearchTop());
	}

	/**
	 * The induction type is sent along with this screen's page name.
	 */
	private void showInductionPage(InductionType Type) {
		if (getMapActivity() != null) {
			getMapActivity().getActionHandler().showInductionPage(
					Type, getPageName());
		}
	}

	@Override
	public void onDestroyView() {
		// Selection and route markers are removed from the map before the view is torn down.
		removeSelectMarker();
		removeRouteMarker();
		super.onDestroyView();
		if (mAdBannerLayout != null) {
			mAdBannerLayout.onFragmentDestroyView();
		}
	}

	@Override
	public void onUpdateMemberInfo(boolean isPremium) {
		super.onUpdateMemberInfo(isPremium);
		if (mAdBannerLayout != null && isPremium) {
			mAdBannerLayout.clear();
			setupRouteHistory();
		}
	}
}
