/*
 * Inserts one row into each legacy provider through its manifest authority and queries it back by
 * the same column value.
 */
package com.sysazo.background;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** P1-P3: the legacy data providers answer through the authorities the manifest gives them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LegacyProvidersTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Inserts a single-column row and reads it back through a selection on that value. Requiring
     * exactly one match fails a provider that drops the row, ignores the selection or stores it
     * twice; the returned string must equal what was inserted.
     */
    private String readBack(Uri uri, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        resolver.insert(uri, values);
        try (Cursor cursor = resolver.query(uri, new String[]{column}, column + " = ?", new String[]{value}, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    @Test
    public void railroadProviderKeepsLegacyWidgetRows() {
        Uri uri = Uri.parse("content://com.sysazo.local.bus.provider.realtime_railroad_select/railroad");
        assertEquals("00012", readBack(uri, "bus_stop_code", "00012"));
    }

    @Test
    public void alarmSetProviderKeepsLegacyAlarms() {
        Uri uri = Uri.parse("content://com.sysazo.local.bus.provider.alarm_set/alarm_set");
        assertEquals("Central Station", readBack(uri, "bus_stop_name", "Central Station"));
        // A delete with a null selection must report exactly one removed row, the one inserted
        // above.
        assertEquals(1, resolver.delete(uri, null, null));
    }

    @Test
    public void dashboardTimetableProviderAnswersFromItsTimetableTable() {
        // This URI has no path segment, so the provider must route the bare authority to its
        // timetable table.
        Uri uri = Uri.parse("content://com.sysazo.local.bus.provider.dashboard_timetable");
        assertEquals("R-101", readBack(uri, "rCode", "R-101"));
    }
}
