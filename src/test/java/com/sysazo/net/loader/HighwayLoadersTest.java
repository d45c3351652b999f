/*
 * Drives the highway bus loaders against the replacement server that LoaderTestBase starts. Each
 * test builds a loader on the base URL, attaches a proxy listener and makes one request at a time.
 * It reads each answer through await(), which returns the parsed data or ERROR and clears the
 * shared result, so every load must be awaited before the next one. The route test chains two
 * loaders: the link, company, operation and start stop of the service it finds feed the stop
 * loader.
 */
package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.AddressData;
import com.sysazo.net.entity.highway.HighwayBusAreaData;
import com.sysazo.net.entity.highway.HighwayBusRouteResultData;
import com.sysazo.net.entity.spot.SpotData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The highway bus loaders hand their listener the prefectures, lines, services and stops the server computes from its highway links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HighwayLoadersTest extends LoaderTestBase {

    @SuppressWarnings("unchecked")
    private List<String> prefectures() throws InterruptedException {
        List<String> names = new ArrayList<>();
        for (AddressData address : (List<AddressData>) await()) {
            // Each prefecture becomes its code and name joined by a space, such as "13 東京都", so a
            // whole answer compares against one list.
            names.add(address.getCode() + " " + address.getName());
        }
        return names;
    }

    /** The prefectures a highway bus joins to the one chosen; an unknown prefecture is an error. */
    @Test
    public void reachablePrefecturesAreTheOnesALineJoinsAndAnUnknownOneIsAnError() throws Exception {
        AddressLoader2 loader = new AddressLoader2(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(AddressLoader2.AddressListListener.class));
        // Code 20 is the one the route search below uses for 長野県; as a start it reaches two
        // prefectures, while code 27 as a goal reaches only one.
        loader.loadAddressList("20", RoutePointType.START);
        assertEquals(Arrays.asList("13 東京都", "19 山梨県"), prefectures());
        loader.loadAddressList("27", RoutePointType.GOAL);
        assertEquals(Arrays.asList("13 東京都"), prefectures());
        loader.loadAddressList("99", RoutePointType.START);
        // No prefecture has code 99, so the listener's error callback fires and await() returns
        // ERROR.
        assertEquals(ERROR, await());
    }

    /** The major lines grouped by region, the region of the place first; an unreachable server is an error. */
    @Test
    public void majorLinesAreGroupedByRegionNearestFirstAndAnUnreachableServerIsAnError() throws Exception {
        HighwayBusAreaLoader loader = new HighwayBusAreaLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(HighwayBusAreaLoader.HighwayBusAreaListener.class));
        NTGeoLocation osaka = new NTGeoLocation(34.69, 135.50);
        loader.loadHighwayBusAreas(osaka.getLatitudeMillSec(), osaka.getLongitudeMillSec());
        @SuppressWarnings("unchecked")
        HighwayBusAreaData kinki = ((List<HighwayBusAreaData>) await()).get(0);
        assertEquals("近畿", kinki.getName());
        assertEquals("東京都", kinki.getItems().get(0).getGoal().getName());
        // Once the server is stopped, the next request cannot connect; the @After method then
        // calls stop() a second time.
        server.stop();
        loader.loadHighwayBusAreas(osaka.getLatitudeMillSec(), osaka.getLongitudeMillSec());
        assertEquals(ERROR, await());
    }

    /** The services between two prefectures in the time zone chosen, then a service's stops; a search without a start and an unknown service are errors. */
    @Test
    public void servicesOfTheTimeZoneThenTheStopsOfOneAndBadRequestsAreErrors() throws Exception {
        HighwayBusRouteLoader routes = new HighwayBusRouteLoader(context, NetworkConfig.getBaseUrl(context));
        routes.setListener(listener(HighwayBusRouteLoader.HighwayBusRouteListener.class));
        HighwayBusSearchCondition condition = new HighwayBusSearchCondition();
        condition.start = new SpotData("東京都", null, "13", null, SpotType.PREFECTURE);
        condition.goal = new SpotData("長野県", null, "20", null, SpotType.PREFECTURE);
        // The search date is the instant the server clock is fixed at, converted in the same
        // system zone, so the weekday runs apply.
        condition.date = Date.from(MONDAY_MORNING.atZone(ZoneId.systemDefault()).toInstant());
        condition.timeZone = HighwayBusSearchCondition.TimeZone.MORNING;
        routes.loadRouteResults(condition);
        @SuppressWarnings("unchecked")
        List<HighwayBusRouteResultData> services = (List<HighwayBusRouteResultData>) await();
        // Weekday runs leave 07:00, 10:00, 14:00 and 17:30; the morning is 08:00-12:00; the trip takes 200 minutes.
        assertEquals(1, services.size());
        HighwayBusRouteResultData service = services.get(0);
        // Of the weekday runs only 10:00 falls between 08:00 and 12:00, and 10:00 plus 200 minutes
        // gives the 13:20 arrival.
        assertEquals("10:00", service.getStartTime());
        assertEquals("13:20", service.getGoalTime());
        assertEquals("山の湯温泉", service.getGoal().getName());

        BusStopLoader stops = new BusStopLoader(context, NetworkConfig.getBaseUrl(context));
        stops.setListener(listener(BusStopLoader.BusStopListener.class));
        // Every argument comes from the service just found, so the request names exactly that run
        // and its start stop.
        stops.loadBusStops(service.getLink().getId(), service.getLink().getDirectionKeyString(), service.getLink().getCompanies().get(0).getId(),
                service.getOperationDate(), service.getOperationId(), service.getStart().getId());
        // The first and last times match the service's start and goal times.
        assertEquals(Arrays.asList("中央駅高速バスのりば 10:00", "湖畔 11:35", "山の湯温泉 13:20"), departures());

        // Only the operation id changes, to one the server does not know, and that alone makes the
        // request fail.
        stops.loadBusStops(service.getLink().getId(), service.getLink().getDirectionKeyString(), service.getLink().getCompanies().get(0).getId(),
                service.getOperationDate(), "2001_up_weekday_99", service.getStart().getId());
        assertEquals(ERROR, await());
        // A start with an empty name and no code makes the route search fail.
        condition.start = new SpotData("", null, null, null, SpotType.PREFECTURE);
        routes.loadRouteResults(condition);
        assertEquals(ERROR, await());
    }
}
