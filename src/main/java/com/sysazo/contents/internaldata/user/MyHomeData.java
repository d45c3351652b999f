/*
 * A user's registered home location: display name, address and coordinate. The Context constructor
 * builds it from a spot, while copy and convert derive new objects from it. convert produces a
 * USER_INFO spot, whose name RouteSearchUtils.updateSpotsFromResult does not overwrite.
 */
package com.sysazo.contents.internaldata.user;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;

public class MyHomeData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String areaName;
    public String addressName;
    public CoordinateData coordinateData;

    public MyHomeData() {
    }

    public MyHomeData(final Context context,
                      final SpotData spot) {
        // The name always comes from the default home string resource, not the spot's name, and
        // the coordinate object is the spot's own reference rather than a copy.
        this.areaName = context.getString(R.string.setting_home_default_name);
        this.addressName = spot.getAddress();
        this.coordinateData = spot.getCoordinate();
    }

    /**
     * データをコピーします。
     */
    public MyHomeData copy() {
        MyHomeData myHomeData = new MyHomeData();
        myHomeData.areaName = this.areaName;
        // A null coordinate stays null in the copy; otherwise a new CoordinateData gets the same
        // lat and lon, so the two objects do not share it.
        if (this.coordinateData != null) {
            myHomeData.coordinateData = new CoordinateData();
            myHomeData.coordinateData.lat = this.coordinateData.lat;
            myHomeData.coordinateData.lon = this.coordinateData.lon;
        }
        myHomeData.addressName = this.addressName;
        return myHomeData;
    }

    public SpotData convert() {
        return new SpotData(areaName, addressName, null, coordinateData, SpotType.USER_INFO);
    }

}
