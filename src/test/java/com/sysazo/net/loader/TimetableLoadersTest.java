package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.directtimetable.DailyDirectTimetableData;
import com.sysazo.net.entity.directtimetable.WeeklyDirectTimetableData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.LatestTimetableData;
import com.sysazo.net.entity.timetable.LatestTimetableListData;
import com.sysazo.net.entity.timetable.RangeTimetableData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** The timetable loaders hand their listener the departures the server computes for the stop, links and time asked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimetableLoadersTest extends LoaderTestBase {

    private static final RailRoadData CENTRAL_UP = new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null);
    private static final RailRoadData COMMUNITY_UP = new RailRoadData("1003", "コミュニティ循環", "コ03", null, "up", "緑ヶ丘方面", false, null, null);

    /** The departures from a time on; an unknown stop is an error. */
    @Test
    public void rangeTimetableStartsAtTheTimeAskedAndAnUnknownStopIsAnError() throws Exception {
        RangeTimetableLoader loader = new RangeTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        RangeTimetableLoader.RangeTimetableCallback callback = listener(RangeTimetableLoader.RangeTimetableCallback.class);
        Date morning = Date.from(MONDAY_MORNING.atZone(ZoneId.systemDefault()).toInstant());
        List<RailRoadData> central = Collections.singletonList(CENTRAL_UP);
        loader.loadRangeTimetable("00003", central, morning, callback);
        RangeTimetableData range = (RangeTimetableData) await();
        // Runs leave 中央駅 every 20 minutes and reach 中央公園 7 minutes later: 08:07 is the first at or after 08:05.
        assertEquals("08:07", range.getTimetable().getDiagrams().get(0).getTime());
        assertEquals("08:27", range.getTimetable().getDiagrams().get(1).getTime());
        loader.loadRangeTimetable("99999", central, morning, callback);
        assertEquals(ERROR, await());
    }

    /** The next departures of each route of a stop, one item per route asked; an unknown stop is an error. */
    @Test
    public void latestTimetablesAreTheNextDeparturesOfEachRouteAndAnUnknownStopIsAnError() throws Exception {
        LatestTimetableLoader loader = new LatestTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(LatestTimetableLoader.LatestTimetableListener.class));
        loader.fetchLatestTimetables("00003", Arrays.asList(CENTRAL_UP, COMMUNITY_UP));
        List<LatestTimetableData> items = ((LatestTimetableListData) await()).getItems();
        assertEquals(2, items.size());
        assertEquals("1001", items.get(0).getLinkId());
        assertEquals("08:07", items.get(0).getDiagrams().get(0).getTime());
        // The community bus leaves 中央公園 at 07:10, 09:10, 11:10...
        assertEquals("1003", items.get(1).getLinkId());
        assertEquals("09:10", items.get(1).getDiagrams().get(0).getTime());
        loader.fetchLatestTimetables("99999", Collections.singletonList(CENTRAL_UP));
        assertEquals(ERROR, await());
    }

    /** The week's runs from one stop to another by day type; an unknown goal is an error. */
    @Test
    public void weeklyDirectTimetableHasTheRunsBetweenTheTwoStopsForEachDayTypeAndAnUnknownGoalIsAnError() throws Exception {
        WeeklyDirectTimetableLoader loader = new WeeklyDirectTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(WeeklyDirectTimetableLoader.WeeklyDirectTimetableCallback.class));
        loader.loadWeeklyDirectTimetable("00001", "00005");
        WeeklyDirectTimetableData week = (WeeklyDirectTimetableData) await();
        // 中央駅 to 港町 is 16 minutes on 中央線: weekday runs from 06:00, Saturday from 07:00, holiday from 08:00.
        assertEquals("06:16", week.getWeekdayTimetable().getDiagrams().get(0).getArrivalTime());
        assertEquals("07:16", week.getSaturdayTimetable().getDiagrams().get(0).getArrivalTime());
        assertEquals("08:16", week.getHolidayTimetable().getDiagrams().get(0).getArrivalTime());
        loader.loadWeeklyDirectTimetable("00001", "99999");
        assertEquals(ERROR, await());
    }

    /** The week's timetable, a stop's platforms and its reachable stops fail for an unknown stop (their screens' tests run the good answers). */
    @Test
    public void weeklyTimetablePlatformsAndReachableStopsOfAnUnknownStopAreErrors() throws Exception {
        WeeklyTimetableLoader weekly = new WeeklyTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        weekly.setListener(listener(WeeklyTimetableLoader.WeeklyTimetableCallback.class));
        weekly.loadWeeklyTimetable("99999", Collections.singletonList(CENTRAL_UP));
        assertEquals(ERROR, await());

        PlatformListLoader platforms = new PlatformListLoader(context, NetworkConfig.getBaseUrl(context));
        platforms.setListener(listener(PlatformListLoader.PlatformListListener.class));
        platforms.fetchPlatforms("99999");
        assertEquals(ERROR, await());

        new BusStopDirectionLoader(context, NetworkConfig.getBaseUrl(context)).loadBusStopDirections("99999", Collections.emptyList(),
                listener(BusStopDirectionLoader.BusStopDirectionCallback.class));
        assertEquals(ERROR, await());
    }

    /** A day's runs between two stops carry the date asked; a bad request (400) is told apart from an unknown stop. */
    @Test
    public void dailyDirectTimetableCarriesItsDateAndTellsABadRequestFromAnUnknownStop() throws Exception {
        DailyDirectTimetableLoader loader = new DailyDirectTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(DailyDirectTimetableLoader.DailyDirectTimetableCallback.class));
        Date sunday = Date.from(MONDAY_MORNING.minusDays(1).atZone(ZoneId.systemDefault()).toInstant());
        loader.loadDailyDirectTimetable("00001", "00005", sunday);
        DailyDirectTimetableData day = (DailyDirectTimetableData) await();
        assertEquals("2025-06-01", day.getTargetDate());
        assertEquals("08:16", day.getTimetable().getDiagrams().get(0).getArrivalTime());
        loader.loadDailyDirectTimetable("00001", "99999", sunday);
        assertEquals(false, await());
        loader.loadDailyDirectTimetable(null, "00005", sunday);
        assertEquals(true, await());
    }
}
