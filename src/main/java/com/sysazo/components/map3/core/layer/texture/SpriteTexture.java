package com.sysazo.components.map3.core.layer.texture;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.map3.render.gl.BufferUtils;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL11;

/**
 * スプライト用テクスチャを提供します.
 */
public class SpriteTexture {

    /**
     * バッファ.
     */
    private FloatBuffer vertexBuffer;

    /**
     * テクスチャ座標バッファ.
     */
    private FloatBuffer texCoordBuffer;

    /**
     * テクスチャ.
     */
    private BitmapTexture2 texture;

    /**
     * ビュー幅.
     */
    private final int viewWidth;

    /**
     * ビュー高さ.
     */
    private final int viewHeight;

    /**
     * ビットマップ.
     */
    private final Bitmap bitmap;

    /**
     * ビットマップ幅.
     */
    private final int bitmapWidth;

    /**
     * ビットマップ高さ.
     */
    private final int bitmapHeight;

    // タイルのテクセルサイズ.
    private float uScale;
    /**
     * Texture coordinate per bitmap pixel. For example, maxU 0.5 with a 100-pixel-wide bitmap
     * gives 0.005. getTileRect spans one such unit starting at column * uScale.
     */
    private float vScale;

    /**
     * コンストラクタ.
     *
     * @param gl           GL
     * @param bitmap       ビットマップ
     * @param bitmapWidth  ビットマップの幅
     * @param bitmapHeight ビットマップの高さ
     * @param viewWidth    ビュー幅
     * @param viewHeight   ビュー高さ
     */
    public SpriteTexture(GL11 gl, Bitmap bitmap, int bitmapWidth,
            int bitmapHeight, int viewWidth, int viewHeight) {

        this.bitmap = bitmap;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        // 頂点座標配列生成
        vertexBuffer = BufferUtils.toFloatBuffer(new float[4 * 3]);
        // One quad drawn as a triangle fan: 4 vertices of 3 floats each, and 4 texture coordinates
        // of 2 floats each.
        texCoordBuffer = BufferUtils.toFloatBuffer(new float[4 * 2]);

        // テクスチャの生成
        loadTexture(gl);

        // The quad is centred on the origin, so the sprite's centre lands on the translated point.
        // For example, a 64x32 view spans -32..32 by -16..16.
        putVertices(-viewWidth / 2.0f, -viewHeight / 2.0f, viewWidth / 2.0f, viewHeight / 2.0f);
    }

    /**
     * テクスチャを生成します.
     *
     * @param gl
     */
    private void loadTexture(GL11 gl) {
        this.texture = new BitmapTexture2(gl, bitmap, GL11.GL_LINEAR, GL11.GL_LINEAR);
        // Dividing the texture's usable extent by the bitmap size gives the texture coordinate per
        // bitmap pixel.
        this.uScale = texture.getMaxU() / bitmapWidth;
        this.vScale = texture.getMaxV() / bitmapHeight;
    }

    /**
     * 単一スプライトを回転して描画します.
     *
     * @param gl
     * @param camera
     * @param rect
     * @param x
     * @param y
     * @param angle
     */
    private void drawRotated(GL11 gl, NTNvGLCamera camera, RectF rect, float x, float y, float angle) {
        // texCoordBuffer is shared by all calls and is overwritten here before GL reads it.
        putTexCoords(rect.left, rect.top, rect.right, rect.bottom);

        // The screen position is converted to ground coordinates because the quad is drawn under
        // the perspective projection set next.
        PointF affinePoint = camera.clientToGround(new PointF(x, y));

        // glPopMatrix at the end undoes the translate and the rotate about the negative Z axis.
        gl.glPushMatrix();
        camera.setProjectionPerspective();

        // 指定位置に移動.
        gl.glTranslatef(affinePoint.x, affinePoint.y, 0F);
        // 傾きを設定.
        gl.glRotatef(angle, 0F, 0F, -1F);
        // 透明度を設定.
        gl.glColor4f(1F, 1F, 1F, texture.getAlpha());
        // バッファ, 描画
        gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoordBuffer);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
        gl.glDrawArrays(GL11.GL_TRIANGLE_FAN, 0, 4);
        // Unbinding and disabling the client arrays leave GL state as it was for the next draw.
        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
        gl.glPopMatrix();
    }

    /**
     * タイルのテクスチャ座標を取得します.
     *
     * @param column
     * @param row
     * @return 座標
     */
    private RectF getTileRect(int column, int row) {
        // A tile rect is one uScale by one vScale unit, offset by column and row.
        float left = column * uScale;
        float top = row * vScale;
        float right = left + uScale;
        float bottom = top + vScale;
        return new RectF(left, top, right, bottom);
    }

    /**
     * テクスチャ座標バッファを更新します.
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void putTexCoords(float left, float top, float right, float bottom) {
        // ５時の方向
        texCoordBuffer.put(0, left);
        // Corner order matches putVertices, so each vertex gets the texture coordinate of the same
        // corner.
        texCoordBuffer.put(1, top);

        // ７時の方向
        texCoordBuffer.put(2, left);
        texCoordBuffer.put(3, bottom);

        // ９時の方向
        texCoordBuffer.put(4, right);
        texCoordBuffer.put(5, bottom);

        // １１時の方向
        texCoordBuffer.put(6, right);
        texCoordBuffer.put(7, top);
    }

    /**
     * 頂点バッファを更新します.
     *
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void putVertices(float left, float top, float right, float bottom) {
        // ５時の方向
        vertexBuffer.put(0, left);
        // Stride is 3 floats per vertex. Indices 2, 5, 8 and 11 hold z and are never written here.
        vertexBuffer.put(1, top);

        // ７時の方向
        vertexBuffer.put(3, left);
        vertexBuffer.put(4, bottom);

        // ９時の方向
        vertexBuffer.put(6, right);
        vertexBuffer.put(7, bottom);

        // １１時の方向
        vertexBuffer.put(9, right);
        vertexBuffer.put(10, top);
    }

    /**
     * 解放します.
     *
     * @param gl
     */
    public void release(GL11 gl) {
        // The bitmap was passed in by the caller but is recycled here, so the caller must not use
        // it after release.
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (texture != null) {
            texture.dispose(gl);
        }
    }

    /**
     * スプライトを描画します.
     *
     * @param gl
     * @param camera
     * @param column
     * @param row
     * @param x
     * @param y
     * @param pivotX
     * @param pivotY
     */
    public void draw(GL11 gl, NTNvGLCamera camera, int column, int row,
            float x, float y, float pivotX, float pivotY) {
        // Angle 0 sends the sprite down the drawRegion path in drawTile.
        drawTile(gl, camera, column, row, x, y, pivotX, pivotY, 0);
    }

    /**
     * タイルを描画します.
     *
     * @param gl
     * @param camera
     * @param column
     * @param row
     * @param x
     * @param y
     * @param pivotX
     * @param pivotY
     * @param angle
     */
    public void drawTile(GL11 gl, NTNvGLCamera camera, int column, int row,
            float x, float y, float pivotX, float pivotY, int angle) {
        if (texture == null) {
            return;
        }
        RectF rect = getTileRect(column, row);
        // Unrotated sprites go through drawRegion with rounded pixel coordinates. For example,
        // texture width 512 and rect.left 0.25 give left 128. Rotated sprites use the quad buffers
        // instead.
        if (angle == 0) {
            float left = Math.round(texture.getTextureWidth() * rect.left);
            float top = Math.round(texture.getTextureHeight() * rect.top);
            float width = Math.round(texture.getTextureWidth() * rect.width());
            float height = Math.round(texture.getTextureHeight() * rect.height());
            texture.drawRegion(gl, camera, left, top, width, height, x, y, pivotX, pivotY, true);
        } else {
            drawRotated(gl, camera, rect, x, y, angle);
        }
    }

    /**
     * 渡された頂点、テクスチャ座標を元にスプライト群を描画します.
     *
     * @param gl
     * @param drawCount
     * @param vertices
     * @param texCoords
     */
    public void drawBuffers(GL11 gl, int drawCount, FloatBuffer vertices, FloatBuffer texCoords) {
        if (texture == null) {
            return;
        }

        // 透明度を設定.
        gl.glColor4f(1F, 1F, 1F, texture.getAlpha());
        // バッファ, 描画.
        gl.glVertexPointer(3, GL11.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, texCoords);
        gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);

        gl.glBindTexture(GL11.GL_TEXTURE_2D, texture.getTextureId());
        // drawCount counts sprites, each drawn as two triangles of 6 vertices. The buffers must
        // hold drawCount * 6 vertices of 3 and 2 floats.
        gl.glDrawArrays(GL11.GL_TRIANGLES, 0, drawCount * 6);
        gl.glBindTexture(GL11.GL_TEXTURE_2D, 0);

        gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
    }

    /**
     * ビュー高さを取得します.
     *
     * @return ビュー高さ
     */
    public float getViewHeight() {
        return viewHeight;
    }

    /**
     * タイルUを取得します.
     *
     * @return タイルU
     */
    public float getTileU() {
        return uScale;
    }

    /**
     * タイルVを取得します.
     *
     * @return タイルV
     */
    public float getTileV() {
        return vScale;
    }

    /**
     * ビュー幅を取得します.
     *
     * @return ビュー幅
     */
    public float getViewWidth() {
        return viewWidth;
    }
}
