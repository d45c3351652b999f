/*
 * Receives camera preview frames, converts them from YUV to an RGB int array in native code, and
 * tells its frame listener to draw. initializePreview reads the current preview size, builds the
 * native conversion table and allocates the RGB buffer. It then registers a buffered callback
 * through reflection, falling back to one-shot callbacks when that call fails. Each frame callback
 * re-arms itself, either by returning its buffer to the camera or by requesting another one-shot
 * frame.
 */
package com.sysazo.components.common.internal.camera;

import android.graphics.PixelFormat;
import android.hardware.Camera;

import java.lang.reflect.Method;

/**
 * プレビューフレーム受信領域.
 * YUV をペイントするための RGB 変換処理もここで行う.
 */
final class NTPreviewHandler {
    interface FrameListener {
        /**
         * For Preview onDraw.
         */
        void onFrameReady();
    }

    static {
        // ライブラリのロード
        try {
            System.loadLibrary("ntrgbconvert");
        } catch (UnsatisfiedLinkError error) {
            // Rethrown, so a missing library fails class initialization.
            throw error;
        }
    }

    private Camera.Size previewSize;
    private Method setPreviewCallbackWithBufferMethod;
    private Method addCallbackBufferMethod;

    // YUV → RGB 変調後のバッファ
    private int[] rgbBuffer;
    private final FrameListener listener;

    NTPreviewHandler(final FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Initialize native RGB conversion table.
     */
    private static final native void initTable(int dispWidth, int dispHeight, int win, int swLevel,
            int swUpScale);

    /**
     * YUV to RGB value.
     */
    private static final native void convertYUV2RGB(byte[] src, int rgb[]);

    private void addPreviewBuffer(Camera camera, byte[] buf) {
        try {
            this.addCallbackBufferMethod.invoke(camera, buf);
        } catch (Exception e) {
        }
    }

    private boolean setBufferedPreviewCallback(Camera camera, PreviewFrameCallback cb) {
        try {
            this.setPreviewCallbackWithBufferMethod.invoke(camera, cb);
        } catch (Exception e) {
            // Any failure of the reflective call falls back to a single one-shot callback and
            // reports false, so no buffer is added.
            camera.setOneShotPreviewCallback(cb);
            return false;
        }
        return true;
    }

    void stopFrameCallbacks(Camera camera) {
        this.setBufferedPreviewCallback(camera, null);
    }

    /**
     * フレームバッファを返却する.
     *
     * @return フレームバッファ
     */
    synchronized int[] getRgbBuffer() {
        return this.rgbBuffer;
    }

    Camera.Size getPreviewSize() {
        return this.previewSize;
    }

    void initializePreview(Camera camera) {
        Camera.Parameters cParams = camera.getParameters();
        this.previewSize = cParams.getPreviewSize();

        // NativeコードでのRGB変換テーブルを生成してセット
        initTable(this.previewSize.width, this.previewSize.height, 1, 3, 3);

        // One int per pixel: a 640x480 preview needs 307200 entries.
        rgbBuffer = new int[previewSize.width * previewSize.height];
        if (this.setBufferedPreviewCallback(camera, new PreviewFrameCallback())) {
            // コールバック用バッファを作成. 解像度 (WxH) * 1 画素あたりのビット数 / 8
            PixelFormat sf = new PixelFormat();
            PixelFormat.getPixelFormatInfo(cParams.getPreviewFormat(), sf);
            // Multiplied before dividing by 8; a 12-bit format at 640x480 gives 460800 bytes.
            byte[] callbackBuffer = new byte[(previewSize.width * previewSize.height
                    * sf.bitsPerPixel) / 8];
            this.addPreviewBuffer(camera, callbackBuffer);
        }
    }

    /**
     * プレビューコールバック
     */
    private class PreviewFrameCallback implements Camera.PreviewCallback {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // データがある場合のみ RGB 変換して描画を通知
            if (data != null && data.length > 0) {
                // Holds the handler's lock so getRgbBuffer waits until the conversion finishes.
                synchronized (NTPreviewHandler.this) {
                    convertYUV2RGB(data, rgbBuffer);
                }
                NTPreviewHandler.this.listener.onFrameReady();
            }

            // リアルタイムな反映，Oneshotのコールバック
            if (NTPreviewHandler.this.setPreviewCallbackWithBufferMethod != null) {
                // Without re-arming, callbacks stop after one frame; the buffered path hands the
                // same array back for reuse.
                NTPreviewHandler.this.addPreviewBuffer(camera, data);
            } else {
                camera.setOneShotPreviewCallback(this);
            }
        }
    }
}
