/*
 * Checks the 4x2 real-time widget end to end. Each test places it, sends the set-widget request
 * for the registered timetable, runs the background jobs and reads the drawn views. One test fixes
 * the server's clock so that a known bus is approaching. The other makes the monthly sign-in due
 * and then ends it, so the prompt is seen to come and then go.
 */
package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;

import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_2;
import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.infra.AuthDateRepository;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

/** The real-time widget shows the bus approaching its stop, from the replacement server's bus locations. */
public class RealTimeBusWidgetTest extends WidgetTestSupport {

    @Test
    public void placedWidgetShowsTheApproachingBus() throws Exception {
        // On a Monday at 12:05 a bus of route 1001 is two stops before 図書館前.
        ZoneId zone = ZoneId.systemDefault();
        // This replaces the system noon clock that start() gave the server, so the bus locations
        // it answers, and the texts expected below, do not depend on when the test runs.
        server.setClock(Clock.fixed(LocalDate.of(2025, 6, 2).atTime(12, 5).atZone(zone).toInstant(), zone));
        int widgetId = placeWidget(RealTimeBusWidget4_2.class, R.layout.wgt_realtime_bus_widget_4_2_light);

        MyTimetableWidgetJobService.Companion.sendSetWidget(app, widgetId, WidgetMyTimetableData.WidgetLayoutColor.Light, registerTimetable());
        BackgroundHost.runJobs();
        // The texts are only read after this wait, because the widget fills them in once the
        // server has answered, which can take longer than one runJobs call.
        waitFor(() -> text(widgetId, R.id.next_bus_info).length() > 0);

        assertEquals("図書館前", text(widgetId, R.id.bus_stop_name));
        assertEquals("For 港町(中01)", text(widgetId, R.id.next_bus_info));
        // The 2 is the number of stops the bus is still away from 図書館前 at the fixed moment. The
        // expected text is formatted with the app's own string, so only that number is checked.
        assertEquals(app.getString(R.string.wgt_realtime_bus_front_message, 2), text(widgetId, R.id.next_bus_location_info));
    }

    @Test
    public void signInPromptGoesOnceSignedIn() throws Exception {
        // Placed while the monthly sign-in is due, the widget asks for it; the sign-in's end takes the prompt away.
        new AuthDateRepository(app).setLatestAuthDate(null);
        int widgetId = placeWidget(RealTimeBusWidget4_2.class, R.layout.wgt_realtime_bus_widget_4_2_light);
        MyTimetableWidgetJobService.Companion.sendSetWidget(app, widgetId, WidgetMyTimetableData.WidgetLayoutColor.Light, registerTimetable());
        BackgroundHost.runJobs();
        waitFor(() -> text(widgetId, R.id.next_bus_info).length() > 0);
        assertEquals(View.VISIBLE, authPrompt(widgetId).getVisibility());

        // This records the sign-in as just done and then sends the completion action. The prompt
        // is checked straight after runJobs with no wait, so the redraw must happen within those
        // jobs.
        new AuthDateRepository(app).setLatestAuthDate(new java.util.Date());
        MyTimetableWidgetJobService.Companion.sendAction(app, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_COMPLETE_AUTH");
        BackgroundHost.runJobs();

        assertEquals(View.GONE, authPrompt(widgetId).getVisibility());
    }

    private View authPrompt(int widgetId) {
        // The view is looked up afresh on each call, so the second check sees the widget as
        // redrawn and not its first drawing.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.wgt_realtime_need_auth_layout);
    }
}
