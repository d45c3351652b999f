package com.sysazo.components.map3.type;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.MarkerProperties;
import com.sysazo.components.map3.render.layer.internal.math.Bounds;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: a 3D model a location marker can be drawn as. It keeps the properties it is
 * given; nothing is drawn and it covers no part of the screen.
 */
public abstract class NTAbstract3DModel {

    private MarkerProperties properties;

    public void applyProperties(MarkerProperties properties) {
        this.properties = properties;
    }

    public boolean needsRedraw() {
        return false;
    }

    public void draw(GL11 gl, MapRenderContext renderContext, boolean perspective) {
    }

    public Bounds getBounds() {
        return new Bounds();
    }

    public void clearState() {
    }

    public void releaseGLResources(GL11 gl) {
    }
}
