/*
 * Draws the positioning-accuracy circle as a filled disc with a separate center color, plus an
 * outline in the stroke color. A shared unit-circle vertex buffer is built once per class. Each
 * instance keeps a per-vertex color buffer filled by applyStyle, a location and a radius. draw
 * places that unit circle at the ground position of the location and scales it from meters to
 * screen units. Callers must set location, radius and style before draw, because nothing is drawn
 * while the location is still the sentinel.
 */
package com.sysazo.components.map3.layer.location;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.type.LocationCircleStyle;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * 測位範囲の扇形描画を行うクラス。
 *
 */
public class LocationCircle {

    /**
     * Sentinel meaning no location has been set; draw returns early while the instance location
     * still equals it.
     */
    private static final NTGeoLocation NO_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Number of segments around the circle; the vertex buffer holds this many plus two entries.
     */
    private static final int CIRCLE_VERTICES_COUNT = 128;
    private static final int COLOR_RGBA_SIZE = 4;
    /**
     * Unit-circle fan shared by all instances: index 0 is the center, then 129 rim points where
     * the last repeats the first, so the fan closes.
     */
    private static final FloatBuffer circleVertices;

    static {
        //  円の頂点数(始点と終点を含む) + 中心点
        float[] vertexArray = new float[2 * (CIRCLE_VERTICES_COUNT + 2)];
        //  中心座標
        vertexArray[0] = 0;
        vertexArray[1] = 0;
        // Runs 0..128 inclusive: i = 128 gives angle 2π, which lands back on the i = 0 point (0,
        // 1) and closes the fan.
        for (int i = 0; i <= CIRCLE_VERTICES_COUNT; i++) {
            double circle = 2 * Math.PI * i / CIRCLE_VERTICES_COUNT;
            vertexArray[2 * (i + 1)] = (float) Math.sin(circle);
            vertexArray[2 * (i + 1) + 1] = (float) Math.cos(circle);
        }
        circleVertices = BufferUtils.toFloatBuffer(vertexArray);
    }

    // Location
    private final NTGeoLocation location = new NTGeoLocation(NO_LOCATION);
    // Style
    private float[] color = new float[]{1, 0, 0, 1};
    /**
     * One RGBA byte quad per vertex, 130 × 4 = 520 bytes; offset 0 is the center color and offsets
     * 4..519 are the rim.
     */
    private final ByteBuffer colorBuffer = ByteBuffer.allocateDirect(
        (CIRCLE_VERTICES_COUNT + 2) * COLOR_RGBA_SIZE);
    // Size
    private float radius = 0;
    private float lineWidth;

    public LocationCircle(Context context) {
        // 測位範囲外周描画ラインの太さ
        this.lineWidth = 1 * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes the fill color to all 129 rim entries with absolute puts, so the buffer position
     * never moves and the center entry stays untouched. The byte cast keeps the low 8 bits, which
     * GL_UNSIGNED_BYTE reads back unchanged: 200 becomes (byte) -56 and is drawn as 200.
     */
    private void fillColorBuffer(int fillColor) {
        for (int i = 0; i <= CIRCLE_VERTICES_COUNT; i++) {
            //  中心座標の色は設定済なので +1 しておく
            colorBuffer.put(COLOR_RGBA_SIZE * (1 + i), (byte) Color.red(fillColor));
            colorBuffer.put(COLOR_RGBA_SIZE * (1 + i) + 1, (byte) Color.green(fillColor));
            colorBuffer.put(COLOR_RGBA_SIZE * (1 + i) + 2, (byte) Color.blue(fillColor));
            colorBuffer.put(COLOR_RGBA_SIZE * (1 + i) + 3, (byte) Color.alpha(fillColor));
        }
    }

    /**
     * Writes only the first quad, which the fan uses for its center vertex.
     */
    private void writeColorBytes(int centerColor) {
        colorBuffer.put(0, (byte) Color.red(centerColor));
        colorBuffer.put(1, (byte) Color.green(centerColor));
        colorBuffer.put(2, (byte) Color.blue(centerColor));
        colorBuffer.put(3, (byte) Color.alpha(centerColor));
    }

    /**
     * Converts the 0..255 stroke channels to 0..1 floats for glColor4f; for example 255 → 1.0 and
     * 128 → about 0.502.
     */
    private void setColor(int strokeColor) {
        color[0] = Color.red(strokeColor) / 255f;
        color[1] = Color.green(strokeColor) / 255f;
        color[2] = Color.blue(strokeColor) / 255f;
        color[3] = Color.alpha(strokeColor) / 255f;
    }

    protected void draw(GL11 gl, MapCamera camera) {
        if (location.equals(NO_LOCATION)) {
            return;
        }

        camera.setProjectionPerspective();

        // The matrix is pushed so the translate and scale below are undone by glPopMatrix and do
        // not affect later drawing.
        gl.glPushMatrix();

        PointF screenP = camera.worldToGround(location);
        // Divides the radius by the ground size of one pixel to get the scale for the unit circle;
        // a radius of 50 at 2 meters per pixel gives a scale of 25.
        float roundScale = radius / MapScaleUtil.getMeterPerPixel(location,
            camera.getTileZoomLevel(), camera.getTileSize());

        gl.glTranslatef(screenP.x, screenP.y, 0);
        gl.glScalef(roundScale, roundScale, 1.0f);

        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        //  頂点データと色を設定
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, circleVertices);
        gl.glColorPointer(COLOR_RGBA_SIZE, GL10.GL_UNSIGNED_BYTE, 0, colorBuffer);
        //  中心と辺の色意外一緒なら GL_TRIANGLE_FAN で大丈夫
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, CIRCLE_VERTICES_COUNT + 2);
        //  外周を単色で描画する
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        if (0 != lineWidth) {
            gl.glLineWidth(lineWidth);
            gl.glColor4f(color[0], color[1], color[2], color[3]);
            // Starts at index 2 and draws 128 points, from i = 1 through i = 128, which is i = 0
            // again; this covers the rim once and skips the center.
            gl.glDrawArrays(GL10.GL_LINE_LOOP, 2, CIRCLE_VERTICES_COUNT);
        }
        //  ブレンドと色を既定に戻す
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glColor4f(1, 1, 1, 1);

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);

        gl.glPopMatrix();
    }

    /**
     * Negative radii are clamped to 0, which makes the disc collapse to a point.
     */
    public void setRadius(float radius) {
        if (radius < 0) {
            this.radius = 0;
        } else {
            this.radius = radius;
        }
    }

    /**
     * The center color must be written before or apart from the fill, since fillColorBuffer only
     * writes the rim entries.
     */
    public void applyStyle(LocationCircleStyle trafficInfo) {
        writeColorBytes(trafficInfo.getCenterColor());
        fillColorBuffer(trafficInfo.getFillColor());

        setColor(trafficInfo.getStrokeColor());
    }

    public void setLocation(NTGeoLocation location) {
        this.location.set(location);
    }
}
