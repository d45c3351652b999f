package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.buslocation.BusLocationData;
import com.sysazo.net.entity.buslocation.BusLocationDataInfo;
import com.sysazo.net.entity.busstop.BusStopListData;
import com.sysazo.net.entity.checkin.CheckInResponse;
import com.sysazo.net.entity.checkin.CheckInStatus;
import com.sysazo.net.entity.checkin.ServerErrorType;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The loaders of one trip (its stops, its buses on the road) and of a check-in at a stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusLoadersTest extends LoaderTestBase {

    private static final RailRoadData CENTRAL_UP = new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null);

    /** The stops of the next run of a route from a stop at the time asked, or of the run named; an unknown stop is an error. */
    @Test
    public void stopsOfTheNextRunOrOfTheRunNamedAndAnUnknownStopIsAnError() throws Exception {
        BusStopListLoader loader = new BusStopListLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(BusStopListLoader.BusStopListCallback.class));
        Date morning = Date.from(MONDAY_MORNING.atZone(ZoneId.systemDefault()).toInstant());
        loader.loadBusStopList("00003", CENTRAL_UP, null, morning);
        // The 08:00 run from 中央駅 is the first to reach 中央公園 (7 minutes on) at or after 08:05.
        assertEquals(Arrays.asList("中央駅 08:00", "市役所前 08:03", "中央公園 08:07", "図書館前 08:10", "港町 08:16"), departures());
        loader.loadBusStopList("00003", CENTRAL_UP, "1001_up_weekday_0", morning);
        assertEquals("06:07", ((BusStopListData) await()).getItems().get(2).getDepartureTime());
        loader.loadBusStopList("99999", CENTRAL_UP, null, morning);
        assertEquals(ERROR, await());
    }

    /** A stop list answer without items leaves no stops to show. */
    @Test
    public void stopListAnswerWithoutItemsHasNoStopsToShow() {
        assertTrue(new Gson().fromJson("{\"nodeId\":\"00003\"}", BusStopListData.class).getItemsWithoutPass().isEmpty());
    }

    /** The buses of a route on the road now, with the minutes left to the boarding stop; an unknown route or bus is an error. */
    @Test
    public void busesOnTheRoadWithMinutesToTheStopAndAnUnknownRouteIsAnError() throws Exception {
        BusLocationLoader loader = new BusLocationLoader(context, NetworkConfig.getBaseUrl(context));
        BusLocationLoader.BusLocationCallback callback = listener(BusLocationLoader.BusLocationCallback.class);
        loader.loadBusLocation("00003", "00005", "1001_up", callback);
        List<String> buses = new ArrayList<>();
        for (BusLocationDataInfo bus : ((BusLocationData) await()).getItems()) {
            buses.add(bus.getPreviousNodeId() + ">" + bus.getNextNodeId() + " " + bus.getRemainingMinutes());
        }
        // At 08:05 the 08:00 run from 中央駅 is between 市役所前 and 中央公園, 2 minutes away; the 07:40 run has ended.
        assertEquals(Arrays.asList("00002>00003 2"), buses);
        loader.loadBusLocation("00003", "00005", "9999_up", callback);
        assertEquals(ERROR, await());

        // The arrival times of a bus that does not run fail (the dialog's test runs a real bus).
        new BusArrivalLoader(context, NetworkConfig.getContentsUrl(context)).requestArrivalPrediction("1001_up", "1001_up_20250602_99", "00003", null,
                listener(BusArrivalLoader.Listener.class));
        assertEquals(ERROR, await());
    }

    /** Check-in at a stop: accepted once, refused again within the hour with its reason; an unknown stop fails. */
    @Test
    public void checkInAtAStopIsAcceptedThenRefusedWithinTheHourAndAnUnknownStopFails() throws Exception {
        CheckInNodeMeshLoader loader = new CheckInNodeMeshLoader(context, NetworkConfig.getContentsUrl(context));
        CheckInNodeMeshLoader.CheckInMeshListener listener = listener(CheckInNodeMeshLoader.CheckInMeshListener.class);
        loader.loadCheckInByMesh("00005", "53394604", listener);
        CheckInResponse first = (CheckInResponse) await();
        assertEquals(CheckInStatus.Success.INSTANCE, first.getCheckInStatus());
        // 港町 is the user's first stop of 港湾バス (海浜線).
        assertEquals("港湾バス", first.getBadgeInformation().get(0).getTitle());
        loader.loadCheckInByMesh("00005", "53394604", listener);
        CheckInStatus again = ((CheckInResponse) await()).getCheckInStatus();
        assertEquals(ServerErrorType.CONTINUOUS, ((CheckInStatus.Error) again).getErrorType());
        loader.loadCheckInByMesh("99999", "53394600", listener);
        assertEquals(ERROR, await());
    }
}
