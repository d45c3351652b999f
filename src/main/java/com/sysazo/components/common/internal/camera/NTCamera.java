/*
 * Owns the camera device behind a push-buffer surface and drives its lifecycle from surface
 * callbacks. Creation opens the camera, binds the holder and lets the listener set up preview
 * callbacks; a change starts the preview; destruction stops it, tells the listener and releases
 * the device. The camera field is shared state that openCamera fills lazily and releaseCamera
 * clears, so a failed open or a server error leaves it null and later start calls return early.
 * Errors reach the listener as integer codes.
 */
package com.sysazo.components.common.internal.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * カメラ画像取得処理.
 * {@link SurfaceView} を継承し、カメラからの画像を取得 / 表示する.
 */
final class NTCamera extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Implemented by NTCameraView, which relays these events to its own listener.
     */
    interface CameraStateListener {
        /**
         * @param error 0:設定エラー, 1:サーバー停止, 2:不明, 3:未対応, 4:オープン失敗
         */
        void onCameraError(int error);
        void onPreviewStarted(Camera camera);
        void onPreviewStopped(Camera camera);
        void setPreviewCallback(Camera camera);
    }

    // プレビューサイズ選択時の差分の初期値
    private static final double DELTA = Double.MAX_VALUE;
    private final SurfaceHolder holder;
    private final CameraStateListener listener;
    private Camera camera;

    NTCamera(final Context context,
            final CameraStateListener listener) {
        super(context);
        this.listener = listener;
        this.holder = this.getHolder();
        this.holder.addCallback(this);
        // Older Android versions require the push-buffer type for a camera preview surface; later
        // versions ignore setType.
        this.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * 最適なプレビューサイズを取得する.
     *
     * @param width 横（px）
     * @param height 縦（px）
     * @return 最適なプレビューサイズ {@link android.hardware.Camera.Size}
     */
    private Camera.Size chooseOptimalPreviewSize(final int width, final int height) {
        final WindowManager wm = (WindowManager) this.getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        final Display disp = wm.getDefaultDisplay();

        Camera.Size optimal = null;
        int w = width;
        int h = height;
        // 画面サイズが幅, 高さの 2 / 3 を上限に
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Integer division runs first: a 1080-px-wide display caps w at 1080 / 3 * 2 = 720.
            if (w > disp.getWidth() / 3 * 2) {
                w = disp.getWidth() / 3 * 2;
            }
            if (h > disp.getHeight() / 3 * 2) {
                h = disp.getHeight() / 3 * 2;
            }
        } else {
            // From HONEYCOMB_MR2 on, the display size is read with getSize; the same cap applies.
            final Point size = new Point();
            disp.getSize(size);
            if (w > size.x / 3 * 2) {
                w = size.x / 3 * 2;
            }
            if (h > size.y / 3 * 2) {
                h = size.y / 3 * 2;
            }
        }
        // Only the shorter side is matched, and only against each supported size's height.
        final int length = ((w >= h) ? h : w);

        double minDelta = NTCamera.DELTA;
        for (Camera.Size size : this.camera.getParameters().getSupportedPreviewSizes()) {
            double delta = Math.abs(size.height - length);
            // Strict less-than keeps the first size when deltas tie; e.g. length 720 with heights
            // 480, 720, 1080 picks 720 with delta 0.
            if (delta < minDelta) {
                optimal = size;
                minDelta = delta;
            }
        }
        return optimal;
    }

    /**
     * カメラデバイス接続.
     */
    private void openCamera() {
        try {
            if (this.camera == null) {
                // Opened once and reused until releaseCamera clears the field.
                this.camera = Camera.open();
                this.camera.setErrorCallback(new CameraErrorHandler());
            }
        } catch (final Exception e) {
            // The field stays null on failure, so callers must cope with a missing camera.
            this.notifyError(4);
        }
    }

    /**
     * エラーを通知.
     *
     * @param error エラーの原因
     */
    private void notifyError(int error) {
        final CameraStateListener listener = this.listener;
        if (listener != null) {
            listener.onCameraError(error);
        }
    }

    /**
     * カメラデバイス解放.
     */
    private void releaseCamera() {
        try {
            this.camera.release();
        } catch (final Exception e) {
            // Nothing may do
        }
        // Cleared even when release throws, so the next openCamera opens afresh.
        this.camera = null;
    }

    /**
     * プレビュー画像の設定.
     */
    private void setupPreview() {
        try {
            this.openCamera();
            this.camera.setPreviewDisplay(this.holder);
            if (this.listener != null) {
                this.listener.setPreviewCallback(this.camera);
            }
        } catch (final IOException e) {
            this.notifyError(0);
        } catch (final NullPointerException npe) {
            // After a failed open the camera is null, so setPreviewDisplay throws here and code 4
            // is reported a second time.
            this.notifyError(4);
        }
    }

    /**
     * プレビューの開始.
     */
    private void startPreview() {
        if (this.camera == null) {
            return;
        }
        if (this.listener != null) {
            // The listener hears of the start before startPreview is actually called.
            this.listener.onPreviewStarted(this.camera);
        }
        this.camera.startPreview();
    }

    /**
     * プレビューの停止.
     */
    private void stopPreview() {
        try {
            this.camera.stopPreview();
        } catch (final Exception e) {
            // Nothing may do
        }
        if (this.listener != null) {
            this.listener.onPreviewStopped(this.camera);
        }
        // Ordering matters: preview stops and the listener detaches frame callbacks before the
        // device is released.
        this.releaseCamera();
    }

    /**
     * プレビューサイズの設定.
     *
     * @param width 横（px）
     * @param height 縦（px）
     */
    void configurePreviewSize(int width, int height) {
        this.openCamera();
        Camera.Parameters p = this.camera.getParameters();
        // The size set here is what NTPreviewHandler later reads back from the parameters to size
        // its buffers.
        Camera.Size s = this.chooseOptimalPreviewSize(width, height);
        p.setPreviewSize(s.width, s.height);
        this.camera.setParameters(p);
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder,
            final int format,
            final int width,
            final int height) {
        this.startPreview();
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        this.setupPreview();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.stopPreview();
    }

    private class CameraErrorHandler implements Camera.ErrorCallback {
        @Override
        public void onError(int error, Camera camera) {
            switch (error) {
                case Camera.CAMERA_ERROR_SERVER_DIED:
                case Camera.CAMERA_ERROR_UNKNOWN:
                    // サーバー停止は 1, 不明は 2 として通知
                    notifyError(error == Camera.CAMERA_ERROR_SERVER_DIED ? 1 : 2);
                    // Releasing nulls the field, so a later surfaceChanged skips startPreview
                    // until a new surface is created.
                    releaseCamera();
                    break;
                default:
                    break;
            }
        }
    }
}
