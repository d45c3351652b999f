/*
 * Map layer that draws the location-accuracy circle through a single LocationCircle. Callers store
 * a location and a radius here. Each frame, drawContent checks that the settings report the marker
 * as ready, that a circle style exists and that both values have been set. It then copies
 * location, radius and style into the circle and draws it under the perspective projection.
 * Touches are not handled.
 */
package com.sysazo.components.map3.layer.location;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.components.map3.type.LocationCircleStyle;

import javax.microedition.khronos.opengles.GL11;

/**
 * 測位範囲の円を描画するレイヤー。
 *
 */
public class LocationCircleLayer extends BaseLayer {

    private final MapSettingsController settingsController;

    /**
     * Starts as the invalid location, so nothing is drawn until setLocation is called.
     */
    private NTGeoLocation location = new NTGeoLocation(GeoConstants.INVALID_LOCATION);
    /**
     * Float.MIN_VALUE is the smallest positive float and serves as the "radius not set" marker
     * checked in drawContent.
     */
    private float radius = Float.MIN_VALUE;

    private LocationCircle circle;

    public LocationCircleLayer(Context context, MapRenderContext mapView,
                               MapConfig mapConfig) {
        super(mapView);
        settingsController = mapView.getSettingsController();
        circle = new LocationCircle(context);
    }

    @Override
    public void drawBackground(GL11 gl) {
        // 何もしない
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        // 何もしない
        return false;
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapView) {
        // Nothing is drawn until the location marker is ready and a circle style is available.
        if (!settingsController.isLocationMarkerReady()) {
            return;
        }
        LocationCircleStyle circleStyle = settingsController.getCircleStyle();
        if (circleStyle == null) {
            return;
        }

        if (location.equals(GeoConstants.INVALID_LOCATION) || radius == Float.MIN_VALUE) {
            return;
        }

        // Values are copied in every frame, so changes to the style in the settings appear on the
        // next draw without any extra call.
        circle.setLocation(location);
        circle.setRadius(radius);
        circle.applyStyle(circleStyle);

        MapCamera camera = mapView.getCamera();
        // Perspective projection is set before and after drawing, so the layer leaves the camera
        // in perspective mode whatever the circle does.
        camera.setProjectionPerspective();
        circle.draw(gl, camera);
        camera.setProjectionPerspective();
    }

    /**
     * Stored as given; negative values are clamped only later, inside LocationCircle.setRadius.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Copies the coordinates into the held instance rather than keeping the caller's object.
     */
    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUnload() {
    }

}
