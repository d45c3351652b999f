/*
 * Holds the calls a map layer makes for the indoor map: drawing (drawParts, drawShape), floor
 * lookup and palette setup. Each body is empty or returns a fixed value, so no state is kept
 * between calls.
 */
package com.sysazo.components.map3.render.ndk.gl.indoor;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.NTNvCanvas;
import com.sysazo.components.map3.render.ndk.palette.INTNvPalette;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: the native indoor map renderer. Nothing is drawn and no floor is shown.
 */
public class NTNvIndoorRenderer {

    public NTNvIndoorRenderer(INTNvMeshLoader meshLoader) {
    }

    public void drawParts(GL11 gl, MapCamera camera, NTNvCanvas canvas) {
    }

    public void drawShape(GL11 gl, MapCamera camera) {
    }

    /**
     * Always null here, so callers must treat null as no floor being shown.
     */
    public NTFloorData getFloor() {
        return null;
    }

    /**
     * Returns a new empty array rather than null, whatever the location and touch radius.
     */
    public NTFloorData[] pickFloorArray(NTGeoLocation location, int touchPx) {
        return new NTFloorData[0];
    }

    public void setPalette(INTNvPalette palette) {
    }

    public void destroy() {
    }
}
