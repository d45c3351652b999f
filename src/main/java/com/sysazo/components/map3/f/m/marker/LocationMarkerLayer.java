/*
 * Shows at most one LocationMarker, drawing it at the camera center with a direction line and
 * distance to a location set from outside. setMarker needs no GL object, so a replaced marker is
 * kept in previousMarker. Its view textures are released at the start of the next drawContent,
 * where a GL object is available. Each current marker's change listener is pointed at
 * requestRedraw, so marker setters trigger new frames.
 */
package com.sysazo.components.map3.f.m.marker;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapConfig;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.type.GeoConstants;

import javax.microedition.khronos.opengles.GL11;

public class LocationMarkerLayer extends BaseLayer {

    /**
     * Marker waiting for its view textures to be released on the next draw; at most one is held.
     */
    private LocationMarker previousMarker;
    private LocationMarker marker;
    private NTGeoLocation location = new NTGeoLocation(
            GeoConstants.INVALID_LOCATION);

    public LocationMarkerLayer(Context context, MapConfig config, MapRenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        if (previousMarker != null) {
            previousMarker.releaseView(gl);
            previousMarker = null;
        }

        if (marker == null) {
            return;
        }

        MapCamera camera = renderContext.getCamera();
        // marker.draw switches to an orthographic projection partway. Perspective is therefore set
        // before the call for the direction line, and set again after it so later drawing does not
        // inherit the orthographic one.
        camera.setProjectionPerspective();
        marker.setViewPosition(camera.getCenterPixelX(), camera
                .getCenterPixelY());
        marker.setTargetLocation(location);
        marker.draw(gl, renderContext);
        camera.setProjectionPerspective();
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent event) {
        if (marker == null) {
            return false;
        }

        if (marker.handleTouch(event)) {
            return true;
        }
        return false;
    }

    /**
     * A null argument is ignored. The replaced marker is queued for release only when the queue is
     * empty or holds the incoming marker. So re-setting a queued marker takes it off the queue
     * instead of releasing it. The replaced marker's listener is removed so it no longer triggers
     * redraws.
     */
    public synchronized void setMarker(LocationMarker marker) {
        if (marker == null) {
            return;
        }
        LocationMarker replaced = this.marker;
        if (previousMarker == null || previousMarker == marker) {
            previousMarker = replaced;
        }
        if (replaced != null) {
            replaced.setListener(null);
        }
        this.marker = marker;
        if (this.marker != null) {
            this.marker.setListener(new LocationMarker.ChangeListener() {
                @Override
                public void onChangeStatus() {
                    requestRedraw();
                }
            });
        }
        requestRedraw();
    }

    /**
     * Copies the coordinates; the marker receives them on the next draw.
     */
    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Drops the texture references of both markers without GL calls so they are rebuilt on the
     * next draw.
     */
    @Override
    public synchronized void onUnload() {
        if (marker != null) {
            marker.reset();
        }
        if (previousMarker != null) {
            previousMarker.reset();
        }
    }
}
