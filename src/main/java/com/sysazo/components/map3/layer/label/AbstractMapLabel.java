/*
 * Base for map labels drawn as textured screen-space views anchored to a geographic location. A
 * label keeps its location, floor, zoom range and texture source, and wraps an NTGLView that
 * handles position, visibility, touch and drawing; click and update events from that view go to
 * the subclass onClick and to the change listener. The owning layer calls setPosition with the
 * projected point, then drawLabel on the GL thread, which loads or reloads the texture as needed
 * and applies floor-based alpha. The texture comes from a resource id, a preset bitmap, or, when
 * neither is set, the subclass's createBitmap.
 */
package com.sysazo.components.map3.layer.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.type.NTZoomRange;

import javax.microedition.khronos.opengles.GL11;

public abstract class AbstractMapLabel {
    /**
     * Sentinel location with both coordinates at Integer.MIN_VALUE, used as the starting value of
     * every label's location.
     */
    public static final NTGeoLocation INVALID_LOCATION = new NTGeoLocation(Integer.MIN_VALUE, Integer.MIN_VALUE);
    /**
     * Sentinel screen point each view is created at; drawLabel skips the draw call while the view
     * is still at this point.
     */
    public static final NTVector2 INVALID_POINT = new NTVector2(Float.MIN_VALUE, Float.MIN_VALUE);
    protected Context context;

    private NTZoomRange zoomRange;
    /**
     * Copies the sentinel rather than referencing it, because setLocation writes into this object
     * in place and must not change the shared constant.
     */
    private NTGeoLocation location = new NTGeoLocation(INVALID_LOCATION.getLatitude(), INVALID_LOCATION.getLongitude());
    /**
     * Stays 0 in this class; the layer's depth comparator sorts by it first.
     */
    private int priority = 0;
    private final NTGLView glView;
    /**
     * Passed to the view as its offset on every draw.
     */
    private PointF position = new PointF();
    private NTFloorData floor;
    private NTMapDataType.NTFloorDisplayType floorDisplayType = NTMapDataType.NTFloorDisplayType.VISIBLE;
    /** リソースの画像 **/
    private int textureId = -1;
    /** ビットマップ（リソースが存在しない場合に使用） **/
    private Bitmap bitmap = null;
    /** テクスチャの再読み込みを行うかどうか **/
    private boolean textureDirty = false;
    /**
     * Set by the owning layer; notifyChanged calls it whenever the label changes. While it is
     * null, changes raise no notification.
     */
    LabelChangeListener changeListener;

    public AbstractMapLabel(Context context) {
        this.context = context;
        // The view must exist before setTouchable runs, because setTouchable writes into it.
        glView = createView();
        // タッチは可能な限り無効
        setTouchable(false);
    }

    interface LabelChangeListener {
        void onChangeStatus();
    }

    abstract void onClick();

    abstract Bitmap createBitmap();

    private NTGLView createView() {
        // New views start at INVALID_POINT, so nothing is drawn until the layer assigns a real
        // screen position.
        final NTGLView newGlView = new NTGLView(INVALID_POINT.x, INVALID_POINT.y);
        newGlView.setViewListener(new NTGLView.NTGLViewListener() {
            @Override
            public void onClick(NTGLView view) {
                AbstractMapLabel.this.onClick();
            }

            @Override
            public void onRelease(NTGLView view) {

            }

            @Override
            public void onTouchMove(NTGLView view, NTVector2 touchedScreenPosition) {
            }

            @Override
            public void onTouchDown(NTGLView view, NTVector2 touchedScreenPosition) {

            }

            @Override
            public void onPress(NTGLView view) {

            }

            @Override
            public void onUpdate(NTGLView view) {
                // Updates from the view are forwarded as label changes, which lets the layer
                // request a redraw.
                notifyChanged();
            }
        });
        return newGlView;
    }

    /**
     * Picks the texture for the given type. With no resource id or bitmap, the subclass bitmap is
     * uploaded and then recycled, so createBitmap must return a bitmap this class may recycle.
     */
    private final BitmapTexture2 loadTexture(GL11 gl, MapRenderContext renderContext, NTGLView.NTGLTextureType type) {
        BitmapTexture2 ret = null;
        if (!hasTextureSource(type)) {
            Bitmap bitmap = createBitmap();
            ret =  new BitmapTexture2(gl, bitmap);
            bitmap.recycle();
            return ret;
        }
        switch (type) {
            case NORMAL:
            default:
                ret = createTexture(gl, renderContext, textureId, bitmap);
                break;
        }
        return ret;
    }

    /**
     * True only for NORMAL when a resource id or bitmap is set; otherwise the NORMAL case falls
     * through to the default branch, and every other type reports no source.
     */
    private boolean hasTextureSource(NTGLView.NTGLTextureType type) {
        switch (type) {
            case NORMAL:
                if (textureId != -1 || bitmap != null) {
                    return true;
                }
            default:
                return false;
        }
    }

    /**
     * A resource id takes precedence over the bitmap; with neither, null is returned.
     */
    private BitmapTexture2 createTexture(GL11 gl, MapRenderContext renderContext, int textureResourceId, Bitmap image) {
        BitmapTexture2 texture2 = null;
        
        // テクスチャIDが存在する場合
        if (textureResourceId != -1) {
            texture2 = new BitmapTexture2(context, gl, textureResourceId, renderContext.getTextureLoader());
        }
        
        // テクスチャIDが存在せず、またビットマップが設定されている場合 
        else if (image != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Rescales a bitmap whose density differs from the screen's. For example, a 40x20
            // bitmap at 160 dpi on a 480 dpi screen gets factor 3.0 and becomes 120x60; sizes are
            // truncated to int.
            if (metrics.densityDpi != image.getDensity()) {
                double density = (double) metrics.densityDpi / image.getDensity();
                int width = (int) (image.getWidth() * density);
                int height = (int) (image.getHeight() * density);
                image = Bitmap.createScaledBitmap(image, width, height, true);
            }
            texture2 = new BitmapTexture2(gl, image);
        }
        return texture2;
    }

    private void clearBitmap() {
        bitmap = null;
    }

    protected final void notifyChanged() {
        if (null != changeListener) {
            changeListener.onChangeStatus();
        }
    }

    /**
     * Decides whether the label belongs to the floor being shown. With no floor shown, it matches
     * labels without a floor or with an outdoor floor; a label without a floor matches only a
     * non-indoor shown floor; otherwise the floor IDs must be equal.
     */
    final boolean isOnFloor(NTFloorData onFloor) {
        if (null == onFloor) {
            return floor == null ? true : !floor.isIndoor();
        }
        if (floor == null) {
            return onFloor.isIndoor() ? false : true;
        }
        return onFloor.getFloorID() == floor.getFloorID();
    }

    /**
     * A null range means the label shows at every zoom level.
     */
    final boolean isInZoomRange(float zoomLevel) {
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoomLevel) ? true : false;
    }

    // ------------------------------------------------------ //
    // Support Touch Event.
    // ------------------------------------------------------ //
    final boolean onTouchEvent(NTTouchEvent ev) {
        // Touch handling goes entirely to the view, which stays untouchable unless
        // setTouchable(true) is called.
        if (glView.onTouchEvent(ev)) {
            return true;
        }
        return false;
    }

    /**
     * このラベルが使用するリソースの画像IDを設定する。
     * <p>
     * 設定済みのビットマップは破棄される。
     * </p>
     * 
     * @param textureResourceId リソースの画像ID
     */
    public final synchronized void setTextureId(int textureResourceId) {
        this.clearBitmap();
        this.textureId = textureResourceId;
        // Marks the texture for reload; the release and reload happen on the next drawLabel on the
        // GL thread.
        this.textureDirty = true;
        notifyChanged();
    }

    final synchronized void setLocation(NTGeoLocation location) {
        // Copies the coordinates into the existing location object, so the caller's instance is
        // not kept.
        this.location.set(location);
        this.notifyChanged();
    }

    final void setChangeListener(LabelChangeListener listener) {
        this.changeListener = listener;
    }

    final void setPosition(NTVector2 position) {
        // Called by the layer each frame with the label's projected screen point.
        glView.setPosition(position);
    }

    public NTGLView.NTGLTextureType getTextureType() {
        return NTGLView.NTGLTextureType.NORMAL;
    }

    final NTVector2 getScreenPosition() {
        // Returns a copy, so callers cannot move the view by editing the result.
        return new NTVector2(glView.getPosition());
    }

    final int getLongitudeMillSec() {
        return location.getLongitudeMillSec();
    }

    final int getLatitudeMillSec() {
        return location.getLatitudeMillSec();
    }

    /**
     * グラビティを設定する。
     * @param gravity {@link NTMapDataType.NTGravity}
     */
    public final synchronized void setGravity(NTMapDataType.NTGravity gravity) {
        glView.setGravity(gravity);
    }

    /**
     * クリック可能な状態かどうか。
     * 
     * @param touchable クリック可能状態を設定する場合はtrue。
     */
    public final synchronized void setTouchable(boolean touchable) {
        glView.setTouchable(touchable);
    }

    /**
     * このラベルを表示するフロアを設定する。
     * 
     * @param floor フロア情報
     */
    public final synchronized void setFloor(NTFloorData floor) {
        this.floor = floor;
    }

    /**
     * フロア表示方法を設定する。
     * 
     * @param floorDisplayType {@link NTMapDataType.NTFloorDisplayType}
     */
    public final synchronized void setFloorDisplayType(NTMapDataType.NTFloorDisplayType floorDisplayType) {
        this.floorDisplayType = floorDisplayType;
        this.notifyChanged();
    }

    /**
     * このラベルを表示するズーム範囲を設定する。
     * <p>
     * nullを指定するとズーム範囲は無効となる。
     * </p>
     * 
     * @param range ズーム範囲
     */
    public final void setZoomRange(NTZoomRange range) {
        this.zoomRange = range;
        this.notifyChanged();
    }

    /**
     * 表示状態を設定する
     * 
     * @param isVisible 表示する場合はtrue
     */
    public final synchronized void setVisible(boolean isVisible) {
        glView.setVisible(isVisible);
    }

    /** プライオリティを取得する。 **/
    public final int getPriority() {
        return priority;
    }

    /** ロケーションを取得する。 **/
    public final NTGeoLocation getLocation() {
        // Returns a copy, so the stored location cannot be changed from outside.
        return new NTGeoLocation(location);
    }

    /** 指定したフロアの表示方法を取得する。 **/
    public final NTMapDataType.NTFloorDisplayType getFloorDisplayType() {
        return floorDisplayType;
    }

    /**
     * テクスチャの幅を取得する。
     * 
     * @return テクスチャの幅
     */
    public final float getTextureWidth() {
        try {
            // Any exception, such as getTexture returning null before the first load, yields 0.
            return glView.getTexture(NTGLView.NTGLTextureType.NORMAL).getWidth();
        } catch (Exception ex) {
        }
        return 0;
    }

    /**
     * テクスチャの高さを取得する。
     * 
     * @return テクスチャの高さ
     */
    public final float getTextureHeight() {
        try {
            return glView.getTexture(NTGLView.NTGLTextureType.NORMAL).getHeight();
        } catch (Exception ex) {
        }
        return 0;
    }

    /** テクスチャの読み込みが済んでいるかどうか **/
    public final boolean isReady() {
        return glView.isReady();
    }

    /**
     * Frees the view's GL resources; this needs a GL context, so the layer calls it from its draw
     * pass.
     */
    synchronized void releaseGL(GL11 gl) {
        glView.releaseGL(gl);
    }
    
    /**
     * テクスチャの開放する。
     */
    void unload() {
        glView.unload();
        // Clearing the flag keeps the next drawLabel from calling releaseGL again after the
        // unload.
        this.textureDirty = false;
    }

    /**
     * Draws the label for one frame and returns false only when the view is not ready. Under the
     * label lock it releases a stale texture if the source changed and loads one if the view has
     * none. It then draws at 40% alpha when the label is off the shown floor with TRANCELUCENT
     * display, and fully opaque otherwise.
     */
    boolean drawLabel(GL11 gl, MapRenderContext renderContext) {
        // テクスチャの読み込みが完了していない場合は飛ばす
        if (!isReady()) {
            return false;
        }

        // テクスチャ変更時にテクスチャを古いものを開放する。
        synchronized (this)  {
            // テクスチャのロードが必要な場合
            if (textureDirty) {
                glView.releaseGL(gl);
                textureDirty = false;
            }

            // テクスチャをロードする。
            NTGLView.NTGLTextureType textureType = getTextureType();
            // Runs on the first draw or after a dirty release, so a texture is created at most
            // once per change.
            if (glView.getTexture(textureType) == null) {
                BitmapTexture2 texture = loadTexture(gl, renderContext, textureType);
                glView.setTexture(texture, textureType);
            }
            float alpha = 1.0f;
            if (!isOnFloor(renderContext.getFloorData())
                    && floorDisplayType == NTMapDataType.NTFloorDisplayType.TRANCELUCENT) {
                alpha = 0.4f;
            }
            // 画面上に表示できる状態である場合
            if (!glView.getPosition().equals(INVALID_POINT)) {
                // 画面ベースの座標に描画する場合
                glView.setOffset(position.x, position.y);
                glView.setAlpha(alpha);
                glView.draw(gl);
            }
        }
        return true;
    }
}
