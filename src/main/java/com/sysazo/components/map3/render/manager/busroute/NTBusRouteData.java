package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * One bus route course as the map loads it: its id, kind and shape.
 */
public class NTBusRouteData {

    private final String courseId;
    private final String courseType;
    private final List<NTGeoLocation> locations;

    public NTBusRouteData(String courseId, String courseType, List<NTGeoLocation> locations) {
        this.courseId = courseId;
        this.courseType = courseType;
        this.locations = locations;
    }

    public String getCourseId() {
        return courseId;
    }

    /** The course type's name in the data (NTMapBusRouteCourseType.name). */
    public String getCourseType() {
        return courseType;
    }

    public List<NTGeoLocation> getLocations() {
        return locations;
    }
}
