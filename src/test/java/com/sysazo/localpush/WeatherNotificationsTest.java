/*
 * Checks that two background paths post weather notifications: a boot broadcast schedules the
 * weather-alert alarm, whose job notifies an advisory for a registered stop, and a broadcast to
 * the rainfall receiver notifies rain at the last stored place. Each test starts a fresh
 * replacement server with a pinned clock and points the app's base-URL preference at it. It also
 * shifts the default time zone so that the device's local hour reads about noon. The after-hook
 * stops the server and puts the zone back. Both tests wait for the posted notification by polling
 * with waitForNotification.
 */
package com.sysazo.localpush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.localpush.receiver.RainfallForecastNotificationReceiver;
import com.sysazo.localpush.receiver.WeatherAlertNotificationReceiver;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.Emoji;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.TimeZone;

import server.Main;
import server.ReplacementServer;

/** Weather alerts and approaching rain for the user's places, fetched from the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundHost.class)
public class WeatherNotificationsTest {

    /** 図書館前, in milliseconds of arc. */
    private static final CoordinateData LIBRARY = new CoordinateData(128242800, 502963200);

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ReplacementServer server;
    private TimeZone zone;

    @Before
    public void start() throws Exception {
        // Both only notify in the daytime: the app's clock reads about noon.
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour. At 03:xx UTC it is +9, and at 20:xx UTC it
        // is -8, so local time is 12:xx either way. The result always falls between -11 and +12,
        // within ZoneOffset's range.
        ZoneOffset noon = ZoneOffset.ofHours(12 - java.time.ZonedDateTime.now(ZoneOffset.UTC).getHour());
        TimeZone.setDefault(TimeZone.getTimeZone(noon));
        server = Main.start(0);
        // The server's clock is fixed at 15:05 in the same offset, so the alert and rain data it
        // serves do not depend on when the test runs.
        server.setClock(Clock.fixed(LocalDate.of(2025, 6, 2).atTime(15, 5).toInstant(noon), noon));
        // commit() writes synchronously, so the app already reads the server's URL before any
        // broadcast is sent.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
    }

    @After
    public void stop() {
        server.stop();
        BackgroundHost.endProcess();
        // Restores the zone saved in start(), so later tests in the same JVM see the original
        // default.
        TimeZone.setDefault(zone);
    }

    /**
     * Polls up to 100 times, about 5 seconds in all, and returns null if nothing was posted under
     * that id in time.
     */
    private Notification waitForNotification(int id) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(id) == null; i++) {
            // Runs tasks posted to the main thread, such as callbacks from work done on other
            // threads, before checking again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return shadowOf(notifications).getNotification(id);
    }

    @Test
    public void advisoryForARegisteredStopIsNotifiedByTheHourlyFetch() throws Exception {
        RailRoadData link = new RailRoadData("1001", "中央線", "中01", null, "up", "港町方面", true, null, null);
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", LIBRARY), Collections.singletonList(link));
        // Drains the main looper so the queued add has run before the boot broadcast triggers the
        // fetch.
        shadowOf(Looper.getMainLooper()).idle();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackgroundHost.idle();
        // Exactly one alarm must belong to the weather-alert receiver; firing it queues the job
        // that runJobs then executes.
        assertEquals(1, BackgroundHost.fireAlarms(WeatherAlertNotificationReceiver.class));
        BackgroundHost.runJobs();
        Notification alert = waitForNotification(7);

        String warning = Emoji.UNICODE_WARNING.getString();
        // The title is the resource text framed by a warning emoji on each side.
        assertEquals(warning + app.getString(R.string.weather_alert_notification_title) + warning,
                alert.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The message is filled with the area name and advisory name that the server returns for
        // the stop's location.
        assertEquals(app.getString(R.string.weather_alert_notification_message, "東京都中央市港町", "大雨注意報"),
                alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void approachingRainIsNotifiedForTheLastKnownPlace() throws Exception {
        // Without location permission the service falls back to the place it last stored; at 15:05 it rains there.
        RMLocationHandler.save(LIBRARY, System.currentTimeMillis());
        // An explicit broadcast runs the rainfall receiver directly, without waiting for an alarm.
        app.sendBroadcast(new Intent(app, RainfallForecastNotificationReceiver.class));
        BackgroundHost.idle();
        BackgroundHost.runJobs();
        Notification rain = waitForNotification(8);
        String warning = Emoji.UNICODE_WARNING.getString();
        // The title is the framed title, then a full-width colon, the level-3 intensity text and
        // an umbrella emoji.
        assertEquals(warning + app.getString(R.string.rainfall_forecast_notification_title) + warning + "："
                        + app.getString(R.string.rainfall_intensity_lv3) + Emoji.UNICODE_UMBRELLA_WITH_RAIN_DROPS.getString(),
                rain.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.rainfall_forecast_notification_message, "東京都中央市港町"),
                rain.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
