/*
 * Label for a defined regulation item. It places itself at the given location, hides when off the
 * shown floor, draws the density-scaled label bitmap from the marker bitmap factory, and reports
 * clicks to an optional RegulationClickListener. Release, unload and draw behave as in the base
 * label.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationData;

import javax.microedition.khronos.opengles.GL11;

public class RegulationLabel extends AbstractMapLabel {

    /**
     * Data passed in at construction and returned as is by getRegulationData.
     */
    private final NTDefinedRegulationData regulationData;

    private RegulationClickListener clickListener;

    public RegulationLabel(Context context, String id, NTGeoLocation location, NTDefinedRegulationData data) {
        super(context);
        this.regulationData = data;
        // Copies the location into the label; no change listener is attached yet, so this requests
        // no redraw.
        this.setLocation(location);
        setFloorDisplayType(NTMapDataType.NTFloorDisplayType.INVISIBLE);
    }

    public NTDefinedRegulationData getRegulationData() {
        return regulationData;
    }

    public NTGeoLocation getRegulationLocation() {
        // Returns a copy of the stored location.
        return getLocation();
    }

    public void setClickListener(RegulationClickListener clickListener) {
        this.clickListener = clickListener;
    }

    // ------------------------------------------------------ //
    // Override methods.
    // ------------------------------------------------------ //
    @Override
    Bitmap createBitmap() {
        // Passes the screen density so the bitmap is sized for the display; the base class
        // recycles it after upload.
        return MarkerBitmapFactory.createLabelBitmap(context.getResources().getDisplayMetrics().density);
    }

    @Override
    synchronized void releaseGL(GL11 gl) {
        super.releaseGL(gl);
    }

    @Override
    void onClick() {
        // Without a listener, clicks are ignored.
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

    public interface RegulationClickListener {
        void onClickRegulationLabel(RegulationLabel label);
    }
}
