/*
 * Label for a traffic regulation item. It takes its location from the regulation data, hides when
 * off the shown floor, draws the density-scaled label bitmap, and forwards clicks to an optional
 * TrafficClickListener. Release, unload and draw are those of the base label.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficRegulationData;

import javax.microedition.khronos.opengles.GL11;

public class TrafficRegulationLabel extends AbstractMapLabel {

    private final NTTrafficRegulationData regulationData;

    private TrafficClickListener clickListener;

    public TrafficRegulationLabel(Context context, String id, NTTrafficRegulationData data) {
        super(context);
        this.regulationData = data;
        // Reads the location from the data, so null data fails here; the coordinates are copied
        // into the label.
        this.setLocation(data.getLocation());
        setFloorDisplayType(NTMapDataType.NTFloorDisplayType.INVISIBLE);
    }

    public NTGeoLocation getTrafficLocation() {
        // Returns a copy of the stored location.
        return getLocation();
    }

    public NTTrafficRegulationData getRegulationData() {
        return regulationData;
    }

    public void setClickListener(TrafficClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // ------------------------------------------------------ //
    // Override methods.
    // ------------------------------------------------------ //
    @Override
    Bitmap createBitmap() {
        // Sized by screen density; the base class recycles the bitmap after uploading it.
        return MarkerBitmapFactory.createLabelBitmap(context.getResources().getDisplayMetrics().density);
    }

    @Override
    synchronized void releaseGL(GL11 gl) {
        super.releaseGL(gl);
    }

    @Override
    void onClick() {
        // Clicks are dropped when no listener is set.
        if (clickListener != null) {
            clickListener.onClickRegulationLabel(this);
        }
    }

    @Override
    void unload() {
        super.unload();
    }

    @Override
    boolean drawLabel(GL11 gl, MapRenderContext renderContext) {
        return super.drawLabel(gl, renderContext);
    }

    public interface TrafficClickListener {
        void onClickRegulationLabel(TrafficRegulationLabel label);
    }
}
