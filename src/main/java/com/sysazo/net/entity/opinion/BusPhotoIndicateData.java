/*
 * Flattens a bus stop, the routes serving it and a photo record into comma-joined strings for a
 * bus photo report. The constructor walks the route list once, building code, name and direction
 * lists in input order, and takes the operator name from the photo info. The getters for stop name
 * and display route name turn empty or literal "null" text into an empty string.
 */
package com.sysazo.net.entity.opinion;

import android.text.TextUtils;

import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.net.entity.railroad.DirectionKey;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusPhotosInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * バス写真指摘パラメータ.
 */
public class BusPhotoIndicateData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mBusStopCode;
    private String mBusStopName;
    private String mSearchDate;
    private String mRailRoadCode;
    private String mRailRoadName;
    private String mDisplayRailRoadName;
    private String mDirection;
    private String mDestinationName;
    private String mCompanyName;

    /**
     * コンストラクタ.
     *
     * @param photos 写真情報
     * @param busStop バス停情報
     * @param railRoads 路線情報
     */
    public BusPhotoIndicateData(BusPhotosInfo photos, BusStopData busStop, List<RailRoadData> railRoads) {
        mBusStopCode = busStop.getId();
        mBusStopName = busStop.getName();
        // The search date is always empty for photo reports.
        mSearchDate = "";
        List<String> codes = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<String> directions = new ArrayList<>();
        List<String> destinations = new ArrayList<>();
        for (RailRoadData railRoad : railRoads) {
            codes.add(railRoad.getId());
            names.add(railRoad.getName());
            // DirectionKey.UP is sent as "0"; every other key, whatever DirectionKey.getKey
            // returned, is sent as "1".
            directions.add(railRoad.getDirectionKey() == DirectionKey.UP ? "0" : "1");
            // Routes with no direction name add nothing, so the destination list can be shorter
            // than the code list and its entries need not line up by position.
            if (!TextUtils.isEmpty(railRoad.getDirectionName())) {
                destinations.add(railRoad.getDirectionName());
            }
        }
        mRailRoadCode = TextUtils.join(",", codes);
        mRailRoadName = TextUtils.join(",", names);
        // Duplicate names are dropped through a HashSet, so this string has no fixed order: routes
        // named A, A, B give either "A,B" or "B,A".
        mDisplayRailRoadName = TextUtils.join(",", new HashSet<>(names));
        mDirection = TextUtils.join(",", directions);
        mDestinationName = TextUtils.join(",", destinations);
        mCompanyName = photos.getCompanyName();
    }

    public String getBusStopCode() {
        return mBusStopCode;
    }

    public String getBusStopName() {
        if (TextUtils.isEmpty(mBusStopName) || TextUtils.equals(mBusStopName, "null")) {
            return "";
        }
        return mBusStopName;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getDestinationName() {
        return mDestinationName;
    }

    public String getDirection() {
        return mDirection;
    }

    public String getDisplayRailRoadName() {
        if (TextUtils.isEmpty(mDisplayRailRoadName) || TextUtils.equals(mDisplayRailRoadName, "null")) {
            return "";
        }
        return mDisplayRailRoadName;
    }

    public String getRailRoadCode() {
        return mRailRoadCode;
    }

    public String getRailRoadName() {
        return mRailRoadName;
    }

    public String getSearchDate() {
        return mSearchDate;
    }

}
