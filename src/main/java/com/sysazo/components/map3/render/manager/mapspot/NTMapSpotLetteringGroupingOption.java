package com.sysazo.components.map3.render.manager.mapspot;

import com.sysazo.components.map3.render.manager.common.type.marker.INTGroupingMarkerCountScaleSetting;
import com.sysazo.components.map3.render.manager.common.type.marker.NTGroupingMarkerImageData;
import com.sysazo.components.map3.type.NTZoomRange;

/**
 * How nearby map-spot letterings are grouped into one marker: the marker's image and the zooms
 * at which grouping is done.
 */
public class NTMapSpotLetteringGroupingOption {

    /** The grouping marker's image for a number of items, and its size setting. */
    public interface MarkerImage {
        NTGroupingMarkerImageData getMarkerImageData(int count);

        INTGroupingMarkerCountScaleSetting getMarkerScaleSetting();
    }

    private final MarkerImage markerImage;
    private final NTZoomRange enableZoomRange;

    public NTMapSpotLetteringGroupingOption(MarkerImage markerImage, NTZoomRange enableZoomRange) {
        this.markerImage = markerImage;
        this.enableZoomRange = enableZoomRange;
    }

    public MarkerImage getMarkerImage() {
        return markerImage;
    }

    public NTZoomRange getEnableZoomRange() {
        return enableZoomRange;
    }
}
