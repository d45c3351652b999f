package com.sysazo.appwidget.bus.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.sysazo.appwidget.bus.realtime.RealTimeBusWidget4_1;
import com.sysazo.contents.internaldata.mytimetable.WidgetMyTimetableData;
import com.sysazo.database.realm.widget.RMWidgetMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;

import org.junit.Test;

import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneId;

/** A real-time widget set up by the old app version keeps its stop and route: its provider row moves into Realm and the widget shows the approaching bus. */
public class LegacyWidgetMigrationTest extends WidgetTestSupport {

    /** An old version's widget row: route 1001 (up) at 図書館前 for the given widget. */
    private void insertOldRow(Uri old, int widgetId) {
        ContentValues row = new ContentValues();
        row.put("widget_id", widgetId);
        row.put("bus_stop_code", "00004");
        row.put("bus_stop_name", "図書館前");
        row.put("railroad_name", "中央線");
        row.put("bus_query", "1001_u");
        app.getContentResolver().insert(old, row);
    }

    @Test
    public void oldWidgetRowBecomesARealmWidget() throws Exception {
        // On a Monday at 12:05 a bus of route 1001 is two stops before 図書館前.
        ZoneId zone = ZoneId.systemDefault();
        server.setClock(Clock.fixed(LocalDate.of(2025, 6, 2).atTime(12, 5).atZone(zone).toInstant(), zone));
        int widgetId = placeWidget(RealTimeBusWidget4_1.class, R.layout.wgt_realtime_bus_widget_4_1_light);
        Uri old = Uri.parse("content://com.sysazo.local.bus.provider.realtime_railroad_select/railroad");
        insertOldRow(old, widgetId);

        // The first widget update after the app update starts the real-time widgets' controller.
        update(RealTimeBusWidget4_1.class, widgetId);
        waitFor(() -> shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId) != null);

        WidgetMyTimetableData migrated = RMWidgetMyTimetableHandler.get(widgetId);
        assertNotNull(migrated);
        assertTrue(migrated.isOldData());
        assertEquals(WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1, migrated.getLayoutType());
        assertEquals("00004", migrated.getBusStopCode());
        assertEquals("1001", migrated.getRailRoadList().get(0).getId());
        // The old "1001_u" becomes the link key the server knows: the widget shows the approaching bus.
        waitFor(() -> text(widgetId, R.id.next_bus_location_info).length() > 0);
        assertEquals(app.getString(R.string.wgt_realtime_bus_front_message, 2), text(widgetId, R.id.next_bus_location_info));
        try (Cursor left = app.getContentResolver().query(old, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void oldRowOfARemovedWidgetDoesNotStopTheMigration() throws Exception {
        // The old table still holds a row for a widget since taken off the home screen.
        int widgetId = placeWidget(RealTimeBusWidget4_1.class, R.layout.wgt_realtime_bus_widget_4_1_light);
        Uri old = Uri.parse("content://com.sysazo.local.bus.provider.realtime_railroad_select/railroad");
        insertOldRow(old, widgetId);
        insertOldRow(old, widgetId + 1);

        update(RealTimeBusWidget4_1.class, widgetId);
        waitFor(() -> RMWidgetMyTimetableHandler.get(widgetId) != null);

        assertEquals(WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1, RMWidgetMyTimetableHandler.get(widgetId).getLayoutType());
    }
}
