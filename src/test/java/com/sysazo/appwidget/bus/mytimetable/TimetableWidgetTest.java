package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.sysazo.appwidget.bus.mytimetable.timetable.WidgetTimetableSearchReceiver;
import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_1;
import com.sysazo.background.BackgroundHost;
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.timetable.DiagramData;
import com.sysazo.util.TimetableUtils;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The My Timetable widget shows the next departure of its stop from the replacement server, counts
 * it down each second from a foreground service, fetches the next day when its alarm fires, and a tap opens
 * the stop's timetable.
 */
public class TimetableWidgetTest extends WidgetTestSupport {

    @Test
    public void placedWidgetShowsTheNextDepartureFromTheServer() throws Exception {
        int widgetId = placeAndFetchTheDay();

        // The home screen's update broadcast redraws it from what was stored.
        update(TimetableWidget_4_1.class, widgetId);
        assertEquals("図書館前", text(widgetId, R.id.bus_stop_name));
        DiagramData next = TimetableUtils.getFirstDiagramFromNow(RMWidgetMyTimetableHandler.get(widgetId).getDiagram());
        assertEquals(next.getTime(), text(widgetId, R.id.next_time));
        assertEquals("For 港町 中央線 みどり交通", text(widgetId, R.id.next_bus_info));
    }

    @Test
    public void countdownServiceTicksTheWidgetEachSecondInTheForeground() throws Exception {
        int widgetId = placeAndFetchTheDay();
        assertEquals("Updating the My Timetable widget",
                shadowOf(countdown).getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
        tick();
        int before = secondsLeft(text(widgetId, R.id.wgt_tmt_countdown));
        if (before < 3) {
            // The shown bus leaves within the second: count down to the one after it instead.
            Thread.sleep(before * 1000L + 1000);
            tick();
            before = secondsLeft(text(widgetId, R.id.wgt_tmt_countdown));
        }
        Thread.sleep(1000);
        tick();
        int after = secondsLeft(text(widgetId, R.id.wgt_tmt_countdown));
        assertTrue(before + " -> " + after, after < before && after > 0);
    }

    private static int secondsLeft(String countdown) {
        Matcher m = Pattern.compile("in (?:(\\d\\d) min )?(\\d\\d) s").matcher(countdown);
        assertTrue(countdown, m.matches());
        return (m.group(1) == null ? 0 : Integer.parseInt(m.group(1)) * 60) + Integer.parseInt(m.group(2));
    }

    @Test
    public void nextDayTimetableIsFetchedWhenItsAlarmFires() throws Exception {
        int widgetId = placeAndFetchTheDay();
        assertNull(RMWidgetMyTimetableHandler.get(widgetId).getMyTimetableData().getNextDiagram());

        // At the widget's next-day request time the cache sets a spread-out alarm for the fetch.
        WidgetTimetableSearchReceiver.AlarmScheduler.scheduleAlarm(app, RMWidgetMyTimetableHandler.get(widgetId));
        assertEquals(1, BackgroundHost.fireAlarms(WidgetTimetableSearchReceiver.class));
        BackgroundHost.runJobs();
        waitFor(() -> RMWidgetMyTimetableHandler.get(widgetId).getMyTimetableData().getNextDiagram() != null);
        assertFalse(RMWidgetMyTimetableHandler.get(widgetId).getMyTimetableData().getNextDiagram().isEmpty());
    }

    @Test
    public void tapOnTheWidgetOpensItsStopsTimetable() throws Exception {
        int widgetId = placeAndFetchTheDay();
        update(TimetableWidget_4_1.class, widgetId);
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.wgt_tmt_background).performClick();
        BackgroundHost.idle();
        BackgroundHost.runJobs();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("timetable", opened.getData().getQueryParameter("function"));
        assertEquals("00004", opened.getData().getQueryParameter("busStopCode"));
    }
}
