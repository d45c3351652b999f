/*
 * Draws a small icon on top of a ViewMarker through a non-draggable NTGLView. The icon image is
 * chosen from up to four drawable resources according to the view's enabled, pressed and selected
 * state. On the GL thread, loadTextures must run before updateFrame, because updateFrame draws
 * nothing until a texture exists. loadTextures decodes only the texture for the current state, and
 * only if it is missing. updateFrame places the icon at an anchor inside the container's bounds,
 * picked by gravity, plus an offset. Setters call notifyUpdate, which reaches whatever
 * UpdateListener is registered; ViewMarker.addMarker registers one that forwards to its own update
 * request.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.sysazo.components.map3.config.NTMapDataType.NTGravity;
import com.sysazo.components.map3.core.layer.texture.GLBitmapTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.Bounds;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView.NTGLTextureType;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView.NTGLViewListener;

import javax.microedition.khronos.opengles.GL11;

/**
 * アイコンのみのマーカー.
 */
public class IconMarker {

    public interface ClickListener {
        void onClick(IconMarker Marker);
    }

    interface UpdateListener {
        void onUpdate();
    }

    private UpdateListener updateListener;
    private ClickListener clickListener;

    /**
     * Added to the gravity anchor on every frame. setOffset copies values into this instance
     * rather than keeping the caller's object.
     */
    private PointF offset = new PointF();
    /**
     * Set when the normal resource changes. The next loadTextures then releases every texture
     * before loading again, and release clears it.
     */
    private boolean needsRefresh = false;
    /**
     * -1 means no resource for that state. getTextureType never selects a state whose id is -1,
     * except NORMAL.
     */
    private int normalResId = -1;
    private int pressedResId = -1;
    private int selectedResId = -1;
    private int disabledResId = -1;

    /**
     * Built during field initialisation. The listener reads clickListener and updateListener only
     * when an event fires, so setting them later still takes effect.
     */
    private final NTGLView glView = createGLView();
    /**
     * Defaults to TOP_LEFT even though createGLView sets CENTER on the view. computeAnchor writes
     * this value onto the view on every drawn frame.
     */
    private NTGravity gravity = NTGravity.TOP_LEFT;

    private GLBitmapTexture loadTexture(GL11 gl, Context context, int resId) {
        final Resources res = context.getResources();
        final Bitmap bm = BitmapFactory.decodeResource(res, resId);
        final GLBitmapTexture tex = new GLBitmapTexture(gl, bm);
        // The decoded bitmap is recycled right after the GLBitmapTexture is built from it, and
        // this class does not keep it.
        bm.recycle();
        return tex;
    }

    /**
     * Picks a point of the container's bounds from gravity. For example, with origin (10, 20),
     * width 100, height 40 and gravity BOTTOM: center = 10 + 50 = 60 and bottom = 40 + 20 = 60, so
     * the anchor is (60, 60). The same gravity is also set on the view.
     */
    private NTVector2 computeAnchor(Bounds bounds) {
        final NTVector2 anchor = new NTVector2();

        final float left = bounds.origin.x;
        final float center = left + bounds.width / 2.0F;
        final float right = bounds.width + left;
        final float top = bounds.origin.y;
        final float vcenter = top + bounds.height / 2.0F;
        final float bottom = bounds.height + top;

        glView.setGravity(gravity);
        switch (gravity) {
        case TOP_LEFT:
            anchor.x = left;
            anchor.y = top;
            break;
        case TOP:
            anchor.x = center;
            anchor.y = top;
            break;
        case TOP_RIGHT:
            anchor.x = right;
            anchor.y = top;
            break;
        case LEFT:
            anchor.x = left;
            anchor.y = vcenter;
            break;
        case CENTER:
            anchor.x = center;
            anchor.y = vcenter;
            break;
        case RIGHT:
            anchor.x = right;
            anchor.y = vcenter;
            break;
        case BOTTOM_LEFT:
            anchor.x = left;
            anchor.y = bottom;
            break;
        case BOTTOM:
            anchor.x = center;
            anchor.y = bottom;
            break;
        case BOTTOM_RIGHT:
            anchor.x = right;
            anchor.y = bottom;
            break;
        default:
            break;
        }

        return anchor;
    }

    private NTGLView createGLView() {
        final NTGLView v = new NTGLView(AbstractMarker.UNSET_OFFSET.x, AbstractMarker.UNSET_OFFSET.y);
        v.setGravity(NTGravity.CENTER);
        v.setDraggable(false);
        v.setVisible(true);
        // Only update and click are forwarded; press and drag callbacks are left empty, since the
        // view is created non-draggable.
        v.setListener(new NTGLViewListener() {

            @Override
            public void onUpdate(NTGLView view) {
                notifyUpdate();
            }

            @Override
            public void onPress(NTGLView view) {
            }

            @Override
            public void onClick(NTGLView view) {
                if (clickListener != null) {
                    clickListener.onClick(IconMarker.this);
                }
            }

            @Override
            public void onDragStart(NTGLView view, NTVector2 pos) {
            }

            @Override
            public void onDrag(NTGLView view, NTVector2 pos) {
            }

            @Override
            public void onDragEnd(NTGLView view) {
            }

        });
        return v;
    }

    private final void notifyUpdate() {
        // The listener is copied to a local so that the null check and the call use the same
        // reference.
        final UpdateListener l = updateListener;
        if (l != null) {
            l.onUpdate();
        }
    }

    /**
     * Needs no GL context. Textures are only invalidated here, and clearing needsRefresh avoids a
     * second release on the next load. releaseTextures below is the variant that frees them with
     * GL.
     */
    final void release() {
        glView.invalidateTextures();
        needsRefresh = false;
    }

    final void releaseTextures(final GL11 gl) {
        glView.releaseTextures(gl);
    }

    /**
     * Priority is DISABLED, then PRESSED, then SELECTED, then NORMAL, and a state is skipped if it
     * has no resource. When pressed has no resource, the PRESSED case falls through to default and
     * selection is checked next. For example, a pressed and selected icon with only selectedResId
     * set yields SELECTED.
     */
    public NTGLView.NTGLTextureType getTextureType() {
        if (!glView.isEnabled() && disabledResId != -1) {
            return NTGLView.NTGLTextureType.DISABLED;
        }
        switch (glView.getState()) {
        case PRESSED:
            if (pressedResId != -1) {
                return NTGLView.NTGLTextureType.PRESSED;
            }
        default:
            break;
        }
        if (glView.isSelected() && selectedResId != -1) {
            return NTGLView.NTGLTextureType.SELECTED;
        }
        return NTGLView.NTGLTextureType.NORMAL;
    }

    public final synchronized void hide() {
        glView.setVisible(false);
    }

    final void updateFrame(GL11 gl, Bounds containerBounds) {
        // Skipping hidden or texture-less icons means an icon whose texture has not loaded yet
        // simply does not appear that frame.
        if (!glView.isVisible() || glView.getCurrentTexture() == null) {
            return;
        }
        final NTVector2 anchor = computeAnchor(containerBounds);
        // For example, an anchor of (60, 60) with an offset of (-5, 3) places the view at (55,
        // 63).
        final NTVector2 pos = new NTVector2(anchor.x + offset.x, anchor.y + offset.y);
        glView.setPosition(pos);
        glView.render(gl);
    }

    final void loadTextures(GL11 gl, Context context) {
        // A pending refresh releases all state textures, not just the normal one, so each is
        // reloaded when its state is next current.
        if (needsRefresh) {
            glView.releaseTextures(gl);
            needsRefresh = false;
        }

        // Only the current state's texture is loaded, and only if absent. Each resource is
        // therefore decoded at most once until a refresh or release clears it.
        switch (getTextureType()) {
        case NORMAL:
            if (normalResId != -1 && glView.getTexture(NTGLTextureType.NORMAL) == null) {
                glView.setTexture(loadTexture(gl, context, normalResId), NTGLTextureType.NORMAL);
            }
            break;
        case PRESSED:
            if (pressedResId != -1 && glView.getTexture(NTGLTextureType.PRESSED) == null) {
                glView.setTexture(loadTexture(gl, context, pressedResId), NTGLTextureType.PRESSED);
            }
            break;
        case SELECTED:
            if (selectedResId != -1 && glView.getTexture(NTGLTextureType.SELECTED) == null) {
                glView.setTexture(loadTexture(gl, context, selectedResId), NTGLTextureType.SELECTED);
            }
            break;
        case DISABLED:
            if (disabledResId != -1 && glView.getTexture(NTGLTextureType.DISABLED) == null) {
                glView.setTexture(loadTexture(gl, context, disabledResId), NTGLTextureType.DISABLED);
            }
            break;
        default:
            break;
        }
    }

    public final synchronized void setNormalResource(int normalResId) {
        this.normalResId = normalResId;
        // Flags a refresh because the old normal texture would otherwise be kept, since
        // loadTextures only fills missing slots.
        needsRefresh = true;
        notifyUpdate();
    }

    public final synchronized void setGravity(NTGravity gravity) {
        this.gravity = gravity;
        notifyUpdate();
    }

    public final synchronized void setOffset(PointF offset) {
        this.offset.set(offset);
        notifyUpdate();
    }

    void setUpdateListener(UpdateListener l) {
        this.updateListener = l;
    }

    public void setClickListener(ClickListener l) {
        this.clickListener = l;
    }

    public final synchronized void show() {
        glView.setVisible(true);
    }

    final boolean dispatchTouch(NTTouchEvent event) {
        // Returns true when the view consumed the event. ViewMarker then stops offering the event
        // to later children and to itself.
        return this.glView != null && this.glView.onTouchEvent(event);
    }

}
