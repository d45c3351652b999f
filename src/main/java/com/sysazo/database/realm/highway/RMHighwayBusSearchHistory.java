/*
 * Stores one highway bus search in Realm: start and goal spots, travel date, time zone and the
 * time the entry was saved or last reused. create copies a HighwayBusSearchCondition into new
 * managed records, and convert builds a fresh condition back from them. The handler in this
 * package refreshes the stamp through updateTimestamp when a search repeats.
 */
package com.sysazo.database.realm.highway;

import com.sysazo.database.realm.spot.RMSpotData;
import com.sysazo.local.bus.ui.fragment.highwaybus.top.HighwayBusSearchCondition;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.Date;

public class RMHighwayBusSearchHistory extends RealmObject {

    public static final String COLUMN_START = "start";
    public static final String COLUMN_GOAL = "goal";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME_ZONE_ID = "timeZoneId";
    public static final String COLUMN_TIME_STAMP = "timeStamp";

    private RMSpotData start;
    private RMSpotData goal;
    private Date date;
    /**
     * The time zone is kept as its numeric id; setTimeZone writes it and getTimeZone maps it back
     * through TimeZone.getTimeZoneById.
     */
    private int timeZoneId;
    private long timeStamp;

    public static RMHighwayBusSearchHistory create(Realm realm, HighwayBusSearchCondition condition) {
        RMHighwayBusSearchHistory history = realm.createObject(RMHighwayBusSearchHistory.class);
        history.setStart(RMSpotData.create(realm, condition.start));
        history.setGoal(RMSpotData.create(realm, condition.goal));
        history.setDate(condition.date);
        history.setTimeZone(condition.timeZone);
        // The stamp is the sort key the handler uses to list the history newest first.
        history.setTimeStamp(System.currentTimeMillis());
        return history;
    }

    public HighwayBusSearchCondition convert() {
        HighwayBusSearchCondition condition = new HighwayBusSearchCondition();
        condition.start = getStart().convert();
        condition.goal = getGoal().convert();
        condition.date = getDate();
        condition.timeZone = getTimeZone();
        return condition;
    }

    public RMSpotData getStart() {
        return start;
    }

    public void setStart(RMSpotData start) {
        this.start = start;
    }

    public RMSpotData getGoal() {
        return goal;
    }

    public void setGoal(RMSpotData goal) {
        this.goal = goal;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public HighwayBusSearchCondition.TimeZone getTimeZone() {
        return HighwayBusSearchCondition.TimeZone.getTimeZoneById(timeZoneId);
    }

    public void setTimeZone(HighwayBusSearchCondition.TimeZone timeZone) {
        this.timeZoneId = timeZone.getId();
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * Package-private; the handler calls it when an existing entry is reused, which moves that
     * entry to the front of the newest-first listing.
     */
    void updateTimestamp() {
        setTimeStamp(System.currentTimeMillis());
    }
}
