/*
 * Callback contract for users of NTCameraView: errors arrive as CameraError values, and preview
 * start and stop come without arguments.
 */
package com.sysazo.components.common.internal.camera;

public interface NTCameraViewListener {

    /**
     * Built by NTCameraView from NTCamera's integer codes 0, 1, 3 and 4, with anything else mapped
     * to unknown.
     */
    public enum CameraError {
        /** 設定エラー. */
        CAMERA_ERROR_SETTING,
        /** サーバーエラー. */
        CAMERA_ERROR_SERVER_DIED,
        /** 不明エラー. */
        CAMERA_ERROR_UNKNOWN,
        /** 表示未対応エラー. */
        CAMERA_ERROR_UNSUPPOURED,
        /** カメラ使用権エラー. */
        CAMERA_ERROR_OPEN
    }

    /**
     * カメラエラー.
     *
     * @param error エラー種別
     */
    public void onCameraError(CameraError error);

    /**
     * プレビュー開始.
     */
    public void onPreviewStarted();

    /**
     * プレビュー停止.
     */
    public void onPreviewStopped();
}
