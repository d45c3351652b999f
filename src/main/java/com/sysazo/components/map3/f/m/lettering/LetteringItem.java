/*
 * Holds one map spot's lettering: label renderers keyed by label type, built by create from the
 * style info, plus the per-frame state that decides whether and how the spot is drawn. The route
 * flags choose the active label type. The lookup falls back to the DEFAULT label and then to a
 * shared default renderer. Each draw checks opacity, zoom range and the bounding rect against the
 * camera's draw area. The item fades out in steps of 0.2 once it stops being visible. A modifier,
 * when set, overrides priority and visibility.
 */
package com.sysazo.components.map3.f.m.lettering;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType.NTMapSpotLetteringLabelType;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.core.layer.texture.GLViewport;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringGroupingOption;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringLabelStyle.LabelSource;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfo;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringStyleInfoModifier;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.mapspot.type.NTMapSpotLetteringObject;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class LetteringItem implements NTGLView.NTGLViewListener {

    public interface OnFadeOutListener {
        void onFadeOut();
    }

    public interface OnLetteringClickListener {
        void onMapSpotLetteringClick(NTMapSpotData mapSpot);
    }

    /**
     * Shared by every item that has neither a label for its route type nor a DEFAULT label.
     */
    private static final LabelRenderer DEFAULT_LABEL = new LabelRenderer();

    private NTMapSpotData mapSpot;
    private NTGeoLocation dispCoordinate;
    private NTVector2 screenPosition = new NTVector2();
    private NTZoomRange zoomRange;
    private Map<NTMapSpotLetteringLabelType, LabelRenderer> labelStyles;
    private NTMapSpotLetteringStyleInfoModifier modifier;
    private float boundingBoxMargin;
    private boolean enabled = true;
    private boolean fadeOutEnabled = true;
    private NTMapSpotLetteringGroupingOption groupingOption;
    /**
     * Starts at 0, so draw returns false until setEnabled (while visible) or
     * setFadeOutEnabled(false) raises it to 1.
     */
    private float opacity = 0;
    private int priority;
    private OnFadeOutListener fadeListener;

    // 経路乗っているかどうか.
    private boolean onRoute = false;

    // 経路に沿ってるかどうか.
    private boolean alongRoute = false;

    // Set once the bounding rect has been computed for the current frame; cleared after drawing.
    private boolean boundsDirty = false;
    /**
     * Reused every frame, so callers of updateBoundingRect get the same object back and must not
     * keep it across frames.
     */
    private RectF boundingRect = new RectF();

    private OnLetteringClickListener clickListener;

    private LetteringItem(Context context, NTMapSpotData mapSpot) {
        this.mapSpot = mapSpot;
        this.dispCoordinate = mapSpot.getDispCoordinate();
        labelStyles = new HashMap<NTMapSpotLetteringLabelType, LabelRenderer>();
        modifier = null;
    }

    private void applyStyleInfo(NTMapSpotLetteringStyleInfo styleInfo) {
        this.boundingBoxMargin = styleInfo.getBoundingBoxMargin();
        this.zoomRange = styleInfo.getZoomRange();
        this.priority = styleInfo.getPriority();
        this.groupingOption = styleInfo.getGroupingOption();
    }

    public static LetteringItem create(GL11 gl, NTMapSpotLetteringObject object, Context context,
                                       BitmapTexture2 fallbackTexture, GLViewport viewport) {
        final NTMapSpotData mapSpot = object.getMapSpot();
        final LetteringItem renderer = new LetteringItem(context, mapSpot);
        final NTMapSpotLetteringStyleInfo styleInfo = object.getStyleInfo();
        // Every label type is tried, and types without a label style get no renderer.
        for (NTMapSpotLetteringLabelType key : NTMapSpotLetteringLabelType.values()) {
            NTMapSpotLetteringLabelStyle labelStyle = styleInfo.getLabelStyle(key);
            if (labelStyle == null) {
                continue;
            }
            BitmapTexture2 texture = null;
            // Icon sources load from a resource, and view sources use the object's bitmap for that
            // type. Any other source, or a missing bitmap, leaves the texture null, and the label
            // is given the fallback texture as well.
            if (labelStyle.getLabelSource() == LabelSource.ICON_RESOURCE) {
                texture = new BitmapTexture2(context, gl, labelStyle.getIconResource(), viewport);
            } else if (labelStyle.getLabelSource() == LabelSource.VIEW) {
                final Bitmap bitmap = (Bitmap) object.getViewBitmapMap().get(key);
                if (bitmap != null) {
                    texture = new BitmapTexture2(gl, bitmap);
                    // The bitmap is recycled right after upload, so it cannot be drawn again from
                    // the object's map.
                    bitmap.recycle();
                }
            }
            LabelRenderer label = new LabelRenderer(context, mapSpot, labelStyle, texture,
                    fallbackTexture);
            renderer.putLabel(key, label);

        }
        // Applied after the labels are built. It sets the margin, zoom range, priority and
        // grouping option.
        renderer.applyStyleInfo(styleInfo);
        return renderer;
    }

    /**
     * For example, an item on the route but not along it looks up OFF_ROUTE. If that is missing it
     * uses the DEFAULT label, and then the shared default renderer.
     */
    private LabelRenderer getActiveLabel() {
        NTMapSpotLetteringLabelType type = getLabelType();
        if (labelStyles.containsKey(type)) {
            return labelStyles.get(type);
        } else {
            LabelRenderer defaultLabel = labelStyles.get(NTMapSpotLetteringLabelType.DEFAULT);
            if (defaultLabel == null) {
                defaultLabel = DEFAULT_LABEL;
            }
            return defaultLabel;
        }
    }

    @Override
    public void onPress(NTGLView view) {
    }

    @Override
    public void onCancel(NTGLView view) {
    }

    @Override
    public void onClick(NTGLView view) {
        if (clickListener != null) {
            clickListener.onMapSpotLetteringClick(mapSpot);
        }
    }

    @Override
    public void onDrag(NTGLView view, NTVector2 point) {
    }

    @Override
    public void onDrop(NTGLView view, NTVector2 point) {
    }

    @Override
    public void onLongClick(NTGLView view) {
    }

    private boolean isInZoomRange(float zoom) {
        if (this.zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoom);
    }

    private void putLabel(NTMapSpotLetteringLabelType type, LabelRenderer label) {
        labelStyles.put(type, label);
    }

    void setFadeListener(OnFadeOutListener fadeListener) {
        this.fadeListener = fadeListener;
    }

    public void setClickListener(OnLetteringClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setModifier(NTMapSpotLetteringStyleInfoModifier modifier) {
        // The new modifier must be non-null, because equals is called on it. clearModifier removes
        // one.
        if (modifier.equals(this.modifier)) {
            return;
        }
        this.modifier = modifier;
    }

    public void clearModifier() {
        if (this.modifier == null) {
            return;
        }
        this.modifier = null;
    }

    public void releaseLabels(GL11 gl) {
        // Releases every stored label's resources, including labels that are not currently active.
        for (Map.Entry<NTMapSpotLetteringLabelType, LabelRenderer> entry : labelStyles.entrySet()) {
            entry.getValue().release(gl);
        }
    }

    public NTMapSpotLetteringGroupingOption getGroupingOption() {
        return this.groupingOption;
    }

    NTMapSpotLetteringLabelType getLabelType() {
        // When the item is not on the route, DEFAULT is used whatever alongRoute says.
        if (!onRoute) {
            return NTMapSpotLetteringLabelType.DEFAULT;
        } else if (alongRoute) {
            return NTMapSpotLetteringLabelType.ALONG_ROUTE;
        } else {
            return NTMapSpotLetteringLabelType.OFF_ROUTE;
        }
    }

    public NTGeoLocation getDispCoordinate() {
        return dispCoordinate;
    }

    public NTMapSpotData getMapSpot() {
        return mapSpot;
    }

    public NTVector2 getScreenPosition() {
        return screenPosition;
    }

    public int getPriority() {
        return this.modifier != null ? modifier.getPriority() : priority;
    }

    public NTMapSpotLetteringStyleInfoModifier getModifier() {
        return modifier;
    }

    public boolean isVisibleNow() {
        // Hidden when disabled, or when a modifier is set and reports not visible.
        final boolean showFromProviders = modifier == null || modifier.isVisible();
        return enabled && showFromProviders;
    }

    boolean draw(GL11 gl, MapRenderContext renderContext) {
        // Opacity at or below 0 is clamped to 0 and ends drawing, which is where a finished fade
        // stops.
        if (this.opacity <= 0) {
            this.opacity = 0;
            return false;
        }
        final MapCamera camera = renderContext.getCamera();
        final float zoom = camera.getTileZoomLevel();
        if (!isInZoomRange(zoom)) {
            return false;
        }
        // If updateBoundingRect already ran this frame, its rect is reused instead of being
        // computed again.
        if (!boundsDirty) {
            updateBoundingRect(camera, modifier);
        }
        if (!RectF.intersects(camera.getDrawArea(), boundingRect)) {
            // The flag is cleared on every return after the bounds step, so the next frame
            // computes fresh bounds.
            boundsDirty = false;
            return false;
        }
        if (!isVisibleNow()) {
            if (!fadeOutEnabled) {
                return false;
            }
            // The label is still drawn this frame at the lowered opacity. Starting from 1, about
            // five hidden draws bring opacity to 0 or below. The fade listener fires on every one
            // of those draws.
            this.opacity = this.opacity - 0.2f;
            if (fadeListener != null) {
                fadeListener.onFadeOut();
            }
        }
        final LabelRenderer label = getActiveLabel();
        label.draw(gl, renderContext, opacity, modifier);
        boundsDirty = false;
        // Returns enabled rather than true, so a disabled item that is still fading reports false
        // even though it drew.
        return enabled;
    }

    /**
     * Projects the display coordinate into screenPosition, takes the active label's bounds, then
     * grows them by the margin on every side. For example, bounds 10,20,50,40 with margin 5 become
     * 5,15,55,45. Marks the bounds as computed for this frame.
     */
    RectF updateBoundingRect(MapCamera camera,
                             NTMapSpotLetteringStyleInfoModifier modifier) {
        boundsDirty = true;
        camera.worldToClient(dispCoordinate, screenPosition);
        RectF bounds = getActiveLabel().calculateBounds(screenPosition, modifier);
        // The rect is emptied first, so the union with the label bounds replaces the previous
        // frame's rect.
        boundingRect.set(0, 0, 0, 0);
        boundingRect.union(bounds);
        boundingRect.union(boundingRect.left - boundingBoxMargin,
                boundingRect.top - boundingBoxMargin);
        boundingRect.union(boundingRect.right + boundingBoxMargin,
                boundingRect.bottom + boundingBoxMargin);
        return boundingRect;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Enabling restores full opacity only if the modifier also allows visibility. Disabling
        // leaves opacity as it is, so draw fades the item out.
        if (isVisibleNow()) {
            this.opacity = 1;
        }
    }

    public void setFadeOutEnabled(boolean fadeOutEnabled) {
        this.fadeOutEnabled = fadeOutEnabled;
        // With fading off, draw skips a hidden item at once, so opacity is reset to 1 for the
        // moment it becomes visible again.
        if (!fadeOutEnabled) {
            this.opacity = 1;
        }
    }

    public void setSelected(boolean selected) {
        for (Map.Entry<NTMapSpotLetteringLabelType, LabelRenderer> entry : labelStyles.entrySet()) {
            // Every label is updated, not only the active one, so the selection holds after a
            // route-type change.
            entry.getValue().setSelected(selected, this);
        }
    }

    boolean onTouchEvent(final NTTouchEvent e) {
        // Disabled items ignore touch, and only the active label gets the event.
        if (!enabled) {
            return false;
        }
        LabelRenderer label = getActiveLabel();
        return label.handleTouch(e);
    }

    /**
     * The route flags take effect through getLabelType on the next draw, bounds calculation or
     * touch.
     */
    public void setAlongRoute(boolean alongRoute) {
        this.alongRoute = alongRoute;
    }

    public void setOnRoute(boolean onRoute) {
        this.onRoute = onRoute;
    }

}
