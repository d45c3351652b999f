/*
 * Maps one stored route search (start spot, goal spot, basis text, query time) to a row in a Realm
 * database and back. `create` builds a managed row from a `RouteData` together with two new
 * `RMSpotData` rows for its endpoints. `convert` turns a row back into a plain `RouteData`. The
 * history handler calls `updateTimestamp` to move an existing entry to the top of its date-sorted
 * list.
 */
package com.sysazo.database.realm.route;

import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.database.realm.spot.RMSpotData;

import io.realm.RealmObject;
import io.realm.Realm;
import io.realm.com_sysazo_database_realm_route_RMRouteDataRealmProxyInterface;

import java.util.Date;

/**
 * The fields are read and written only through the `realmGet$`/`realmSet$` pairs of the proxy
 * interface, which the Realm proxy overrides for managed rows.
 */
public class RMRouteData extends RealmObject implements com_sysazo_database_realm_route_RMRouteDataRealmProxyInterface {

    private RMSpotData start;
    private RMSpotData goal;
    private String basis;
    /**
     * Query time of the route search; the history handler looks up duplicate entries by exact
     * equality on this value.
     */
    private Date timeQuery;
    /**
     * Epoch milliseconds of the last save or reuse; the history is sorted on this column, newest
     * first.
     */
    private long date;
    private boolean isBookmark;

    public RMRouteData() {
    }

    /**
     * Must run inside a write transaction on `realm`, because `createObject` inserts a row there.
     * Each call adds fresh start and goal spot rows, even when the same spots are already stored.
     * A new entry is never bookmarked, and its date is set to now.
     */
    public static RMRouteData create(Realm realm, RouteData routeData) {
        final RMRouteData result = realm.createObject(RMRouteData.class);
        result.realmSet$start(RMSpotData.create(realm, routeData.getStart()));
        result.realmSet$goal(RMSpotData.create(realm, routeData.getGoal()));
        result.realmSet$basis(routeData.getBasis());
        result.realmSet$timeQuery(routeData.getTimeQuery());
        result.realmSet$isBookmark(false);
        result.realmSet$date(System.currentTimeMillis());
        return result;
    }

    public RouteData convert() {
        // `date` and `isBookmark` are not part of the result, so two rows that differ only in
        // these fields convert to equal-looking data.
        return new RouteData(realmGet$start().convert(), realmGet$goal().convert(), realmGet$basis(), realmGet$timeQuery());
    }

    /**
     * Resetting the date to now makes this row sort first in the descending history without adding
     * a new row.
     */
    void updateTimestamp() {
        this.realmSet$date(System.currentTimeMillis());
    }

    @Override
    public String realmGet$basis() {
        return this.basis;
    }

    @Override
    public long realmGet$date() {
        return this.date;
    }

    @Override
    public RMSpotData realmGet$goal() {
        return this.goal;
    }

    @Override
    public boolean realmGet$isBookmark() {
        return this.isBookmark;
    }

    @Override
    public RMSpotData realmGet$start() {
        return this.start;
    }

    @Override
    public Date realmGet$timeQuery() {
        return this.timeQuery;
    }

    @Override
    public void realmSet$basis(String basis) {
        this.basis = basis;
    }

    @Override
    public void realmSet$date(long date) {
        this.date = date;
    }

    @Override
    public void realmSet$goal(RMSpotData goal) {
        this.goal = goal;
    }

    @Override
    public void realmSet$isBookmark(boolean isBookmark) {
        this.isBookmark = isBookmark;
    }

    @Override
    public void realmSet$start(RMSpotData start) {
        this.start = start;
    }

    @Override
    public void realmSet$timeQuery(Date timeQuery) {
        this.timeQuery = timeQuery;
    }
}
