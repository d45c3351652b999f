package com.sysazo.components.map3.core.layer.texture;

import android.graphics.Bitmap;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in for a texture made from a captured view's bitmap (a marker's callout).
 */
public class GLBitmapTexture extends BitmapTexture2 {

    public GLBitmapTexture(GL11 gl, Bitmap bitmap) {
        super(gl, bitmap);
    }
}
