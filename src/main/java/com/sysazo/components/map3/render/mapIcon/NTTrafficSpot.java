package com.sysazo.components.map3.render.mapIcon;

import com.sysazo.components.map3.type.NTZoomRange;

/**
 * A traffic information spot shown on the map, and the zooms it shows at.
 */
public class NTTrafficSpot {

    private final NTZoomRange zoomRange;

    public NTTrafficSpot(NTZoomRange zoomRange) {
        this.zoomRange = zoomRange;
    }

    public NTZoomRange getZoomRange() {
        return zoomRange;
    }
}
