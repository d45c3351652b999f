/*
 * Stores one latitude and longitude pair as int fields in a Realm object and converts it to and
 * from CoordinateData.
 */
package com.sysazo.database.realm;

import com.sysazo.net.entity.CoordinateData;

import io.realm.Realm;
import io.realm.RealmObject;

public class RMCoordinate extends RealmObject {

    private int lat;
    private int lon;

    /**
     * Must run inside a write transaction, as createObject requires. A null data still creates the
     * row, with lat and lon left at 0.
     */
    public static RMCoordinate create(Realm realm, CoordinateData data) {
        RMCoordinate coordinate = realm.createObject(RMCoordinate.class);
        if (data != null) {
            coordinate.setLat(data.lat);
            coordinate.setLon(data.lon);
        }
        return coordinate;
    }

    public CoordinateData convert() {
        return new CoordinateData(lat, lon);
    }

    public int getLat() {
        return lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }
}
