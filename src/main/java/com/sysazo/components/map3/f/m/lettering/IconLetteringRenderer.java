/*
 * Draws one icon resource as lettering. The texture is loaded on the first draw call, when a GL
 * context and viewport are at hand. The cached texture width and height serve as the source
 * rectangle. The drawn size is that size times the modifier's scale (when a modifier is given)
 * times this renderer's own scale. Alpha and offset come from the LetteringRenderer base state.
 */
package com.sysazo.components.map3.f.m.lettering;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;

import javax.microedition.khronos.opengles.GL11;

public class IconLetteringRenderer extends LetteringRenderer {

    private Context context;
    private int iconResId;
    private BitmapTexture texture;
    private float textureWidth;
    private float textureHeight;

    public IconLetteringRenderer(Context context, int iconResId) {
        this.context = context;
        this.iconResId = iconResId;
    }

    @Override
    public void drawLettering(GL11 gl, final MapRenderContext renderContext,
                              final NTMapSpotLetteringStyleInfoModifier modifier) {
        // The texture is created once and reused, with its size cached for every later draw.
        if (texture == null) {
            texture = new BitmapTexture(context, gl, iconResId, renderContext.getViewport());
            textureWidth = texture.getWidth();
            textureHeight = texture.getHeight();
        }
        texture.setAlpha(getAlpha());
        final float boundWidth;
        final float boundHeight;
        // For example, a 32x16 texture with modifier scale 1.5 and renderer scale 2 is drawn at
        // 96x48. With no modifier it is drawn at 64x32.
        if (modifier != null) {
            boundWidth = textureWidth * modifier.getScale();
            boundHeight = textureHeight * modifier.getScale();
        } else {
            boundWidth = textureWidth;
            boundHeight = textureHeight;
        }
        texture.drawTexture(gl, renderContext.getCamera(), 0, 0, textureWidth, textureHeight, getOffset().x,
                getOffset().y, boundWidth * getScale(), boundHeight * getScale(), true);
    }

}
