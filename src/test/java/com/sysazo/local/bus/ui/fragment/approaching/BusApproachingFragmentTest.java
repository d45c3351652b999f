package com.sysazo.local.bus.ui.fragment.approaching;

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
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.loader.PlatformListLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.LocalDateTime;
import java.time.ZoneId;

import server.Main;
import server.ReplacementServer;

/** F7: the buses approaching a stop, from the replacement server, on the page My Timetable opens. */
@RunWith(RobolectricTestRunner.class)
public class BusApproachingFragmentTest {

    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
        // Wednesday 08:05: the 08:00 run of link 1001 towards 00005 has left 00002 and reaches 00004 at 08:10.
        server.setClock(Clock.fixed(LocalDateTime.of(2026, 4, 15, 8, 5).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault()));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsEachApproachingBusWithWhereItIsAndItsMinutes() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The stop's routes, as the card that opens the page holds them.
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
        assertNotNull(platforms[0]);

        activity.getOptionActionHandler().showBusLocation(new BusStopData("00004", "図書館前", null), platforms[0].getRailRoadList());
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.bus_approaching_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        RecyclerView list = activity.findViewById(R.id.bus_approaching_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("図書館前", ((TextView) activity.findViewById(R.id.bus_approaching_name)).getText().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The nearest bus comes first: two stops before 00004, five minutes away.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.two_front_bus).getVisibility());
        assertEquals("5", ((TextView) row.findViewById(R.id.remaining_two_front)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.bus_approaching_item_direction)).getText().length() > 0);
    }
}
