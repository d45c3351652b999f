/*
 * Forwards marker queries for location, screen position, on-screen state, scale and floor height
 * to an optional MarkerSource. While no source is attached, each query returns a neutral value
 * instead: 0 for the numbers, null for objects and false for the on-screen check.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

/**
 * マーカーの情報を扱うクラス.
 */
public abstract class BaseMarkerHolder {

    interface MarkerSource {
        NTGeoLocation getLocation();

        PointF getScreenPosition();

        boolean isOnScreen();

        float getScale();

        float getFloorHeight(NTFloorData floor);
    }

    private boolean active;
    private MarkerSource source;

    protected final float getFloorHeight(NTFloorData floor) {
        // The field is read once into a local so that the null check and the call use the same
        // source. Every accessor below follows this pattern, which holds even if the field is
        // reassigned on another thread.
        final MarkerSource s = source;
        if (s == null) {
            return 0;
        }
        return s.getFloorHeight(floor);
    }

    protected final float getScale() {
        final MarkerSource s = source;
        if (s == null) {
            return 0;
        }
        return s.getScale();
    }

    protected final NTGeoLocation getLocation() {
        final MarkerSource s = source;
        if (s == null) {
            return null;
        }
        return s.getLocation();
    }

    protected final PointF getScreenPosition() {
        final MarkerSource s = source;
        if (s == null) {
            return null;
        }
        return s.getScreenPosition();
    }

    protected final boolean isOnScreen() {
        final MarkerSource s = source;
        if (s == null) {
            return false;
        }
        return s.isOnScreen();
    }

    public final boolean isActive() {
        return active;
    }

}
