package com.sysazo.components.map3.core.layer.texture;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.render.ndk.NTNvCamera;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in for a GL texture drawn in screen space (labels, scale bar, sky). Nothing is
 * uploaded or drawn; it keeps the image's pixel size, alpha and progress.
 */
public class BitmapTexture {

    private int width;
    private int height;
    private float alpha = 1f;
    private float progress = 1f;

    public BitmapTexture(GL11 gl, Bitmap bitmap) {
        setSize(TextureSize.of(bitmap));
    }

    public BitmapTexture(GL11 gl, Bitmap bitmap, int minFilter, int magFilter) {
        this(gl, bitmap);
    }

    public BitmapTexture(Context context, GL11 gl, int resId, GLViewport viewport) {
        setSize(TextureSize.of(context, resId));
    }

    public BitmapTexture(Context context, GL11 gl, int resId, GLViewport viewport, int minFilter, int magFilter) {
        this(context, gl, resId, viewport);
    }

    private void setSize(TextureSize size) {
        width = size.width;
        height = size.height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getBitmapWidth() {
        return width;
    }

    public int getBitmapHeight() {
        return height;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /** How far a fade-in has got, 0 to 1. */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /** Replaces the image; false when it cannot be reused (never here). */
    public boolean update(GL11 gl, Bitmap bitmap) {
        setSize(TextureSize.of(bitmap));
        return true;
    }

    public void draw(GL11 gl, NTNvCamera camera, float x, float y) {
    }

    public void draw(GL11 gl, NTNvCamera camera, float x, float y, boolean blend) {
    }

    public void drawAt(GL11 gl, MapCamera camera, float x, float y, boolean blend) {
    }

    public void drawTexture(GL11 gl, MapCamera camera, float srcX, float srcY, float srcWidth, float srcHeight,
                            float x, float y, float width, float height, boolean blend) {
    }

    public void release(GL11 gl) {
    }

    public void dispose(GL11 gl) {
    }
}
