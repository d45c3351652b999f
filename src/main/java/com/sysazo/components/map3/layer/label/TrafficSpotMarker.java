/*
 * Map label marking a traffic spot, identified by a spot id and carrying its NTTrafficSpot. The
 * constructor takes the zoom range from the spot when one is present and sets the floor display
 * type to INVISIBLE. The bitmap comes from the marker factory, scaled by screen density. A click
 * is forwarded to the spot listener, while releaseGL, unload and drawLabel only delegate to the
 * superclass.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.render.mapIcon.NTTrafficSpot;

import javax.microedition.khronos.opengles.GL11;

/**
 * 交通情報スポット用マーカー
 */
public class TrafficSpotMarker extends AbstractMapLabel {

    private final String spotId;
    /**
     * Optional; clicks are ignored while it is null.
     */
    private SpotListener listener;
    private NTTrafficSpot trafficSpot;


    public TrafficSpotMarker(Context context, String spotId, NTTrafficSpot spot) {
        super(context);
        this.spotId = spotId;
        this.trafficSpot = spot;
        // A null spot or a null zoom range leaves the inherited zoom range untouched.
        if (spot != null && spot.getZoomRange() != null) {
            setZoomRange(spot.getZoomRange());
        }
        setFloorDisplayType(NTMapDataType.NTFloorDisplayType.INVISIBLE);
    }

    public String getSpotId() {
        return spotId;
    }

    public NTTrafficSpot getTrafficSpot() {
        return trafficSpot;
    }

    public final synchronized void updateLocation(NTGeoLocation location) {
        setLocation(location);
    }

    public void setSpotListener(SpotListener listener) {
        this.listener = listener;
    }

    @Override
    Bitmap createBitmap() {
        // Density makes the marker bitmap match the screen's pixel scale.
        float density = context.getResources().getDisplayMetrics().density;
        return MarkerBitmapFactory.createTrafficSpotBitmap(density);
    }

    @Override
    synchronized void releaseGL(GL11 gl) {
        super.releaseGL(gl);
    }

    @Override
    void onClick() {
        // Reading the field once means the null check and the call both see the same listener,
        // even if setSpotListener runs in between.
        SpotListener listener = this.listener;
        if (listener != null) {
            listener.onSpotChanged(TrafficSpotMarker.this);
        }
    }

    @Override
    void unload() {
        super.unload();
    }

    @Override
    boolean drawLabel(GL11 gl, MapRenderContext context) {
        return super.drawLabel(gl, context);
    }

    public interface SpotListener {
        void onSpotChanged(TrafficSpotMarker spot);
    }
}
