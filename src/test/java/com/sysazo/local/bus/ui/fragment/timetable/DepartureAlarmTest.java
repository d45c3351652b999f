/*
 * Robolectric tests of departure alarms. openTimetable() shows the route() timetable at stop
 * 00004. setAlarm() goes through one departure's alarm dialog and waits until the alarm store's
 * count grows by exactly one. The tests then check the alarm list and its delete page against the
 * departure times captured from the timetable rows.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmListFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** A departure's alarm set from the timetable (15 minutes before by default) appears in the alarm list; selected alarms are deleted at once. */
public class DepartureAlarmTest extends ScreenTest {

    /** The timetable of route 1001 at 図書館前, opened as the stop's page opens it. */
    private RecyclerView openTimetable() throws Exception {
        openMap();
        activity.getSpotActionHandler().showTimetable(new BusStopData("00004", "図書館前", null), Collections.singletonList(route()), false);
        // The list appears after loading, so the test polls until timetableList finds it. It then
        // asserts the list is non-null so a failure is reported plainly.
        waitFor(() -> timetableList(shown(TimetableTopFragment.class)) != null);
        RecyclerView list = timetableList(shown(TimetableTopFragment.class));
        assertNotNull(list);
        return list;
    }

    /** The user sets the alarm of the departure at position with the dialog's default minutes; its time is returned. */
    private String setAlarm(RecyclerView list, int position) throws Exception {
        // The count is taken first so the wait can look for growth instead of an absolute number;
        // this lets one test call setAlarm twice.
        int count = RMAlarmHandler.getCount();
        View departure = row(list, position);
        // The row's time is kept to match the dialog now and the alarm list later.
        String time = ((TextView) departure.findViewById(R.id.time)).getText().toString();
        departure.findViewById(R.id.alarm_icon).performClick();
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The dialog must default to 15 minutes and show the same time as the row it was opened
        // from.
        assertEquals(15, ((NumberPicker) dialog.findViewById(R.id.number_picker)).getValue());
        assertEquals(time, ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        // The finish button is searched for in the dialog's own window, not in the activity's
        // views.
        tapText(dialog.getWindow().getDecorView(), activity.getString(R.string.common_text_finish));
        waitFor(() -> RMAlarmHandler.getCount() > count);
        assertEquals(count + 1, RMAlarmHandler.getCount());
        return time;
    }

    @Test
    public void alarmSetOnADepartureIsListed() throws Exception {
        // The first departure row's alarm button.
        String time = setAlarm(openTimetable(), 1);

        // The poll checks the list view, its adapter and a nonzero item count, since each of these
        // may be missing while the page loads.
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
        // The day-type line must mention 15, the minutes the dialog was left at.
        assertTrue(((TextView) row.findViewById(R.id.day_type)).getText().toString().contains("15"));
    }

    /** On the delete page that the alarm list's menu opens, all alarms selected but one and deleted leave that one. */
    @Test
    public void alarmsSelectedOnTheDeletePageAreDeleted() throws Exception {
        RecyclerView list = openTimetable();
        // Alarms are set on rows 1 and 2, and the second time is kept for matching on the delete
        // page.
        setAlarm(list, 1);
        String kept = setAlarm(list, 2);
        activity.getOptionActionHandler().showAlarmList();
        idle();
        ((Toolbar) shown(AlarmListFragment.class).getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_alarm_delete, 0);
        idle();
        // The delete page's recycler is polled until it holds both alarms.
        RecyclerView alarms = activity.findViewById(R.id.alarm_list_recycler_view);
        waitFor(() -> alarms.getAdapter().getItemCount() == 2);

        // All selected, then the kept departure's row unticked.
        activity.findViewById(R.id.select_all).performClick();
        idle();
        // After select all, clicking the row whose time equals kept unticks it. contentEquals
        // compares the String with getText()'s CharSequence, and get() throws if no row matches.
        rows(alarms).stream().filter(row -> kept.contentEquals(((TextView) row.findViewById(R.id.time)).getText())).findFirst().get().performClick();
        // The delete button is a nested layout, and its inner bottom_button is the view clicked.
        activity.findViewById(R.id.delete_button).findViewById(R.id.bottom_button).performClick();
        waitFor(() -> alarms.getAdapter().getItemCount() == 1);
        // The store and the list must each hold only the kept alarm, and the latest toast must
        // carry the delete message.
        assertEquals(1, RMAlarmHandler.getCount());
        assertEquals(kept, ((TextView) rows(alarms).get(0).findViewById(R.id.time)).getText().toString());
        assertEquals(activity.getString(R.string.alarm_delete_message), ShadowToast.getTextOfLatestToast());
    }
}
