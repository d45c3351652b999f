/*
 * Marker holder for a location navigator, which draws an icon plus a bar toward a target location.
 * It forwards the same base-holder values as HeadingMarker. It also adds a color and length for a
 * primary and a secondary bar, which NTMapNavigator.update reads once per frame.
 */
package com.sysazo.components.map3.render.layer.navigator;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.layer.marker.BaseMarkerHolder;

public class LocationMarker extends BaseMarkerHolder {

    private int iconResId;
    private Bitmap iconBitmap;

    /**
     * Primary bar color and length; NTMapNavigator draws no primary band when the length is zero
     * or less.
     */
    private int color;
    private float length;

    /**
     * The secondary band widens the primary on both sides by secondaryLength and is drawn beneath
     * it.
     */
    private int secondaryColor;
    private float secondaryLength;

    private NTGeoLocation targetLocation;

    public LocationMarker() {
        super();
    }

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

    public int getColor() {
        return color;
    }

    public float getLength() {
        return length;
    }

    public int getSecondaryColor() {
        return secondaryColor;
    }

    public float getSecondaryLength() {
        return secondaryLength;
    }

    public NTGeoLocation getTargetLocation() {
        return targetLocation;
    }

    final PointF getPivot() {
        return super.getScreenPosition();
    }

    boolean isEnabled() {
        return super.isOnScreen();
    }
}
