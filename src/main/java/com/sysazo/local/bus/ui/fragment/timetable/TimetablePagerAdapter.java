/*
 * Feeds a ViewPager with one TimetableFragment per DayType, in enum order, and takes each tab
 * title from that type's string resource. getItem builds a page from whatever weekly data is held
 * at that moment, so pages created later get current data. setData stores new weekly data and
 * pushes it into pages through instantiateItem. A null weekly result makes each page it reaches
 * show a search error.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmResultReturnType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.timetable.TimetableData;
import com.sysazo.net.entity.timetable.WeeklyTimetableData;

import java.util.ArrayList;
import java.util.List;

/**
 * タイムテーブル用ViewpagerのAdapter.
 * 遷移したFragmentを管理する。<br/>
 * 時刻表データが更新された場合はsetDataを使って最新の時刻表を渡す。<br/>
 * instantiateItemで取得したFragmentの{TimetableFragment#setData}
 * を実行する。<br/>
 */
class TimetablePagerAdapter extends FragmentPagerAdapter {

    private final Context mContext;
    private final BusStopData mBusStop;
    private final AlarmResultReturnType mAlarmResultReturnType;
    private final boolean isShowTimetableButton;
    /**
     * Null until setData is called; pages created before then get no timetable.
     */
    private WeeklyTimetableData mWeeklyTimetable = null;

    /**
     * コンストラクタ。
     *
     * @param context Context
     * @param busStop 駅
     * @param fragmentManager FragmentManager
     */
    TimetablePagerAdapter(Context context, BusStopData busStop,
                          AlarmResultReturnType alarmResultReturnType,
                          boolean showButton,
                          FragmentManager fragmentManager) {
        super(fragmentManager);
        mContext = context;
        mBusStop = busStop;
        mAlarmResultReturnType = alarmResultReturnType;
        isShowTimetableButton = showButton;
    }

    @Override
    public int getCount() {
        // One page per DayType value, with the position used as an index into values().
        return DayType.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        DayType dayType = DayType.values()[position];

        TimetableData timetableData = null;
        boolean isMaintainedPlatform = false;
        // An empty default, so that pages created before data arrives never receive a null list.
        List<String> busLocationFreeTrialIds = new ArrayList<>();
        if (mWeeklyTimetable != null) {
            timetableData = mWeeklyTimetable.getTimetableData(dayType);
            // The platform counts as maintained only when a platform node is present.
            isMaintainedPlatform = mWeeklyTimetable.getPlatformNode() != null
                    && mWeeklyTimetable.getPlatformNode().isMaintainedPlatform();
            busLocationFreeTrialIds = mWeeklyTimetable.getBusLocationFreeTrialIds();
        }

        return TimetableFragment.newInstance(mBusStop, dayType, mAlarmResultReturnType,
                isShowTimetableButton,
                timetableData, isMaintainedPlatform, busLocationFreeTrialIds);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(DayType.values()[position].getResId());
    }

    /**
     * 時刻表データを設定する。
     *
     * @param pager {@link ViewPager}
     * @param weeklyTimetable {@link WeeklyTimetableData}
     */
    public void setData(ViewPager pager, WeeklyTimetableData weeklyTimetable) {
        mWeeklyTimetable = weeklyTimetable;

        // instantiateItem returns the existing fragment or creates one through getItem, which by
        // then sees the new data.
        for (int i = 0; i < getCount(); i++) {
            TimetableFragment fragment = (TimetableFragment) instantiateItem(pager, i);
            if (fragment == null) {
                continue;
            }
            // A null weekly result turns the page into a search-error state.
            if (weeklyTimetable == null) {
                fragment.showSearchError();
                continue;
            }
            DayType dayType = fragment.getDayType();
            // A page without a day type ends the whole update, so later pages keep their old
            // content.
            if (dayType == null) {
                return;
            }
            TimetableData timetableData = weeklyTimetable.getTimetableData(dayType);

            // Days with no timetable in the new data keep their previous content.
            if (timetableData != null) {
                boolean isMaintainedPlatform = false;
                if (weeklyTimetable.getPlatformNode() != null){
                    isMaintainedPlatform = weeklyTimetable.getPlatformNode().isMaintainedPlatform();
                }
                fragment.setData(timetableData.getDiagrams(), timetableData.getLatestDiagramIndex(), isMaintainedPlatform, mWeeklyTimetable.getBusLocationFreeTrialIds());
            }
        }
    }
}
