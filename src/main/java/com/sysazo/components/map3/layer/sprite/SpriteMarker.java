/*
 * Wraps a point annotation for the sprite layer, keeping its own location and screen position
 * built from the annotation's data and anchor when constructed. Angle, width and height are read
 * from the annotation on every call, so changes there show up. Later changes to the annotation's
 * coordinates or anchor do not reach this marker.
 */
package com.sysazo.components.map3.layer.sprite;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annotation.model.PointAnnotation;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;

public class SpriteMarker {

    private PointAnnotation annotation;

    private final NTGeoLocation location;
    private final NTVector2 screenPosition;

    public SpriteMarker(PointAnnotation annotation) {
        this.annotation = annotation;
        // The constructor takes latitude first, then longitude.
        location = new NTGeoLocation(annotation.getAnnotationData().getLat(), annotation.getAnnotationData().getLon());
        screenPosition = new NTVector2(annotation.getAnchor().x, annotation.getAnchor().y);
    }

    /**
     * Package-private; only classes in this package, such as the sprite layer, read the angle.
     */
    int getAngle() {
        return annotation.getAnnotationData().getAngle();
    }

    public NTGeoLocation getLocation() {
        return location;
    }

    public NTVector2 getScreenPosition() {
        return screenPosition;
    }

    public float getHeight() {
        return annotation.getHeight();
    }

    public float getWidth() {
        return annotation.getWidth();
    }

}
