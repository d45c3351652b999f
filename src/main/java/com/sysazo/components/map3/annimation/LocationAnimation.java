/*
 * Moves a point between two copied endpoints, interpolating latitude and longitude separately in
 * milliseconds of arc and handing each new point to the listener.
 */
package com.sysazo.components.map3.annimation;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * Animates a geographic point along the straight line between two points.
 */
public class LocationAnimation extends Animation2 {

    public interface LocationAnimationListener {
        void onLocation(NTGeoLocation location);
    }

    private final NTGeoLocation from;
    private final NTGeoLocation to;
    private LocationAnimationListener listener;

    public LocationAnimation(NTGeoLocation from, NTGeoLocation to) {
        // Copies, so later changes to the caller's points do not move the path.
        this.from = new NTGeoLocation(from);
        this.to = new NTGeoLocation(to);
    }

    public void setListener(LocationAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void apply(float fraction) {
        if (listener == null) {
            return;
        }
        // The path is straight in the arc-millisecond grid, not a great circle. From latitude
        // 126000000 to 126036000 at fraction 0.5, this gives 126018000, rounded to a whole number.
        int lat = (int) Math.round(from.getLatitudeMillSec() + (double) (to.getLatitudeMillSec() - from.getLatitudeMillSec()) * fraction);
        int lon = (int) Math.round(from.getLongitudeMillSec() + (double) (to.getLongitudeMillSec() - from.getLongitudeMillSec()) * fraction);
        listener.onLocation(new NTGeoLocation(lat, lon));
    }
}
