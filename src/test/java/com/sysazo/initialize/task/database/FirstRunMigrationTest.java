/*
 * Seeds the previous version's data (shared preferences, rows in the old timetable SQLite
 * database, a row in the old alarm content provider), runs InitializeActivity until it hands off
 * to MainTaskRootActivity, and checks the data where the app now keeps it. Timetables are read
 * back through RMMyTimetableHandler and alarms through RMAlarmHandler, and each migration must
 * also leave no old rows behind. One test calls MyTimeTableConverter directly to check the order
 * of steps: the old rows stay until the save is reported on the main looper. The alarm case also
 * fires the migrated alarm and checks its notification text.
 */
package com.sysazo.initialize.task.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import com.sysazo.appsupport.BoardingAlarmReceiver;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.ui.activity.InitializeActivity;
import com.sysazo.local.bus.ui.activity.MainTaskRootActivity;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.preferences.ConfigPreferences;
import com.sysazo.preferences.PushPreferences;
import com.sysazo.util.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** I1-I3: the first-run screen carries the old version's settings, dashboard timetables and alarms (set to go off) over, then moves on. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunMigrationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume, and idling runs its posted
     * work; the next started activity being MainTaskRootActivity is how each test knows the first
     * run finished.
     */
    private void runFirstRun() {
        InitializeActivity screen = Robolectric.buildActivity(InitializeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainTaskRootActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** An old dashboard timetable of route 1001 (up) at 図書館前, in the old database that is returned. */
    private SQLiteDatabase libraryStopSetup() {
        // The handle is returned and stays open, so callers can query the old tables again after
        // the run.
        SQLiteDatabase db = new TimetableDbHelper(app).getWritableDatabase();
        ContentValues setup = new ContentValues();
        setup.put("timetableId", 1);
        setup.put("rCode", "1001");
        setup.put("rName", "中央線");
        setup.put("sCode", "00004");
        setup.put("sName", "図書館前");
        // The carried-over route is checked as 1001_up, built from rCode here and the suffix of
        // this query.
        setup.put("busstopQuery", "00004_u");
        db.insert("dashboard_timetable_setup_t", null, setup);
        return db;
    }

    private static List<MyTimetableData> storedTimetables() {
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        // Opens and closes its own handler for each read, so a check never depends on a handler
        // left open.
        List<MyTimetableData> entries = store.getAllAsNotRealm();
        store.close();
        return entries;
    }

    /** The entry holds 図書館前's route 1001 (up), and no old setup rows are left. */
    private static void assertLibraryStopCarriedOver(SQLiteDatabase db, MyTimetableData entry) {
        assertEquals("00004", entry.getBusStopData().getId());
        RailRoadData route = entry.getRailRoadList().get(0);
        // Id and direction key joined with "_" must give 1001_up.
        assertEquals("1001_up", route.getId() + "_" + route.getDirectionKeyString());
        // A count of 0 shows the setup table was emptied; try-with-resources closes the cursor.
        try (Cursor left = db.rawQuery("select * from dashboard_timetable_setup_t", null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void oldSettingsAreCarriedOver() {
        // Writes the old keys into their old preference files; after the run the new accessors
        // must report the same values, true for NFC-only start and false for push.
        PrefsUtils.putBooleanPreference(app, "CONFIG_SETTINGS", "nfc_boot_only_touch", true);
        PrefsUtils.putBooleanPreference(app, "CONFIG_APP", "push_setting", false);
        runFirstRun();
        assertTrue(ConfigPreferences.getInstance(app).isNfcBootOnlyTouch());
        assertFalse(PushPreferences.isPushSetting(app));
    }

    @Test
    public void oldDashboardTimetableBecomesAMyTimetableEntry() {
        SQLiteDatabase db = libraryStopSetup();
        // A diagram row matching setup row 1 by timetableId and route 1001.
        ContentValues diagram = new ContentValues();
        diagram.put("timetableId", 1);
        diagram.put("rCode", "1001");
        diagram.put("hasRT", "true");
        diagram.put("companyCode", "101");
        db.insert("dashboard_timetable_t", null, diagram);

        runFirstRun();
        List<MyTimetableData> entries = storedTimetables();
        assertEquals(1, entries.size());
        assertLibraryStopCarriedOver(db, entries.get(0));
    }

    @Test
    public void oldDashboardTimetableStaysUntilItsEntryIsSaved() {
        SQLiteDatabase db = libraryStopSetup();
        // Runs the converter alone with an empty completion callback and no idling, so nothing
        // reported on the main looper has run yet.
        new MyTimeTableConverter().execute(app, () -> { });
        // The store reports the save on the main looper; until then the old rows are all there is.
        try (Cursor kept = db.rawQuery("select * from dashboard_timetable_setup_t", null)) {
            assertEquals(1, kept.getCount());
        }
        // Idling delivers the save; only then must the entry exist and the setup rows be gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertLibraryStopCarriedOver(db, storedTimetables().get(0));
    }

    @Test
    public void oldDashboardTimetableWithoutALineDoesNotHoldBackTheOthers() {
        SQLiteDatabase db = libraryStopSetup();
        // A second setup row with no rCode or rName, so it has no line; the stop 00004 entry must
        // still be carried over, and it is picked by id because the list order is not checked.
        ContentValues setup = new ContentValues();
        setup.put("timetableId", 2);
        setup.put("sCode", "00003");
        setup.put("sName", "中央公園");
        db.insert("dashboard_timetable_setup_t", null, setup);

        runFirstRun();
        List<MyTimetableData> entries = storedTimetables();
        assertLibraryStopCarriedOver(db, entries.stream().filter(entry -> "00004".equals(entry.getBusStopData().getId())).findFirst().get());
    }

    @Test
    public void everyOldDashboardTimetableBecomesAnEntry() {
        SQLiteDatabase db = libraryStopSetup();
        // Five more rows, ids 2 to 6, none with a line, plus row 1 from libraryStopSetup: 6
        // entries are expected, one for each row.
        for (int timetableId = 2; timetableId <= 6; timetableId++) {
            ContentValues setup = new ContentValues();
            setup.put("timetableId", timetableId);
            setup.put("sCode", "00003");
            setup.put("sName", "中央公園");
            db.insert("dashboard_timetable_setup_t", null, setup);
        }

        runFirstRun();
        assertEquals(6, storedTimetables().size());
    }

    @Test
    public void oldAlarmBecomesABoardingAlarm() {
        // The old alarm is written through the ContentResolver at this URI, and the same URI is
        // queried at the end for leftovers.
        Uri old = Uri.parse("content://com.sysazo.local.bus.provider.alarm_set/alarm_set");
        ContentValues row = new ContentValues();
        row.put("bus_stop_code", "00004");
        row.put("bus_stop_name", "図書館前");
        row.put("bus_rail_road_code", "1001");
        row.put("bus_road_name", "中央線");
        row.put("bus_direction_name", "港町方面");
        // Hour and minute stored as the texts "07" and "05" must come back joined as the time
        // 07:05.
        row.put("hour", "07");
        row.put("min", "05");
        row.put("entrance", "");
        row.put("payment", "");
        row.put("bus_stop_query", "00004_1001_u_1");
        row.put("service_code", "00004_1001_u_1");
        row.put("day_of_week_index", 1);
        // 10 must come back as the alarm's pre-minute and as the "10 min" in the notification
        // text.
        row.put("notification_minute", 10);
        app.getContentResolver().insert(old, row);

        runFirstRun();
        List<AlarmData> alarms = new ArrayList<>();
        // getAll answers through its callback on the main looper, hence the idle before the list
        // is read.
        new RMAlarmHandler().getAll(alarms::addAll);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.size());
        assertEquals("図書館前", alarms.get(0).getBusStop().getName());
        assertEquals("07:05", alarms.get(0).getDiagram().getTime());
        assertEquals(10, alarms.get(0).getPreMinute());
        // Only alarms whose intent action starts with ACTION_BOARDING_ALARM are counted, so any
        // other scheduled alarm is ignored; exactly one must match.
        List<ShadowAlarmManager.ScheduledAlarm> set = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().stream()
                .filter(alarm -> String.valueOf(shadowOf(alarm.operation).getSavedIntent().getAction()).startsWith(BoardingAlarmReceiver.ACTION_BOARDING_ALARM)).collect(Collectors.toList());
        assertEquals(1, set.size());
        // The alarm goes off: its notification names the line and direction its route holds.
        shadowOf(app.getSystemService(AlarmManager.class)).fireAlarm(set.get(0));
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The text is built from the time, the line name in brackets, the direction and the
        // minutes before departure.
        assertEquals("07:05  [中央線] 港町方面 departs in 10 min", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // No old alarm rows may remain in the provider.
        try (Cursor left = app.getContentResolver().query(old, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }
}
