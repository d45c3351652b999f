/*
 * Exercises three Realm-backed stores by writing entries, reading them back and deleting them: My
 * Timetable cards through an RMMyTimetableHandler instance, the chosen-place history through
 * static RMSpotDataHandler calls, and the direct-timetable search history through
 * RMDirectTimetableHandler's reactive calls. Handler callbacks and writes complete only when
 * Robolectric's main looper is idled, so each write is followed by ShadowLooper.idleMainLooper()
 * before its result is read. Instance handlers are closed when a step is done, and a new one is
 * opened for the next write.
 */
package com.sysazo.database.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.contents.internaldata.mytimetable.MyTimetableData;
import com.sysazo.database.realm.directtimetable.RMDirectTimetableHandler;
import com.sysazo.database.realm.spot.RMSpotDataHandler;
import com.sysazo.database.realm.timetable.RMMyTimetableHandler;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** What the app stores in Realm through its handlers is found again. */
@RunWith(RobolectricTestRunner.class)
public class StoredHistoriesTest {

    /**
     * Builds a stop with one fixed coordinate; only the id and the name vary, since the assertions
     * read just those.
     */
    private static BusStopData stop(String id, String name) {
        return new BusStopData(id, name, new CoordinateData(128_000_000, 503_000_000));
    }

    /** A stop registered to My Timetable is listed with its routes, and is gone once removed. */
    @Test
    public void myTimetableCardIsStoredListedAndRemoved() {
        // One route, with empty lists for its two list arguments; its id is what the stored card's
        // route list is checked against.
        List<RailRoadData> routes = Collections.singletonList(new RailRoadData("00000001", "Line 1", "L1",
                new ArrayList<>(), "1", "Station", true, "Bus Co", new ArrayList<>()));
        RMMyTimetableHandler handler = new RMMyTimetableHandler();
        // A one-element array lets the lambda record the callback's result, since a captured local
        // must be effectively final.
        final boolean[] added = {false};
        handler.add(stop("00001234", "Central"), routes, success -> added[0] = success);
        // The add callback runs on the main looper, so without this idle added[0] would still be
        // false when asserted.
        ShadowLooper.idleMainLooper();
        handler.close();
        assertTrue(added[0]);

        // Exactly one card is expected: the single stop with its single route, read statically
        // after the writing handler is closed.
        List<MyTimetableData> cards = RMMyTimetableHandler.getAll();
        assertEquals(1, cards.size());
        assertEquals("Central", cards.get(0).getBusStopData().getName());
        assertEquals("00000001", cards.get(0).getRailRoadList().get(0).getId());

        // A fresh handler is opened because the first one was closed; remove gets the card as it
        // was read back, and getAll must then be empty.
        handler = new RMMyTimetableHandler();
        handler.remove(cards.get(0));
        handler.close();
        assertTrue(RMMyTimetableHandler.getAll().isEmpty());
    }

    /** A chosen place heads the history, a place chosen again is not listed twice, a deleted one is gone. */
    @Test
    public void placeHistoryKeepsTheLatestChoiceOnceAndDeletes() throws InterruptedException {
        SpotData station = new SpotData("Station", "1-1", "s1", new CoordinateData(1, 1), SpotType.SPOT);
        SpotData park = new SpotData("Park", "2-2", "s2", new CoordinateData(2, 2), SpotType.SPOT);
        // Choosing station, then park, then station again: the repeat must move s1 to the head
        // rather than add a row, giving two entries with s1 first.
        for (SpotData chosen : new SpotData[]{station, park, station}) {
            RMSpotDataHandler.updateSpotDataHistory(chosen);
            ShadowLooper.idleMainLooper();
            Thread.sleep(5); // the history orders by the wall-clock millisecond of each choice
        }

        List<SpotData> history = readHistory();
        assertEquals(2, history.size());
        assertEquals("s1", history.get(0).getId());

        // Deleting park leaves only station, so the list shrinks from 2 to 1 with s1 still at the
        // head.
        RMSpotDataHandler.deleteSpotDataHistory(park, null);
        ShadowLooper.idleMainLooper();
        history = readHistory();
        assertEquals(1, history.size());
        assertEquals("s1", history.get(0).getId());
    }

    /**
     * Fills a list through the history callback, passing false as is; the callback runs only once
     * the main looper is idled, so an empty result would also mean it never ran.
     */
    private static List<SpotData> readHistory() {
        final List<SpotData> read = new ArrayList<>();
        RMSpotDataHandler.getSpotDataHistory(false, read::addAll);
        ShadowLooper.idleMainLooper();
        return read;
    }

    /** A direct-timetable search is kept once per stop pair and deleted from the history. */
    @Test
    public void directTimetableHistoryStoresOncePerPairAndDeletes() {
        // Three saves: the pair 1→2 twice as separate objects, then 2→3. The repeated pair must be
        // stored once, giving two rows.
        RMDirectTimetableHandler handler = new RMDirectTimetableHandler();
        DirectTimetableSearchCondition search = new DirectTimetableSearchCondition(stop("1", "A"), stop("2", "B"));
        // subscribe() with no handlers only starts the write; its completion is awaited by idling
        // below.
        handler.addOrUpdate(search).subscribe();
        handler.addOrUpdate(new DirectTimetableSearchCondition(stop("1", "A"), stop("2", "B"))).subscribe();
        handler.addOrUpdate(new DirectTimetableSearchCondition(stop("2", "B"), stop("3", "C"))).subscribe();
        ShadowLooper.idleMainLooper();
        // blockingGet waits for the read itself, so the count is taken after all three writes.
        assertEquals(2, handler.getAll().blockingGet().size());

        // Deleting by the first object must remove the single stored 1→2 row, leaving only 2→3,
        // whose goal id is 3.
        handler.delete(Collections.singletonList(search)).subscribe();
        ShadowLooper.idleMainLooper();
        List<DirectTimetableSearchCondition> left = handler.getAll().blockingGet();
        assertEquals(1, left.size());
        assertEquals("3", left.get(0).getGoal().getId());
        handler.close();
    }
}
