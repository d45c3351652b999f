package com.sysazo.components.map3.type;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * The user's location as the map shows it: the point, the heading of the location cursor and the
 * accuracy radius ("zoom" of the cursor's circle, in meters). DEFAULT_LOCATION and Float.MIN_VALUE
 * mean "not given".
 */
public class GeoConstants {

    /** No location given: -1 milliseconds of arc each, which the app's pages test for "no fix yet". */
    public static final NTGeoLocation DEFAULT_LOCATION = new NTGeoLocation(-1, -1);
    /** The point before any location was set. */
    public static final NTGeoLocation INITIAL_LOCATION = new NTGeoLocation();
    /** A location that is not valid. */
    public static final NTGeoLocation INVALID_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);

    private final NTGeoLocation location;
    private final float heading;
    private final float zoom;

    private GeoConstants(Builder builder) {
        location = builder.location;
        heading = builder.heading;
        zoom = builder.zoom;
    }

    public static Builder builder() {
        return new Builder();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public float getHeading() {
        return heading;
    }

    public float getZoom() {
        return zoom;
    }

    public static class Builder {
        private NTGeoLocation location = DEFAULT_LOCATION;
        private float heading = Float.MIN_VALUE;
        private float zoom = Float.MIN_VALUE;

        public Builder setLocation(NTGeoLocation location) {
            this.location = location == null ? DEFAULT_LOCATION : new NTGeoLocation(location);
            return this;
        }

        public Builder setHeading(float heading) {
            this.heading = heading;
            return this;
        }

        public Builder setZoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public GeoConstants build() {
            return new GeoConstants(this);
        }
    }
}
