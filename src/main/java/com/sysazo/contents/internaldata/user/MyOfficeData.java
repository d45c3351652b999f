package com.sysazo.contents.internaldata.user;

import android.content.Context;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;

public class MyOfficeData implements Serializable {

    private static final long serialVersionUID = 1L;

    public String areaName;
    public String addressName;
    public CoordinateData coordinateData;

    public MyOfficeData() {
    }

    /**
     * Takes the address from the spot and the office default name from resources. The coordinate
     * is the spot's own object, not a copy, so later changes to either one show in both.
     */
    public MyOfficeData(final Context context,
                        final SpotData spot) {
        this.areaName = context.getString(R.string.setting_office_default_name);
        this.addressName = spot.getAddress();
        this.coordinateData = spot.getCoordinate();
    }

    /**
     * データをコピーします。
     */
    public MyOfficeData copy() {
        MyOfficeData myOfficeData = new MyOfficeData();
        myOfficeData.areaName = this.areaName;
        // A null coordinate stays null in the copy; otherwise a new CoordinateData gets the same
        // lat and lon, so edits to one do not reach the other.
        if (this.coordinateData != null) {
            myOfficeData.coordinateData = new CoordinateData();
            myOfficeData.coordinateData.lat = this.coordinateData.lat;
            myOfficeData.coordinateData.lon = this.coordinateData.lon;
        }
        myOfficeData.addressName = this.addressName;
        return myOfficeData;
    }

    public SpotData convert() {
        // Builds a USER_INFO spot, so RouteSearchUtils.isNameUpdatable never replaces this office
        // name with a route node name.
        return new SpotData(areaName, addressName, null, coordinateData, SpotType.USER_INFO);
    }

}
