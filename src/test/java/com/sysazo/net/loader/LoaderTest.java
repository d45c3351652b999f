/*
 * Checks one loader per test against the replacement server with a good request and a bad one. The
 * good request's parsed answer is checked. The bad one uses an unknown id, an empty word, a
 * malformed date or a stopped server, and its error must reach the listener. Each loader is built
 * the way its screen builds it, on the base or contents URL, with the listener set once or passed
 * on each call. Answers come back through await(), which runs the main looper and returns what the
 * proxy listener recorded: the data on success, otherwise ERROR or the Boolean or query string the
 * error callback carried.
 */
package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressDetail;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.buslocation.BusApproachingData;
import com.sysazo.net.entity.checkin.CheckInNodeResponse;
import com.sysazo.net.entity.highway.HighwayBusLineData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.net.entity.timetable.DailyTimetableData;
import com.sysazo.net.entity.typhoon.TyphoonList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Each loader, built as its screen builds it, hands its listener the parsed answer of the replacement server, or its error path. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoaderTest extends LoaderTestBase {

    @Test
    public void freeWordSearchSuggestsPlacesForTheWordAndRefusesAnEmptyWord() throws Exception {
        // The third constructor argument is left null here.
        SpotSearchLoader loader = new SpotSearchLoader(context, NetworkConfig.getBaseUrl(context), null);
        loader.setListener(listener(SpotSearchLoader.SpotSearchCallback.class));
        // Passing -1 for both positions searches without a place to order by.
        loader.searchSpots("中央", -1, -1, false);
        List<String> central = names();
        // The list itself is the failure message, so a failing run shows what the server
        // suggested.
        assertTrue(central.toString(), central.contains("中央駅"));
        loader.searchSpots("港", -1, -1, false);
        List<String> harbour = names();
        // A different word gives a non-empty list without 中央駅, which shows the suggestions follow
        // the word.
        assertTrue(harbour.toString(), !harbour.isEmpty() && !harbour.contains("中央駅"));
        loader.searchSpots("", -1, -1, false);
        // The empty word reaches onError, so names() turns the ERROR answer into null.
        assertEquals(null, names());
    }

    @Test
    public void approachingBusesOfAStopComeFromTheTimetableAndAnUnknownStopIsAnError() throws Exception {
        BusApproachingLoader loader = new BusApproachingLoader(context, NetworkConfig.getBaseUrl(context));
        // This loader takes its callback on each call instead of through setListener.
        BusApproachingLoader.BusApproachingCallback callback = listener(BusApproachingLoader.BusApproachingCallback.class);
        List<RailRoadData> links = Collections.singletonList(
                new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null));
        loader.loadBusApproachingByRailRoads("00003", links, false, callback);
        @SuppressWarnings("unchecked")
        List<BusApproachingData> buses = (List<BusApproachingData>) await();
        assertTrue(!buses.isEmpty());
        // The unique key joins the link id and the direction with an underscore: "1001" and "up"
        // give "1001_up".
        assertEquals("1001_up", buses.get(0).getUniqueKey());
        assertTrue(buses.get(0).getApproachingBeforeIndex() > 0);
        loader.loadBusApproachingByRailRoads("99999", links, false, callback);
        assertEquals(ERROR, await());
    }

    @Test
    public void typhoonListIsParsedAndAnUnreachableServerIsAnError() throws Exception {
        TyphoonListLoader loader = new TyphoonListLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(TyphoonListLoader.TyphoonListCallback.class));
        loader.loadTyphoonList();
        assertEquals("台風第12号", ((TyphoonList) await()).getTyphoonList().get(0).getDisplayName());
        // With the server stopped, the same call must end in the error callback.
        server.stop();
        loader.loadTyphoonList();
        assertEquals(ERROR, await());
    }

    @Test
    public void nearestHighwayBusLinesDependOnThePlace() throws Exception {
        HighwayBusLineLoader loader = new HighwayBusLineLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(HighwayBusLineLoader.HighwayBusLineListener.class));
        NTGeoLocation tokyo = new NTGeoLocation(35.63, 139.70);
        loader.loadHighwayBusLines(tokyo.getLatitudeMillSec(), tokyo.getLongitudeMillSec());
        @SuppressWarnings("unchecked")
        HighwayBusLineData nearTokyo = ((List<HighwayBusLineData>) await()).get(0);
        NTGeoLocation osaka = new NTGeoLocation(34.69, 135.50);
        loader.loadHighwayBusLines(osaka.getLatitudeMillSec(), osaka.getLongitudeMillSec());
        @SuppressWarnings("unchecked")
        HighwayBusLineData nearOsaka = ((List<HighwayBusLineData>) await()).get(0);
        // Two distant points must give nearest lines that start from different prefectures.
        assertNotEquals(nearTokyo.getStart().getCode(), nearOsaka.getStart().getCode());
    }

    @Test
    public void checkInSpotIsLoadedAndAnUnknownStopFails() throws Exception {
        // Unlike the other loaders this one is built on the contents URL, and it takes its
        // listener on each call.
        CheckInNodeLoader loader = new CheckInNodeLoader(context, NetworkConfig.getContentsUrl(context));
        CheckInNodeLoader.CheckInNodeListener listener = listener(CheckInNodeLoader.CheckInNodeListener.class);
        loader.loadCheckInNode("00001", listener);
        assertEquals("中央駅", ((CheckInNodeResponse) await()).getNodeName());
        loader.loadCheckInNode("99999", listener);
        assertEquals(ERROR, await());
    }

    @Test
    public void addressOfAPointOnTheMapAndAnUnreachableServerIsAnError() throws Exception {
        AddressLoader loader = new AddressLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(AddressLoader.AddressListener.class));
        loader.fetchAddress(new NTGeoLocation(35.63, 139.702));
        assertEquals("東京都中央市本町", ((AddressDetail) await()).getAddressName());
        // A point a short distance away falls in a different district, so the address depends on
        // the exact position.
        loader.fetchAddress(new NTGeoLocation(35.622, 139.715));
        assertEquals("東京都中央市港町", ((AddressDetail) await()).getAddressName());
        server.stop();
        loader.fetchAddress(new NTGeoLocation(35.63, 139.702));
        assertEquals(ERROR, await());
    }

    @Test
    public void dailyTimetableIsTheStopsDeparturesForTheDateAndErrorsTellABadRequestApart() throws Exception {
        DailyTimetableLoader loader = new DailyTimetableLoader(context, NetworkConfig.getBaseUrl(context));
        DailyTimetableLoader.DailyTimetableCallback callback = listener(DailyTimetableLoader.DailyTimetableCallback.class);
        loader.loadDailyTimetableByDateString("00003", "1001_up", "2025-06-02", callback);
        DailyTimetableData monday = (DailyTimetableData) await();
        assertEquals("2025-06-02", monday.getTargetDate());
        // Runs reach 00003 seven minutes after leaving, and the first weekday run leaves at 06:00,
        // so the first time is 06:07.
        assertEquals("06:07", monday.getTimetable().getDiagrams().get(0).getTime());
        loader.loadDailyTimetableByDateString("00003", "1001_up", "2025-06-01", callback);
        // The day before is a Sunday, which follows the holiday runs from 08:00, so the first time
        // becomes 08:07.
        assertEquals("08:07", ((DailyTimetableData) await()).getTimetable().getDiagrams().get(0).getTime());
        loader.loadDailyTimetableByDateString("99999", "1001_up", "2025-06-02", callback);
        // An unknown stop makes the error callback pass false, and the listener proxy hands that
        // Boolean to await().
        assertEquals(false, await());
        loader.loadDailyTimetableByDateString("00003", "1001_up", "2025-13-45", callback);
        // A malformed date makes the callback pass true, which marks the bad request apart from
        // the unknown stop.
        assertEquals(true, await());
    }

    @Test
    public void routeBetweenTwoStopsIsSearchedAndAnUnknownGoalIsAnError() throws Exception {
        RouteSearchLoader loader = new RouteSearchLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(RouteSearchLoader.RouteSearchCallback.class));
        SpotData start = new SpotData("中央駅", null, "00001", new CoordinateData(128268000, 502920000), SpotType.BUS_STOP);
        SpotData goal = new SpotData("港町", null, "00005", new CoordinateData(128228400, 502984800), SpotType.BUS_STOP);
        // Priority and walk speed come from the stored route preferences, as the search screen
        // does it, with the time basis on departure at the fixed Monday morning.
        loader.searchRoute(new RouteSearchParameter.Builder().setPriority(RoutePreferences.getInstance(context).getRoutePriority()).setWalkSpeed(RoutePreferences.getInstance(context).getRouteWalkSpeed()).setStartSpot(start).setGoalSpot(goal)
                .setBasis(RouteTimeBasis.START).setDate(Date.from(MONDAY_MORNING.atZone(ZoneId.systemDefault()).toInstant())).build());
        RouteResultData routes = (RouteResultData) await();
        assertTrue(!routes.getRoutes().isEmpty());

        // The map draws the route from the shape its query names, starting at the start stop.
        JsonObjectLoader shapes = new JsonObjectLoader(context, NetworkConfig.getBaseUrl(context));
        shapes.setListener(listener(JsonObjectLoader.JsonObjectCallback.class));
        // The first route's shape query goes unchanged to the generic JSON loader.
        shapes.loadJsonObject(routes.getRoutes().get(0).getShapeRequestQuery());
        JsonArray first = ((JsonObject) await()).getAsJsonArray("features").get(0).getAsJsonObject()
                .getAsJsonObject("geometry").getAsJsonArray("coordinates").get(0).getAsJsonArray();
        // The shape's first point is the start stop's two coordinate values in reverse order.
        assertEquals("[502920000,128268000]", first.toString());
        shapes.loadJsonObject("legs=bus:9999_up:00001:00005");
        // An unknown link fails, and the listener proxy returns the query string the error
        // callback carries in place of ERROR.
        assertEquals("legs=bus:9999_up:00001:00005", await());
        SpotData unknown = new SpotData("不明", null, "99999", null, SpotType.BUS_STOP);
        loader.searchRoute(new RouteSearchParameter.Builder().setPriority(RoutePreferences.getInstance(context).getRoutePriority()).setWalkSpeed(RoutePreferences.getInstance(context).getRouteWalkSpeed()).setStartSpot(start).setGoalSpot(unknown)
                .setBasis(RouteTimeBasis.START).setDate(new Date()).build());
        assertEquals(ERROR, await());
    }
}
