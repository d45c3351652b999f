package com.sysazo.local.bus.ui.fragment.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;

import java.util.Collections;

/** F54: My Timetable, the app's first page, shows a registered stop with its next departures from the replacement server. */
public class MyTimetableTopFragmentTest extends ScreenTest {

    @Test
    public void registeredStopShowsItsNextDepartures() throws Exception {
        // About noon, when every day type has buses.
        setLocalHour(12);
        openMap();
        RailRoadData route = route();
        assertNotNull(route);

        // Registered as the timetable page's menu does, then the page is shown again.
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(route));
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
