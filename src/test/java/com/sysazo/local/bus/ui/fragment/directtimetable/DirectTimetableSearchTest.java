package com.sysazo.local.bus.ui.fragment.directtimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.directtimetable.goal.DirectTimetableGoalBusStopSearchFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableDailyResultFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The stops reachable from a start stop; for the unpaid user the chosen pair gives the day's direct departures, three of them (the weekly timetable is premium). */
public class DirectTimetableSearchTest extends ScreenTest {

    @Test
    public void reachableStopsThenTheUnpaidDayResult() throws Exception {
        // About 10:00, when every day type has buses.
        setLocalHour(10);
        openMap();

        activity.getSpotActionHandler().showDirectTimetableGoalSearch(new BusStopData("00001", "中央駅", null));
        waitFor(() -> {
            DirectTimetableGoalBusStopSearchFragment page = shown(DirectTimetableGoalBusStopSearchFragment.class);
            RecyclerView list = page == null ? null : page.getView().findViewById(R.id.bus_stop_goal_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView goals = shown(DirectTimetableGoalBusStopSearchFragment.class).getView().findViewById(R.id.bus_stop_goal_list);
        goals.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        goals.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        View library = null;
        for (int i = 0; i < goals.getChildCount(); i++) {
            String name = ((TextView) goals.getChildAt(i).findViewById(R.id.bus_stop_name)).getText().toString();
            names.add(name);
            if ("図書館前".equals(name)) {
                library = goals.getChildAt(i).findViewById(R.id.item_view);
            }
        }
        assertTrue(names.toString(), names.contains("図書館前"));
        assertTrue(names.toString(), !names.contains("中央駅"));

        // The unpaid user gets today's result, not the weekly one.
        library.performClick();
        waitFor(() -> {
            DirectTimetableDailyResultFragment page = shown(DirectTimetableDailyResultFragment.class);
            RecyclerView list = page == null ? null : page.getView().findViewById(R.id.timetable);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        DirectTimetableDailyResultFragment result = shown(DirectTimetableDailyResultFragment.class);
        assertNotNull(result);
        RecyclerView departures = result.getView().findViewById(R.id.timetable);
        assertEquals(3, departures.getAdapter().getItemCount());
        // The three runs are shown whole in the list's room above the premium offer.
        screenshot("direct-timetable-daily");
        assertEquals(3, departures.getChildCount());
        assertTrue(departures.getChildAt(2).getBottom() + " > " + departures.getHeight(), departures.getChildAt(2).getBottom() <= departures.getHeight());
    }

    /** The day's result asked for again (as the route result's button does) while another page covers an earlier result opens it on top. */
    @Test
    public void dayResultAskedForUnderAnotherPageIsShownOnTop() throws Exception {
        setLocalHour(10);
        openMap();
        BusStopData start = new BusStopData("00001", "中央駅", null);
        BusStopData library = new BusStopData("00004", "図書館前", null);
        activity.getSpotActionHandler().showDirectTimetableDailyResult(start, library, new Date());
        idle();
        assertNotNull(shown(DirectTimetableDailyResultFragment.class));
        activity.getOptionActionHandler().showAroundWeather();
        idle();

        activity.getSpotActionHandler().showDirectTimetableDailyResult(start, library, new Date());
        idle();
        assertTrue(activity.getContentsPageController().getCurrentPage() instanceof DirectTimetableDailyResultFragment);
    }
}
