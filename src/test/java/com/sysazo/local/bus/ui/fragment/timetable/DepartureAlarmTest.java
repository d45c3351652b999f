package com.sysazo.local.bus.ui.fragment.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** F84, F86: a departure's alarm set from the timetable (15 minutes before by default) appears in the alarm list. */
public class DepartureAlarmTest extends ScreenTest {

    @Test
    public void alarmSetOnADepartureIsListed() throws Exception {
        openMap();
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.singletonList(route()), false);
        waitFor(() -> timetableList(shown(TimetableTopFragment.class)) != null);
        RecyclerView list = timetableList(shown(TimetableTopFragment.class));
        assertNotNull(list);

        // The first departure row's alarm button.
        View departure = row(list, 1);
        String time = ((TextView) departure.findViewById(R.id.time)).getText().toString();
        departure.findViewById(R.id.alarm_icon).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals(15, ((NumberPicker) dialog.findViewById(R.id.number_picker)).getValue());
        assertEquals(time, ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        tapText(dialog.getWindow().getDecorView(), activity.getString(R.string.common_text_finish));
        waitFor(() -> com.sysazo.database.realm.alarm.RMAlarmHandler.getCount() > 0);
        assertEquals(1, com.sysazo.database.realm.alarm.RMAlarmHandler.getCount());

        activity.getOptionActionHandler().showAlarmList();
        waitFor(() -> {
            RecyclerView alarms = activity.findViewById(R.id.alarm_list);
            return alarms != null && alarms.getAdapter() != null && alarms.getAdapter().getItemCount() > 0;
        });
        RecyclerView alarms = activity.findViewById(R.id.alarm_list);
        assertEquals(1, alarms.getAdapter().getItemCount());
        View row = rows(alarms).get(0);
        assertEquals(time, ((TextView) row.findViewById(R.id.time)).getText().toString());
        assertEquals("図書館前", ((TextView) row.findViewById(R.id.bus_stop_name)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.day_type)).getText().toString().contains("15"));
    }
}
