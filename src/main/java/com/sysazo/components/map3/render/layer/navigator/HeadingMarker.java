/*
 * Marker holder for a heading-style navigator icon. Its package-private accessors expose
 * base-holder values under the names NTMapNavigator.update reads, and each one forwards to a
 * single BaseMarkerHolder getter: floor height, scale, location, screen position or on-screen
 * state.
 */
package com.sysazo.components.map3.render.layer.navigator;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.layer.marker.BaseMarkerHolder;

public class HeadingMarker extends BaseMarkerHolder {

    private int iconResId;
    private Bitmap iconBitmap;

    public HeadingMarker() {
        super();
    }

    /**
     * NTMapNavigator uses the result as the icon's alpha for the current floor.
     */
    final float getScaleFor(NTFloorData floor) {
        return super.getFloorHeight(floor);
    }

    float getHeadingAngle() {
        return super.getScale();
    }

    NTGeoLocation getMarkerLocation() {
        return super.getLocation();
    }

    public final synchronized Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public final synchronized int getIconResId() {
        return iconResId;
    }

    final PointF getPivot() {
        return super.getScreenPosition();
    }

    boolean isEnabled() {
        return super.isOnScreen();
    }

}
