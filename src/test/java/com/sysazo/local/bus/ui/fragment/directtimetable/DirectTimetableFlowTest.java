/*
 * Drives the direct-timetable screens through the app's own entry points. startFromNearestStop
 * saves a position, opens the top page, taps the start box, picks 中央駅 from the place search and
 * waits for the reachable-stop list. goals and weeklyCounts read that list and the pages of the
 * weekly result; while those pages are not built yet they return null or a short list, so waitFor
 * can poll them. The saved position is wiped after each test, and the premium test picks a goal,
 * then goes back to the top page to replay the stored search from its history list.
 */
package com.sysazo.local.bus.ui.fragment.directtimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.directtimetable.goal.DirectTimetableGoalBusStopSearchFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableSearchResultFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.freeword.top.FreewordSearchTopFragment;
import com.sysazo.net.entity.CoordinateData;

import org.junit.After;
import org.junit.Test;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stop-to-stop timetable from its top page: the start stop, the weekly result, and the stored search replayed. */
public class DirectTimetableFlowTest extends ScreenTest {

    /**
     * Runs after every test: the saved position is reached by reflection and set to null so it
     * cannot carry into the next test; passing null as the receiver works only because the field
     * is static.
     */
    @After
    public void forgetLocation() throws Exception {
        java.lang.reflect.Field cached = RMLocationHandler.class.getDeclaredField("mCoordinateData");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /**
     * Returns the first row whose text view contains the name as a substring, so "中央駅" would also
     * match a row named 中央駅高速バスのりば; null when no row matches.
     */
    private View rowNamed(RecyclerView list, int nameId, String name) {
        for (View row : rows(list)) {
            TextView text = row.findViewById(nameId);
            if (text != null && text.getText().toString().contains(name)) {
                return row;
            }
        }
        return null;
    }

    /** The top page, its start box tapped and the nearest stop (中央駅) picked from the nearby list. */
    private DirectTimetableGoalBusStopSearchFragment startFromNearestStop() throws Exception {
        // Saved before the map opens so the place search's nearby list is built around this point;
        // FreewordSearchTest names the same coordinates as just north of 中央駅.
        RMLocationHandler.save(new CoordinateData(128268720, 502920000), System.currentTimeMillis());
        openMap().getSpotActionHandler().showDirectTimetableSearch();
        idle();
        shown(DirectTimetableSearchTopFragment.class).getView().findViewById(R.id.toolbar_departure_layout).performClick();
        idle();
        FreewordSearchTopFragment search = shown(FreewordSearchTopFragment.class);
        assertNotNull(search);
        RecyclerView nearby = search.getView().findViewById(R.id.freeword_search_top_contents);
        // Polled because the nearby rows can appear after the screen settles; the row is looked up
        // again for the click since the condition only yields a boolean.
        waitFor(() -> rowNamed(nearby, R.id.spot_list_name, "中央駅") != null);
        rowNamed(nearby, R.id.spot_list_name, "中央駅").performClick();
        // Returns only once the goal list has at least one row, so callers can read its rows at
        // once.
        waitFor(() -> goals() != null && goals().getAdapter() != null && goals().getAdapter().getItemCount() > 0);
        return shown(DirectTimetableGoalBusStopSearchFragment.class);
    }

    private RecyclerView goals() {
        DirectTimetableGoalBusStopSearchFragment page = shown(DirectTimetableGoalBusStopSearchFragment.class);
        // Null while the goal page is not shown or has no view yet, which lets waitFor conditions
        // call this repeatedly without failing.
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.bus_stop_goal_list);
    }

    /** The departures each day type's page of the weekly result lists, in page order. */
    private List<Integer> weeklyCounts() {
        List<Integer> counts = new ArrayList<>();
        DirectTimetableSearchResultFragment result = shown(DirectTimetableSearchResultFragment.class);
        if (result != null) {
            for (Fragment page : result.getChildFragmentManager().getFragments()) {
                if (page instanceof DirectTimetableFragment && page.getView() != null) {
                    RecyclerView list = page.getView().findViewById(R.id.timetable);
                    // A page whose adapter is not set yet counts as 0, so a wait on !contains(0)
                    // also waits for every adapter to be attached and filled.
                    counts.add(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
                }
            }
        }
        return counts;
    }

    /** The start box leads through the place search to the stops reachable from the picked stop. */
    @Test
    public void startStopFromTheSearch() throws Exception {
        startFromNearestStop();
        assertNotNull(rowNamed(goals(), R.id.bus_stop_name, "図書館前"));
        assertNotNull(rowNamed(goals(), R.id.bus_stop_name, "緑ヶ丘"));
        // Because rowNamed matches substrings, this shows that no reachable stop even contains the
        // start stop's name.
        assertEquals(null, rowNamed(goals(), R.id.bus_stop_name, "中央駅"));
        screenshot("direct-timetable-goals");
    }

    /** The premium user gets each day type's departures; the search is stored and replayed from the top page. */
    @Test
    public void f27f29WeeklyResultAndItsReplay() throws Exception {
        // Premium is set first because the weekly, per-day-type result is what the premium user
        // gets; the unpaid user gets a single day's result instead.
        makePremium();
        setServerTime(LocalDateTime.of(2026, 4, 15, 10, 0));
        startFromNearestStop();
        rowNamed(goals(), R.id.bus_stop_name, "図書館前").findViewById(R.id.item_view).performClick();
        // Three pages, one per day type, each holding departures.
        waitFor(() -> weeklyCounts().size() == 3 && !weeklyCounts().contains(0));
        // 中央線 leaves 中央駅 for 図書館前 every 20 min 06:00-21:40 on weekdays, 30 min 07:00-21:00 on Saturdays,
        // 40 min 08:00-20:00 on holidays.
        List<Integer> counts = weeklyCounts();
        // Sorted so the check does not depend on the order the fragment manager returns the pages;
        // by the comment above, holidays give (20:00 − 08:00) / 40 + 1 = 19, Saturdays (21:00 −
        // 07:00) / 30 + 1 = 29 and weekdays (21:40 − 06:00) / 20 + 1 = 48.
        Collections.sort(counts);
        assertEquals("[19, 29, 48]", counts.toString());
        screenshot("direct-timetable-weekly");

        // Back on the top page, the search just made must be listed; its history row is found by
        // the goal name and must also show the start stop.
        activity.getSpotActionHandler().showDirectTimetableSearch();
        idle();
        RecyclerView history = shown(DirectTimetableSearchTopFragment.class).getView().findViewById(R.id.contents);
        waitFor(() -> rowNamed(history, R.id.direct_timetable_history_name, "図書館前") != null);
        View stored = rowNamed(history, R.id.direct_timetable_history_name, "図書館前");
        assertTrue(texts(stored), texts(stored).contains("中央駅"));
        stored.performClick();
        // Tapping the stored row replays the same search, so the three filled pages must appear
        // again.
        waitFor(() -> weeklyCounts().size() == 3 && !weeklyCounts().contains(0));
        assertEquals(3, weeklyCounts().size());
        screenshot("direct-timetable-replayed");
    }
}
