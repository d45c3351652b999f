/*
 * Stacks three child views in a frame layout: the NTCamera surface that owns the device, an opaque
 * black view covering it, and an NTCameraPreview on a media-overlay layer where converted frames
 * are drawn. It acts as the camera's state listener. It sizes the preview and wires frame
 * callbacks when the camera is set up, and detaches them on stop. It also turns integer error
 * codes into CameraError values for its own optional listener.
 */
package com.sysazo.components.common.internal.camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * カメラ画像の表示
 * 子ビュー {@link NTCamera}, {@link NTCameraPreview} より
 * 画像取得と表示を切り分ける
 */
public final class NTCameraView extends FrameLayout implements NTCamera.CameraStateListener {

    private NTCameraPreview previewSurface = null;
    private NTCamera cameraSurface = null;
    private NTCameraViewListener listener = null;

    public NTCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupChildViews();
    }

    /**
     * インスタンス作成, Activity に View を追加.
     */
    private void setupChildViews() {
        PackageManager pm = this.getContext().getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            // Thrown from the constructor, so inflating this view fails on devices without a
            // camera.
            throw new UnsupportedOperationException();
        }

        // 画面OFFの無効化
        if (!this.getKeepScreenOn()) {
            this.setKeepScreenOn(true);
        }

        this.cameraSurface = new NTCamera(this.getContext(), this);
        this.addView(this.cameraSurface);

        // バッファ用ダミー
        View viewStubCover = new View(this.getContext());
        viewStubCover.setBackgroundColor(0xff000000);
        this.addView(viewStubCover);

        this.previewSurface = new NTCameraPreview(this.getContext());
        // Puts the preview surface above the window, while the black view hides the raw camera
        // surface beneath.
        this.previewSurface.setZOrderMediaOverlay(true);
        this.addView(this.previewSurface);
    }

    @Override
    public void onCameraError(int error) {
        if (this.listener != null) {
            final NTCameraViewListener.CameraError cameraError;
            // Code 2, and any code without a case, becomes CAMERA_ERROR_UNKNOWN.
            switch (error) {
                // 設定エラー
                case 0:
                    cameraError = NTCameraViewListener.CameraError.CAMERA_ERROR_SETTING;
                    break;
                // サーバー停止
                case 1:
                    cameraError = NTCameraViewListener.CameraError.CAMERA_ERROR_SERVER_DIED;
                    break;
                // 未対応設定エラー
                case 3:
                    cameraError = NTCameraViewListener.CameraError.CAMERA_ERROR_UNSUPPOURED;
                    break;
                // カメラのオープン失敗
                case 4:
                    cameraError = NTCameraViewListener.CameraError.CAMERA_ERROR_OPEN;
                    break;
                default:
                    cameraError = NTCameraViewListener.CameraError.CAMERA_ERROR_UNKNOWN;
                    break;
            }

            this.listener.onCameraError(cameraError);
        }
    }

    @Override
    public void onPreviewStarted(Camera camera) {
        if (this.listener != null) {
            this.listener.onPreviewStarted();
        }
    }

    @Override
    public void onPreviewStopped(Camera camera) {
        // Runs before the null-listener check so frame callbacks are always removed before the
        // camera is released.
        this.previewSurface.detachCamera(camera);
        if (this.listener != null) {
            this.listener.onPreviewStopped();
        }
    }

    /**
     * カメラのイベントを取得するリスナの設定.
     *
     * @param listener リスナ
     */
    public void setNTCameraManagerListener(NTCameraViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPreviewCallback(Camera camera) {
        // Order matters: the preview size must be set before prepareCamera reads it to size the
        // RGB buffer and the callback buffer.
        this.cameraSurface.configurePreviewSize(this.getWidth(), this.getHeight());
        this.previewSurface.prepareCamera(camera);
    }
}
