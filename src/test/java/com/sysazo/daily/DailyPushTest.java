/*
 * Runs the daily pushes end to end against a local replacement server. Each test starts the server
 * on a free port with a fixed clock, points the app's base URL at it, enables push and sends
 * BOOT_COMPLETED, which the tests expect to arm each receiver's alarm. BackgroundHost then fires
 * that alarm and runs the jobs it enqueues. The test waits for the notification id the receiver
 * posts, and afterwards the server is stopped and the in-memory location dropped.
 */
package com.sysazo.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sysazo.appsupport.PushSettings;
import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.daily.company.BusCompanyInformationPushReceiver;
import com.sysazo.daily.revision.RevisionPushReceiver;
import com.sysazo.daily.weather.WeatherPushLocation;
import com.sysazo.daily.weather.WeatherPushManager;
import com.sysazo.daily.weather.WeatherPushReceiver;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.NetworkConfig;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.CompanyData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.preferences.WeatherNotificationPrefs;
import com.sysazo.util.Emoji;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.Collections;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import server.Main;
import server.ReplacementServer;

/** The daily pushes (weather, timetable revisions, bus companies' notices), each fetched at its alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackgroundHost.class)
public class DailyPushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private ReplacementServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server choose a free port, and baseUrl reports it. The fixed clock ties
        // the server's answers to one moment instead of the real time.
        server = Main.start(0);
        server.setClock(Clock.fixed(LocalDate.of(2025, 6, 2).atTime(7, 0).toInstant(ZoneOffset.UTC), ZoneOffset.UTC));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(NetworkConfig.PREF_KEY_SERVER_BASE_URL, server.baseUrl()).commit();
        PushSettings.INSTANCE.setPushEnabled(app, true);
        // The boot broadcast is delivered when the looper idles.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        BackgroundHost.idle();
    }

    @After
    public void stop() {
        server.stop();
        // Drops the location kept in memory, so a later test does not start from this one's saved
        // place.
        BackgroundHost.endProcess();
    }

    /**
     * Requires exactly one alarm for the receiver, then runs the queued jobs. It then repeats
     * idling, a 50 ms sleep and another job run, up to 100 rounds (about 5 s), because replies
     * arrive off the test thread and may enqueue more work. Returns null if notification id never
     * appears.
     */
    private Notification fetchAt(Class<?> receiver, int id) throws InterruptedException {
        assertEquals(1, BackgroundHost.fireAlarms(receiver));
        BackgroundHost.runJobs();
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(id) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            BackgroundHost.runJobs();
        }
        return shadowOf(notifications).getNotification(id);
    }

    /**
     * Adds a stop with one route run by one company to the saved timetable; the later notification
     * must name that company. Idling lets the async write finish.
     */
    private void register(String stop, String name, String link, String company, String companyName) {
        RailRoadData road = new RailRoadData(link, name, null, Collections.singletonList(new CompanyData(company, companyName)),
                "up", null, true, null, null);
        RMMyTimetableHandler.addAsync(new BusStopData(stop, name, null), Collections.singletonList(road));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void weatherOfTheLastKnownPlaceIsFetchedThenShownAtTheSetTime() throws Exception {
        // The weather push works from this saved coordinate, stamped with the current time.
        RMLocationHandler.save(new CoordinateData(128242800, 502963200), System.currentTimeMillis());
        // The request alarm fetches and stores the forecast; the notify alarm it sets shows it.
        assertNull(fetchAt(WeatherPushReceiver.class, 0));
        Notification weather = fetchAt(WeatherPushReceiver.class, 0);
        // The nearest observatory is 中央市; the forecast is the server's for the day the app asks.
        String shown = title(weather);
        // The forecast depends on the server's data, so any of the four forecasts it can return is
        // accepted.
        assertTrue(shown, Arrays.asList("晴れ", "くもり", "雨", "晴れ時々くもり").stream()
                .anyMatch(forecast -> app.getString(R.string.notification_weather_title, "中央市", forecast).equals(shown)));
        assertEquals(app.getString(R.string.notification_weather_message, Emoji.UNICODE_TAP.getString()), text(weather));
    }

    /** The forecast fetched at 23:58 for a 00:00 (or 23:59) push is shown at that time, not at once or a day late. */
    @Test
    public void weatherFetchedJustBeforeItsTimeIsShownAtThatTime() {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        long day = Duration.ofDays(1).toMillis();
        // a zone where it is 23:58 now
        long offset = (Duration.ofHours(23).plusMinutes(58).toMillis() - now % day + day) % day;
        // Offsets past half a day are made negative, so 13:58 becomes −10:02, which is still 23:58
        // locally.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset < day / 2 ? offset : offset - day), "23:58"));
        try {
            WeatherPushManager manager = new WeatherPushManager(app);
            WeatherNotificationPrefs.INSTANCE.saveLocalNotificationTime(app, 0, 0);
            manager.saveAndSchedule(app, new WeatherPushLocation("中央市", "中央市", null));
            // A 00:00 push seen from 23:58 must fire about two minutes later, within one minute,
            // not a day later.
            assertEquals(now + Duration.ofMinutes(2).toMillis(), notifyAlarmTime(), Duration.ofMinutes(1).toMillis());
            WeatherNotificationPrefs.INSTANCE.saveLocalNotificationTime(app, 23, 59);
            manager.saveAndSchedule(app, new WeatherPushLocation("中央市", "中央市", null));
            // A 23:59 push must fire about one minute later, not at once.
            assertEquals(now + Duration.ofMinutes(1).toMillis(), notifyAlarmTime(), Duration.ofMinutes(1).toMillis());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /**
     * Returns the trigger time of the first scheduled alarm whose action ends in ACTION_NOTIFY;
     * String.valueOf turns a null action into text instead of failing.
     */
    private long notifyAlarmTime() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction()).endsWith("ACTION_NOTIFY")) {
                return alarm.getTriggerAtMs();
            }
        }
        throw new AssertionError("no notify alarm");
    }

    @Test
    public void revisionOfARegisteredCompanysTimetableIsNotified() throws Exception {
        register("00004", "図書館前", "1001", "101", "みどり交通");
        // Timetable revisions are posted as notification 0.
        Notification revision = fetchAt(RevisionPushReceiver.class, 0);
        assertEquals(app.getString(R.string.notification_revision_title), title(revision));
        assertEquals(app.getString(R.string.notification_revision_single_company_message, "みどり交通"), text(revision));
    }

    @Test
    public void noticeOfARegisteredBusCompanyIsNotified() throws Exception {
        register("00003", "中央公園", "1003", "102", "ひばりコミュニティバス");
        // Company notices are posted as notification 9.
        Notification notice = fetchAt(BusCompanyInformationPushReceiver.class, 9);
        assertEquals(app.getString(R.string.notification_bus_company_information_title, "ひばりコミュニティバス"), title(notice));
        assertEquals(app.getString(R.string.notification_bus_company_information_message), text(notice));
    }
}
