/*
 * Tests the My Timetable page and its cards by driving MapActivity. Two tests start the activity
 * with location allowed and a fix set, then use the quick-registration dialog; the others first
 * store a card through RMMyTimetableHandler and open the page. The helpers stored(), card(),
 * registerWindow() and linkList() fetch their state again on every call. This lets them be polled
 * inside waitFor and keeps working after the activity is recreated. Each test is set at noon
 * before it starts, and the background process is ended after it finishes.
 */
package com.sysazo.local.bus.ui.fragment.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sysazo.consts.notification.buslocation.NotificationDateType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.BusLocationNotificationData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler.TopPageType;
import com.sysazo.local.bus.ui.dialog.mytimetable.BusLocationNotificationSettingDialogFragment;
import com.sysazo.local.bus.ui.fragment.approaching.BusApproachingFragment;
import com.sysazo.local.bus.ui.fragment.busstoplist.StopListFragment;
import com.sysazo.local.bus.ui.fragment.mytimetable.register.MyTimetableRegisterDialogFragment;
import com.sysazo.local.bus.ui.fragment.route.top.RouteSearchTopFragment;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableTopFragment;
import com.sysazo.local.bus.ui.fragment.timetable.alarm.AlarmRegisterTopFragment;
import com.sysazo.net.entity.timetable.DiagramRevision;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** My Timetable's cards: quick registration, what a card opens, its bus-location notice, the start page. */
public class MyTimetableCardTest extends ScreenTest {

    @Before
    public void noon() {
        // About noon, when every day type has buses.
        setLocalHour(12);
    }

    @After
    public void endProcess() {
        com.sysazo.background.BackgroundHost.endProcess();
    }

    /** Stores a card for route 1001 (up) at 図書館前 as the timetable page's menu does. */
    private void registerCard() throws Exception {
        // Because addAsync returns before the card is written, the method waits until the store
        // holds one.
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(route()));
        waitFor(() -> !stored().isEmpty());
    }

    private static List<MyTimetableData> stored() {
        // A new handler on every call, closed before returning, lets waitFor call this repeatedly
        // without leaving handlers open.
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        List<MyTimetableData> all = store.getAllAsNotRealm();
        store.close();
        return all;
    }

    /** The first card, once its next departures are shown. */
    private View card() throws Exception {
        RecyclerView list = activity.findViewById(R.id.my_timetable);
        // The card counts as ready only once it has a row, its next-time text is non-empty and the
        // bus-location button is visible. Before that, a tap could reach a card whose data is not
        // loaded yet.
        waitFor(() -> !rows(list).isEmpty() && ((TextView) rows(list).get(0).findViewById(R.id.first_bus_info)
                .findViewById(R.id.next_time)).getText().length() > 0
                && rows(list).get(0).findViewById(R.id.bus_location_button).getVisibility() == View.VISIBLE);
        return rows(list).get(0);
    }

    /** With no card yet and a location fix, the page offers the stops around; the stop and route picked become a card (one route for the unpaid user). */
    @Test
    public void nearbyStopAndRoutePickedBecomeACard() throws Exception {
        allowLocation();
        // Terms are marked agreed before the activity is built, since the activity reads this
        // setting as it starts.
        com.sysazo.util.AppUtils.setTermsAgreed(RuntimeEnvironment.getApplication(), true);
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        activity = controller.get();
        idle();
        locate(35.6262, 139.7088);
        idle();
        // The pause and resume come after the location fix. The dialog is then found by its
        // fragment tag.
        controller.pause().resume();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("MyTimetableRegisterDialogFragment") != null);
        MyTimetableRegisterDialogFragment dialog = (MyTimetableRegisterDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("MyTimetableRegisterDialogFragment");
        assertNotNull(dialog);

        // The three stops nearest the fix, nearest first.
        View window = dialog.getDialog().getWindow().getDecorView();
        // From the window, R.id.recycler_view finds the stop list first. The route list has the
        // same id and needs linkList().
        RecyclerView stops = window.findViewById(R.id.recycler_view);
        waitFor(() -> !rows(stops).isEmpty());
        // Exactly the three nearest stops are listed, with 図書館前 first.
        assertEquals(3, rows(stops).size());
        assertEquals("図書館前|", texts(rows(stops).get(0)));
        rows(stops).get(0).performClick();
        idle();

        // Its routes from the server: two ticked are refused to the unpaid user, one is registered.
        waitFor(() -> {
            RecyclerView routes = linkList(window);
            return routes != null && !rows(routes).isEmpty();
        });
        RecyclerView routes = linkList(window);
        String route = texts(rows(routes).get(0));
        rows(routes).get(0).performClick();
        // Ticking two routes is more than the unpaid user may register. The register button then
        // only shows the error toast and stores nothing.
        rows(routes).get(1).performClick();
        window.findViewById(R.id.register_button).performClick();
        idle();
        assertEquals(activity.getString(R.string.my_timetable_register_select_rail_error), ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
        // A second click unticks the second route, leaving only the first route ticked.
        rows(routes).get(1).performClick();
        window.findViewById(R.id.register_button).performClick();
        waitFor(() -> !stored().isEmpty());

        List<MyTimetableData> cards = stored();
        assertEquals(1, cards.size());
        assertEquals("00004", cards.get(0).getBusStopData().getId());
        assertEquals(1, cards.get(0).getRailRoadList().size());
        // The route's row text contains the stored route's short name, which ties the card back to
        // the row that was ticked.
        assertTrue(route, route.contains(cards.get(0).getRailRoadList().get(0).getShortName()));
        screenshot("my_timetable_quick_register");
    }

    /** Turned on the route page with two routes ticked, the register button still answers: the unpaid user is refused, one route is registered. */
    @Test
    public void routePageAnswersRegisterAfterARotation() throws Exception {
        allowLocation();
        com.sysazo.util.AppUtils.setTermsAgreed(RuntimeEnvironment.getApplication(), true);
        // Here the controller is kept in the inherited field rather than a local, as it is in the
        // test above.
        controller = Robolectric.buildActivity(MapActivity.class).setup();
        activity = controller.get();
        idle();
        locate(35.6262, 139.7088);
        idle();
        controller.pause().resume();
        waitFor(() -> registerWindow() != null);
        RecyclerView stops = registerWindow().findViewById(R.id.recycler_view);
        waitFor(() -> !rows(stops).isEmpty());
        rows(stops).get(0).performClick();
        waitFor(() -> linkList(registerWindow()) != null && !rows(linkList(registerWindow())).isEmpty());
        rows(linkList(registerWindow())).get(0).performClick();
        rows(linkList(registerWindow())).get(1).performClick();
        // Once the activity is recreated, the dialog and its views are new. Every later step
        // fetches the window again through registerWindow().
        recreate();
        registerWindow().findViewById(R.id.register_button).performClick();
        assertEquals(activity.getString(R.string.my_timetable_register_select_rail_error), ShadowToast.getTextOfLatestToast());
        // One route left ticked is registered at the stop chosen before the turn.
        rows(linkList(registerWindow())).get(1).performClick();
        registerWindow().findViewById(R.id.register_button).performClick();
        waitFor(() -> !stored().isEmpty());
        assertEquals("00004", stored().get(0).getBusStopData().getId());
    }

    /**
     * Returns null while no fragment holds the register dialog's tag, so waitFor can poll it.
     */
    private View registerWindow() {
        MyTimetableRegisterDialogFragment dialog = (MyTimetableRegisterDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("MyTimetableRegisterDialogFragment");
        return dialog == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    /** The shown page's route list: the second page of the dialog's pager. */
    private static RecyclerView linkList(View window) {
        View register = window.findViewById(R.id.register_button);
        if (register == null) {
            return null;
        }
        View page = (View) register.getParent();
        return page.findViewById(R.id.recycler_view);
    }

    /** A card opens its stop's timetable, the next bus's trip (premium: the stop list is gated), the alarm page and the live buses for its routes. */
    @Test
    public void cardOpensTimetableTripAndAlarm() throws Exception {
        makePremium();
        openMap();
        registerCard();
        activity.getTopActionHandler().setTopPage(TopPageType.MY_TIMETABLE);
        idle();

        // A tap on the card's frame opens its stop's timetable, whose toolbar title is the stop
        // name.
        card().findViewById(R.id.frame).performClick();
        waitFor(() -> shown(TimetableTopFragment.class) != null);
        TimetableTopFragment timetable = shown(TimetableTopFragment.class);
        assertEquals("図書館前", ((Toolbar) timetable.getView().findViewById(R.id.toolbar)).getTitle().toString());
        activity.onBackPressed();
        idle();

        String next = ((TextView) card().findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().toString();
        card().findViewById(R.id.bus_location_button).performClick();
        waitFor(() -> shown(StopListFragment.class) != null && texts(shown(StopListFragment.class).getView()).contains("図書館前"));
        String trip = texts(shown(StopListFragment.class).getView());
        assertTrue(trip, trip.contains("中央駅"));
        // The regex keeps the first h:mm time of the card's text, so "あと5分 12:34発" becomes
        // "12:34". A text with no time stays as it is, and contains() then looks for the whole
        // text.
        assertTrue(trip + " / " + next, trip.contains(next.replaceAll(".*?(\\d{1,2}:\\d{2}).*", "$1")));
        activity.onBackPressed();
        idle();

        card().findViewById(R.id.menu).performClick();
        // The popup's items are run by their ids rather than by clicking their views.
        popup(activity).getMenu().performIdentifierAction(R.id.my_timetable_menu_alarm, 0);
        waitFor(() -> shown(AlarmRegisterTopFragment.class) != null);
        assertEquals("図書館前", ((Toolbar) shown(AlarmRegisterTopFragment.class).getView().findViewById(R.id.toolbar)).getTitle().toString());
        activity.onBackPressed();
        idle();

        card().findViewById(R.id.menu).performClick();
        popup(activity).getMenu().performIdentifierAction(R.id.my_timetable_menu_bus_location, 0);
        waitFor(() -> shown(BusApproachingFragment.class) != null);
        assertEquals("図書館前", ((TextView) shown(BusApproachingFragment.class).getView().findViewById(R.id.bus_approaching_name)).getText().toString());
        screenshot("my_timetable_card_live_buses");
    }

    /** The menu that a tap on a card's menu button of the top page's list opens. */
    static PopupMenu popup(MapActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.my_timetable);
        java.lang.reflect.Field field = MyTimetableAdapter.class.getDeclaredField("popupMenu");
        field.setAccessible(true);
        return (PopupMenu) field.get(list.getAdapter());
    }

    /** A revision without a status shows its date alone in a card's menu. */
    @Test
    public void revisionWithoutAStatusShowsItsDateAlone() {
        // The JSON holds only the revision date. The message is the month and day followed by a
        // space, with nothing where a status would go.
        DiagramRevision revision = new Gson().fromJson("{\"diagramRevisionDate\":\"2026-04-01\"}", DiagramRevision.class);
        assertEquals("04/01 ", revision.getRevisionDisplayMessage(RuntimeEnvironment.getApplication()));
    }

    /** The card's bell sets a daily bus-location notice at the time chosen; it is stored on the card and scheduled. */
    @Test
    public void bellStoresTheNoticeTimeAndDays() throws Exception {
        openMap();
        registerCard();
        activity.getTopActionHandler().setTopPage(TopPageType.MY_TIMETABLE);
        idle();

        card().findViewById(R.id.bus_location_notification_bell).performClick();
        // The bell's dialog is found by its TAG constant and then read as an AlertDialog, to reach
        // its picker and its buttons.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(BusLocationNotificationSettingDialogFragment.TAG) != null);
        BusLocationNotificationSettingDialogFragment fragment = (BusLocationNotificationSettingDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(BusLocationNotificationSettingDialogFragment.TAG);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        TimePicker picker = dialog.findViewById(R.id.notification_time_picker);
        picker.setHour(8);
        picker.setMinute(30);
        dialog.findViewById(R.id.notification_date_everyday).performClick();
        // The positive button saves the chosen time and days and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !stored().get(0).getBusLocationNotifications().isEmpty());

        List<BusLocationNotificationData> notices = stored().get(0).getBusLocationNotifications();
        assertEquals(1, notices.size());
        Calendar at = Calendar.getInstance();
        // Only the hour and minute of the stored time are checked, not its date.
        at.setTime(notices.get(0).getNotificationTime());
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(NotificationDateType.EVERYDAY, notices.get(0).getNotificationDate());
        assertFalse(dialog.isShowing());

        // The notice is scheduled daily at 08:30.
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        waitFor(() -> daily(alarms) != null);
        Calendar fires = Calendar.getInstance();
        fires.setTimeInMillis(daily(alarms).getTriggerAtMs());
        assertEquals(8, fires.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, fires.get(Calendar.MINUTE));
        // The first trigger is in the future, so a time already past today moves to a later day.
        assertTrue(fires.getTimeInMillis() > System.currentTimeMillis());
    }

    /**
     * Returns the first scheduled alarm that repeats once a day, or null while none is scheduled,
     * so waitFor can poll it.
     */
    private static ShadowAlarmManager.ScheduledAlarm daily(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (alarm.getIntervalMs() == AlarmManager.INTERVAL_DAY) {
                return alarm;
            }
        }
        return null;
    }

    /** "Start on My Timetable" ticked in the page's menu makes the next start open My Timetable, whatever page was last. */
    @Test
    public void startOnMyTimetableOptionOpensItNextTime() throws Exception {
        // The map start setting is turned off first, so only the My Timetable option decides the
        // start page.
        com.sysazo.util.AppUtils.setTopScreenSetMap(RuntimeEnvironment.getApplication(), false);
        openMap();
        activity.getTopActionHandler().setTopPage(TopPageType.MY_TIMETABLE);
        idle();
        Toolbar bar = shown(MyTimetableTopFragment.class).getView().findViewById(R.id.toolbar);
        assertFalse(bar.getMenu().findItem(R.id.toolbar_my_timetable_other).isChecked());
        // Running the menu item directly toggles its check. It is unchecked before the run and
        // checked after.
        bar.getMenu().performIdentifierAction(R.id.toolbar_my_timetable_other, 0);
        assertTrue(bar.getMenu().findItem(R.id.toolbar_my_timetable_other).isChecked());
        // The route page is left shown last, so the next start must ignore the last page.
        activity.getTopActionHandler().setTopPage(TopPageType.ROUTE);
        idle();
        assertNotNull(shown(RouteSearchTopFragment.class));

        // Opening the map again is the next start, and it lands on My Timetable.
        openMap();
        assertNotNull(shown(MyTimetableTopFragment.class));
        screenshot("start_on_my_timetable");
    }
}
