package com.sysazo.local.bus.ui.fragment.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.loader.PlatformListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Clock;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import server.Main;
import server.ReplacementServer;

/** F54: My Timetable, the app's first page, shows a registered stop with its next departures from the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MyTimetableTopFragmentTest {

    private ReplacementServer server;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        // Whenever the test runs, the app and the server agree that it is about noon, when every
        // day type has buses.
        zone = TimeZone.getDefault();
        int utcHour = java.time.ZonedDateTime.now(ZoneOffset.UTC).getHour();
        ZoneOffset noon = ZoneOffset.ofHours(12 - utcHour);
        TimeZone.setDefault(TimeZone.getTimeZone(noon));
        server = Main.start(0);
        server.setClock(Clock.system(noon));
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

    @Test
    public void registeredStopShowsItsNextDepartures() throws Exception {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        final PlatformListData[] platforms = new PlatformListData[1];
        PlatformListLoader loader = new PlatformListLoader(activity, NetworkConfig.getApiClient(activity));
        loader.setListener(new PlatformListLoader.PlatformListListener() {
            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(PlatformListData data) {
                platforms[0] = data;
            }
        });
        loader.fetchPlatforms("00004");
        waitFor(() -> platforms[0] != null);
        List<RailRoadData> route = new ArrayList<>();
        for (RailRoadData rail : platforms[0].getRailRoadList()) {
            if ("1001".equals(rail.getId()) && "up".equals(rail.getDirectionKeyString())) {
                route.add(rail);
            }
        }
        assertEquals(1, route.size());

        // Registered as the timetable page's menu does, then the page is shown again.
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), route);
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        waitFor(() -> !store.getAllAsNotRealm().isEmpty());
        store.close();
        controller.pause().resume();
        final RecyclerView list = activity.findViewById(R.id.my_timetable);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().length() > 0);

        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("図書館前", ((TextView) card.findViewById(R.id.bus_stop_name)).getText().toString());
        String next = ((TextView) card.findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().toString();
        assertTrue(next, next.matches(".*\\d{1,2}:\\d{2}.*"));
    }
}
