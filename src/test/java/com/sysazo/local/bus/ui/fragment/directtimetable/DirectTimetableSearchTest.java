package com.sysazo.local.bus.ui.fragment.directtimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.fragment.directtimetable.goal.DirectTimetableGoalBusStopSearchFragment;
import com.sysazo.local.bus.ui.fragment.directtimetable.result.DirectTimetableDailyResultFragment;
import com.sysazo.net.NetworkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import server.Main;
import server.ReplacementServer;

/** F26, F28: the stops reachable from a start stop; for the unpaid user the chosen pair gives the day's direct departures, three of them (the weekly timetable is premium). */
@RunWith(RobolectricTestRunner.class)
public class DirectTimetableSearchTest {

    private ReplacementServer server;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        // The app and the server agree that it is about 10:00, when every day type has buses.
        zone = TimeZone.getDefault();
        ZoneOffset morning = ZoneOffset.ofHours(10 - java.time.ZonedDateTime.now(ZoneOffset.UTC).getHour());
        TimeZone.setDefault(TimeZone.getTimeZone(morning));
        server = Main.start(0);
        server.setClock(Clock.system(morning));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
        TimeZone.setDefault(zone);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T shown(MapActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void reachableStopsThenTheUnpaidDayResult() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        activity.getSpotActionHandler().showDirectTimetableGoalSearch(new BusStopData("00001", "中央駅", null));
        waitFor(() -> {
            DirectTimetableGoalBusStopSearchFragment page = shown(activity, DirectTimetableGoalBusStopSearchFragment.class);
            RecyclerView list = page == null ? null : page.getView().findViewById(R.id.bus_stop_goal_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView goals = shown(activity, DirectTimetableGoalBusStopSearchFragment.class).getView().findViewById(R.id.bus_stop_goal_list);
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
            DirectTimetableDailyResultFragment page = shown(activity, DirectTimetableDailyResultFragment.class);
            RecyclerView list = page == null ? null : page.getView().findViewById(R.id.timetable);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        DirectTimetableDailyResultFragment result = shown(activity, DirectTimetableDailyResultFragment.class);
        assertNotNull(result);
        RecyclerView departures = result.getView().findViewById(R.id.timetable);
        assertEquals(3, departures.getAdapter().getItemCount());
    }
}
