/*
 * Holds an immutable camera state, made either directly through the constructor or step by step
 * through Builder. The Builder starts each float at Float.MIN_VALUE and the location at null, so
 * build() passes on only what was set and leaves the rest marked as not given.
 */
package com.sysazo.components.map3.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A camera state: center location, zoom level, tilt, rotation and heading. A null location or a
 * value of Float.MIN_VALUE means "not given": the map keeps that part as it is.
 */
public class CameraPosition {

    private final NTGeoLocation location;
    private final float zoom;
    private final float tilt;
    private final float rotation;
    private final float heading;

    /**
     * Unlike Builder, the constructor has no defaults and takes every value exactly as passed.
     */
    public CameraPosition(NTGeoLocation location, float zoom, float tilt, float rotation, float heading) {
        this.location = location;
        this.zoom = zoom;
        this.tilt = tilt;
        this.rotation = rotation;
        this.heading = heading;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public float getZoom() {
        return zoom;
    }

    public float getTilt() {
        return tilt;
    }

    public float getRotation() {
        return rotation;
    }

    public float getHeading() {
        return heading;
    }

    public static class Builder {
        private NTGeoLocation location;
        /**
         * Float.MIN_VALUE is the smallest positive float, not the most negative one, so a real
         * zoom of 0 or below still counts as given.
         */
        private float zoom = Float.MIN_VALUE;
        private float tilt = Float.MIN_VALUE;
        private float rotation = Float.MIN_VALUE;
        private float heading = Float.MIN_VALUE;

        public Builder setLocation(NTGeoLocation location) {
            this.location = location;
            return this;
        }

        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder setTilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder setRotation(float rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setHeading(float heading) {
            this.heading = heading;
            return this;
        }

        /**
         * Each call makes a new CameraPosition from the current fields, so one Builder can yield
         * several positions. The location is passed on by reference.
         */
        public CameraPosition build() {
            return new CameraPosition(location, zoom, tilt, rotation, heading);
        }
    }
}
