/*
 * Draws a sky image into the camera's sky rectangle with a 2D orthographic projection.
 * setImageResource records a resource id and marks the texture dirty. The next drawContent decodes
 * that resource into a BitmapTexture, releasing any previous one, and reuses it until the id
 * changes. Each frame crops the bitmap to the sky rectangle, keeping its bottom rows and centering
 * it horizontally, then restores the perspective projection.
 */
package com.sysazo.components.map3.layer.sky;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;

import javax.microedition.khronos.opengles.GL11;

/**
 * 空を描画するためのクラス
 */
public class SkyLayer extends BaseLayer {

    private final Context mContext;
    private BitmapTexture mTexture;

    /**
     * Set when a new resource id arrives; tells loadTexture to rebuild the texture even if one
     * exists.
     */
    private boolean mDirty;
    /**
     * -1 means no resource has been set; loadTexture returns null in that case.
     */
    private int mResourceId = -1;

    public SkyLayer(Context context, MapRenderContext mapView) {
        super(mapView);
        mContext = context;
    }

    /**
     * Must run on the GL thread because it creates the texture and may release the old one.
     */
    private BitmapTexture loadTexture(GL11 gl) {
        if (!mDirty && mTexture != null) {
            return mTexture;
        }

        if (mResourceId == -1) {
            return null;
        }

        /* 再生成 */
        if (mTexture != null) {
            mTexture.release(gl);
        }
        mTexture = new BitmapTexture(gl, BitmapFactory.decodeResource(mContext.getResources(), mResourceId));
        mDirty = false;

        return mTexture;
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        // 何もしない
        return false;
    }

    @Override
    protected void drawContent(GL11 gl, MapRenderContext mapView) {
        MapCamera camera = mapView.getCamera();
        RectF skyRect = camera.getSkyRect();
        // A sky rectangle less than one pixel tall means no sky is visible, so the texture is not
        // even loaded.
        if (skyRect.height() < 1) {
            return;
        }

        BitmapTexture texture = loadTexture(gl);
        if (texture == null) {
            return;
        }

        camera.setProjectionOrtho2D();

        float viewSrcX = 0;
        // Takes the bottom part of the bitmap when it is taller than the sky. With a 512×256
        // bitmap and a 400×100 sky: viewSrcY = 156, viewWidth = 112, viewSrcW = 400, viewSrcH =
        // 100, and the source x becomes 56. That is a horizontally centered 400×100 slice.
        float viewSrcY = (texture.getBitmapHeight() > skyRect.height())
                ? texture.getBitmapHeight() - skyRect.height()
                : 0;
        float viewWidth = (texture.getBitmapWidth() > skyRect.width()) ? texture.getBitmapWidth()
                - skyRect.width() : 0;
        float viewSrcW = texture.getBitmapWidth() - viewWidth;
        float viewSrcH = texture.getBitmapHeight()
                - (viewSrcY);
        float dstX = 0;
        float dstY = 0;
        float dstW = skyRect.width();
        // The destination is drawn one pixel taller than the sky rectangle.
        float dstH = skyRect.height() + 1;

        texture.drawTexture(
                gl, camera,
                viewSrcX + viewWidth / 2,
                viewSrcY,
                viewSrcW, viewSrcH,
                dstX, dstY, dstW, dstH,
                false
        );

        camera.setProjectionPerspective();
    }

    /**
     * 空の画像リソースを設定する。
     * @param resourceId 空の画像リソース。
     */
    public void setImageResource(int resourceId) {
        // Re-setting the same id does nothing, so it does not force a texture reload or a redraw.
        if (mResourceId == resourceId) {
            return;
        }
        mResourceId = resourceId;
        mDirty = true;
        requestRedraw();
    }

    @Override
    public void onDestroy() {
        // 何もしない
    }

    @Override
    public void onUnload() {
        // Drops the reference, so the next draw decodes the bitmap again.
        mTexture = null;
    }
}
