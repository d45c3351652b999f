/*
 * Tilts a view about a horizontal axis through a fixed pivot, moving the angle linearly from the
 * start to the end degrees. The Camera is created in initialize and reused on every frame by
 * applyTransformation.
 */
package com.sysazo.map.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * X軸で回転するアニメーション.
 */
public class XAxisRotateAnimation extends Animation {

    private final float startDegrees;
    private final float endDegrees;
    private final float pivotX;
    private final float pivotY;

    private Camera camera;

    /**
     * コンストラクタ.
     *
     * @param startDegrees 開始角度
     * @param endDegrees   終了角度
     * @param pivotX       X座標
     * @param pivotY       Y座標
     * @param durationMs   未使用
     */
    public XAxisRotateAnimation(float startDegrees, float endDegrees, float pivotX, float pivotY, float durationMs) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // applyTransformation relies on this Camera, so initialize must run before any frame is
        // drawn.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(
            float interpolatedTime, Transformation transformation) {
        // Linear blend: with start 0 and end 90, interpolatedTime 0.5 gives 45 degrees.
        final float degrees = startDegrees + (endDegrees - startDegrees)
                * interpolatedTime;
        final float centerX = pivotX;
        final float centerY = pivotY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();

        camera.save();
        camera.rotateX(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the pivot to the origin before the rotation and back afterwards makes the tilt
        // turn around (pivotX, pivotY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
