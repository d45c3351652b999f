package com.sysazo.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteWalkSpeed;
import com.sysazo.contents.internaldata.user.MyHomeData;
import com.sysazo.infra.HomeOfficeRepository;
import com.sysazo.net.entity.CoordinateData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Stored settings (jobs F72, F74): what the settings screens write is read back by the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StoredSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** F74: a registered home is found again; without one the repository answers null instead of failing. */
    @Test
    public void homeRegisteredIsReadBackAndClearedHomeIsNull() {
        HomeOfficeRepository repository = new HomeOfficeRepository(context);
        assertNull(repository.getMyHome());

        MyHomeData home = new MyHomeData();
        home.addressName = "1-1 Marunouchi";
        home.coordinateData = new CoordinateData(128_000_000, 503_000_000);
        PlacePreferences.setHomeData(context, home);

        MyHomeData stored = repository.getMyHome();
        assertEquals("1-1 Marunouchi", stored.addressName);
        assertEquals(128_000_000, stored.coordinateData.lat);
        assertEquals(503_000_000, stored.coordinateData.lon);

        PlacePreferences.clearHomeData(context);
        assertNull(repository.getMyHome());
        assertNull(repository.getMyOffice());
    }

    /** F72: the route condition chosen in settings is what the next route search reads. */
    @Test
    public void routeSettingsAreStoredWithTheirDefaults() {
        RoutePreferences preferences = RoutePreferences.getInstance(context);
        assertEquals(RouteWalkSpeed.SLOW, preferences.getRouteWalkSpeed());

        preferences.setRoutePriority(RoutePriority.FARE);
        preferences.setHighwayUsed(true);

        RoutePreferences again = RoutePreferences.getInstance(context);
        assertEquals(RoutePriority.FARE, again.getRoutePriority());
        assertEquals(true, again.isHighwayUsed());
    }
}
