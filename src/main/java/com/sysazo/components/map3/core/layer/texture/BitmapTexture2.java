/*
 * Records an image's pixel size, taken from a bitmap, a resource or a given square side, and
 * answers the size, UV and alpha queries of the code that draws it, while every draw call returns
 * without doing anything. update replaces the size; release and dispose both set the flag that
 * isReleased reports, and no method clears it again.
 */
package com.sysazo.components.map3.core.layer.texture;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * Renderer stand-in for a GL texture made from a bitmap or an image resource. Nothing is uploaded
 * or drawn; it keeps the image's pixel size, its alpha and whether it was released.
 */
public class BitmapTexture2 {

    private int width;
    private int height;
    private float alpha = 1f;
    private boolean released;

    /**
     * A null bitmap gives a 0 by 0 texture, since TextureSize.of returns zero sizes for null.
     */
    public BitmapTexture2(GL11 gl, Bitmap bitmap) {
        setSize(TextureSize.of(bitmap));
    }

    public BitmapTexture2(GL11 gl, Bitmap bitmap, int minFilter, int magFilter) {
        this(gl, bitmap);
    }

    /**
     * Only the resource's bounds are decoded; when it has none, the drawable's intrinsic size is
     * used, or 48 dp for a side without one.
     */
    public BitmapTexture2(Context context, GL11 gl, int resId, GLViewport viewport) {
        setSize(TextureSize.of(context, resId));
    }

    /** A square texture of the given side. */
    public BitmapTexture2(Context context, GL11 gl, int size, float density) {
        // The side is used as a pixel count and density does not scale it, so size 64 gives a 64
        // by 64 texture.
        width = size;
        height = size;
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

    public int getTextureWidth() {
        return width;
    }

    public int getTextureHeight() {
        return height;
    }

    /**
     * The image fills the texture exactly, so both maxima are 1.
     */
    public float getMaxU() {
        return 1f;
    }

    public float getMaxV() {
        return 1f;
    }

    public int getTextureId() {
        return 0;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public FloatBuffer getDefaultUvs() {
        float[] uvs = {0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f};
        // A new direct buffer on each call, in native byte order: 8 floats of 4 bytes each is 32
        // bytes. position(0) after the put lets a reader start at the first corner.
        FloatBuffer buffer = ByteBuffer.allocateDirect(uvs.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(uvs).position(0);
        return buffer;
    }

    /**
     * Only the size changes; the released flag keeps its value.
     */
    public void update(GL11 gl, Bitmap bitmap) {
        setSize(TextureSize.of(bitmap));
    }

    public void flush() {
    }

    public void draw(GL11 gl) {
    }

    public void draw(GL11 gl, FloatBuffer uvs, FloatBuffer quads) {
    }

    public void drawAt(GL11 gl, MapCamera camera, float x, float y) {
    }

    public void drawRotatedAt(GL11 gl, MapCamera camera, float x, float y, float rotation) {
    }

    public void drawRegion(GL11 gl, NTNvGLCamera camera, float left, float top, float width, float height,
                           float x, float y, float pivotX, float pivotY, boolean blend) {
    }

    public boolean isReleased() {
        return released;
    }

    public void release(GL11 gl) {
        released = true;
    }

    public void dispose(GL11 gl) {
        released = true;
    }
}
