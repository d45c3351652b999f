/*
 * Checks the four category search loaders and the nearby-stop loader against the replacement
 * server. Every answer is read through names(), which lists the place names or gives null when the
 * listener was told of an error. Searches that pass -1 for both positions come back in the
 * server's own order. Passing PARK's position puts the nearest place first.
 */
package com.sysazo.net.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.net.NetworkConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The free-word result loaders (one per category) and the nearby-stop loader hand their listener the places the server finds. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpotLoadersTest extends LoaderTestBase {

    /** 中央公園 (stop 00003). */
    private static final NTGeoLocation PARK = new NTGeoLocation(35.6255, 139.7085);

    /** Each category's loader finds only places of its kind holding the word, nearest first when a position is given; an empty word is an error. */
    @Test
    public void eachCategoryFindsItsOwnKindOfPlaceAndAnEmptyWordIsAnError() throws Exception {
        // Each category has its own loader and listener type, all on the same base URL and all
        // answering through the one shared result.
        BusStopSpotLoader stops = new BusStopSpotLoader(context, NetworkConfig.getBaseUrl(context));
        stops.setListener(listener(BusStopSpotLoader.BusStopSpotCallback.class));
        StationSpotLoader stations = new StationSpotLoader(context, NetworkConfig.getBaseUrl(context));
        stations.setListener(listener(StationSpotLoader.StationSpotListener.class));
        GeneralSpotLoader spots = new GeneralSpotLoader(context, NetworkConfig.getBaseUrl(context));
        spots.setListener(listener(GeneralSpotLoader.GeneralSpotCallback.class));
        AddressSpotLoader addresses = new AddressSpotLoader(context, NetworkConfig.getBaseUrl(context));
        addresses.setListener(listener(AddressSpotLoader.AddressSpotCallback.class));

        stops.searchBusStopSpots("中央", -1, -1, 0);
        // Without a position the four stops holding the word come back in this fixed order.
        assertEquals(Arrays.asList("中央駅", "中央公園", "中央駅高速バスのりば", "浪速中央"), names());
        stops.searchBusStopSpots("中央", PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0);
        // With the park's position its own stop moves to the front of the same search.
        assertEquals("中央公園", names().get(0));
        stations.searchStationSpots("中央", -1, -1, 0);
        assertEquals(Arrays.asList("中央駅"), names());
        spots.searchGeneralSpots("中央", -1, -1, 0);
        List<String> general = names();
        // The general category holds the park and the city office but leaves out the station,
        // which belongs to the station category.
        assertTrue(general.toString(), general.contains("中央公園") && general.contains("中央市役所") && !general.contains("中央駅"));
        spots.searchGeneralSpots("中央", PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0);
        assertEquals("中央公園", names().get(0));
        addresses.searchAddressSpots("港町", -1, -1, 0);
        assertEquals(Arrays.asList("東京都中央市港町"), names());
        addresses.searchAddressSpots("中央市", PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0);
        // With the park's position, the address nearest to it leads the search for the city name.
        assertEquals("東京都中央市港町", names().get(0));

        stops.searchBusStopSpots("", -1, -1, 0);
        // Each category refuses an empty word with an error, which names() turns into null.
        assertEquals(null, names());
        stations.searchStationSpots("", -1, -1, 0);
        assertEquals(null, names());
        spots.searchGeneralSpots("", -1, -1, 0);
        assertEquals(null, names());
        addresses.searchAddressSpots("", -1, -1, 0);
        assertEquals(null, names());
    }

    /** The stops around a point, nearest first, highway stops alone when asked; an unreachable server is an error. */
    @Test
    public void stopsAroundAPointAreNearestFirstAndAnUnreachableServerIsAnError() throws Exception {
        SpotInfoLoader loader = new SpotInfoLoader(context, NetworkConfig.getBaseUrl(context));
        loader.setListener(listener(SpotInfoLoader.SpotInfoListener.class));
        // The false flag asks for all kinds of stop, which come back nearest first.
        loader.fetchSpotInfo(PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0, false);
        List<String> around = names();
        assertEquals("中央公園", around.get(0));
        assertEquals("図書館前", around.get(1));
        loader.fetchSpotInfo(PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0, true);
        // The true flag leaves only the highway stop.
        assertEquals(Arrays.asList("中央駅高速バスのりば"), names());
        server.stop();
        loader.fetchSpotInfo(PARK.getLatitudeMillSec(), PARK.getLongitudeMillSec(), 0, false);
        // With the server stopped, names() gives null because the listener got an error.
        assertEquals(null, names());
    }
}
