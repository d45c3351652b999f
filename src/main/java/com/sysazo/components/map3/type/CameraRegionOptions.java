package com.sysazo.components.map3.type;

import android.graphics.RectF;

/**
 * How a region is fitted into the view: the tilt and heading to use, the padding (pixels) kept
 * free at each edge, and the camera to fall back on when the region needs a zoom at or below the
 * map's minimum.
 */
public class CameraRegionOptions {

    private final float tilt;
    private final float heading;
    private final RectF padding;
    private final CameraPosition cameraPosition;
    private final NTZoomRange zoomRange;
    private final boolean keepCurrentZoom;

    private CameraRegionOptions(Builder builder) {
        tilt = builder.tilt;
        heading = builder.heading;
        padding = builder.padding;
        cameraPosition = builder.cameraPosition;
        zoomRange = builder.zoomRange;
        keepCurrentZoom = builder.keepCurrentZoom;
    }

    public static Builder builder() {
        return new Builder();
    }

    public float getTilt() {
        return tilt;
    }

    public float getHeading() {
        return heading;
    }

    /** Left, top, right and bottom padding in pixels; null for none. */
    public RectF getPadding() {
        return padding;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Limits for the fitted zoom level; null for the map's own limits. */
    public NTZoomRange getZoomRange() {
        return zoomRange;
    }

    /** True to move only the center and keep the current zoom. */
    public boolean isKeepCurrentZoom() {
        return keepCurrentZoom;
    }

    public static class Builder {
        private float tilt;
        private float heading;
        private RectF padding;
        private CameraPosition cameraPosition;
        private NTZoomRange zoomRange;
        private boolean keepCurrentZoom;

        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setHeading(float heading) {
            this.heading = heading;
            return this;
        }

        public Builder setPadding(RectF padding) {
            this.padding = padding;
            return this;
        }

        public Builder setCameraPosition(CameraPosition cameraPosition) {
            this.cameraPosition = cameraPosition;
            return this;
        }

        public Builder setZoomRange(NTZoomRange zoomRange) {
            this.zoomRange = zoomRange;
            return this;
        }

        public Builder setKeepCurrentZoom(boolean keepCurrentZoom) {
            this.keepCurrentZoom = keepCurrentZoom;
            return this;
        }

        public CameraRegionOptions build() {
            return new CameraRegionOptions(this);
        }
    }
}
