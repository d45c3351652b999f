package com.sysazo.local.bus.ui.fragment.timetable;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Main;
import server.ReplacementServer;

/** F79: a stop's timetable by day type, from the replacement server, one hour section at a time. */
@RunWith(RobolectricTestRunner.class)
public class TimetableTopFragmentTest {

    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        server = Main.start(0);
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

    private static List<RecyclerView> pages(MapActivity activity) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (top instanceof TimetableTopFragment) {
                for (Fragment page : top.getChildFragmentManager().getFragments()) {
                    if (page instanceof TimetableFragment && page.getView() != null) {
                        RecyclerView list = page.getView().findViewById(R.id.timetable);
                        if (list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                            lists.add(list);
                        }
                    }
                }
            }
        }
        return lists;
    }

    private static List<RailRoadData> routesAt(MapActivity activity, String nodeId) throws InterruptedException {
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
        loader.fetchPlatforms(nodeId);
        waitFor(() -> platforms[0] != null);
        return platforms[0].getRailRoadList();
    }

    /** The row the list's adapter makes for a position. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void showsTheRoutesDeparturesUnderTheirHours() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<RailRoadData> rails = routesAt(activity, "00004");
        RailRoadData route = null;
        for (RailRoadData rail : rails) {
            if ("1001".equals(rail.getId()) && "up".equals(rail.getDirectionKeyString())) {
                route = rail;
            }
        }
        assertNotNull(route);

        // One route: the timetable itself, not the premium offer.
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.singletonList(route), false);
        waitFor(() -> !pages(activity).isEmpty());

        List<RecyclerView> lists = pages(activity);
        assertTrue(!lists.isEmpty());
        RecyclerView list = lists.get(0);
        View header = row(list, 0);
        View first = row(list, 1);
        String hour = ((TextView) header.findViewById(R.id.title)).getText().toString();
        String time = ((TextView) first.findViewById(R.id.time)).getText().toString();
        assertEquals(activity.getString(R.string.timetable_section_header, Integer.parseInt(time.split(":")[0])), hour);
        // A day's first run leaves the first stop at 06:00, 07:00 or 08:00 (weekday, Saturday, holiday).
        assertTrue(time, time.equals("06:10") || time.equals("07:10") || time.equals("08:10"));
    }

    /** F82 (gate): with two routes the unpaid user gets today's multi-route list and the premium offer. */
    @Test
    public void twoRoutesForTheUnpaidUserGiveTheFreeListWithTheOffer() throws Exception {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<RailRoadData> rails = routesAt(activity, "00004");
        assertTrue(rails.size() > 1);

        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), rails, false);
        waitFor(() -> activity.findViewById(R.id.induction_layout) != null);

        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TimetableInductionFragment) {
                shown = fragment;
            }
        }
        assertNotNull(shown);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.induction_layout).getVisibility());
        assertEquals(activity.getString(R.string.timetable_induction_title),
                ((TextView) shown.getView().findViewById(R.id.induction_title)).getText().toString());
    }
}
