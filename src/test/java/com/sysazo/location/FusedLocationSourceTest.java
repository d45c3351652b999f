/*
 * Checks that FusedLocationSource delivers a simulated GPS fix from Robolectric's location manager
 * to a registered listener and reports availability. The delivered coordinates are converted by
 * changedLocationTokyo. After the listener is removed, a later fix no longer reaches it.
 */
package com.sysazo.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTLocationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FusedLocationSourceTest {

    /**
     * Builds a GPS-provider fix stamped with the current wall-clock time.
     */
    private static Location gps(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void listenerFollowsTheDeviceLocationUntilRemoved() {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted and the GPS provider is enabled before the source is created and
        // the listener is added.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager host = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        host.setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        List<NTGeoLocation> received = new ArrayList<>();
        List<Boolean> availability = new ArrayList<>();
        LocationSource.LocationListener listener = new LocationSource.LocationListener() {
            @Override
            public void onLocationUpdate(NTGeoLocation location, long time, float accuracy, boolean isFromMockProvider) {
                received.add(location);
            }

            @Override
            public void onAvailabilityChanged(boolean isAvailable) {
                availability.add(isAvailable);
            }
        };
        FusedLocationSource source = new FusedLocationSource(app);
        source.addListener(listener);
        host.simulateLocation(gps(35.681, 139.767));
        // Idling the main looper delivers the queued location callbacks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        // The listener receives converted coordinates, not the raw fix, so the expected point goes
        // through the same conversion and is compared within 1e-9 degrees.
        NTGeoLocation expected = NTLocationUtil.changedLocationTokyo(new NTGeoLocation(35.681, 139.767));
        assertEquals(expected.getLatitude(), received.get(0).getLatitude(), 1e-9);
        assertEquals(expected.getLongitude(), received.get(0).getLongitude(), 1e-9);
        // contains is used rather than an exact list, because availability may be reported more
        // than once.
        assertTrue(availability.contains(true));

        source.removeListener(listener);
        // A second fix at a different place, sent after removal, must leave the received count at
        // 1.
        host.simulateLocation(gps(35.0, 135.0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }
}
