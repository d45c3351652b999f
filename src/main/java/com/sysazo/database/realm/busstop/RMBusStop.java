/*
 * Stores a bus stop as a Realm object with id, name and nested coordinate; `create` builds it from
 * a `BusStopData`, and `convert` turns it back.
 */
package com.sysazo.database.realm.busstop;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.database.realm.RMCoordinate;

import io.realm.Realm;
import io.realm.RealmObject;

public class RMBusStop extends RealmObject {

    private String id;
    private String name;
    private RMCoordinate coordinate;

    public static RMBusStop create(Realm realm, BusStopData model) {
        // A null model gives null rather than an empty row.
        if (model == null) {
            return null;
        }
        // There is no primary key, so each call adds a new row even for an already stored stop id.
        RMBusStop rmModel = realm.createObject(RMBusStop.class);
        rmModel.setId(model.getId());
        rmModel.setName(model.getName());
        rmModel.setCoordinate(RMCoordinate.create(realm, model.getCoord()));
        return rmModel;
    }

    public BusStopData convert() {
        // Expects a stored coordinate, since `convert` is called on it directly.
        return new BusStopData(getId(), getName(), getCoordinate().convert());
    }

    public RMCoordinate getCoordinate() {
        return coordinate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCoordinate(RMCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
