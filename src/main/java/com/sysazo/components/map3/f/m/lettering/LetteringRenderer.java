/*
 * Abstract base for lettering renderers. It holds the gravity, layer, offset, scale and alpha that
 * subclasses read while drawing, and drawLettering is the one method a subclass must supply.
 * Gravity defaults to CENTER and layer to 0. Offset starts null, and scale and alpha start at 0. A
 * subclass that reads them, as IconLetteringRenderer does, needs them set first, or it draws at
 * zero size and zero alpha.
 */
package com.sysazo.components.map3.f.m.lettering;

import com.sysazo.components.map3.config.NTMapDataType.NTGravity;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import javax.microedition.khronos.opengles.GL11;

public abstract class LetteringRenderer {

    private NTGravity gravity = NTGravity.CENTER;
    private int layer = 0;
    private NTVector2 offset;
    private float scale;
    private float alpha;

    public NTGravity getGravity() {
        return gravity;
    }

    public void setGravity(NTGravity gravity) {
        this.gravity = gravity;
    }

    public int getLayer() {
        return layer;
    }

    public void setLayer(int layer) {
        this.layer = layer;
    }

    protected float getScale() {
        return scale;
    }

    protected void setScale(float scale) {
        this.scale = scale;
    }

    protected NTVector2 getOffset() {
        return offset;
    }

    protected void setOffset(NTVector2 offset) {
        this.offset = offset;
    }

    protected float getAlpha() {
        return alpha;
    }

    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    protected abstract void drawLettering(GL11 gl, MapRenderContext renderContext,
                                          NTMapSpotLetteringStyleInfoModifier modifier);

}
