package com.sysazo.components.map3.render.layer.figure;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;

/**
 * A circle on the map: a centre, a radius in metres and a fill colour. Drawing it is the
 * renderer's part (renderer stand-in: nothing is drawn).
 */
public class NTCircleFigure extends NTAbstractFigure {

    private final Context context;
    private NTGeoLocation center = new NTGeoLocation();
    private float radius;
    private int color;

    public NTCircleFigure(Context context) {
        this.context = context;
    }

    public NTGeoLocation getCenter() {
        return center;
    }

    public void setCenter(NTGeoLocation center) {
        this.center = new NTGeoLocation(center);
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
