package com.sysazo.local.bus.ui.fragment.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.contents.internaldata.spot.SpotSearchOptions;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.account.InductionFragment;
import com.sysazo.local.bus.ui.fragment.detail.filter.BusStopNameFilterFragment;
import com.sysazo.local.bus.ui.fragment.route.result.summary.RouteSearchResultSummaryFragment;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableTopFragment;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.PlatformData;
import com.sysazo.net.entity.railroad.PlatformListData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.loader.LatestTimetableLoader;

import org.junit.Test;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** A stop's page as a tap on its map icon opens it: routes, next departures, and what the user does from there. */
public class BusStopDetailTest extends ScreenTest {

    /** 図書館前 as its map icon gives it (coordinates in milliseconds of arc). */
    private static final BusStopData LIBRARY = new BusStopData("00004", "図書館前", new CoordinateData(128242800, 502963200));

    /** Opens 図書館前 (two routes leave it in each direction) at Wednesday 08:05 and waits for its departures. */
    private BusStopDetailFragment openLibraryStop() throws Exception {
        setServerTime(LocalDateTime.of(2026, 4, 15, 8, 5));
        openMap().getSpotActionHandler().showDetail(LIBRARY, new SpotSearchOptions(), false);
        waitFor(() -> directionRows().size() > 0 && texts(directionRows().get(0)).contains(":"));
        BusStopDetailFragment page = shown(BusStopDetailFragment.class);
        assertNotNull(page);
        return page;
    }

    /** The route rows (one per route direction) of the stop's list. */
    private List<View> directionRows() {
        List<View> found = new ArrayList<>();
        BusStopDetailFragment page = shown(BusStopDetailFragment.class);
        RecyclerView list = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.rail_road_list);
        if (list == null) {
            return found;
        }
        for (View row : rows(list)) {
            if (row.findViewById(R.id.rail_road_check) != null) {
                found.add(row);
            }
        }
        return found;
    }

    private View rowOf(String direction) {
        for (View row : directionRows()) {
            if (((TextView) row.findViewById(R.id.rail_road_direction)).getText().toString().contains(direction)) {
                return row;
            }
        }
        throw new AssertionError("no row for " + direction);
    }

    private void menu(BusStopDetailFragment page, int id) throws Exception {
        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Each route direction leaving the stop with its next three departures there. */
    @Test
    public void routesWithTheirNextDepartures() throws Exception {
        openLibraryStop();
        // 中央線 towards 港町 leaves 中央駅 every 20 minutes from 06:00 and reaches 図書館前 10 minutes later.
        View up = rowOf("港町方面");
        assertEquals("08:10  08:30  08:50", ((TextView) up.findViewById(R.id.rail_road_timetable)).getText().toString());
        assertEquals(2, directionRows().size());
        screenshot("bus-stop-detail");
    }

    /** Another stop tapped while the page is open shows that stop's departures, none left from the first. */
    @Test
    public void anotherStopShowsItsOwnDepartures() throws Exception {
        openLibraryStop();
        activity.getSpotActionHandler().showDetail(new BusStopData("00001", "中央駅", new CoordinateData(128268000, 502920000)),
                new SpotSearchOptions(), false);
        // 中央線 towards 港町 starts at 中央駅 every 20 minutes from 06:00.
        waitFor(() -> texts(rowOf("港町方面")).contains("08:20"));
        assertEquals("08:20  08:40  09:00", ((TextView) rowOf("港町方面").findViewById(R.id.rail_road_timetable)).getText().toString());
    }

    /** A stop with eleven routes gets their departures in two requests, ten and then one, each route once. */
    @Test
    public void elevenRoutesGetTheirDeparturesOnce() throws Exception {
        openMap();
        List<RailRoadData> links = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            links.add(new RailRoadData("20" + (10 + i), "線" + i, "", null, "up", "", false, "", null));
        }
        BusStopDetailViewModel model = new BusStopDetailViewModel(null, new LatestTimetableLoader(activity, NetworkConfig.getBaseUrl(activity)), null);
        List<Integer> sizes = new ArrayList<>();
        model.getUpdateRailRoadItem().observeForever(pair -> sizes.add(pair.getSecond() == null ? 0 : pair.getSecond().size()));
        model.setData(LIBRARY, new PlatformListData(List.of(new PlatformData(LIBRARY.getCoord(), links))), null);
        model.request();
        waitFor(() -> sizes.get(sizes.size() - 1) >= 11);
        idle();
        assertEquals(11, (int) sizes.get(sizes.size() - 1));
    }

    /** The checked route's timetable opens for that route only. */
    @Test
    public void checkedRouteOpensItsTimetable() throws Exception {
        BusStopDetailFragment page = openLibraryStop();
        rowOf("港町方面").performClick();
        View button = page.getView().findViewById(R.id.show_timetable).findViewById(R.id.bottom_button);
        assertTrue(button.isEnabled());
        button.performClick();
        idle();
        TimetableTopFragment timetable = shown(TimetableTopFragment.class);
        assertNotNull(timetable);
        // Only the checked route's runs, towards 港町, none of those towards 中央駅.
        String shown = texts(timetable.getView());
        assertTrue(shown, shown.contains("港町") && !shown.contains("中央駅"));
        screenshot("timetable-of-checked-route");
    }

    /** The stop becomes the route search's start, another stop its goal, also after a search has run; "go now" is premium. */
    @Test
    public void stopAsRouteStartAndGoalAndGoNowGate() throws Exception {
        BusStopDetailFragment page = openLibraryStop();
        menu(page, R.id.toolbar_set_route_start);
        SpotData start = activity.getDataManager().getRoutePointParameter().getRoutePoint(RoutePointType.START);
        assertEquals("00004", start.getId());
        assertEquals("図書館前", start.getName());
        screenshot("route-start");

        BusStopData central = new BusStopData("00001", "中央駅", new CoordinateData(128268000, 502920000));
        menu(showStop(central), R.id.toolbar_set_route_goal);
        // Both points set: the route top searches at once and the results name them.
        waitFor(() -> shown(RouteSearchResultSummaryFragment.class) != null);
        assertEquals("図書館前|中央駅|", routePoints());
        // A goal set from another stop's page while the results are in the back stack searches anew.
        menu(showStop(new BusStopData("00002", "市役所前", new CoordinateData(128260800, 502934400))), R.id.toolbar_set_route_goal);
        waitFor(() -> shown(RouteSearchResultSummaryFragment.class) != null);
        assertEquals("図書館前|市役所前|", routePoints());

        menu(showStop(central), R.id.toolbar_set_quick_go);
        assertNotNull(shown(InductionFragment.class));
    }

    private String routePoints() {
        return texts(shown(RouteSearchResultSummaryFragment.class).getView().findViewById(R.id.route_search_widget_point_container));
    }

    private BusStopDetailFragment showStop(BusStopData stop) throws Exception {
        activity.getSpotActionHandler().showDetail(stop, new SpotSearchOptions(), false);
        waitFor(() -> shown(BusStopDetailFragment.class) != null && shown(BusStopDetailFragment.class).isResumed());
        return shown(BusStopDetailFragment.class);
    }

    /** A long-pressed map place shows the address the server finds there and becomes the route's start (premium). */
    @Test
    public void mapPlaceAddressAndRouteFromIt() throws Exception {
        makePremium();
        openMap().getSpotActionHandler().showSpotDetail(new NTGeoLocation(35.6228, 139.7145), new SpotSearchOptions(), false);
        waitFor(() -> shown(SpotDetailFragment.class) != null
                && "東京都中央市港町".equals(((TextView) activity.findViewById(R.id.sheet_spot_detail_text)).getText().toString()));
        SpotDetailFragment page = shown(SpotDetailFragment.class);
        assertEquals("東京都中央市港町", ((TextView) page.getView().findViewById(R.id.sheet_spot_detail_text)).getText().toString());
        screenshot("spot-detail");

        page.onClickFloatingActionMenu(R.id.fam);
        idle();
        SpotData start = activity.getDataManager().getRoutePointParameter().getRoutePoint(RoutePointType.START);
        assertEquals("東京都中央市港町", start.getName());
        assertEquals(new NTGeoLocation(35.6228, 139.7145).getLatitudeMillSec(), start.getCoordinate().lat);
    }

    /** A place whose address is its name, shown after another place, shows no address line of the earlier place. */
    @Test
    public void nextPlaceDropsTheEarlierAddress() throws Exception {
        openMap().getSpotActionHandler().showSpotDetail(new SpotData("中央公園", "東京都中央市本町", "P003",
                new CoordinateData(128268000, 502920000), SpotType.SPOT), new SpotSearchOptions());
        idle();
        SpotDetailFragment page = shown(SpotDetailFragment.class);
        TextView address = page.getView().findViewById(R.id.sheet_spot_detail_sub_text);
        assertEquals("東京都中央市本町", address.getText().toString());
        activity.getSpotActionHandler().showSpotDetail(new SpotData("港町", "港町", "P009",
                new CoordinateData(128242800, 502963200), SpotType.SPOT), new SpotSearchOptions());
        idle();
        assertEquals("", address.getText().toString());
    }

    /** The stop's routes chosen for My Timetable are stored with the stop; the unpaid user may choose one route only. */
    @Test
    public void chosenRouteIsStoredToMyTimetable() throws Exception {
        openMap().getOptionActionHandler().showSelectRailRoadList(LIBRARY, ResultReturnType.MY_TIMETABLE);
        waitFor(() -> routeRow("港町方面") != null);
        routeRow("港町方面").performClick();
        View register = shown(BusStopRailRoadListFragment.class).getView().findViewById(R.id.register_button).findViewById(R.id.bottom_button);
        assertTrue(register.isEnabled());
        screenshot("choose-routes");
        register.performClick();
        waitFor(() -> !new RMMyTimetableHandler().getAllAsNotRealm().isEmpty());
        List<MyTimetableData> stored = new RMMyTimetableHandler().getAllAsNotRealm();
        assertEquals(1, stored.size());
        assertEquals("00004", stored.get(0).getBusStopData().getId());
        assertEquals(1, stored.get(0).getRailRoadList().size());
        assertEquals("up", stored.get(0).getRailRoadList().get(0).getDirectionKeyString());

        activity.getOptionActionHandler().showSelectRailRoadList(LIBRARY, ResultReturnType.MY_TIMETABLE);
        waitFor(() -> routeRow("港町方面") != null);
        routeRow("港町方面").performClick();
        routeRow("中央駅方面").performClick();
        idle();
        assertNotNull(shown(InductionFragment.class));
    }

    /** The premium user narrows the stop's routes to those that reach a chosen alighting stop (GET stops/direct). */
    @Test
    public void alightingStopNarrowsTheRoutes() throws Exception {
        makePremium();
        openMap().getOptionActionHandler().showSelectRailRoadList(LIBRARY, ResultReturnType.MY_TIMETABLE);
        waitFor(() -> routeRow("港町方面") != null);
        shown(BusStopRailRoadListFragment.class).getView().findViewById(R.id.rail_road_select_stop_name).performClick();
        idle();
        BusStopNameFilterFragment filter = shown(BusStopNameFilterFragment.class);
        assertNotNull(filter);
        RecyclerView list = filter.getView().findViewById(R.id.bus_stop_filter_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        View harbour = null;
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            String name = ((TextView) row.findViewById(R.id.filter_name)).getText().toString();
            names.add(name);
            if (name.equals("港町")) {
                harbour = row;
            }
        }
        assertTrue(names.toString(), names.contains("中央駅") && !names.contains("図書館前"));
        screenshot("alighting-stops");

        harbour.performClick();
        waitFor(() -> routeRow("港町方面") != null);
        assertNotNull(routeRow("港町方面"));
        assertEquals(null, routeRow("中央駅方面"));
    }

    private View routeRow(String direction) {
        BusStopRailRoadListFragment page = shown(BusStopRailRoadListFragment.class);
        if (page == null || page.getView() == null) {
            return null;
        }
        for (View row : rows(page.getView().findViewById(R.id.rail_road_list))) {
            TextView name = row.findViewById(R.id.destination_name);
            if (name != null && name.getText().toString().contains(direction)) {
                return row;
            }
        }
        return null;
    }
}
