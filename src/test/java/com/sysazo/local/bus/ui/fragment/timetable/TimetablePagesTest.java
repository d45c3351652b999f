/*
 * Robolectric tests of a bus stop's timetable pages, all on stop 00004 and the route() route.
 * openTimetable() opens the top timetable and waits for its list. Each test then works a toolbar
 * menu item or taps a row, and waits for the next fragment or for a store to change. Dates are
 * counted forward from the current calendar to the next Saturday or Monday, so the expected times
 * depend only on the day type. cards() reads the my-timetable store directly to check what
 * registering saved.
 */
package com.sysazo.local.bus.ui.fragment.timetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.alarm.RMAlarmHandler;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.account.InductionFragment;
import com.sysazo.local.bus.ui.fragment.busstoplist.StopListFragment;
import com.sysazo.local.bus.ui.fragment.platformmap.PlatformMapFragment;
import com.sysazo.local.bus.ui.fragment.platformmap.PlatformMapViewModel;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmRegisterTopFragment;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.util.DateUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** A stop's timetable pages: another date, around a time, registering, alarms, a departure's trip and platform. */
public class TimetablePagesTest extends ScreenTest {

    private static final BusStopData LIBRARY = new BusStopData("00004", "図書館前", null);

    /**
     * Text of the time view in the row at position; row() is relied on to return that row's view.
     */
    private static String time(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.time)).getText().toString();
    }

    /**
     * fromStopPage is passed through unchanged. The register test passes true and expects the
     * register button to be visible.
     */
    private TimetableTopFragment openTimetable(boolean fromStopPage) throws Exception {
        openMap();
        activity.getSpotActionHandler().showTimetable(LIBRARY, Collections.singletonList(route()), fromStopPage);
        waitFor(() -> timetableList(shown(TimetableTopFragment.class)) != null);
        return shown(TimetableTopFragment.class);
    }

    private static Toolbar toolbar(Fragment page) {
        return page.getView().findViewById(R.id.toolbar);
    }

    /** A date picked from the timetable's menu shows that day's departures (a Saturday: first bus 07:10). */
    @Test
    public void datePickedShowsThatDaysTimetable() throws Exception {
        TimetableTopFragment top = openTimetable(false);
        toolbar(top).getMenu().performIdentifierAction(R.id.toolbar_setting_date, 0);
        // The date menu item is expected to open a DatePickerDialog, which the cast requires.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Counting starts from tomorrow and moves a day at a time until Saturday, so the date is
        // always later than today. For example, on a Saturday it lands a full week ahead.
        Calendar saturday = Calendar.getInstance();
        do {
            saturday.add(Calendar.DAY_OF_MONTH, 1);
        } while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        // DatePicker months are zero-based like Calendar.MONTH, so the values pass straight
        // through.
        picker.getDatePicker().updateDate(saturday.get(Calendar.YEAR), saturday.get(Calendar.MONTH), saturday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming a date opens a TimetableSingleFragment, and the test waits for that page's
        // list.
        waitFor(() -> timetableList(shown(TimetableSingleFragment.class)) != null);

        TimetableSingleFragment single = shown(TimetableSingleFragment.class);
        String title = ((TextView) single.getView().findViewById(R.id.timetable_title)).getText().toString();
        // The title must contain the date formatted with DATETIME_SPLIT_SLASH.
        assertTrue(title, title.contains(DateUtils.formatDate(saturday.getTime(), DateUtils.DateFormat.DATETIME_SPLIT_SLASH)));
        RecyclerView list = timetableList(single);
        assertEquals("07:10", time(list, 1));
        screenshot("timetable_for_a_date");
    }

    /** The timetable around a time lists the departures from that time on (weekday, every 20 minutes from 06:10). */
    @Test
    public void timetableAroundATimeStartsAtThatTime() throws Exception {
        openMap();
        // Same forward search as for Saturday, here for the next Monday, set to 09:15.
        Calendar monday = Calendar.getInstance();
        do {
            monday.add(Calendar.DAY_OF_MONTH, 1);
        } while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 9);
        monday.set(Calendar.MINUTE, 15);
        activity.getSpotActionHandler().showRangeTimetable(LIBRARY, Collections.singletonList(route()), monday.getTime(), Collections.emptyList());
        waitFor(() -> timetableList(shown(TimetableSingleFragment.class)) != null);

        RecyclerView list = timetableList(shown(TimetableSingleFragment.class));
        // With buses every 20 minutes from 06:10 (06:10, 06:30 … 09:10, 09:30), the first
        // departure at or after 09:15 is 09:30 and the next is 09:50.
        assertEquals("09:30", time(list, 1));
        assertEquals("09:50", time(list, 2));
        screenshot("timetable_around_a_time");
    }

    /**
     * Opens its own handler and reads every card before closing it, so each call sees the current
     * store.
     */
    private static List<MyTimetableData> cards() {
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        List<MyTimetableData> all = store.getAllAsNotRealm();
        store.close();
        return all;
    }

    /** The timetable's register button stores the shown stop and route as a card; at the free limit (5) it offers premium. */
    @Test
    public void registerButtonStoresTheCardUpToTheFreeLimit() throws Exception {
        TimetableTopFragment top = openTimetable(true);
        assertEquals(View.VISIBLE, top.getView().findViewById(R.id.toolbar_my_timetable_setting).getVisibility());
        toolbar(top).getMenu().performIdentifierAction(R.id.toolbar_my_timetable_setting, 0);
        waitFor(() -> cards().size() == 1);
        MyTimetableData card = cards().get(0);
        assertEquals("00004", card.getBusStopData().getId());
        // The card must keep the route's unique key as its first route.
        assertEquals(route().getUniqueKey(), card.getRailRoadList().get(0).getUniqueKey());

        // Four more taps bring the store to five cards.
        for (int i = 1; i < 5; i++) {
            // A card's id is the time it is stored: the user taps again a second later (the test's clock stands still).
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            toolbar(top).getMenu().performIdentifierAction(R.id.toolbar_my_timetable_setting, 0);
            // count is a final copy for the lambda. The inner loop retries waitFor up to four
            // times until the store reaches count.
            final int count = i + 1;
            for (int wait = 0; wait < 4 && cards().size() != count; wait++) {
                waitFor(() -> cards().size() == count);
            }
        }
        assertEquals(5, cards().size());
        // A sixth tap at five cards must leave the store at five and show InductionFragment
        // instead.
        toolbar(top).getMenu().performIdentifierAction(R.id.toolbar_my_timetable_setting, 0);
        waitFor(() -> shown(InductionFragment.class) != null);
        assertEquals(5, cards().size());
        assertNotNull(shown(InductionFragment.class));
    }

    /** The timetable's alarm menu lists the departures; the one tapped gets an alarm and the timetable is shown again. */
    @Test
    public void departurePickedForAnAlarmIsStored() throws Exception {
        openTimetable(false);
        // The alarm menu item opens AlarmRegisterTopFragment, which has its own departure list.
        toolbar(shown(TimetableTopFragment.class)).getMenu().performIdentifierAction(R.id.toolbar_setting_alarm, 0);
        waitFor(() -> timetableList(shown(AlarmRegisterTopFragment.class)) != null);

        RecyclerView list = timetableList(shown(AlarmRegisterTopFragment.class));
        View departure = row(list, 2);
        String time = ((TextView) departure.findViewById(R.id.time)).getText().toString();
        departure.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> buttons = new ArrayList<>();
        assertEquals(time, ((TextView) dialog.findViewById(R.id.time)).getText().toString());
        // The finish button is found by its text in the dialog's window, and the first match is
        // clicked.
        dialog.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.common_text_finish), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        // The wait needs both the stored alarm and the register page gone, so the return to the
        // timetable is part of the check.
        waitFor(() -> RMAlarmHandler.getCount() > 0 && shown(AlarmRegisterTopFragment.class) == null);

        assertEquals(1, RMAlarmHandler.getCount());
        assertNotNull(shown(TimetableTopFragment.class));
    }

    /** A departure opens its trip's stops with the time there (the unpaid user meets the offer), and its platform on the map. */
    @Test
    public void departureOpensItsTripAndPlatform() throws Exception {
        TimetableTopFragment top = openTimetable(false);
        // Without premium, tapping a departure leads to InductionFragment; back returns to the
        // timetable.
        row(timetableList(top), 1).performClick();
        waitFor(() -> shown(InductionFragment.class) != null);
        assertNotNull(shown(InductionFragment.class));
        activity.onBackPressed();
        idle();

        makePremium();
        View departure = row(timetableList(shown(TimetableTopFragment.class)), 1);
        String time = ((TextView) departure.findViewById(R.id.time)).getText().toString();
        // After makePremium() the same row opens StopListFragment. Waiting for 港町 makes sure the
        // trip's stops have loaded.
        departure.performClick();
        waitFor(() -> shown(StopListFragment.class) != null && texts(shown(StopListFragment.class).getView()).contains("港町"));
        String trip = texts(shown(StopListFragment.class).getView());
        assertTrue(trip, trip.contains("図書館前") && trip.contains(time));
        activity.onBackPressed();
        idle();

        // The row is looked up again after returning instead of reusing the earlier view.
        View again = row(timetableList(shown(TimetableTopFragment.class)), 1);
        assertEquals(View.VISIBLE, again.findViewById(R.id.platform_map_icon).getVisibility());
        again.findViewById(R.id.platform_map_icon).performClick();
        // The test waits until the platform page shows のりば text before reading it.
        waitFor(() -> shown(PlatformMapFragment.class) != null && texts(shown(PlatformMapFragment.class).getView()).contains("のりば"));
        String shownText = texts(shown(PlatformMapFragment.class).getView());
        // Route 1001 towards 港町 leaves from the stop's first platform.
        assertTrue(shownText, shownText.contains("のりば1") && shownText.contains("港町"));
        screenshot("departure_platform");
    }

    /** A stop's boarding platforms: one per direction leaving it, by short name, with the stop named. */
    @Test
    public void stopsPlatformsAreShown() throws Exception {
        openMap();
        // The stop's routes are copied into a new ArrayList before being handed to the page.
        List<RailRoadData> routes = new ArrayList<>(routesOf("00004"));
        activity.getSpotActionHandler().showPlatformMap(LIBRARY, routes);
        // The test waits for both the fragment and its view model's platform names to be set.
        waitFor(() -> shown(PlatformMapFragment.class) != null
                && new ViewModelProvider(shown(PlatformMapFragment.class)).get(PlatformMapViewModel.class).getMapPlatformNames().getValue() != null);

        PlatformMapFragment page = shown(PlatformMapFragment.class);
        // A ViewModelProvider on the same fragment returns the view model instance the page itself
        // uses.
        PlatformMapViewModel model = new ViewModelProvider(page).get(PlatformMapViewModel.class);
        // The platform names must be exactly 1 and 2, in that order.
        assertEquals(Arrays.asList("1", "2"), model.getMapPlatformNames().getValue());
        assertTrue(texts(page.getView()).contains("図書館前"));
        screenshot("platform_map");
    }
}
