/*
 * A mutable set of display settings for bus-route lines. The course-type set is fixed at
 * construction, while the zoom range and visibility can be changed later.
 */
package com.sysazo.components.map3.render.manager.busroute;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.Set;

/**
 * How the bus-route lines are shown: whether at all, which kinds of course, at which zooms.
 */
public class NTBusRouteCondition {

    /**
     * Kept as the reference passed in, so later changes to that set show here.
     */
    private final Set<NTMapDataType.NTMapBusRouteCourseType> courseTypes;
    /**
     * Null until setZoomRange is called.
     */
    private NTZoomRange zoomRange;
    /**
     * Starts true, so a new condition is shown until it is hidden.
     */
    private boolean visible = true;

    public NTBusRouteCondition(Set<NTMapDataType.NTMapBusRouteCourseType> courseTypes) {
        this.courseTypes = courseTypes;
    }

    public Set<NTMapDataType.NTMapBusRouteCourseType> getCourseTypes() {
        return courseTypes;
    }

    public NTZoomRange getZoomRange() {
        return zoomRange;
    }

    public void setZoomRange(NTZoomRange zoomRange) {
        this.zoomRange = zoomRange;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
