/*
 * Holds one distance and an optional GL texture of its text, rendered from distance.toString()
 * with the given paints. Without a texture, draw does nothing and getWidth and getHeight return 0,
 * which ScaleBar's layout then treats as a zero-sized label.
 */
package com.sysazo.components.map3.f.m.scalebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.type.NTDistance;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ScaleLabel {

    private NTDistance distance;
    private BitmapTexture texture;

    public ScaleLabel(Context context, NTDistance distance) {
        this.distance = distance;
    }

    /**
     * Drops the reference without a GL release, unlike deleteTexture.
     */
    public void clear() {
        texture = null;
    }

    /**
     * Needs a GL object; the bitmap is recycled right after it is handed to the texture.
     */
    public void createTexture(GL11 gl, Paint fillPaint, Paint strokePaint) {
        Bitmap bitmap = TileBitmaps.createTextBitmap(distance.toString(),
                fillPaint, strokePaint);
        texture = new BitmapTexture(gl, bitmap, GL10.GL_LINEAR, GL10.GL_LINEAR);
        bitmap.recycle();
    }

    /**
     * Releases the texture through GL and clears the reference; with no texture it does nothing.
     */
    public void deleteTexture(GL11 gl) {
        if (texture == null) {
            return;
        }
        if (texture != null) {
            texture.release(gl);
            texture = null;
        }
    }

    public void draw(GL11 gl, MapCamera camera, PointF position) {
        if (texture == null) {
            return;
        }
        texture.draw(gl, camera, position.x, position.y);
    }

    public NTDistance getDistance() {
        return distance;
    }

    public float getHeight() {
        if (texture == null) {
            return 0;
        }
        return texture.getHeight();
    }

    public float getWidth() {
        if (texture == null) {
            return 0;
        }
        return texture.getWidth();
    }

    public boolean hasTexture() {
        return texture != null;
    }
}
