/*
 * Base class for a map marker that is drawn with OpenGL and may show a callout. The screen image,
 * touch and drag handling go through an NTGLView, and the callout goes through a ViewMarker. The
 * owner supplies a MarkerListener, which gets a notice through invalidate on each state change and
 * also provides screen/geo conversion, zoom limits, animation start and callout culling. Each
 * frame runs in two steps: drawView prepares rotation, scale, texture, alpha and offset and places
 * the callout, then drawMarker draws the view and the callout. Dragging lifts the image by
 * dragOffset, and dropping it either moves the location and bounces or animates the image back.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.annimation.AnimationSet;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.annimation.DoubleAnimation;
import com.sysazo.components.map3.annimation.PointAnimation;
import com.sysazo.components.map3.MapControl.MapCallback;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.Bounds;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.ndk.gl.NTNvGLCamera;
import com.sysazo.components.map3.type.NTZoomRange;

import javax.microedition.khronos.opengles.GL11;

/**
 * マーカーの親クラスです。
 *
 */
public abstract class AbstractMarker {

    /**
     * マーカーの反映を依頼します。
     *
     */
    interface MarkerListener {
        /**
         * invalidate calls this after each setter that changes how the marker is drawn, and after
         * updates reported by the view or the callout.
         */
        void onChangeStatus();
        /**
         * Used only when a drag ends outside the map, to find where the stored location lies on
         * screen and so where the return animation starts.
         */
        PointF toScreenPoint(NTGeoLocation location);
        /**
         * Converts the dropped view centre into the marker's new location when the drop point lies
         * inside the map.
         */
        NTGeoLocation toGeoLocation(PointF point);
        /**
         * Decides the drop outcome: true moves the marker and bounces it, false animates it back
         * to its stored location.
         */
        boolean containsPoint(float x, float y);
        /**
         * Receives the return and bounce animations built here and the DoubleAnimation the callout
         * controller reports.
         */
        void startAnimation(Animation2 animation);
        /**
         * scaleForZoom uses this and getMinScale as zoom bounds only when no zoomRange is set.
         */
        float getMaxScale();
        float getMinScale();
        /**
         * drawCallout asks this only when calloutCullingType is not NONE; true hides the callout
         * for that frame.
         */
        boolean shouldCull(AbstractMarker marker);
    }

    /** マーカー座標が未設定状態を表す定数です。 */
    static public final NTGeoLocation UNSET_LOCATION = new NTGeoLocation(
            Integer.MIN_VALUE, 
            Integer.MIN_VALUE);

    /** マーカー位置のオフセットが未設定状態を表す定数です。 */
    static public final NTVector2 UNSET_OFFSET = new NTVector2(
            Float.MIN_VALUE,
            Float.MIN_VALUE);

    /** コンテキストです。 */
    protected Context context;

    /** マーカーの緯度経度です。 */
    private NTGeoLocation location = new NTGeoLocation(UNSET_LOCATION.getLatitude(), UNSET_LOCATION.getLongitude());

    /** マーカーを2Dと3Dのどちらで表現するかに関するフラグで、trueの場合3Dです。 */
    private boolean perspective = false;

    /** マーカーの現在の回転角度(北が0)です。  */
    private float direction = 0f;

    /** マーカーの回転に関するフラグで、trueの場合回転します。  */
    private boolean rotated = false;

    /** マーカーの現在のスケールです。 */
    private float scale = 1.0f;

    /** マーカーの倍率計算の基準値です。 */
    private float zoomScaleBase = 1.0f;

    /** マーカーがドラッグ中か否かのフラグです。 */
    private boolean dragging = false;

    /** マーカーを表示する際に適用することのある倍率です。 */
    private float scaleFactor = 1.0f;

    /** マーカー座標の表示位置(原点)です。 */
    private PointF anchor = new PointF();

    /** マーカーを表示する際に適用することのあるオフセットです。 */
    private PointF offset = new PointF();

    /** マーカーのフロア表示タイプです。 */
    private NTMapDataType.NTFloorDisplayType floorDisplayType = NTMapDataType.NTFloorDisplayType.VISIBLE;

    /**
     * Holds the screen position, bounds, touch state, enabled/selected/visible flags and per-state
     * textures; drawing and touch on the marker image go through it.
     */
    private final NTGLView glView;
    /**
     * Manages the callout view, whether it is shown or suppressed, its position relative to the
     * marker and its textures.
     */
    private final ViewMarker calloutController;

    /** ドラッグ時にグラフィックが持ち上がる高さです。 */
    private float dragOffset = 0f;

    /** ドラッグ状態から戻る際のアニメーションです。 */
    private Animation2 returnAnimation;
    /** ドラッグしてタップした時に跳ねるアニメーションです。 */
    private AnimationSet bounceAnimation;

    /** マーカーの状態変化を通知するリスナーです。 */
    MarkerListener listener;

    /** マーカーの優先度です。 */
    private int priority = 0;

    /** マーカーを表示するズーム範囲です。 */
    private NTZoomRange zoomRange;

    /** 吹き出しの間引き種別です。 */
    private NTMapDataType.NTMarkerCalloutCullingType calloutCullingType = NTMapDataType.NTMarkerCalloutCullingType.NONE;

    /**
     * Floor the marker belongs to; isVisibleOnFloor treats null as a marker not tied to any floor.
     */
    private NTFloorData floor;

    /**
     * Bound to the main looper; the callout-shown and animation-end hooks are posted here, so
     * subclasses get them on the main thread and not on the thread that reported the event.
     */
    private Handler handler;

    /**
     * dragOffset scales with screen density, e.g. 40 × 2.0 = 80 px of lift. The view and
     * controller are built with listeners that call back into this instance. setEnabled(false)
     * makes a new marker start disabled, so selectTextureType prefers the DISABLED texture if one
     * exists.
     */
    public AbstractMarker(Context context) {
        this.context = context;
        this.dragOffset = 40f * context.getResources().getDisplayMetrics().density;
        this.glView = createGLView();
        this.calloutController = createController();
        this.handler = new Handler(Looper.getMainLooper());
        setEnabled(false);
    }

    /**
     * マーカーの緯度をミリ秒で取得します。
     *
     * @return マーカーの緯度（ミリ秒）
     */
    final int getLatitudeMillis() {
        return location.getLatitudeMillSec();
    }

    /**
     * マーカーの緯度経度を取得します。
     * @return マーカーの緯度経度
     *
     */
    final NTGeoLocation getLocation() {
        // Returns a new instance built from the stored one, so callers cannot change the marker's
        // location through it.
        return new NTGeoLocation(location);
    }

    /**
     * マーカーの緯度経度を設定します。
     *
     * @param location マーカーの緯度経度
     */
    final synchronized void setLocation(NTGeoLocation location) {
        // Updates the held instance in place rather than replacing the reference, then notifies
        // the listener.
        this.location.set(location);
        invalidate();
    }

    /**
     * 吹き出しの表示位置を設定します。
     *
     * @param position 吹き出しの表示位置
     */
    final void setPosition(NTMapDataType.NTPosition position) {
        calloutController.setPosition(position);
    }

    /**
     * マーカーの経度をミリ秒で取得します。
     * @return マーカーの経度（ミリ秒）
     *
     */
    final int getLongitudeMillis() {
        return location.getLongitudeMillSec();
    }

    /**
     * マーカーの角度に関するフラグを設定します。
     *
     * @param rotated マーカーの角度に関するフラグ
     */
    final synchronized public void setRotated(boolean rotated) {
        this.rotated = rotated;
        // The view gets the flag too; drawView also reads it to decide whether the image turns
        // with direction.
        glView.setRotatable(rotated);
        invalidate();
    }

    /**
     * マーカーをパースペクティブ描画するか否かを設定します。
     *
     */
    public final synchronized void setPerspective(boolean perspective) {
        // This flag chooses the ground-plane touch event, perspective projection in drawMarker and
        // ground-to-screen conversion of the callout anchor.
        this.perspective = perspective;
        invalidate();
    }

    /**
     * Returns a copy of the view's current screen position.
     */
    final NTVector2 getViewPosition() {
        return new NTVector2(glView.getPosition());
    }

    /**
     * マーカーのビューの位置を設定します。
     *
     * @param position マーカーのビューの位置
     */
    final void setGLViewPosition(final NTVector2 position) {
        glView.setPosition(position);
    }

    public final synchronized void setClickable(boolean clickable) {
        glView.setClickable(clickable);
    }

    public final synchronized boolean isClickable() {
        return glView.isClickable();
    }

    /**
     * This movable flag is what isDraggable reports, and it controls whether the view raises drag
     * callbacks.
     */
    public final synchronized void setMovable(boolean moving) {
        glView.setMovable(moving);
    }

    /**
     * マーカーの表示するズームレベルを設定します。
     *
     * @param zoomRange マーカーの表示するズームレベル
     */
    public final void setZoomRange(NTZoomRange zoomRange) {
        // A null range shows the marker at every zoom, and a non-null range also replaces the
        // listener's limits in scaleForZoom.
        this.zoomRange = zoomRange;
        invalidate();
    }

    /**
     * マーカーの優先度を取得します。
     *
     * @return マーカーの優先度
     */
    public final int getPriority() {
        return priority;
    }

    /**
     * マーカーの表示優先度を設定します。
     *
     * @param priority マーカーの表示優先度
     */
    public final void setPriority(int priority) {
        this.priority = priority;
        invalidate();
    }

    /**
     * マーカーの状態変化を通知します。
     *
     */
    protected final void invalidate() {
        // Reads the field once into a local, so a concurrent setListener(null) between the check
        // and the call cannot lead to a null call.
        final MarkerListener listener = this.listener;
        if (listener != null) {
            listener.onChangeStatus();
        }
    }

    /**
     * マーカーの状態変化を通知するリスナーを設定します。
     *
     * @param listener リスナー
     */
    final void setListener(MarkerListener listener) {
        this.listener = listener;
    }

    /**
     * マーカーの吹き出し表示を非表示にします。
     *
     */
    public final synchronized void hideCallout() {
        // Hiding passes priority 0, since priority has no effect once the callout is not shown.
        setCalloutState(false, 0);
    }

    /**
     * マーカーのスケールを取得します。
     *
     * @return スケール
     */
    public final synchronized float getScale() {
        return scale;
    }

    /**
     * マーカーの吹き出し表示状態を設定します。
     *
     * @param show マーカーの吹き出し表示状態
     * @param priority マーカーの吹き出し優先度
     */
    public final synchronized void setCalloutState(boolean show, int priority) {
        calloutController.show(show, priority);
    }

    /**
     * Entry point for marker touches; it goes through the overridable handleTouchEvent so
     * subclasses can pick which event the view gets.
     */
    final boolean dispatchTouch(NTTouchEvent screenEvent, NTTouchEvent earthEvent) {
        return handleTouchEvent(screenEvent, earthEvent);
    }

    boolean handleTouchEvent(NTTouchEvent screenEvent, NTTouchEvent earthEvent) {
        // Perspective markers lie on the ground plane, so they are hit-tested with the earth
        // event, while flat markers use screen coordinates.
        return dispatchViewTouch(perspective ? earthEvent : screenEvent);
    }

    boolean dispatchViewTouch(NTTouchEvent event) {
        return glView.onTouchEvent(event);
    }

    /**
     * Callout touches are routed separately from touches on the marker image.
     */
    synchronized final boolean handleCalloutTouch(NTTouchEvent event) {
        return calloutController.dispatchTouch(event);
    }

    /**
     * マーカーの吹き出し表示の切り替え状態を取得します。
     *
     * @return マーカーの吹き出し表示の切り替え状態
     */
    public final synchronized boolean isCalloutEnabled() {
        return calloutController.isClickable();
    }

    /**
     * マーカーの吹き出しが固定されているかどう判別します。
     *
     * @return trueの場合固定されている。
     */
    final boolean isCalloutSuppressed() {
        // drawCallout sets this each frame: true while the listener culls the callout, false once
        // it draws.
        return calloutController.isSuppressed();
    }

    /**
     * マーカーの移動可否を判別します。
     *
     * @return true:移動可
     */
    public final boolean isDraggable() {
        return glView.isMovable();
    }

    /**
     * マーカーが有効か否かを取得します。
     *
     * @return trueの場合有効
     */
    public final synchronized boolean isTilted() {
        // Reports the view's enabled flag, the same flag setEnabled sets; the subclass uses it to
        // choose the perspective model.
        return glView.isEnabled();
    }

    /**
     * マーカーがドラッグ中か否かを取得します。
     *
     * @return trueの場合ドラッグ中です。
     */
    final boolean isDragging() {
        // Set true in onDragStart and reset to false on touch down and on drag end.
        return dragging;
    }

    /**
     * マーカーがパースペクティブ描画か否かを取得します。
     *
     * @return trueの場合パースペクティブ描画
     */
    public final synchronized boolean isPerspective() {
        return perspective;
    }

    /**
     * マーカーの回転状態を取得します。
     *
     * @return マーカーの回転状態
     */
    public final synchronized boolean isRotated() {
        return rotated;
    }

    /**
     * マーカーが現在表示されている床(フロアー)に対する設定値を取得します。
     *
     * @param floor マーカーが表示されている床(フロアー)
     * @return trueの場合、表示可能
     */
    final boolean isVisibleOnFloor(NTFloorData floor) {
        // Cases: map and marker floors both null gives true; map null and marker indoor gives
        // false; marker null gives true only if the map floor is not indoor; both set requires
        // equal floor IDs.
        if (floor == null) {
            // 室内地図で無い場合はこれ以上処理をしない。
            if (this.floor == null) {
                return true;
            }
            // マーカーがフロアに依存しない場合表示
            return !this.floor.isIndoor();
        }
        // マーカーがフロアに依存しない場合表示
        if (this.floor == null) {
            return !floor.isIndoor();
        }
        // マーカーと地図画面のフロア情報が一致していれば表示
        return floor.getFloorID() == this.floor.getFloorID();
    }

    /**
     * マーカーが選択されているか否かを取得します。
     *
     * @return trueの場合選択されている
     */
    public final boolean isSelected() {
        return glView.isSelected();
    }

    /**
     * 吹き出しが表示されているか否かを取得します。
     *
     * @return trueの場合表示されている。
     */
    public final boolean isCalloutVisible() {
        return calloutController.isShown();
    }

    /**
     * マーカーが設定されたズーム範囲に含まれているか否かを取得します。
     *
     * @param zoomLevel 判定対象のズームレベル
     * @return trueの場合ズーム範囲に含まれている
     */
    final boolean isInZoomRange(float zoomLevel) {
        // With no range set, every zoom level counts as in range.
        if (zoomRange == null) {
            return true;
        }
        if (zoomRange.contains(zoomLevel)) {
            return true;
        }
        return false;
    }

    /**
     * マーカーが表示されているか否かを取得します。
     *
     * @return trueの場合表示されている
     */
    public final boolean isShown() {
        // drawView and drawMarker both return at once while this is false.
        return glView.isVisible();
    }

    /**
     * マーカーを表示する際の重心を設定します。
     *
     * @param gravity マーカーの重心
     */
    public final synchronized void setGravity(NTMapDataType.NTGravity gravity) {
        glView.setGravity(gravity);
    }

    /**
     * マーカーのフロア表示タイプを取得します。
     *
     * @return マーカーのフロア表示タイプ
     */
    public final NTMapDataType.NTFloorDisplayType getFloorDisplayType() {
        // In the shown drawing code only TRANCELUCENT changes anything: off-floor markers then get
        // alpha 0.4, while other types keep alpha 1.
        return floorDisplayType;
    }

    /**
     * マーカーの角度を設定します。
     *
     * @param direction マーカーの角度
     */
    final synchronized void setDirection(float direction) {
        // Used only while rotated is true; drawView subtracts the camera direction from it.
        this.direction = direction;
    }

    /**
     * マーカーの角度を取得します。
     *
     * @return マーカーの角度
     */
    final synchronized float getDirection() {
        return direction;
    }

    /**
     * マーカーの描画領域範囲を設定します。
     *
     * @param bounds マーカーの描画領域範囲
     */
    final void setBounds(Bounds bounds) {
        // The subclass feeds model bounds in here; updateCalloutPosition reads these bounds to
        // place the callout.
        glView.setBounds(bounds);
    }

    /**
     * ズームレベルに応じたマーカーの倍率を取得します。
     *
     * @param zoomScale ズームレベル
     * @return マーカーの倍率
     */
    final synchronized float scaleForZoom(float zoomScale) {
        // A base of 1 turns zoom scaling off. Otherwise the rate runs linearly from zoomScaleBase
        // at the minimum zoom to 1 at the maximum, without clamping. For example, base 0.5, range
        // 10–20 and zoom 15 give 0.5 + 0.5/10 × 5 = 0.75, and zoom 22 gives 1.1.
        if (zoomScaleBase == 1) {
            return 1;
        }
        if (listener == null) {
            return 1;
        }
        float maxScale = listener.getMaxScale();
        float minScale = listener.getMinScale();
        // A marker's own zoom range replaces the listener's global limits.
        if (zoomRange != null) {
            maxScale = zoomRange.getMaxZoomLevel();
            minScale = zoomRange.getMinZoomLevel();
        }
        float delta = maxScale - minScale;
        float rate = 1f;
        // Negative limits or an empty range (delta ≤ 0) leave the rate at 1 and avoid dividing by
        // zero.
        if (maxScale >= 0 && minScale >= 0 && delta > 0) {
            rate = zoomScaleBase + (1f - zoomScaleBase) / delta * (zoomScale - minScale);
        }
        return rate;
    }

    /**
     * マーカーの吹き出しを閉じます。
     *
     */
    public final synchronized void releaseCallout() {
        calloutController.hide();
    }

    /**
     * マーカーのOpenGLリソースを解放します。
     *
     * @param gl OpenGL ES 1.1&nbsp;の実装
     */
    synchronized void releaseGLResources(GL11 gl) {
        // Needs the GL instance, so it must be called where a GL context is current; both the
        // marker's and the callout's textures go.
        glView.releaseTextures(gl);
        calloutController.releaseTextures(gl);
    }

    /**
     * マーカーを有効にします。
     *
     * @param enabled マーカーに関するフラグ
     */
    public final synchronized void setEnabled(boolean enabled) {
        // A disabled view makes selectTextureType pick the DISABLED texture when one is
        // configured.
        glView.setEnabled(enabled);
    }

    /**
     * マーカーの状態を初期化します。
     *
     */
    void clearState() {
        // Resets the view, disposes the callout and drops any pending texture rebuild.
        glView.reset();
        calloutController.dispose();
        textureDirty = false;
    }

    /**
     * Skips markers that are hidden or whose view is still at the UNSET_OFFSET position it was
     * created with. The rest runs under the marker lock so setters cannot change state halfway
     * through a frame.
     */
    void drawView(GL11 gl, MapRenderContext mapRenderContext) {
        if (!glView.isVisible() || UNSET_OFFSET.equals(glView.getPosition())) {
            return;
        }
        synchronized (this) {
            MapCamera camera = mapRenderContext.getCamera();
            float currentAngle = camera.getDirection();
            // A rotated marker turns relative to the camera, e.g. direction 90 with camera 30
            // gives 60. Otherwise the angle is 0, so the image stays upright on screen.
            float angle = (rotated ? direction - currentAngle : 0f);
            glView.setRotation(angle);
            // The zoom-based scale is kept apart from the user scale times scaleFactor set on the
            // next lines.
            float scale = scaleForZoom(camera.getTileZoomLevel());
            glView.setZoomScale(scale, scale);
            glView.setScale(this.scale * scaleFactor, this.scale * scaleFactor);
            // The texture setters set textureDirty. Old textures are released here because it
            // needs the GL instance, and the lookup below then rebuilds from the new source.
            if (textureDirty) {
                glView.releaseTextures(gl);
                textureDirty = false;
            }
            // テクスチャの種類を決定
            NTGLView.NTGLTextureType textureType = selectTextureType();
            // テクスチャが未作成の場合は色々な情報を元に作成
            if (glView.getTexture(textureType) == null) {
                // Textures are built lazily, only for the state type in use that the view does not
                // hold yet.
                BitmapTexture2 texture = createTexture(gl, mapRenderContext, textureType);
                glView.setTexture(texture, textureType);
            }
            // ビューの透過率を指定
            float alpha = 1.0f;
            // Alpha drops to 0.4 only when the marker is off the current floor and its display
            // type is TRANCELUCENT.
            if (!isVisibleOnFloor(mapRenderContext.getFloorData())) {
                if (NTMapDataType.NTFloorDisplayType.TRANCELUCENT == floorDisplayType) {
                    alpha = 0.4f;
                }
            }
            glView.setAlpha(alpha);
            // offset is what the return and bounce animations write to, so each frame adds their
            // current value to the anchor.
            glView.setOffset(anchor.x + offset.x, anchor.y + offset.y);
            glView.update();
            // 吹き出しの表示位置を更新
            updateCalloutPosition(gl, camera, isPerspective());
        }
    }

    /**
     * The projection switches to perspective only around the view draw and goes back to ortho 2D
     * before the callout is drawn, so the callout is always drawn flat.
     */
    void drawMarker(GL11 gl, MapRenderContext mapRenderContext) {
        if (!glView.isVisible() || UNSET_OFFSET.equals(glView.getPosition())) {
            return;
        }
        synchronized (this) {
            NTNvGLCamera camera = mapRenderContext.getCamera();
            if (isPerspective()) {
                camera.setProjectionPerspective();
            }
            glView.draw(gl);

            if (isPerspective()) {
                camera.setProjectionOrtho2D();
            }
            drawCallout(gl);
        }
    }

    /**
     * Does nothing unless the callout has a view and is shown. The anchor starts at the bounds
     * centre and the callout position moves it to an edge. For example, origin (100,200) and size
     * 40×60 give centre (120,230); LEFT_OF gives (100,230), RIGHT_OF (140,230), ABOVE (120,200)
     * and BELOW (120,260). In perspective the bounds are ground coordinates, so the point is
     * converted to screen space.
     */
    final synchronized void updateCalloutPosition(GL11 gl, NTNvGLCamera camera, boolean isPerspective) {
        if (!calloutController.hasView()) {
            return;
        }
        if (!calloutController.isShown()) {
            return;
        }
        Bounds bounds = this.glView.getBounds();
        float centerX = bounds.origin.x + (bounds.width / 2f);
        float centerY = bounds.origin.y + (bounds.height / 2f);
        switch (calloutController.getPosition()) {
        case LEFT_OF:
            centerX = bounds.origin.x;
            break;
        case RIGHT_OF:
            centerX = bounds.origin.x + bounds.width;
            break;
        case OVER:
            centerX = bounds.origin.x + (bounds.width / 2f);
            centerY = bounds.origin.y + (bounds.height / 2f);
            break;
        case ABOVE:
            centerY = bounds.origin.y;
            break;
        case BELOW:
            centerY = bounds.origin.y + bounds.height;
            break;
        }
        NTVector2 position;
        if (isPerspective) {
            PointF p = camera.groundToClient(new PointF(centerX, centerY));
            position = new NTVector2(p.x, p.y);
        } else {
            position = new NTVector2(centerX, centerY);
        }
        // Textures are loaded before the offset is applied, on each call made while the callout is
        // shown.
        calloutController.loadTextures(gl, context);
        calloutController.setOffset(position);
    }

    /**
     * Draws only a shown callout with a view. When culling applies, it marks the callout
     * suppressed and skips it for this frame; otherwise it clears the flag, updates the frame and
     * completes the show.
     */
    final synchronized void drawCallout(GL11 gl) {
        if (!calloutController.hasView()) {
            return;
        }
        if (!calloutController.isShown()) {
            return;
        }
        // 吹き出しの間引き条件が設定されていて該当する場合は、ここで吹き出しの表示を抑止する
        if (calloutCullingType != NTMapDataType.NTMarkerCalloutCullingType.NONE && listener != null) {
            if (listener.shouldCull(this)) {
                calloutController.setSuppressed(true);
                return;
            }
        }
        calloutController.setSuppressed(false);
        calloutController.updateFrame(gl);
        calloutController.finishShow();
    }

    /**
     * The view starts at the UNSET_OFFSET sentinel, so nothing is drawn until a real position is
     * set.
     */
    private NTGLView createGLView() {
        final NTGLView view = new NTGLView(UNSET_OFFSET.x, UNSET_OFFSET.y);
        view.setListener(new NTGLView.NTGLViewListener() {
            @Override
            public void onUpdate(NTGLView view) {
                invalidate();
            }

            @Override
            public void onTouchDown(NTGLView view) {
                // Clears the flag on touch down so a plain tap is never reported as dragging.
                dragging = false;
            }

            @Override
            public void onTouchUp(NTGLView view) {
                AbstractMarker.this.onTouchUp();
            }

            @Override
            public void onDragStart(NTGLView view, NTVector2 p) {
                dragging = true;
                // Running return or bounce animations are cancelled so they stop writing offset
                // during the new drag; their cancel callbacks do nothing, so their end hooks are
                // not called.
                if (returnAnimation != null && !returnAnimation.isFinished()) {
                    returnAnimation.cancel();
                }
                if (bounceAnimation != null && !bounceAnimation.isFinished()) {
                    bounceAnimation.cancel();
                }
                // The image is lifted above the finger, e.g. finger y 500 with density 2 puts the
                // view at y 420.
                view.moveTo(p.x, p.y - dragOffset);
                AbstractMarker.this.onDragStart();
            }

            @Override
            public void onDragMove(NTGLView view, NTVector2 p) {
                view.moveTo(p.x, p.y - dragOffset);
                AbstractMarker.this.onDragMove();
                AbstractMarker.this.invalidate();
            }

            @Override
            public void onDragEnd(NTGLView view) {
                dragging = false;
                PointF viewCenter = view.getPosition();
                // Without a listener the drop is not handled, and the location stays unchanged.
                if (listener == null) {
                    return;
                }
                if (listener.containsPoint(viewCenter.x, viewCenter.y)) {
                    // Example: with the view centre at (300,420), the drop point becomes the new
                    // location and the bounce starts.
                    NTGeoLocation loc = listener.toGeoLocation(new PointF(viewCenter.x, viewCenter.y));
                    setLocation(loc);
                    bounceAnimation = createBounceAnimation();
                    listener.startAnimation(bounceAnimation);
                } else {
                    // The offset runs from the location's screen point to the view centre, e.g.
                    // view (300,420) and location (250,500) give (50,-80), which the return
                    // animation then takes to zero.
                    PointF markerGroundPosition = listener.toScreenPoint(getLocation());
                    PointF offset = new PointF(viewCenter.x - markerGroundPosition.x, viewCenter.y - markerGroundPosition.y);
                    returnAnimation = createReturnAnimation(offset);
                    listener.startAnimation(returnAnimation);
                }
            }
        });
        return view;
    }

    /**
     * onShown is posted to the main looper. Callout animations are forwarded to the listener and
     * dropped when none is set, and updates just invalidate.
     */
    private ViewMarker createController() {
        ViewMarker controller = new ViewMarker();
        controller.setListener(new ViewMarker.ViewMarkerListener() {
            @Override
            public void onShown() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbstractMarker.this.onCalloutShown();
                    }
                });
            }

            @Override
            public void onClick() {
                AbstractMarker.this.onCalloutClick();
            }

            @Override
            public void onAnimate(DoubleAnimation animation) {
                if (AbstractMarker.this.listener != null) {
                    AbstractMarker.this.listener.startAnimation(animation);
                }
            }

            @Override
            public void onUpdate() {
                AbstractMarker.this.invalidate();
            }
        });
        return controller;
    }

    /**
     * The offset field takes the start value at once, so the first frame already shows the image
     * where it was dropped. It then eases out to (0,0) over 300 ms. onReturnEnd runs on the main
     * thread only on stop; a cancel has no effect.
     */
    private Animation2 createReturnAnimation(PointF offset) {
        NTAnimationOption option = new NTAnimationOption(300, NTAnimationOption.NTAnimationInterpolatorType.EASE_OUT);

        this.offset.set(offset);
        PointAnimation animation = new PointAnimation(offset, new PointF(0, 0));
        animation.setDuration(option.getDuration());
        animation.setInterpolator(option.getInterpolatorType());
        animation.setListener(new PointAnimation.PointAnimationListener() {
            @Override
            public void onUpdate(PointF point) {
                AbstractMarker.this.offset.set(point);
            }
        });
        animation.setCallback(new MapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbstractMarker.this.onReturnEnd();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return animation;
    }

    /**
     * The bounce lasts 300 ms in total: up for 100 ms from 0 to dragOffset, then down for 200 ms,
     * starting after up's duration. The y offset is the negated value, so the image rises on
     * screen, e.g. by up to 80 px at density 2. Only a normal stop posts onBounceEnd.
     */
    private AnimationSet createBounceAnimation() {
        AnimationSet animationSet = new AnimationSet();
        NTAnimationOption option = new NTAnimationOption(300, NTAnimationOption.NTAnimationInterpolatorType.LINEAR);

        DoubleAnimation up = new DoubleAnimation(0f, dragOffset);
        up.setDuration(option.getDuration() / 3);
        up.setInterpolator(option.getInterpolatorType());
        up.setListener(new DoubleAnimation.DoubleAnimationListener() {
            @Override
            public void onUpdate(double value) {
                offset.set(0f, (float) -value);
            }
        });
        DoubleAnimation down = new DoubleAnimation(dragOffset, 0f);
        down.setDuration(option.getDuration() * 2 / 3);
        down.setStartDelay(up.getDuration());
        down.setInterpolator(option.getInterpolatorType());
        down.setListener(new DoubleAnimation.DoubleAnimationListener() {
            @Override
            public void onUpdate(double value) {
                offset.set(0f, (float) -value);
            }
        });

        animationSet.addAnimation(up);
        animationSet.addAnimation(down);
        animationSet.setCallback(new MapCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onStop() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AbstractMarker.this.onBounceEnd();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        });
        return animationSet;
    }

    /**
     * Order of precedence: DISABLED while the view is disabled, then PRESSED while pressed, then
     * SELECTED while selected, each only if that state has a source. Otherwise it returns NORMAL
     * even with no normal source, and createTexture then uses createBitmap.
     */
    private NTGLView.NTGLTextureType selectTextureType() {
        NTGLView.NTGLTextureType textureType = NTGLView.NTGLTextureType.NORMAL;
        if (!glView.isEnabled()) {
            NTGLView.NTGLTextureType disabledType = NTGLView.NTGLTextureType.DISABLED;
            if (hasTexture(disabledType)) {
                return disabledType;
            }
        }
        switch (glView.getTouchState()) {
        case PRESSED:
            NTGLView.NTGLTextureType pressedType = NTGLView.NTGLTextureType.PRESSED;
            if (hasTexture(pressedType)) {
                return pressedType;
            }
            break;
        default:
            break;
        }
        if (glView.isSelected()) {
            NTGLView.NTGLTextureType selectedType = NTGLView.NTGLTextureType.SELECTED;
            if (hasTexture(selectedType)) {
                return selectedType;
            }
        }
        return textureType;
    }

    /**
     * With no source for the type, the subclass bitmap is wrapped in a texture and recycled right
     * after.
     */
    private BitmapTexture2 createTexture(GL11 gl, MapRenderContext mapRenderContext, NTGLView.NTGLTextureType type) {
        if (!hasTexture(type)) {
            Bitmap bitmap = createBitmap();
            BitmapTexture2 texture = new BitmapTexture2(gl, bitmap);
            bitmap.recycle();
            return texture;
        }
        BitmapTexture2 texture = null;
        switch (type) {
        case NORMAL:
            texture = createTextureFrom(gl, mapRenderContext, normalTextureId, normalBitmap);
            break;
        case PRESSED:
            texture = createTextureFrom(gl, mapRenderContext, pressedTextureId, pressedBitmap);
            break;
        case SELECTED:
            texture = createTextureFrom(gl, mapRenderContext, selectedTextureId, selectedBitmap);
            break;
        case DISABLED:
            texture = createTextureFrom(gl, mapRenderContext, disabledTextureId, disabledBitmap);
            break;
        }
        return texture;
    }

    /**
     * A resource ID takes precedence over a bitmap. A bitmap whose density differs from the screen
     * is rescaled, e.g. density 160 on a 320 dpi screen gives scale 2, so 24×24 becomes 48×48. The
     * result is null only when neither source is set, which hasTexture rules out before this is
     * called.
     */
    private BitmapTexture2 createTextureFrom(GL11 gl, MapRenderContext mapRenderContext, int id, Bitmap defaultBitmap) {
        BitmapTexture2 texture = null;
        if (id != -1) {
            texture = new BitmapTexture2(context, gl, id, mapRenderContext.getTextureLoader());
        } else if (defaultBitmap != null) {
            // アイコンの解像度が異なる場合はここで合わせる。
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics.densityDpi != defaultBitmap.getDensity()) {
                double scale = (double) metrics.densityDpi / (double) defaultBitmap.getDensity();
                defaultBitmap = Bitmap.createScaledBitmap(defaultBitmap,
                        (int) (defaultBitmap.getWidth() * scale),
                        (int) (defaultBitmap.getHeight() * scale), true);
            }
            texture = new BitmapTexture2(gl, defaultBitmap);
        }
        return texture;
    }

    /**
     * A state counts as having a texture when it has a resource ID other than -1 or a non-null
     * bitmap.
     */
    private boolean hasTexture(NTGLView.NTGLTextureType type) {
        switch (type) {
        case NORMAL:
            return normalTextureId != -1 || normalBitmap != null;
        case PRESSED:
            return pressedTextureId != -1 || pressedBitmap != null;
        case SELECTED:
            return selectedTextureId != -1 || selectedBitmap != null;
        case DISABLED:
            return disabledTextureId != -1 || disabledBitmap != null;
        }
        return false;
    }

    /**
     * -1 marks a state with no resource ID.
     */
    private static final int DEFAULT_TEXTURE_ID = -1;

    /** 通常状態のマーカーに表示される画像のリソースIDです。 */
    private int normalTextureId = DEFAULT_TEXTURE_ID;

    /** プレス時のマーカーに表示される画像のリソースIDです。 */
    private int pressedTextureId = DEFAULT_TEXTURE_ID;

    /** 選択時のマーカーに表示される画像のリソースIDです。 */
    private int selectedTextureId = DEFAULT_TEXTURE_ID;

    /** 無効時のマーカーに表示される画像のリソースIDです。 */
    private int disabledTextureId = DEFAULT_TEXTURE_ID;

    /** 通常状態のマーカーの画像です。 */
    private Bitmap normalBitmap = null;

    /** プレス時のマーカーの画像です。  */
    private Bitmap pressedBitmap = null;

    /** 選択時のマーカーの画像です。  */
    private Bitmap selectedBitmap = null;

    /** 無効時のマーカーの画像です。  */
    private Bitmap disabledBitmap = null;

    /** テクスチャを再生成するか否かのフラグです。 */
    private boolean textureDirty = false;

    /** マーカーのビットマップを取得します。 */
    abstract Bitmap createBitmap();

    /**
     * Called straight from the callout controller's click listener, without posting to the
     * handler.
     */
    abstract void onCalloutClick();

    /**
     * Posted to the main thread when the callout controller reports that it is shown.
     */
    abstract void onCalloutShown();

    /**
     * Called from the view listener's touch-up callback.
     */
    abstract void onTouchUp();

    /**
     * Called on each drag move, after the view moves and before invalidate.
     */
    abstract void onDragMove();

    /**
     * Posted to the main thread when the return animation stops.
     */
    abstract void onReturnEnd();

    /**
     * Posted to the main thread when the whole bounce set stops.
     */
    abstract void onBounceEnd();

    /**
     * Called after running animations are cancelled and the view is lifted under the finger.
     */
    abstract void onDragStart();

    /**
     * マーカーのリソースIDをセットし、テクスチャを破棄します。
     *
     * @param normal マーカーのノーマル状態のリソースID
     * @param pressed マーカーの押下状態のリソースID
     * @param selected マーカーの選択状態のリソースID
     * @param disabled マーカーの無効状態のリソースID
     */
    synchronized public final void setTextureIds(int normal, int pressed, int selected, int disabled) {
        // Resource IDs and bitmaps exclude each other, so all bitmaps are cleared. textureDirty
        // makes the next drawView release the old textures.
        clearBitmaps();
        this.normalTextureId = normal;
        this.pressedTextureId = pressed;
        this.selectedTextureId = selected;
        this.disabledTextureId = disabled;
        textureDirty = true;
        invalidate();
    }

    private void clearBitmaps() {
        normalBitmap = null;
        pressedBitmap = null;
        selectedBitmap = null;
        disabledBitmap = null;
    }

    /**
     * マーカーのノーマル状態のBitmapをセットし、テクスチャを破棄します。
     *
     * @param bitmap マーカーの描画Bitmap
     */
    synchronized public final void setNormalBitmap(Bitmap bitmap) {
        // All four resource IDs are cleared, while the other states' bitmaps stay.
        clearTextureIds();
        normalBitmap = bitmap;
        textureDirty = true;
        invalidate();
    }

    /**
     * マーカーのリソースIDをセットします。
     *
     * @param id マーカーのノーマル状態のリソースID
     */
    synchronized public final void setNormalTextureId(int id) {
        // All bitmaps are cleared, while the other states' resource IDs stay.
        clearBitmaps();
        normalTextureId = id;
        textureDirty = true;
        invalidate();
    }

    private void clearTextureIds() {
        normalTextureId = DEFAULT_TEXTURE_ID;
        pressedTextureId = DEFAULT_TEXTURE_ID;
        selectedTextureId = DEFAULT_TEXTURE_ID;
        disabledTextureId = DEFAULT_TEXTURE_ID;
    }

    /**
     * 吹き出しのビューを設定します。
     *
     * @param view 吹き出しのビュー
     */
    public final synchronized void setCalloutView(View view) {
        calloutController.setView(view);
    }

    /**
     * 吹き出しのビューを取得します。
     *
     * @return 吹き出しのビュー
     */
    public final synchronized View getCalloutView() {
        return calloutController.getView();
    }

    /**
     * 吹き出しの表示領域を取得します。
     *
     * @return 吹き出しの表示領域
     */
    public synchronized final RectF getCalloutBounds() {
        return calloutController.getBounds();
    }

    /**
     * マーカーの吹き出し状態の有効/無効を設定します。
     *
     * @param enabled マーカーの吹き出しのアクティブ状態
     */
    public final synchronized void setCalloutEnabled(boolean enabled) {
        // The enabled flag is passed to the controller as its interactive flag.
        calloutController.setInteractive(enabled);
    }

    /**
     * マーカーの吹き出し状態の固定/解除を設定します。
     *
     * @param fixed マーカーの吹き出し状態
     */
    public final synchronized void setCalloutFixed(boolean fixed) {
        // The fixed flag is passed to the controller as its hoverable flag.
        calloutController.setHoverable(fixed);
    }

    /**
     * マーカーの吹き出しの色を設定します。
     *
     * @param color マーカーの吹き出しの色
     */
    public final synchronized void setCalloutTintColor(int color) {
        calloutController.setTintColor(color);
    }

    /**
     * マーカーのジェスチャーの表示処理の有効/無効を設定します。
     *
     * @param enabled マーカーのジェスチャー
     */
    final synchronized void setGLViewEnabled(boolean enabled) {
        // Sets the view's gesture flag; the location-marker subclass turns it off at construction.
        glView.setGestureEnabled(enabled);
    }

    /**
     * マーカーの吹き出しにマーカーを追加します。
     *
     * @param marker 追加するマーカー
     */
    public final synchronized void addCalloutMarker(IconMarker marker) {
        calloutController.addMarker(marker);
    }

    /**
     * マーカーの吹き出しの間引き種別を取得します。
     *
     * @return 吹き出しの間引き種別
     */
    public NTMapDataType.NTMarkerCalloutCullingType getCalloutCullingType() {
        // Defaults to NONE, in which case drawCallout never asks the listener to cull.
        return calloutCullingType;
    }

}
