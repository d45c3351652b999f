/*
 * Mutable per-frame state for one marker, written through setters and read back through getters,
 * with no checks on ranges. A new instance is hidden until setVisible(true) is called, has
 * direction and tilt 0, and has zoom scale, scale and alpha 1.
 */
package com.sysazo.components.map3.render.internal;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * How a 3D location marker is to be drawn this frame: where, turned and tilted how, how large and
 * how opaque.
 */
public class MarkerProperties {

    private NTGeoLocation location = new NTGeoLocation();
    private boolean visible;
    private float direction;
    private float tilt;
    private float zoomScale = 1f;
    private float scale = 1f;
    private float alpha = 1f;

    /**
     * Returns the held object itself, so changes made through it move the marker.
     */
    public NTGeoLocation getLocation() {
        return location;
    }

    public void setLocation(NTGeoLocation location) {
        // Stores a copy, so a caller that later moves its own location does not move the marker.
        this.location = new NTGeoLocation(location);
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getTilt() {
        return tilt;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getZoomScale() {
        return zoomScale;
    }

    public void setZoomScale(float zoomScale) {
        this.zoomScale = zoomScale;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
