/*
 * Outlines each visible tile in blue, and is hidden until made visible. Each draw moves the origin
 * to the ground point of the tile under the camera at the integer zoom. It then rotates by the
 * camera direction, scales by the fractional zoom, and draws every visible tile as a rectangle
 * offset by whole tiles from that base tile.
 */
package com.sysazo.components.map3.overlay.tile;

import android.graphics.PointF;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;
import com.sysazo.components.map3.type.TileKey;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class TileGridOverlay extends BaseLayer {

    /**
     * Four corners of two floats each, overwritten by every drawRect call.
     */
    private final FloatBuffer vertices;

    public TileGridOverlay(MapRenderContext mapRenderContext) {
        super(mapRenderContext);
        this.vertices = BufferUtils.toFloatBuffer(new float[]{
                1.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 1.0f,
                1.0f, 1.0f
        });

        super.setVisible(false);
    }

    /**
     * The last two arguments are used as the far corner's coordinates, which is what
     * drawTileOutlines passes. Corners go (x0,y0), (x0,y1), (x1,y1), (x1,y0) for a line loop.
     */
    private void drawRect(GL11 gl, float originX, float originY, float width, float height) {
        vertices.put(0, originX);
        vertices.put(1, originY);
        vertices.put(2, originX);
        vertices.put(3, height);
        vertices.put(4, width);
        vertices.put(5, height);
        vertices.put(6, width);
        vertices.put(7, originY);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glColor4f(0f, 0f, 1f, 1f);
        gl.glLineWidth(3f);
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);
        // Line width and colour are reset to 1 and white after drawing.
        gl.glLineWidth(1f);
        gl.glColor4f(1f, 1f, 1f, 1f);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
    }

    private void drawTileOutlines(GL11 gl, List<TileKey> baseTileList, TileKey baseTilePosition, int tileSize) {
        for (TileKey tileKey : baseTileList) {
            // Offset in whole tiles from the base tile, then in pixels. For example, x 7 against
            // base 5 with a tile size of 256 gives 512.
            int tileCameraTileOffsetX = tileKey.getX() - baseTilePosition.getX();
            int tileCameraTileOffsetY = tileKey.getY() - baseTilePosition.getY();
            int camerTileOffsetX = tileCameraTileOffsetX * tileSize;
            int cameraTileOffsetY = tileCameraTileOffsetY * tileSize;

            drawRect(gl, camerTileOffsetX, cameraTileOffsetY, camerTileOffsetX + tileSize, cameraTileOffsetY + tileSize);
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapRenderContext) {
        NTNvCamera camera = mapView.getCamera();
        List<TileKey> baseTileList = mapView.getVisibleTiles();
        int tileSize = camera.getTileSize();

        gl.glPushMatrix(); {
            TileKey baseTilePosition = new TileKey(
                    NTNvDatumUtil.toWgs84(camera.getLocation()), (int) camera.getTileZoomLevel());
            PointF localPt = camera.worldToGround(NTNvTile.getLocation(baseTilePosition, 0, 0));
            // The grid is laid out at the integer zoom, and the fractional part enlarges it. For
            // example, zoom 14.5 gives a scale of about 1.41 (two to the power 0.5).
            float scale = (float) Math.pow(2.0, camera.getTileZoomLevel() % 1.0f);

            gl.glTranslatef(localPt.x, localPt.y, 0f);
            // Negative so the grid turns against the camera heading.
            gl.glRotatef(-camera.getDirection(), 0f, 0f, 1f);
            gl.glScalef(scale, scale, 1f);
            drawTileOutlines(gl, baseTileList, baseTilePosition, tileSize);
        } gl.glPopMatrix();
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    @Override
    public void onUnload() {
    }

    @Override
    public void onDestroy() {
    }

}
