/*
 * Serializable bus-stop record holding id, name and coordinate, plus an optional mesh, tags, icon
 * and a list of distinct target coordinates. A stop with no targets counts as a representative
 * point. isSameData compares ids and nearly-equal coordinates. setInvalid blanks the id, so the
 * stop no longer matches any stop with a non-empty id.
 */
package com.sysazo.contents.internaldata.busstop;

import android.text.TextUtils;

import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusStopData implements Serializable {
    /** Seirialize version. */
    private static final long serialVersionUID = 1;

    private int mapSpotIconRes;
    private ArrayList<CoordinateData> targetCoordinateList;
    private String id;
    private String name;
    private CoordinateData coord;
    private String mesh;
    private List<String> tags;

    public BusStopData(String id, String name, CoordinateData coord) {
        this.id = id;
        this.name = name;
        this.coord = coord;
        targetCoordinateList = new ArrayList<>();
    }

    /**
     * Splits the spot id on "-" and returns the second piece. For example, "x-123-y" gives "123",
     * while an id without a hyphen gives null.
     */
    public static String getBusStopId(NTMapSpotData spotData) {
        String[] spotIds = spotData.getSpotId().split("-");
        if (spotIds == null || spotIds.length < 2) {
            return null;
        }
        return spotIds[1];
    }

    /**
     * Ignores null and duplicate targets, relying on CoordinateData equality for the contains
     * check. Each coordinate is therefore stored once, in insertion order.
     */
    public void addTargetCoordinate(CoordinateData targetCoordinate) {
        if (targetCoordinate == null) {
            return;
        }
        if (targetCoordinateList.contains(targetCoordinate)) {
            return;
        }

        targetCoordinateList.add(targetCoordinate);
    }

    public CoordinateData getCoord() {
        return coord;
    }

    public String getId() {
        return id;
    }

    public int getMapSpotIconRes() {
        return mapSpotIconRes;
    }

    public String getMesh() {
        return mesh;
    }

    public String getName() {
        return name;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Returns a copy, so the only way to add targets is addTargetCoordinate.
     */
    public List<CoordinateData> getTargetCoordinateList() {
        return new ArrayList<>(targetCoordinateList);
    }

    /**
     * Stays true until the first target coordinate is added.
     */
    public boolean isRepresentativePoint() {
        return targetCoordinateList.isEmpty();
    }

    public boolean isSameData(BusStopData stopData) {
        if (stopData == null) {
            return false;
        }
        // A stop without a coordinate never matches, not even itself.
        if (coord == null) {
            return false;
        }
        return TextUtils.equals(id, stopData.getId()) && coord.nearlyEqual(stopData.getCoord());
    }

    public void setInvalid() {
        id = "";
    }

    public void setMapSpotIconRes(int mapSpotIconRes) {
        this.mapSpotIconRes = mapSpotIconRes;
    }

    public void setMesh(String mesh) {
        this.mesh = mesh;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String toString() {
        return name;
    }
}
