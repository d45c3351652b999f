/*
 * Draws camera frames on a media-overlay surface. The preview handler converts each YUV frame to
 * an RGB int array and calls onFrameReady, which locks the canvas, scales and rotates it to fit
 * the view, and draws the array at the clip origin. prepareCamera and detachCamera pass the camera
 * to the handler to start or stop frame callbacks. The surface callbacks do nothing because
 * drawing happens only when lockCanvas succeeds.
 */
package com.sysazo.components.common.internal.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * カメラプレビュー処理.
 * 画像フレームバッファを取得し、 {@link SurfaceView} にフレームを描画する.
 */
final class NTCameraPreview extends SurfaceView implements SurfaceHolder.Callback, NTPreviewHandler.FrameListener {

    // 定数
    private final SurfaceHolder holder;

    // フィールド
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final NTPreviewHandler previewHandler;
    private final Display display;
    /**
     * Holds Display.getRotation looked up by reflection; null means getOrientation is used
     * instead.
     */
    private Method rotationMethod = null;

    NTCameraPreview(final Context c) {
        super(c);
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        this.previewHandler = new NTPreviewHandler(this);

        final WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        this.display = wm.getDefaultDisplay();

        // Any lookup failure leaves rotationMethod null, so getDisplayRotation uses getOrientation
        // instead.
        try {
            // 取得できない場合は getOrientation で代用する
            this.rotationMethod = Display.class.getMethod("getRotation");
        } catch (Exception e) {
        }
    }

    /**
     * キャンバスに拡大率と回転を設定し、クリッピング領域を取得する.
     * 縦画面では 90 度回転する.
     *
     * @param canvas キャンバス
     * @param width 画像の横px
     * @param height 画像の縦px
     * @return クリッピング領域（{@link Rect}）
     */
    private Rect computeClipRect(final Canvas canvas, int width, int height) {
        if (canvas == null) {
            return null;
        }

        int cw = this.getWidth();
        int ch = this.getHeight();
        int deg = 0;
        float scaleX = 0;
        float scaleY = 0;
        Configuration config = this.getResources().getConfiguration();
        // In portrait the image is turned 90 degrees, so its width is scaled against the view's
        // height and its height against the view's width.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            deg = 90;
            scaleX = (float) ch / width;
            scaleY = (float) cw / height;
        } else {
            // Reverse landscape turns the image 180 degrees; other landscape rotations draw it
            // unrotated.
            if (this.getDisplayRotation() == Surface.ROTATION_270) {
                deg = 180;
            }
            scaleX = (float) cw / width;
            scaleY = (float) ch / height;
        }

        // 大きい方の拡大率を使う
        if (!(scaleX <= scaleY)) {
            // Uniform scale by the larger ratio fills the view and crops overflow: a 1280x720 view
            // with a 640x480 frame gives 2.0 and 1.5, so 2.0 is used.
            scaleY = scaleX;
        }

        canvas.scale(scaleY, scaleY);
        canvas.rotate(deg);
        // Clip bounds are in the scaled, rotated coordinates, which is why onFrameReady draws at
        // their left and top.
        return canvas.getClipBounds();
    }

    /**
     * 回転角度を取得.
     *
     * @return 角度
     */
    private int getDisplayRotation() {
        if (this.rotationMethod == null) {
            return this.display.getOrientation();
        } else {
            try {
                return ((Integer) this.rotationMethod.invoke(this.display)).intValue();
            } catch (Exception e) {
                return this.display.getOrientation();
            }
        }
    }

    @Override
    public void onFrameReady() {
        // Returns null while the surface is not available, so such frames are skipped.
        Canvas canvas = this.holder.lockCanvas();
        if (canvas != null) {
            int[] buffer = this.previewHandler.getRgbBuffer();
            Camera.Size size = this.previewHandler.getPreviewSize();
            Rect clippingRect = this.computeClipRect(canvas, size.width, size.height);
            // Stride equals the frame width, so the buffer is read as one row-major frame with no
            // alpha.
            canvas.drawBitmap(buffer,
                    0,
                    size.width,
                    clippingRect.left,
                    clippingRect.top,
                    size.width,
                    size.height,
                    false,
                    this.paint);

            // Must follow every successful lockCanvas to post the frame and free the surface.
            this.holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * カメラのプレビューコールバックを解除する.
     *
     * @param camera カメラインスタンス
     */
    void detachCamera(Camera camera) {
        this.previewHandler.stopFrameCallbacks(camera);
    }

    /**
     * プレビューハンドラに適用したカメラを準備.
     *
     * @param camera 準備対象のカメラインスタンス
     */
    void prepareCamera(Camera camera) {
        this.previewHandler.initializePreview(camera);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
