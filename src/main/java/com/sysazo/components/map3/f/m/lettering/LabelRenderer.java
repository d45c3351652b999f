package com.sysazo.components.map3.f.m.lettering;

import android.content.Context;
import android.graphics.RectF;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in: draws one label of a map-spot lettering (its icon or view image). Nothing is
 * drawn; the label covers its texture's size at its position, or nothing without a texture.
 */
public class LabelRenderer {

    private final BitmapTexture2 texture;

    public LabelRenderer() {
        this(null, null, null, null, null);
    }

    public LabelRenderer(Context context, NTMapSpotData mapSpot, NTMapSpotLetteringLabelStyle style,
                         BitmapTexture2 texture, BitmapTexture2 fallbackTexture) {
        this.texture = texture != null ? texture : fallbackTexture;
    }

    public void draw(GL11 gl, MapRenderContext renderContext, float alpha, NTMapSpotLetteringStyleInfoModifier modifier) {
    }

    /** The screen rectangle the label covers, centred on the position. */
    public RectF calculateBounds(NTVector2 position, NTMapSpotLetteringStyleInfoModifier modifier) {
        if (texture == null) {
            return new RectF(position.x, position.y, position.x, position.y);
        }
        float scale = modifier != null ? modifier.getScale() : 1f;
        float halfWidth = texture.getWidth() * scale / 2;
        float halfHeight = texture.getHeight() * scale / 2;
        return new RectF(position.x - halfWidth, position.y - halfHeight, position.x + halfWidth, position.y + halfHeight);
    }

    public void setSelected(boolean selected, LetteringItem item) {
    }

    public boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    public void release(GL11 gl) {
    }
}
