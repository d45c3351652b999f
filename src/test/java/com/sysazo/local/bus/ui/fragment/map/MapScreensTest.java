package com.sysazo.local.bus.ui.fragment.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.local.bus.ui.fragment.detail.BusStopDetailFragment;
import com.sysazo.local.bus.ui.fragment.detail.SpotDetailFragment;
import com.sysazo.local.bus.ui.fragment.route.point.RoutePointSearchFragment;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;

import org.junit.Test;

/** The map page and picking a place on the map, on the replacement server's addresses. */
public class MapScreensTest extends ScreenTest {

    /** 図書館前's place (milliseconds of arc), where the server knows the address. */
    private static final NTGeoLocation LIBRARY = new NTGeoLocation(128242800, 502963200);

    /** The map tab shows the map page; a tapped stop icon opens the stop, a long press opens the place's details with its address. */
    @Test
    public void longPressOnTheMapShowsThePlace() throws Exception {
        openMap();
        activity.findViewById(R.id.bottom_tab_map).performClick();
        idle();
        assertNotNull(shown(ShowMapFragment.class));
        // The map engine hands a tapped stop icon to the activity's map event handler: the stop's page opens.
        activity.getMapEventHandler().onClickMapSpot(java.util.Collections.singletonList(
                new NTMapSpotData("busstop-00004", "図書館前", "53394603", LIBRARY, new java.util.ArrayList<>())));
        waitFor(() -> shown(BusStopDetailFragment.class) != null && texts(shown(BusStopDetailFragment.class).getView()).contains("港町方面"));
        assertTrue(texts(shown(BusStopDetailFragment.class).getView()), texts(shown(BusStopDetailFragment.class).getView()).contains("図書館前|"));
        activity.onBackPressed();
        idle();
        assertNotNull(shown(ShowMapFragment.class));
        // The map engine hands a long press to the activity's map event handler.
        activity.getMapEventHandler().onLongPress(LIBRARY);
        waitFor(() -> shown(SpotDetailFragment.class) != null && texts(shown(SpotDetailFragment.class).getView()).contains("東京都"));
        assertTrue(texts(shown(SpotDetailFragment.class).getView()), texts(shown(SpotDetailFragment.class).getView()).startsWith("東京都中央市港町|"));
        screenshot("map-spot");
    }

    /** The route's start is picked on the map: the premium user's long press gives the address, which becomes the start. */
    @Test
    public void pickAPlaceOnTheMap() throws Exception {
        makePremium();
        openMap();
        activity.findViewById(R.id.bottom_tab_route).performClick();
        idle();
        shown(RouteSearchTopFragment.class).getView().findViewById(R.id.toolbar_departure_layout).performClick();
        idle();
        RecyclerView list = shown(RoutePointSearchFragment.class).getView().findViewById(R.id.freeword_route_point_contents);
        rows(list).get(0).findViewById(R.id.select_spot_from_map).performClick();
        idle();
        SelectMapFragment select = shown(SelectMapFragment.class);
        assertNotNull(select);
        activity.getMapEventHandler().onLongPress(LIBRARY);
        TextView address = select.getView().findViewById(R.id.select_map_address);
        waitFor(() -> address.getText().length() > 0);
        assertEquals("東京都中央市港町", address.getText().toString());
        screenshot("select-map");
        select.getView().findViewById(R.id.fab).performClick();
        idle();
        assertEquals("東京都中央市港町|", texts(shown(RouteSearchTopFragment.class).getView().findViewById(R.id.route_search_widget_point_container)));
    }
}
