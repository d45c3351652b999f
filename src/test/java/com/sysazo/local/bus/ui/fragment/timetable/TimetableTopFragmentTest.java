package com.sysazo.local.bus.ui.fragment.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.dialog.opinion.OpinionDialogFragment;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;

import java.util.Collections;
import java.util.List;

/** A stop's timetable by day type, from the replacement server, one hour section at a time. */
public class TimetableTopFragmentTest extends ScreenTest {

    @Test
    public void showsTheRoutesDeparturesUnderTheirHours() throws Exception {
        openMap();
        RailRoadData route = route();
        assertNotNull(route);

        // One route: the timetable itself, not the premium offer.
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.singletonList(route), false);
        waitFor(() -> timetableList(shown(TimetableTopFragment.class)) != null);

        RecyclerView list = timetableList(shown(TimetableTopFragment.class));
        assertNotNull(list);
        View header = row(list, 0);
        View first = row(list, 1);
        String hour = ((TextView) header.findViewById(R.id.title)).getText().toString();
        String time = ((TextView) first.findViewById(R.id.time)).getText().toString();
        assertEquals(activity.getString(R.string.timetable_section_header, Integer.parseInt(time.split(":")[0])), hour);
        // A day's first run leaves the first stop at 06:00, 07:00 or 08:00 (weekday, Saturday, holiday).
        assertTrue(time, time.equals("06:10") || time.equals("07:10") || time.equals("08:10"));
    }

    /** With two routes the unpaid user gets today's multi-route list and the premium offer. */
    @Test
    public void twoRoutesForTheUnpaidUserGiveTheFreeListWithTheOffer() throws Exception {
        openMap();
        List<RailRoadData> rails = routesOf("00004");
        assertTrue(rails.size() > 1);

        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), rails, false);
        waitFor(() -> activity.findViewById(R.id.induction_layout) != null);

        Fragment shown = shown(TimetableInductionFragment.class);
        assertNotNull(shown);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.induction_layout).getVisibility());
        assertEquals(activity.getString(R.string.timetable_induction_title),
                ((TextView) shown.getView().findViewById(R.id.induction_title)).getText().toString());
    }

    /** A stop opened with no route (a timetable link without routes): "send opinion" opens the opinion page. */
    @Test
    public void sendOpinionWithoutRoutesOpensTheOpinionPage() throws Exception {
        openMap();
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.emptyList(), false);
        idle();
        Toolbar toolbar = shown(TimetableTopFragment.class).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_send_opinion, 0);
        idle();
        assertNotNull(shown(OpinionDialogFragment.class));
    }
}
