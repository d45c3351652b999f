/*
 * Shows an arbitrary Android View on the map as a GL texture, together with the IconMarker
 * children drawn on top of it. setView and setTintColor flag the texture as stale and ask the
 * listener for an update. On the GL thread, loadTextures captures the view into a bitmap (a tinted
 * copy for the pressed state), and updateFrame draws it followed by the children, which are placed
 * within its bounds. show can run a horizontal scale-in animation through the listener. Once it
 * completes, finishShow reveals the children and reports onShown. Touches reach children before
 * the view itself. While suppressed, the marker neither draws nor takes touches.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sysazo.components.map3.annimation.DoubleAnimation;
import com.sysazo.components.map3.MapControl.MapCallback;
import com.sysazo.components.map3.config.NTMapDataType.NTGravity;
import com.sysazo.components.map3.config.NTMapDataType.NTPosition;
import com.sysazo.components.map3.core.layer.texture.GLBitmapTexture;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.Bounds;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView.NTGLTextureType;
import com.sysazo.components.map3.render.layer.internal.widget.NTGLView.NTGLViewListener;
import com.sysazo.components.map3.render.layer.marker.bitmap.MarkerBitmapFactory;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * ユーザーで任意で設定できるViewのMarker.
 */
public class ViewMarker {

    interface ViewMarkerListener {
        void onClick();

        void onShown();

        void onAnimate(DoubleAnimation animation);

        void onUpdate();
    }

    /**
     * Set by show and cleared by hide. setSuppressed ignores calls while this is false.
     */
    private boolean shown = false;
    private boolean suppressed = false;
    /**
     * True only while runUpdateLocked runs its task. Any requestUpdate raised meanwhile, including
     * one from the view's onUpdate callback, is dropped.
     */
    private boolean batchUpdating = false;
    /**
     * Marks that showing has completed, either at once or when the animation stops. finishShow
     * consumes it once and resets it, so onShown fires once per show.
     */
    private boolean readyToShow = false;

    /**
     * Makes the next loadTextures release both textures and capture the view again.
     */
    private boolean needsTextureRefresh = false;

    private int tintColor = 2130706687;

    /**
     * Starts hidden and not clickable. Its BOTTOM gravity matches the default ABOVE position,
     * which setPosition maps to BOTTOM.
     */
    private final NTGLView glView = createGLView();
    private NTPosition position = NTPosition.ABOVE;
    /**
     * Holds the last value passed to setPosition and is returned by getPosition.
     * setSuppressed(true) instead resets gravity from the position field.
     */
    private NTPosition currentPosition = position;
    private DoubleAnimation animation;

    /**
     * Every method that touches this list synchronizes on the list itself. The GL-thread methods
     * are not synchronized on this, so the list's own lock is what orders them against addMarker.
     */
    private final List<IconMarker> children = new LinkedList<IconMarker>();
    private ViewMarkerListener listener;

    private View view = null;

    /**
     * Synchronized on this, so a batch cannot interleave with the other synchronized setters. The
     * flag suppresses update requests only for the duration of run.
     */
    private synchronized void runUpdateLocked(Runnable r) {
        batchUpdating = true;
        r.run();
        batchUpdating = false;
    }

    private final void requestUpdate() {
        if (batchUpdating) {
            return;
        }
        final ViewMarkerListener l = listener;
        if (l != null) {
            l.onUpdate();
        }
    }

    /**
     * Returns null when there is no view or it measures to zero size. loadTextures then requests
     * another update so that capture is retried.
     */
    private final GLBitmapTexture createTexture(GL11 gl) {
        final Bitmap bm = captureView(view);
        if (bm != null) {
            final GLBitmapTexture tex = new GLBitmapTexture(gl, bm);
            bm.recycle();
            return tex;
        } else {
            return null;
        }
    }

    private final GLBitmapTexture createTintedTexture(GL11 gl) {
        final Bitmap bm = captureView(view);
        if (bm != null) {
            // Both the plain capture and its tinted copy are recycled once the texture is built.
            final Bitmap tinted = MarkerBitmapFactory.createTintedBitmap(bm, tintColor);
            final GLBitmapTexture tex = new GLBitmapTexture(gl, tinted);
            tinted.recycle();
            bm.recycle();
            return tex;
        } else {
            return null;
        }
    }

    private Bitmap captureView(View v) {
        if (v == null) {
            return null;
        }
        // A temporary FrameLayout hosts the view for measuring and drawing. addView throws
        // IllegalStateException if the view already has a parent, so the view passed in must be
        // detached.
        final FrameLayout frame = new FrameLayout(v.getContext());
        frame.addView(v);
        frame.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap bm = null;
        // A zero width or height leaves bm as null, and callers treat that as "no texture yet".
        if (frame.getMeasuredWidth() > 0 && frame.getMeasuredHeight() > 0) {
            bm = Bitmap.createBitmap(frame.getMeasuredWidth(), frame.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            final Canvas tmpCanvas = new Canvas(bm);
            frame.layout(0, 0, frame.getMeasuredWidth(), frame.getMeasuredHeight());
            frame.draw(tmpCanvas);
        }
        // The view is detached again before returning, so the same View can be captured again on
        // later refreshes.
        frame.removeView(v);
        return bm;
    }

    private NTGLView createGLView() {
        final NTGLView v = new NTGLView(AbstractMarker.UNSET_OFFSET.x, AbstractMarker.UNSET_OFFSET.y);
        v.setGravity(NTGravity.BOTTOM);
        v.setDraggable(false);
        v.setClickable(false);
        v.setVisible(false);
        // Only update and click are forwarded. Clicks reach the listener only after
        // setInteractive(true), since the view starts non-clickable.
        v.setListener(new NTGLViewListener() {

            @Override
            public void onUpdate(NTGLView view) {
                requestUpdate();
            }

            @Override
            public void onPress(NTGLView view) {
            }

            @Override
            public void onClick(NTGLView view) {
                if (listener != null) {
                    listener.onClick();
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

    public final synchronized void setInteractive(final boolean interactive) {
        glView.setClickable(interactive);
    }

    final void setSuppressed(final boolean suppressed) {
        if (!shown) {
            return;
        }
        // Repeating the current value does nothing. Entering suppression resets gravity from the
        // position field.
        if (this.suppressed == suppressed) {
            return;
        }
        this.suppressed = suppressed;
        if (suppressed) {
            setPosition(position);
        }
    }

    public final synchronized void setHoverable(final boolean hoverable) {
        glView.setHoverable(hoverable);
    }

    void setListener(final ViewMarkerListener l) {
        listener = l;
    }

    public final synchronized void setTintColor(final int color) {
        tintColor = color;
        // The tint only affects the pressed texture, but requestRedraw releases both textures so
        // they are captured again on the next load.
        requestRedraw();
    }

    final synchronized void setPosition(final NTPosition pos) {
        runUpdateLocked(new Runnable() {
            @Override
            public void run() {
                // Gravity is the opposite side of the placement. For example, LEFT_OF aligns the
                // view's right edge to its anchor, and ABOVE aligns its bottom edge.
                currentPosition = pos;
                switch (pos) {
                case LEFT_OF:
                    glView.setGravity(NTGravity.RIGHT);
                    break;
                case RIGHT_OF:
                    glView.setGravity(NTGravity.LEFT);
                    break;
                case ABOVE:
                    glView.setGravity(NTGravity.BOTTOM);
                    break;
                case BELOW:
                    glView.setGravity(NTGravity.TOP);
                    break;
                case OVER:
                    glView.setGravity(NTGravity.CENTER);
                    break;
                default:
                    break;
                }
            }
        });
    }

    public final synchronized void show(final boolean animate, final int duration) {
        glView.setVisible(true);
        shown = true;
        final ViewMarkerListener l = listener;
        // Without animation, or without a listener to run one, showing counts as complete at once
        // and finishShow can act on the next call.
        if (!animate || l == null) {
            readyToShow = true;
            return;
        }
        // A running animation is cancelled first, and its onCancel snaps the scale back to 1
        // before the new one starts.
        if (animation != null && !animation.isFinished()) {
            animation.cancel();
        }
        animation = new DoubleAnimation(0.0, 1.0);
        animation.setListener(new DoubleAnimation.DoubleAnimationListener() {
            @Override
            public void onUpdate(final double value) {
                // Only the x scale is animated, from 0 to 1, so the view widens from nothing while
                // keeping its height.
                glView.setScale((float) value, 1.0F);
            }
        });
        animation.setCallback(new MapCallback() {
            @Override
            public void onCancel() {
                // A cancelled animation restores full scale but does not set readyToShow. A
                // following show or hide decides what happens next.
                glView.setScale(1.0F, 1.0F);
            }

            @Override
            public void onStop() {
                readyToShow = true;
            }

            @Override
            public void onStart() {
            }
        });
        // The scale starts at 0 so that the view has no width before the first animation update
        // arrives. The listener's onAnimate is responsible for running the animation.
        glView.setScale(0.0F, 1.0F);
        animation.setDuration(duration);
        l.onAnimate(animation);
    }

    final boolean dispatchTouch(final NTTouchEvent event) {
        if (suppressed) {
            return false;
        }
        // Markerのタッチイベントを処理する
        synchronized (children) {
            // Children are tried in insertion order, and the first one to consume the event wins.
            for (IconMarker child : children) {
                // Markerがタッチされていたら、MarkerViewのタッチイベントは無視する
                if (child.dispatchTouch(event)) {
                    return true;
                }
            }
        }
        // Marker以外の領域に触れたらイベントを伝搬する
        return this.glView != null && this.glView.onTouchEvent(event);
    }

    public final void requestRedraw() {
        // The texture is not captured here; capture waits for the next loadTextures on the GL
        // thread.
        needsTextureRefresh = true;
        requestUpdate();
    }

    public final void addMarker(final IconMarker marker) {
        synchronized (children) {
            // Each child's updates are routed into this marker's requestUpdate, so batching here
            // also silences the children. Adding the same child twice lists it twice and replaces
            // its update listener.
            marker.setUpdateListener(new IconMarker.UpdateListener() {
                @Override
                public void onUpdate() {
                    requestUpdate();
                }
            });
            children.add(marker);
        }
    }

    final void finishShow() {
        // Does nothing until showing has completed, so it can be called on every frame.
        if (!readyToShow) {
            return;
        }
        synchronized (children) {
            // MarkerのshowをMarkerView表示のタイミングに合わせる.
            for (IconMarker child : children) {
                child.show();
            }
        }
        final ViewMarkerListener l = listener;
        if (l != null) {
            l.onShown();
        }
        readyToShow = false;
    }

    /**
     * Needs no GL context: textures are invalidated for the children and for this view. Clearing
     * the refresh flag avoids a redundant release on the next load.
     */
    final void dispose() {
        synchronized (children) {
            for (IconMarker child : children) {
                child.release();
            }
        }
        glView.invalidateTextures();
        needsTextureRefresh = false;
    }

    /**
     * The GL-thread counterpart of dispose. It actually frees textures, children first.
     */
    final synchronized void releaseTextures(final GL11 gl) {
        synchronized (children) {
            for (IconMarker child : children) {
                child.releaseTextures(gl);
            }
        }
        glView.releaseTextures(gl);
    }

    /**
     * Only two states exist here, so the tinted texture is used exactly while the view is pressed.
     */
    public NTGLView.NTGLTextureType getTextureType() {
        switch (glView.getState()) {
        case PRESSED:
            return NTGLView.NTGLTextureType.PRESSED;
        default:
            return NTGLView.NTGLTextureType.NORMAL;
        }
    }

    public final synchronized View getView() {
        return view;
    }

    /**
     * Converts origin and size into edges. For example, origin (10, 20) with size 100 × 40 gives
     * RectF(10, 20, 110, 60).
     */
    public final synchronized RectF getBounds() {
        final Bounds bounds = glView.getBounds();
        final float dx = bounds.origin.x;
        final float dy = bounds.origin.y;
        return new RectF(dx, dy, bounds.width + dx, bounds.height + dy);
    }

    final NTPosition getPosition() {
        return currentPosition;
    }

    public synchronized boolean hasView() {
        return view != null;
    }

    public final synchronized void hide() {
        synchronized (children) {
            for (IconMarker child : children) {
                child.hide();
            }
        }
        if (animation != null && !animation.isFinished()) {
            animation.cancel();
        }
        shown = false;
        readyToShow = false;
        glView.setVisible(false);
    }

    public final synchronized boolean isClickable() {
        return glView.isClickable();
    }

    final boolean isSuppressed() {
        return suppressed;
    }

    public final boolean isShown() {
        return shown;
    }

    final void setOffset(final NTVector2 pos) {
        // Ignored until a texture exists, so positions set before the first capture are not
        // applied.
        if (glView.getCurrentTexture() == null) {
            return;
        }
        glView.setPosition(pos);
        glView.refresh();
    }

    final void updateFrame(GL11 gl) {
        if (suppressed) {
            return;
        }
        // Children are still offered a frame when the view itself is hidden;
        // IconMarker.updateFrame skips any that are hidden or untextured. Each child is placed
        // within this view's current bounds.
        if (glView.isVisible() && glView.getCurrentTexture() != null) {
            glView.render(gl);
        }
        synchronized (children) {
            for (IconMarker child : children) {
                child.updateFrame(gl, glView.getBounds());
            }
        }
    }

    final void loadTextures(GL11 gl, Context context) {
        synchronized (children) {
            // Children load their textures first, even when this marker has no view or is hidden.
            for (IconMarker child : children) {
                child.loadTextures(gl, context);
            }
        }
        if (view == null || !glView.isVisible()) {
            return;
        }
        // subview用のテクスチャ生成
        if (needsTextureRefresh) {
            glView.releaseTextures(gl);
            needsTextureRefresh = false;
        }

        switch (getTextureType()) {
        case NORMAL:
            if (glView.getTexture(NTGLTextureType.NORMAL) == null) {
                final GLBitmapTexture t = createTexture(gl);
                if (t != null) {
                    glView.setTexture(t, NTGLTextureType.NORMAL);
                } else {
                    // A failed capture leaves the slot empty and requests another update, so
                    // capture is attempted again on the next load.
                    requestUpdate();
                }
            }
            break;
        case PRESSED:
            if (glView.getTexture(NTGLTextureType.PRESSED) == null) {
                final GLBitmapTexture tx = createTintedTexture(gl);
                if (tx != null) {
                    glView.setTexture(tx, NTGLTextureType.PRESSED);
                } else {
                    requestUpdate();
                }
            }
            break;
        default:
            break;
        }
    }

    final synchronized void setView(final View v) {
        // Replacing the view only flags a refresh. The new view is captured on the next
        // loadTextures, and only while the marker is visible.
        view = v;
        requestRedraw();
    }
}
