/*
 * Persists one direct-timetable search as a Realm record: a start stop, a goal stop and the
 * creation time in milliseconds, built from a search condition and turned back into one by
 * convert.
 */
package com.sysazo.database.realm.directtimetable;

import com.sysazo.database.realm.busstop.RMBusStop;
import com.sysazo.local.bus.ui.fragment.directtimetable.top.DirectTimetableSearchCondition;

import io.realm.Realm;
import io.realm.RealmObject;

public class RMDirectTimetableHistory extends RealmObject {

    public static final String COLUMN_START = "start";
    public static final String COLUMN_GOAL = "goal";
    public static final String COLUMN_TIME_STAMP = "timeStamp";

    RMBusStop start;
    RMBusStop goal;
    long timeStamp;

    /**
     * Creates the managed record and both stop records in the given Realm, so it must run inside a
     * write transaction on that Realm.
     */
    public static RMDirectTimetableHistory create(Realm realm, DirectTimetableSearchCondition condition) {
        RMDirectTimetableHistory history = realm.createObject(RMDirectTimetableHistory.class);
        history.start = RMBusStop.create(realm, condition.getStart());
        history.goal = RMBusStop.create(realm, condition.getGoal());
        history.timeStamp = System.currentTimeMillis();
        return history;
    }

    public DirectTimetableSearchCondition convert() {
        return new DirectTimetableSearchCondition(start.convert(), goal.convert());
    }
}
