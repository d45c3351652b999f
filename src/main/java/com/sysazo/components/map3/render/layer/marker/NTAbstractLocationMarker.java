/*
 * Marker that follows a map location and draws either with the base class's texture or with a 3D
 * model chosen between flat and perspective variants. Each drawMarker call first releases the GL
 * resources of models queued in pendingModels, then draws the model or falls back to the base
 * texture drawing, depending on renderingMode. In model mode, properties carries location,
 * direction, tilt, scales and alpha to the active model, whose bounds then place the callout.
 * updateLocation keeps properties in step with the base class location.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.render.internal.MarkerProperties;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;
import com.sysazo.components.map3.type.NTAbstract3DModel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * 地図画面で地図に追従するマーカーの親クラスです。
 */
public abstract class NTAbstractLocationMarker extends AbstractMarker {

    /** マーカーの位置が未設定状態を表す定数です。 */
    private static final NTGeoLocation EMPTY_LOCATION = new NTGeoLocation();

    /** 画像とモデルのどちらで描画するかのモードです。 */
    private RenderingMode renderingMode = RenderingMode.TEXTURE;

    /**
     * getActiveModel picks between these two models.
     */
    private NTAbstract3DModel flatModel;
    private NTAbstract3DModel perspectiveModel;

    /**
     * Drained and released in drawMarker, where a GL instance is available.
     */
    private final List<NTAbstract3DModel> pendingModels;
    /**
     * Stays at EMPTY_LOCATION until updateLocation sets a location, and drawModels draws nothing
     * until then.
     */
    private final MarkerProperties properties;

    public NTAbstractLocationMarker(final Context context) {
        super(context);
        // Gestures are turned off and rotation on, so model and texture follow direction by
        // default.
        setEnabled(false);
        setGLViewEnabled(false);
        setRotated(true);

        pendingModels = Collections.synchronizedList(new LinkedList<>());
        properties = new MarkerProperties();
    }

    /**
     * With no flat model the perspective one is used, which may be null. With both, the
     * perspective model wins only while isTilted is true.
     */
    private NTAbstract3DModel getActiveModel() {
        if (flatModel == null) {
            return perspectiveModel;
        }
        if (isTilted() && perspectiveModel != null) {
            return perspectiveModel;
        }
        return flatModel;
    }

    /**
     * Skips hidden markers and ones not yet placed through updateLocation. Model angle, tilt,
     * scales and alpha go into properties, then the model is drawn, and its bounds become the
     * marker bounds for callout placement.
     */
    private void drawModels(final GL11 gl, final MapRenderContext mapRenderContext) {
        // 表示状態だがまだ座標が決まっていないものは見えないものとして扱う。
        if (!isShown() || EMPTY_LOCATION.equals(properties.getLocation())) {
            return;
        }
        // 描画するモデルを取得する
        final NTAbstract3DModel model = getActiveModel();
        if (model == null) {
            return;
        }
        final MapCamera cam = mapRenderContext.getCamera();
        // モデルの回転角度（北向き0)
        float angle = isRotated() ? getDirection() : cam.getDirection() + 0f;
        // モデルのX軸(南北)の傾き(Xの原点0)
        float xRotate = 0f;
        // Non-perspective models stand upright toward the viewer, e.g. camera tilt 30 gives
        // xRotate 60, and they face the camera direction even when rotated is set.
        if (isPerspective() == false) {
            // 2D;地図が見えている地平線に対して垂直に立たせる
            xRotate = 90f - cam.getTilt();
            angle = cam.getDirection() + 0f;
        }
        float alpha = 1f;
        if (isVisibleOnFloor(mapRenderContext.getFloorData()) == false) {
            if (NTMapDataType.NTFloorDisplayType.TRANCELUCENT == getFloorDisplayType()) {
                alpha = 0.4f;
            }
        }
        properties.setVisible(isShown());
        properties.setDirection(angle);
        properties.setTilt(xRotate);
        float zoomScale = scaleForZoom(cam.getTileZoomLevel());
        properties.setZoomScale(zoomScale);
        properties.setScale(getScale());
        properties.setAlpha(alpha);
        model.applyProperties(properties);
        // Another invalidate asks for a further frame while the model still has updates pending.
        if (model.needsRedraw()) {
            invalidate();
        }
        model.draw(gl, mapRenderContext, isPerspective());
        setBounds(model.getBounds());
        // Passes false, so the model bounds are used as screen coordinates without ground
        // conversion.
        updateCalloutPosition(gl, cam, false);
        drawCallout(gl);
    }

    @Override
    boolean handleTouchEvent(final NTTouchEvent screenEvent, final NTTouchEvent groundEvent) {
        // Model mode always hit-tests with the screen event, whatever the perspective flag.
        if (renderingMode == RenderingMode.MODELS) {
            return dispatchViewTouch(screenEvent);
        }
        return super.handleTouchEvent(screenEvent, groundEvent);
    }

    /**
     * 位置情報を更新します。
     *
     * @param geoLocation 緯度経度
     */
    void updateLocation(final NTGeoLocation geoLocation) {
        // Only this method updates properties, so calling setLocation alone leaves model mode
        // treating the marker as unplaced.
        setLocation(geoLocation);
        properties.setLocation(geoLocation);
    }

    @Override
    void clearState() {
        super.clearState();
        if (flatModel != null) {
            flatModel.clearState();
        }
        if (perspectiveModel != null) {
            perspectiveModel.clearState();
        }
    }

    @Override
    void drawMarker(final GL11 gl, final MapRenderContext mapRenderContext) {
        // Iterating a synchronized list needs its lock held by hand, and release runs here because
        // it needs the GL instance.
        synchronized (pendingModels) {
            for (final NTAbstract3DModel model : pendingModels) {
                model.releaseGLResources(gl);
            }
            pendingModels.clear();
        }
        if (renderingMode == RenderingMode.MODELS) {
            drawModels(gl, mapRenderContext);
        } else {
            super.drawMarker(gl, mapRenderContext);
        }
    }

    public enum RenderingMode {
        TEXTURE, MODELS
    }

    @Override
    Bitmap createBitmap() {
        // Used when no texture source exists for the chosen state; the default bitmap scales with
        // screen density.
        return MarkerBitmapFactory.createDefaultBitmap(context.getResources().getDisplayMetrics().density);
    }

    @Override
    void onDragMove() {
    }

    @Override
    void onReturnEnd() {
    }

    @Override
    void onBounceEnd() {
    }

    @Override
    void onDragStart() {
    }
}
