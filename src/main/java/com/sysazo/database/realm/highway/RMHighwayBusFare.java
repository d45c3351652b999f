/*
 * Stores a highway bus fare in Realm as its single max value, copying it from a HighwayBusFareData
 * in create and rebuilding one in convert.
 */
package com.sysazo.database.realm.highway;

import com.sysazo.net.entity.highway.HighwayBusFareData;

import io.realm.Realm;
import io.realm.RealmObject;

public class RMHighwayBusFare extends RealmObject {

    private int max;

    public static RMHighwayBusFare create(Realm realm, HighwayBusFareData fare) {
        RMHighwayBusFare rmHighwayBusFare = realm.createObject(RMHighwayBusFare.class);
        rmHighwayBusFare.max = fare.getMax();
        return rmHighwayBusFare;
    }

    public HighwayBusFareData convert() {
        return new HighwayBusFareData(getMax());
    }

    public int getMax() {
        return max;
    }
}
