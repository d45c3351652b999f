package com.sysazo.components.map3.render.layer.figure;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * A shape drawn on the map (a circle, a polygon). A map-note figure is drawn among the map's own
 * notes; any other above them. Drawing is the renderer's part.
 */
public abstract class NTAbstractFigure {

    private boolean visible = true;
    private boolean mapNoteOverlay;

    public boolean isMapNoteOverlay() {
        return mapNoteOverlay;
    }

    public void setMapNoteOverlay(boolean mapNoteOverlay) {
        this.mapNoteOverlay = mapNoteOverlay;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected void draw(GL11 gl, MapRenderContext renderContext) {
    }

    protected boolean onTouch(NTTouchEvent event) {
        return false;
    }
}
