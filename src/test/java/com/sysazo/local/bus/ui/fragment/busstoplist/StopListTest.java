package com.sysazo.local.bus.ui.fragment.busstoplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** One trip's stops as the stop page's route row opens them, with the live buses on it and its registration. */
public class StopListTest extends ScreenTest {

    /** 中央駅's page at 08:05 today (the app asks for live buses only for today's trips); its 中央線 row's stop link tapped. */
    private void openTripFromCentralStation() throws Exception {
        setServerTime(LocalDate.now().atTime(8, 5));
        openMap().getSpotActionHandler().showDetail(new BusStopData("00001", "中央駅", new CoordinateData(128268000, 502920000)),
                new SpotSearchOptions(), false);
        waitFor(() -> stopLink() != null);
        stopLink().performClick();
        idle();
    }

    /** The stop link of the 中央線 row towards 港町, once its next departures are in. */
    private View stopLink() {
        BusStopDetailFragment page = shown(BusStopDetailFragment.class);
        if (page == null || page.getView() == null) {
            return null;
        }
        for (View row : rows(page.getView().findViewById(R.id.rail_road_list))) {
            TextView direction = row.findViewById(R.id.rail_road_direction);
            View link = row.findViewById(R.id.rail_road_bus_stop);
            if (direction != null && direction.getText().toString().contains("港町方面") && link.getVisibility() == View.VISIBLE) {
                return link;
            }
        }
        return null;
    }

    private List<View> stopRows() {
        StopListFragment page = shown(StopListFragment.class);
        List<View> found = new ArrayList<>();
        if (page != null && page.getView() != null) {
            for (View row : rows(page.getView().findViewById(R.id.rail_road_list))) {
                if (row.findViewById(R.id.bus_stop_name) != null) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    private static int stored() {
        return new RMMyTimetableHandler().getAllAsNotRealm().size();
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.bus_stop_name)).getText().toString();
    }

    /** The trip's stops from 中央駅 to 港町 with their times, and the bus running between 市役所前 and 中央公園. */
    @Test
    public void f8f9TripStopsAndLiveBus() throws Exception {
        makePremium();
        openTripFromCentralStation();
        waitFor(() -> stopRows().size() == 5 && stopRows().get(1).findViewById(R.id.bus_location) != null);

        List<String> names = new ArrayList<>();
        for (View row : stopRows()) {
            names.add(name(row));
        }
        assertEquals("[中央駅, 市役所前, 中央公園, 図書館前, 港町]", names.toString());
        // The trip leaves 中央駅 at its next departure after 08:05 and reaches 市役所前 3 minutes later.
        String start = ((TextView) stopRows().get(0).findViewById(R.id.time)).getText().toString();
        int minutes = Integer.parseInt(start.substring(0, 2)) * 60 + Integer.parseInt(start.substring(3)) + 3;
        assertEquals(String.format("%02d:%02d", minutes / 60, minutes % 60), ((TextView) stopRows().get(1).findViewById(R.id.time)).getText().toString());

        // The 08:00 run left 市役所前 at 08:03 and reaches 中央公園 at 08:07: it is shown after row 1 only.
        View bus = stopRows().get(1).findViewById(R.id.bus_location);
        assertEquals(View.VISIBLE, bus.getVisibility());
        assertTrue(texts(stopRows().get(1)), texts(stopRows().get(1)).contains("港町"));
        View none = stopRows().get(2).findViewById(R.id.bus_location);
        assertTrue(none == null || none.getVisibility() != View.VISIBLE);
        screenshot("stop-list");
    }

    /** The shown route is stored to My Timetable; at the premium limit of 20 nothing more is stored. */
    @Test
    public void registerRouteUpToTheLimit() throws Exception {
        makePremium();
        openTripFromCentralStation();
        waitFor(() -> stopRows().size() == 5);
        StopListFragment page = shown(StopListFragment.class);
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_register_my_timetable, 0);
        waitFor(() -> stored() == 1);

        List<MyTimetableData> stored = new RMMyTimetableHandler().getAllAsNotRealm();
        assertEquals(1, stored.size());
        assertEquals("00001", stored.get(0).getBusStopData().getId());
        RailRoadData route = stored.get(0).getRailRoadList().get(0);
        assertEquals("1001", route.getId());
        assertEquals("up", route.getDirectionKeyString());
        assertEquals(activity.getString(R.string.my_timetable_register_message), ShadowToast.getTextOfLatestToast());

        RMMyTimetableHandler handler = new RMMyTimetableHandler();
        for (int i = 1; i < 20; i++) {
            Thread.sleep(2); // a stored route's key is its creation time in milliseconds
            handler.add(stored.get(0).getBusStopData(), new ArrayList<>(Collections.singletonList(route)));
        }
        waitFor(() -> stored() == 20);
        handler.close();
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_register_my_timetable, 0);
        idle();
        assertEquals(20, new RMMyTimetableHandler().getAllAsNotRealm().size());
        assertEquals(activity.getString(R.string.my_timetable_max_count_message), ShadowToast.getTextOfLatestToast());
    }
}
