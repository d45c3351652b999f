/*
 * Drives one boarding alarm through RMAlarmHandler from scheduling to notification to
 * cancellation, using Robolectric's shadows of AlarmManager and NotificationManager to see what
 * the handler did. The alarm is built for an 08:30 weekday departure at Central with 15 and 7 as
 * its numeric arguments. The 15 is checked as the minutes before departure (08:30 minus 15 gives
 * 08:15), and the 7 as the id the notification is read back under. Firing the scheduled alarm and
 * idling the main looper posts the notification, and delete must then leave no alarm scheduled.
 */
package com.sysazo.database.realm.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.sysazo.consts.DayType;
import com.sysazo.consts.alarm.AlarmData;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusProperty;
import com.sysazo.net.entity.timetable.DiagramData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/** The boarding alarm: set in AlarmManager, it fires a notification, and removing it cancels it. */
@RunWith(RobolectricTestRunner.class)
public class BoardingAlarmTest {

    @Test
    public void alarmSetBeforeDepartureNotifiesAndIsCancelledOnDelete() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow records alarms instead of waiting for real time, so the next one can be
        // peeked at and fired by hand.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        RailRoadData line = new RailRoadData("00000001", "Line 1", "L1", new ArrayList<>(), "1", "Station", true,
                "Bus Co", new ArrayList<>());
        // "08:30" is the value that both the trigger time and the notification text are checked
        // against; the null, false and empty arguments fill fields no assertion reads.
        DiagramData departure = new DiagramData("08:30", null, line, "op1", "d1", "Station",
                new BusProperty(false, false, "", "", false), "Line 1", "Bus Co");
        BusStopData stop = new BusStopData("00001234", "Central", new CoordinateData(1, 1));
        AlarmData alarm = new AlarmData(departure, stop, DayType.WEEKDAY, 15, 7, Collections.emptyList());

        RMAlarmHandler handler = new RMAlarmHandler();
        handler.addOrUpdate(context, alarm);

        // Set for 08:15 (15 minutes before departure) on the next weekday.
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.peekNextScheduledAlarm();
        // Converted in the default zone, so hour and minute are checked as local time: 8 and 15.
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(scheduled.getTriggerAtMs());
        // The trigger must lie after now, so an 08:15 that has already passed today cannot be the
        // one set.
        assertTrue(scheduled.getTriggerAtMs() > System.currentTimeMillis());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
        assertTrue(at.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && at.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY);

        // fireAlarm delivers the alarm's intent, and idling runs the work it starts, so the
        // notification exists before it is read.
        alarms.fireAlarm(scheduled);
        ShadowLooper.idleMainLooper();
        // Looked up by 7, the value the alarm was built with; its title must be the stop name and
        // its text must hold the departure time.
        Notification shown = shadowOf(notifications).getNotification(7);
        assertEquals("Central", shadowOf(shown).getContentTitle().toString());
        assertTrue(shadowOf(shown).getContentText().toString().contains("08:30"));

        // A repeating alarm is set again for the next weekday; deleting it cancels it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Deleted by the same departure, stop and day type it was stored under; the schedule must
        // then be empty, so the alarm set again after firing is cancelled as well.
        handler.delete(context, departure, stop, DayType.WEEKDAY);
        handler.close();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
