/*
 * Checks that a placed My Timetable widget follows events from outside it. Each test places a 4x1
 * widget for a registered entry and runs the set-widget job. The first test sends the delete event
 * the app sends and expects an error text and no Realm row. The second takes the widget off the
 * home screen and expects its Realm row gone and the countdown service stopped.
 */
package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.sysazo.appwidget.bus.timetable.ui.widget.TimetableWidget_4_1;
import com.sysazo.background.BackgroundHost;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;

/** Widgets follow the app's My Timetable changes, and a removed widget takes its rows and countdown with it. */
public class WidgetDataFollowsAppTest extends WidgetTestSupport {

    @Test
    public void timetableDeletedInTheAppShowsAsDeletedOnItsWidget() throws Exception {
        // The entry is registered before the widget is set up, because the delete event below
        // names this same entry to find the widget showing it.
        MyTimetableData timetable = registerTimetable();
        int widgetId = placeWidget(TimetableWidget_4_1.class, R.layout.wgt_tmt_widget_4_1_light);
        MyTimetableWidgetJobService.Companion.sendSetWidget(app, widgetId, WidgetMyTimetableData.WidgetLayoutColor.Light, timetable);
        BackgroundHost.runJobs();

        // What a My Timetable screen sends after deleting the entry (BaseFragment.notifyEventToWidget).
        MyTimetableWidgetJobService.notifyEvent(app, timetable, "com.sysazo.appwidget.bus.mytimetable.MyTimetableWidgetJobService.ACTION_DELETE_DATA");
        BackgroundHost.runJobs();
        // The widget keeps showing the deleted-entry message even though its Realm row is already
        // gone, so the message is drawn before the row is dropped.
        assertEquals(app.getString(R.string.wgt_tmt_data_deleted_error), text(widgetId, R.id.next_bus_info));
        assertNull(RMWidgetMyTimetableHandler.get(widgetId));
    }

    @Test
    public void removedWidgetLosesItsRowsAndStopsTheCountdown() throws Exception {
        int widgetId = placeWidget(TimetableWidget_4_1.class, R.layout.wgt_tmt_widget_4_1_light);
        MyTimetableWidgetJobService.Companion.sendSetWidget(app, widgetId, WidgetMyTimetableData.WidgetLayoutColor.Light, registerTimetable());
        BackgroundHost.runJobs();
        // The countdown service must be running before the removal, or there would be no stop to
        // observe at the end.
        BackgroundHost.startServices();

        // The home screen frees the widget and tells its provider.
        BackgroundHost.removeWidget(widgetId);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .setComponent(new ComponentName(app, TimetableWidget_4_1.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        BackgroundHost.idle();
        BackgroundHost.runJobs();
        assertNull(RMWidgetMyTimetableHandler.get(widgetId));
        assertEquals(MyTimetableCountDownService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
