package com.sysazo.local.bus.ui.fragment.approaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Before;
import org.junit.Test;

import java.time.LocalDateTime;

/** The buses approaching a stop, from the replacement server, on the page My Timetable opens. */
public class BusApproachingFragmentTest extends ScreenTest {

    @Before
    public void setClock() {
        // Wednesday 08:05: the 08:00 run of link 1001 towards 00005 has left 00002 and reaches 00004 at 08:10.
        setServerTime(LocalDateTime.of(2026, 4, 15, 8, 5));
    }

    @Test
    public void listsEachApproachingBusWithWhereItIsAndItsMinutes() throws Exception {
        openMap();
        // The stop's routes, as the card that opens the page holds them.
        activity.getOptionActionHandler().showBusLocation(new BusStopData("00004", "図書館前", null), routesOf("00004"));
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.bus_approaching_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });

        RecyclerView list = activity.findViewById(R.id.bus_approaching_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("図書館前", ((TextView) activity.findViewById(R.id.bus_approaching_name)).getText().toString());
        // The nearest bus comes first: two stops before 00004, five minutes away.
        View row = rows(list).get(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.two_front_bus).getVisibility());
        assertEquals("5", ((TextView) row.findViewById(R.id.remaining_two_front)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.bus_approaching_item_direction)).getText().length() > 0);
    }
}
