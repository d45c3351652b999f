package com.sysazo.components.map3.render.manager.common.type.marker;

import android.graphics.Bitmap;

import com.sysazo.components.map3.config.NTMapDataType;

/**
 * The image of a grouping marker and where it sits relative to its point.
 */
public class NTGroupingMarkerImageData {

    private final Bitmap markerBitmap;
    private final NTMapDataType.NTGravity gravity;

    public NTGroupingMarkerImageData(Bitmap markerBitmap, NTMapDataType.NTGravity gravity) {
        this.markerBitmap = markerBitmap;
        this.gravity = gravity;
    }

    public Bitmap getMarkerBitmap() {
        return markerBitmap;
    }

    public NTMapDataType.NTGravity getGravity() {
        return gravity;
    }
}
