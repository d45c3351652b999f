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

/** W9: a real-time widget set up by the old app version keeps its stop: its provider row moves into Realm. */
public class LegacyWidgetMigrationTest extends WidgetTestSupport {

    @Test
    public void oldWidgetRowBecomesARealmWidget() throws Exception {
        int widgetId = placeWidget(RealTimeBusWidget4_1.class, R.layout.wgt_realtime_bus_widget_4_1_light);
        Uri old = Uri.parse("content://com.sysazo.local.bus.provider.realtime_railroad_select/railroad");
        ContentValues row = new ContentValues();
        row.put("widget_id", widgetId);
        row.put("bus_stop_code", "00004");
        row.put("bus_stop_name", "図書館前");
        row.put("railroad_name", "中央線");
        row.put("bus_query", "1001_u");
        app.getContentResolver().insert(old, row);

        // The first widget update after the app update starts the real-time widgets' controller.
        update(RealTimeBusWidget4_1.class, widgetId);
        waitFor(() -> shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId) != null);

        WidgetMyTimetableData migrated = RMWidgetMyTimetableHandler.get(widgetId);
        assertNotNull(migrated);
        assertTrue(migrated.isOldData());
        assertEquals(WidgetMyTimetableData.WidgetLayoutType.ApproachingLayout4_1, migrated.getLayoutType());
        assertEquals("00004", migrated.getBusStopCode());
        assertEquals("1001", migrated.getRailRoadList().get(0).getId());
        try (Cursor left = app.getContentResolver().query(old, null, null, null, null)) {
            assertEquals(0, left.getCount());
        }
    }
}
