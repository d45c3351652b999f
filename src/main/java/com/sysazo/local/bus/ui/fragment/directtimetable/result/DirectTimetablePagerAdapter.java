/*
 * Supplies one DirectTimetableFragment page per DayType value, in enum order, each titled with its
 * day type's string resource. The weekly timetable is held here so that pages created later start
 * with the current data. setData and showLoadingLayout push results, errors or the loading state
 * into every page through instantiateItem, which returns the page's existing fragment or creates
 * one. hasTimetableData reports whether weekly data is currently held.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable.result;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysazo.consts.DayType;
import com.sysazo.consts.directtimetable.DirectTimetableSortOrderType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.directtimetable.DirectTimetableData;
import com.sysazo.net.entity.directtimetable.WeeklyDirectTimetableData;

import java.util.ArrayList;
import java.util.List;

/**
 * ページング用アダプター
 */
public class DirectTimetablePagerAdapter extends FragmentPagerAdapter {

	private final BusStopData mStartBusStop;
	private final BusStopData mGoalBusStop;

	private final Context mContext;

	/**
	 * null until setData supplies a result, and null again after setData receives a failed search.
	 */
	private WeeklyDirectTimetableData mWeeklyTimetable = null;

	DirectTimetablePagerAdapter(Context context, BusStopData startBusStop, BusStopData goalBusStop, FragmentManager fragmentManager) {
		super(fragmentManager);
		mContext = context;
		mStartBusStop = startBusStop;
		mGoalBusStop = goalBusStop;
	}

	@Override
	public int getCount() {
		return DayType.values().length;
	}

	@Override
	public Fragment getItem(int position) {
		// position indexes DayType.values(), so page order follows the enum's declaration order.
		DayType dayType = DayType.values()[position];
		DirectTimetableData directTimetableData = null;
		boolean isMaintainedPlatformMap = false;
		// With no weekly data the page gets null timetable data, no platform map and an empty ID
		// list.
		List<String> busLocationFreeTrialIds = new ArrayList<>();
		if (mWeeklyTimetable != null) {
			directTimetableData = mWeeklyTimetable.getTimetableData(dayType);
			if (mWeeklyTimetable.getPlatformNode() != null) {
				isMaintainedPlatformMap = mWeeklyTimetable.getPlatformNode().isMaintainedPlatform();
			}
			busLocationFreeTrialIds = mWeeklyTimetable.getBusLocationFreeTrialIds();
		}

		return DirectTimetableFragment.newInstance(mStartBusStop, mGoalBusStop, dayType, directTimetableData, isMaintainedPlatformMap, busLocationFreeTrialIds);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mContext.getString(DayType.values()[position].getResId());
	}

	boolean hasTimetableData() {
		return mWeeklyTimetable != null;
	}

	public void setData(ViewPager viewPager, WeeklyDirectTimetableData weeklyDirectTimetableData, DirectTimetableSortOrderType orderType) {
		// Stored first so that pages getItem creates during the loop below are built from the new
		// data.
		mWeeklyTimetable = weeklyDirectTimetableData;
		for (int i = 0; i < getCount(); i++) {
			DirectTimetableFragment fragment = (DirectTimetableFragment) instantiateItem(viewPager, i);
			if (fragment != null) {
				// A null result shows the connection-error state on every page.
				if (weeklyDirectTimetableData == null) {
					fragment.showSearchError();
				} else {
					DayType dayType = fragment.getDayType();
					if (dayType == null) {
						// A page with no day type ends the whole method, leaving the remaining
						// pages as they were.
						return;
					}
					DirectTimetableData data = weeklyDirectTimetableData.getTimetableData(dayType);
					// Day types with no data in the result leave their page unchanged.
					if (data != null) {
						boolean isMaintainedPlatformMap = false;
						if (weeklyDirectTimetableData.getPlatformNode() != null) {
							isMaintainedPlatformMap = weeklyDirectTimetableData.getPlatformNode().isMaintainedPlatform();
						}
						fragment.setData(data.getDiagrams(), data.getLatestDiagramIndex(), orderType, isMaintainedPlatformMap);
					}
				}
			}
		}
	}

	public void showLoadingLayout(ViewPager viewPager) {
		for (int i = 0; i < getCount(); i++) {
			// clearData puts each page back into its loading state.
			DirectTimetableFragment fragment = (DirectTimetableFragment) instantiateItem(viewPager, i);
			if (fragment != null) {
				fragment.clearData();
			}
		}
	}
}
