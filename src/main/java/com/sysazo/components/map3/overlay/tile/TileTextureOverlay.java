/*
 * Draws a texture over each visible tile, trying three sources in order: the tile's own texture,
 * then the matching part of its nearest loaded ancestor, then a shared blank texture. Textures
 * arrive through putTexture and removeTexture into a concurrent map, so they can change while
 * drawing. setPendingStyle only records a style. The next draw releases the old blank texture and
 * builds one from the new style on the GL thread.
 */
package com.sysazo.components.map3.overlay.tile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.tile.NTNvTile;
import com.sysazo.components.map3.type.TileKey;

import java.nio.FloatBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.microedition.khronos.opengles.GL11;

public class TileTextureOverlay extends BaseLayer {

    /**
     * A ConcurrentHashMap, so keys and textures must not be null.
     */
    private Map<TileKey, BitmapTexture2> tileTextures = new ConcurrentHashMap<TileKey, BitmapTexture2>();
    private BitmapTexture2 blankTexture;
    /**
     * -1 selects the default bitmap instead of a loaded style.
     */
    private int currentStyle;
    private int pendingStyle;
    /**
     * Four corners of x, y and z. Only x and y are written, so each z stays at its initial value.
     */
    private final FloatBuffer quadVertices = BufferUtils.toFloatBuffer(new float[12]);
    /**
     * Four texture corners, rewritten by drawParentTexture for each tile it draws.
     */
    private final FloatBuffer uvCoords = BufferUtils.toFloatBuffer(new float[8]);

    private Context context;

    public TileTextureOverlay(Context context, MapRenderContext mapRenderContext) {
        super(mapRenderContext);
        this.blankTexture = null;
        this.currentStyle = -1;
        this.pendingStyle = -1;
        this.context = context;
    }

    public void putTexture(TileKey key, BitmapTexture2 texture) {
        tileTextures.put(key, texture);
    }

    public void removeTexture(TileKey key) {
        tileTextures.remove(key);
    }

    public void setPendingStyle(int style) {
        this.pendingStyle = style;
    }

    private BitmapTexture2 createTileTexture(GL11 gl, int tileSize) {
        BitmapTexture2 texture;
        Bitmap bitmap = null;
        if (currentStyle == -1) {
            bitmap = TileBitmaps.createDefaultBitmap(tileSize);
        } else {
            bitmap = TileBitmaps.loadBitmap(context, tileSize, currentStyle);
        }
        texture = new BitmapTexture2(gl, bitmap);
        // The bitmap is recycled once the texture has been built from it.
        bitmap.recycle();

        return texture;
    }

    private boolean drawTexture(GL11 gl, BitmapTexture2 texture, FloatBuffer quads) {
        if (texture == null) {
            return false;
        }
        texture.draw(gl, texture.getDefaultUvs(), quads);
        return true;
    }

    /**
     * Climbs one zoom level at a time to the first ancestor with a texture. For example, tile (13,
     * 6) three levels below it gives a factor of 8 and cell (13 % 8, 6 % 8) = (5, 6), so it draws
     * the eighth of the parent from 5/8 to 6/8 of the width and 6/8 to 7/8 of the height.
     */
    private boolean drawParentTexture(GL11 gl, TileKey baseTile, FloatBuffer quads) {
        TileKey parentTileKey = baseTile.getParent(1);
        while (parentTileKey != null) {
            BitmapTexture2 parentTexture = tileTextures.get(parentTileKey);
            if (parentTexture == null) {
                parentTileKey = parentTileKey.getParent(1);
                continue;
            }

            int zoomDiff = (int) Math.pow(2, baseTile.getZoom() - parentTileKey.getZoom());
            float uvWidth = parentTexture.getWidth() / (float) zoomDiff;
            float uvHeight = parentTexture.getHeight() / (float) zoomDiff;
            Point sourcePoint = new Point(baseTile.getX() % zoomDiff, baseTile.getY() % zoomDiff);
            // UV corners follow the quad's order: top-left, bottom-left, bottom-right, top-right.
            uvCoords.put(0, sourcePoint.x * uvWidth);
            uvCoords.put(1, sourcePoint.y * uvHeight);
            uvCoords.put(2, sourcePoint.x * uvWidth);
            uvCoords.put(3, sourcePoint.y * uvHeight + uvHeight);
            uvCoords.put(4, sourcePoint.x * uvWidth + uvWidth);
            uvCoords.put(5, sourcePoint.y * uvHeight + uvHeight);
            uvCoords.put(6, sourcePoint.x * uvWidth + uvWidth);
            uvCoords.put(7, sourcePoint.y * uvHeight);
            parentTexture.draw(gl, uvCoords, quads);
            return true;
        }

        return false;
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapRenderContext) {
        NTNvCamera camera = mapView.getCamera();
        int tileSize = camera.getTileSize();
        List<TileKey> currentTiles = mapView.getVisibleTiles();

        // A style change releases the blank texture here on the GL thread, and it is rebuilt
        // below.
        if (currentStyle != pendingStyle) {
            if (blankTexture != null) {
                blankTexture.release(gl);
                blankTexture = null;
            }
            currentStyle = pendingStyle;
        }

        // Built lazily, which also covers the first draw after onUnload.
        if (blankTexture == null) {
            blankTexture = createTileTexture(gl, tileSize);
        }

        // Draw.
        for (TileKey tile : currentTiles) {
            // Position.
            PointF edgeTopLeft = camera.worldToGround(NTNvTile.getLocation(tile, 0, 0));
            PointF edgeBottomLeft = camera.worldToGround(NTNvTile.getLocation(tile, 0, 1));
            PointF edgeBottomRight = camera.worldToGround(NTNvTile.getLocation(tile, 1, 1));
            PointF edgeTopRight = camera.worldToGround(NTNvTile.getLocation(tile, 1, 0));
            // Corners go top-left, bottom-left, bottom-right, top-right, matching the UV order.
            quadVertices.put(0, edgeTopLeft.x);
            quadVertices.put(1, edgeTopLeft.y);
            quadVertices.put(3, edgeBottomLeft.x);
            quadVertices.put(4, edgeBottomLeft.y);
            quadVertices.put(6, edgeBottomRight.x);
            quadVertices.put(7, edgeBottomRight.y);
            quadVertices.put(9, edgeTopRight.x);
            quadVertices.put(10, edgeTopRight.y);

            // Short-circuits, so ancestors are searched only when the tile has no texture of its
            // own.
            if (drawTexture(gl, tileTextures.get(tile), quadVertices) || drawParentTexture(gl, tile, quadVertices)) {
                // Drawn with the tile's own texture or a part of a parent tile's texture.
            } else {
                // Draw blank texture.
                blankTexture.draw(gl, blankTexture.getDefaultUvs(), quadVertices);
            }
        }
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent touchEvent) {
        return false;
    }

    @Override
    public void onUnload() {
        // The next draw builds a new blank texture.
        blankTexture = null;
    }

    @Override
    public void onDestroy() {
    }
}
