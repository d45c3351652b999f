package com.sysazo.local.bus.ui.fragment.mytimetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.ScreenTest;
import com.sysazo.local.bus.ui.fragment.timetable.TimetableTopFragment;
import com.sysazo.net.entity.railroad.RailRoadData;

import org.junit.Test;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** My Timetable, the app's first page, shows a registered stop with its next departures from the replacement server; a deleted card comes back on undo; its edit page reorders and removes cards. */
public class MyTimetableTopFragmentTest extends ScreenTest {

    @Test
    public void registeredStopShowsItsNextDepartures() throws Exception {
        // About noon, when every day type has buses.
        setLocalHour(12);
        openMap();
        RailRoadData route = route();
        assertNotNull(route);

        // Registered as the timetable page's menu does, then the page is shown again.
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(route));
        RMMyTimetableHandler store = new RMMyTimetableHandler();
        waitFor(() -> !store.getAllAsNotRealm().isEmpty());
        store.close();
        controller.pause().resume();
        final RecyclerView list = activity.findViewById(R.id.my_timetable);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().length() > 0);

        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
        View card = list.getChildAt(0);
        assertEquals("図書館前", ((TextView) card.findViewById(R.id.bus_stop_name)).getText().toString());
        String next = ((TextView) card.findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().toString();
        assertTrue(next, next.matches(".*\\d{1,2}:\\d{2}.*"));
    }

    /** A route whose buses send no live positions (the community loop 1003) is still a known route: its card shows no link error and opens the stop's timetable. */
    @Test
    public void routeWithoutLiveBusesIsNoLinkError() throws Exception {
        openMap();
        RailRoadData loop = null;
        for (RailRoadData rail : routesOf("00003")) {
            loop = "1003".equals(rail.getId()) ? rail : loop;
        }
        RMMyTimetableHandler.addAsync(new BusStopData("00003", "中央公園", null), Collections.singletonList(loop));
        waitFor(() -> RMMyTimetableHandler.getAll().size() == 1);
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.my_timetable);
        waitFor(() -> !rows(list).isEmpty() && (rows(list).get(0).findViewById(R.id.bus_message_layout).getVisibility() == View.VISIBLE
                || ((TextView) rows(list).get(0).findViewById(R.id.first_bus_info).findViewById(R.id.next_time)).getText().length() > 0));
        View card = rows(list).get(0);
        assertFalse(texts(card), texts(card).contains(activity.getString(R.string.my_timetable_all_link_error)));
        card.findViewById(R.id.frame).performClick();
        waitFor(() -> shown(TimetableTopFragment.class) != null);
        assertNotNull(shown(TimetableTopFragment.class));
    }

    /** A card deleted from its menu on the top page is shown again in its place, and stays stored, once the snackbar's undo is tapped. */
    @Test
    public void deletedCardComesBackOnUndo() throws Exception {
        openMapWithTwoCards();
        String first = RMMyTimetableHandler.getAll().get(0).getBusStopData().getName();
        controller.pause().resume();
        RecyclerView list = activity.findViewById(R.id.my_timetable);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        rows(list).get(0).findViewById(R.id.menu).performClick();
        MyTimetableCardTest.popup(activity).getMenu().performIdentifierAction(R.id.my_timetable_menu_delete, 0);
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        tapText(activity.getString(R.string.common_undo));
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(first, ((TextView) rows(list).get(0).findViewById(R.id.bus_stop_name)).getText().toString());

        // The page is left and shown again: a bar still open would now delete the stored card.
        controller.pause().resume();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(2, RMMyTimetableHandler.getAll().size());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** On the edit page that the top page's menu opens, the last card dragged to the top and the other swiped away are stored so. */
    @Test
    public void editPageStoresTheNewOrderAndRemovals() throws Exception {
        openMapWithTwoCards();
        String last = RMMyTimetableHandler.getAll().get(1).getBusStopData().getName();
        Toolbar toolbar = shown(MyTimetableTopFragment.class).getView().findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.toolbar_my_timetable_setting, 0);
        idle();
        RecyclerView list = shown(MyTimetableListEditFragment.class).getView().findViewById(R.id.my_timetable);
        List<View> cards = rows(list);
        assertEquals(2, cards.size());

        // A long press on the second card, then a drag above the first.
        int x = cards.get(1).getWidth() / 2;
        int y = cards.get(1).getTop() + cards.get(1).getHeight() / 2;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000 + step * 20, MotionEvent.ACTION_MOVE, x, y - step * cards.get(1).getHeight() / 2, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 1200, MotionEvent.ACTION_UP, x, y - 2 * cards.get(1).getHeight(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The card now second is swiped to the right.
        View second = rows(list).get(1);
        int swipeY = second.getTop() + second.getHeight() / 2;
        down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, swipeY, 0));
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, 10 + step * 250, swipeY, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 1010, swipeY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        activity.onBackPressed();
        waitFor(() -> RMMyTimetableHandler.getAll().size() == 1);
        List<MyTimetableData> stored = RMMyTimetableHandler.getAll();
        assertEquals(1, stored.size());
        assertEquals(last, stored.get(0).getBusStopData().getName());
        assertEquals(0, stored.get(0).getIndex());
    }

    /** The map opened with two stops stored in My Timetable: 図書館前 and 中央駅, each with one route. */
    private void openMapWithTwoCards() throws Exception {
        openMap();
        RMMyTimetableHandler.addAsync(new BusStopData("00004", "図書館前", null), Collections.singletonList(route()));
        RMMyTimetableHandler.addAsync(new BusStopData("00001", "中央駅", null), routesOf("00001").subList(0, 1));
        waitFor(() -> RMMyTimetableHandler.getAll().size() == 2);
    }
}
