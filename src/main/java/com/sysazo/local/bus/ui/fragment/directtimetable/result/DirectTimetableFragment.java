/*
 * Shows one day type's direct timetable between a start and a goal bus stop as a list, with a
 * loading layout that reports loading, no result or a connection error. newInstance packs the
 * stops, day type and free-trial link IDs into arguments. onCreate reads them and builds the
 * adapter, whose click handlers open the bus stop list or the platform map through the map
 * activity. Data arrives later through setData, which sorts a copy in the chosen order and scrolls
 * to the latest diagram; because it may arrive before the view exists, onViewCreated replays the
 * stored state. clearData returns the page to the loading state.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysazo.consts.DayType;
import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.IMapActivity;
import com.sysazo.local.bus.ui.fragment.BaseFragment;
import com.sysazo.local.bus.ui.widget.LoadingLayout;
import com.sysazo.local.bus.ui.widget.ad.AdBannerLayout;
import com.sysazo.net.entity.directtimetable.DirectDiagramData;
import com.sysazo.net.entity.directtimetable.DirectTimetableData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 検索結果フラグメント
 */
public class DirectTimetableFragment extends BaseFragment {

	private static final String BUNDLE_START_BUS_STOP = "bundle_start_bus_stop";
	private static final String BUNDLE_GOAL_BUS_STOP = "bundle_goal_bus_stop";
	private static final String BUNDLE_DAY_TYPE = "bundle_day_type";
	private static final String BUNDLE_DIRECT_TIMETABLE_DATA = "bundle_direct_timetable_data";
	private static final String BUNDLE_IS_MAINTAINED_PLATFORM_MAP = "bundle_is_maintained_platform_map";
	private static final String BUNDLE_KEY_NO_SERVICE = "bundle_key_no_service";
	private static final String BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS = "bundle_bus_location_free_trial_link_ids";

	/**
	 * Bound in onCreateView and null before that and after unbind, so code that can run without a
	 * view checks for null.
	 */
	@BindView(R.id.timetable)
	RecyclerView mRecyclerView;

	@BindView(R.id.loading_layout)
	LoadingLayout mLoadingLayout;

	private DayType mDayType;

	private BusStopData mStartBusStop;
	private BusStopData mGoalBusStop;
	private ArrayList<DirectDiagramData> mTimetable;

	private DirectTimetableAdapter mAdapter;

	/**
	 * Position of the latest diagram within the sorted mTimetable, used for the initial scroll.
	 */
	private int mLatestIndex;

	/**
	 * Read by the comparator in sortTimetable, so it must be set before any non-null list is
	 * sorted.
	 */
	private DirectTimetableSortOrderType mSortOrderType;

	private boolean mIsMaintainedPlatformMap;

	/**
	 * Set by setData when it receives an empty list; onViewCreated then shows no result instead of
	 * the stored timetable.
	 */
	boolean isNoService = false;

	/**
	 * The free-trial ID list is copied into an ArrayList because Bundle stores only that list
	 * type; a null list throws a NullPointerException here.
	 */
	public static DirectTimetableFragment newInstance(BusStopData startBusStop, BusStopData goalBusStop,
	                                                  DayType dayType, DirectTimetableData directTimetableData, boolean isMaintainedPlatformMap, List<String> busLocationFreeTrialLinkIds) {
		DirectTimetableFragment fragment = new DirectTimetableFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(BUNDLE_START_BUS_STOP, startBusStop);
		bundle.putSerializable(BUNDLE_GOAL_BUS_STOP, goalBusStop);
		bundle.putSerializable(BUNDLE_DAY_TYPE, dayType);
		bundle.putSerializable(BUNDLE_DIRECT_TIMETABLE_DATA, directTimetableData);
		bundle.putBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP, isMaintainedPlatformMap);
		bundle.putStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS, new ArrayList<>(busLocationFreeTrialLinkIds));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected String getPageName() {
		return "曜日別発着時刻表表示画面";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the fragment keeps null stops and day type and never creates its
		// adapter.
		if (getArguments() == null) {
			return;
		}

		Serializable serializeDayType = getArguments().getSerializable(BUNDLE_DAY_TYPE);
		Serializable serializeStartBusStop = getArguments().getSerializable(BUNDLE_START_BUS_STOP);
		Serializable serializeGoalBusStop = getArguments().getSerializable(BUNDLE_GOAL_BUS_STOP);

		if (serializeDayType != null) {
			mDayType = (DayType) serializeDayType;
		}
		if (serializeStartBusStop != null) {
			mStartBusStop = (BusStopData) serializeStartBusStop;
		}
		if (serializeGoalBusStop != null) {
			mGoalBusStop = (BusStopData) serializeGoalBusStop;
		}

		// sortTimetable returns null for a null list; updateLoadingLayout treats a null timetable
		// as still loading until setData supplies diagrams.
		mTimetable = sortTimetable(mTimetable);

		mIsMaintainedPlatformMap = getArguments().getBoolean(BUNDLE_IS_MAINTAINED_PLATFORM_MAP);

		mAdapter = new DirectTimetableAdapter(getContext(), mTimetable, mLatestIndex, mIsMaintainedPlatformMap);
		// Opening the bus stop list needs the map activity and both stops; otherwise the tap is
		// ignored.
		mAdapter.setListener(new DirectTimetableAdapter.OnDirectDiagramClickListener() {
			@Override
			public void onClick(DirectDiagramData data) {
				IMapActivity mapActivity = getMapActivity();
				if (mapActivity != null && mStartBusStop != null && mGoalBusStop != null) {
					// Departure and arrival strings are parsed at minute precision with the
					// hyphen-separated date-time format.
					Date departureTime = DateUtils.parseDate(data.getDepartureDateTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
					Date arrivalTime = DateUtils.parseDate(data.getArrivalDateTime(), DateUtils.DateFormat.DATETIME_UNIT_MINUTE_SPLIT_HYPHEN);
					mapActivity.getSpotActionHandler().showBusStopList(mStartBusStop, mGoalBusStop, data.getLink(), data.getOperationId(),
							data.getDisplayLineInfo(getContext().getResources()), departureTime, arrivalTime, "発着時刻表結果画面",
							true, true, getArguments().getStringArrayList(BUNDLE_BUS_LOCATION_FREE_TRIAL_LINK_IDS));
				}
			}
		});

		mAdapter.setPlatformMapListener(new DirectTimetableAdapter.OnPlatformMapClickListener() {
			@Override
			public void onClick(RailRoadData railRoadData, String headSign) {
				IMapActivity mapActivity = getMapActivity();
				if (mapActivity != null) {
					mapActivity.getSpotActionHandler().showPlatformMap(mStartBusStop, railRoadData.getUniqueKey(),
							headSign, null);
				}
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_direct_timetable_page, container, false);
		// mUnbinder is inherited from BaseFragment.
		mUnbinder = ButterKnife.bind(this, rootView);

		// The adapter created in onCreate is attached here, so the list shows whatever data the
		// adapter already holds.
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An empty setData that arrived before the view existed could not change the loading
		// layout, so its state is applied here.
		if (isNoService) {
			mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
			return;
		}
		updateLoadingLayout();
		if (mTimetable != null) {
			// Replays data that setData delivered before the view existed and scrolls so the
			// latest diagram is at the top.
			mAdapter.setData(mTimetable, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
			if (mRecyclerView != null) {
				((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mLatestIndex, 0);
			}
		}
		if (getContext() != null && AdBannerLayout.isShowAd(getContext())) {
			// Adds bottom padding equal to the ad banner height when ads are shown.
			mRecyclerView.setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.ad_banner_layout_height));
		}
	}

	public void setData(List<DirectDiagramData> timetable, int latestIndex, DirectTimetableSortOrderType timetableSortOrderType, boolean isMaintainedPlatformMap) {
		// An empty list marks no service and leaves mTimetable and the adapter unchanged; a later
		// non-empty call resets the flag.
		isNoService = timetable.isEmpty();
		if (isNoService) {
			// The view may not exist yet; onViewCreated shows the no-result state then
			if (mLoadingLayout != null) {
				mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
			}
			return;
		}
		// The sort order is stored before sorting because sortTimetable reads it.
		mSortOrderType = timetableSortOrderType;
		mIsMaintainedPlatformMap = isMaintainedPlatformMap;
		// timetable must be an ArrayList at runtime. The sort runs on a shallow clone, so the
		// caller's list keeps its order and both lists hold the same entries.
		mTimetable = sortTimetable((ArrayList<DirectDiagramData>) ((ArrayList<DirectDiagramData>) timetable).clone());
		// latestIndex refers to the caller's unsorted list and must lie within its bounds; the
		// entry it names is then located in the sorted copy. Example: caller list [A 09:00, B
		// 08:00] with latestIndex 0 picks A, the sorted copy is [B, A], so mLatestIndex becomes 1.
		DirectDiagramData data = timetable.get(latestIndex);
		mLatestIndex = mTimetable.indexOf(data);
		// Works before the view exists: the loading layout is skipped while null, and
		// onViewCreated replays the data.
		updateLoadingLayout();
		mAdapter.setData(mTimetable, mLatestIndex, mSortOrderType, mIsMaintainedPlatformMap);
		if (mRecyclerView != null) {
			((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(mLatestIndex, 0);
		}
	}

	public DayType getDayType() {
		return mDayType;
	}

	public void setDayType(DayType dayType) {
		mDayType = dayType;
	}

	/**
	 * Sorts in place and returns the same list. Entries compare by departure time by default, or
	 * by arrival time for EARLY_ARRIVAL_TIME. Example: departures 08:10, none and 07:55 sort to
	 * 07:55, 08:10, none.
	 */
	private ArrayList<DirectDiagramData> sortTimetable(ArrayList<DirectDiagramData> timetable) {
		if (timetable == null) {
			return null;
		}
		Collections.sort(timetable, new Comparator<DirectDiagramData>() {
			@Override
			public int compare(DirectDiagramData lhs, DirectDiagramData rhs) {
				Date leftDate = lhs.getDepartureDateTimeChangedToDate();
				Date rightDate = rhs.getDepartureDateTimeChangedToDate();
				switch (mSortOrderType) {
					case EARLY_ARRIVAL_TIME:
						leftDate = lhs.getArrivalDateTimeChangedToDate();
						rightDate = rhs.getArrivalDateTimeChangedToDate();
						break;
				}
				// An entry with a missing time sorts after every entry that has one.
				if (leftDate == null) {
					return rightDate == null ? 0 : 1;
				}
				if (rightDate == null) {
					return -1;
				}

				return leftDate.compareTo(rightDate);
			}
		});
		return timetable;
	}

	/**
	 * Returns the page to the loading state until setData is called again; isCompleted then
	 * returns false.
	 */
	public void clearData() {
		mTimetable = null;
		updateLoadingLayout();
	}

	/**
	 * Only the loading layout changes; the stored timetable stays.
	 */
	public void showSearchError() {
		if (mLoadingLayout == null) {
			return;
		}
		mLoadingLayout.changeState(LoadingLayout.State.CONNECTION_ERROR);
	}

	private void updateLoadingLayout() {
		if (mLoadingLayout == null) {
			return;
		}

		// null means data not yet delivered, empty means no result, and anything else hides the
		// layout so the list shows.
		if (mTimetable == null) {
			mLoadingLayout.changeState(LoadingLayout.State.LOADING);
		} else if (mTimetable.size() == 0) {
			mLoadingLayout.changeState(LoadingLayout.State.NO_RESULT);
		} else {
			mLoadingLayout.changeState(LoadingLayout.State.GONE);
		}
	}

	/**
	 * True once a non-empty timetable has been set and not cleared since.
	 */
	public boolean isCompleted() {
		return this.mTimetable != null;
	}

}
