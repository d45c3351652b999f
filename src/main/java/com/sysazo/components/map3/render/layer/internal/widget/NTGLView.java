/*
 * Holds one screen image widget: its position, offset, gravity, scales and flags, plus at most one
 * texture per state. getBounds turns these into the rectangle that hit tests use. onTouchEvent
 * runs a three-state machine (NONE, PRESSED, DRAGGING) over a stream of touch events and calls the
 * single listener at each step. update compares a string snapshot of the drawn properties with the
 * last reported snapshot and calls onUpdate only when they differ.
 */
package com.sysazo.components.map3.render.layer.internal.widget;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.layer.texture.BitmapTexture2;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.Bounds;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;

import java.util.EnumMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

/**
 * A touchable image placed on the map's screen, as markers and labels use it: it keeps its
 * position, size (from its texture), gravity and state, finds out whether a touch hits it and
 * tells its listener about presses, clicks, long presses and drags. Drawing it is the renderer's
 * part and does nothing here.
 */
public class NTGLView {

    /**
     * Each type keys one entry in textures. getCurrentTextureType picks the entry from the view's
     * flags and touch state.
     */
    public enum NTGLTextureType {
        NORMAL,
        PRESSED,
        SELECTED,
        DISABLED
    }

    /** The view's touch state. */
    public enum NTGLTouchState {
        /**
         * NONE means no touch is held. PRESSED follows a touch down that hit the view. DRAGGING
         * follows the first drag on a draggable or movable view.
         */
        NONE,
        PRESSED,
        DRAGGING
    }

    /**
     * What the view tells about touches. Each user listens to the calls it needs.
     */
    public interface NTGLViewListener {
        /**
         * Called by update only when the property snapshot differs from the last one reported.
         */
        default void onUpdate(NTGLView view) {
        }

        default void onTouchDown(NTGLView view) {
        }

        /**
         * On a hit touch down, the listener gets onTouchDown(view), then this overload, then
         * onPress, in that order.
         */
        default void onTouchDown(NTGLView view, NTVector2 position) {
        }

        default void onPress(NTGLView view) {
        }

        default void onTouchMove(NTGLView view, NTVector2 position) {
        }

        default void onTouchUp(NTGLView view) {
        }

        default void onRelease(NTGLView view) {
        }

        default void onClick(NTGLView view) {
        }

        default void onLongClick(NTGLView view) {
        }

        /**
         * Sent when a drag leaves a view that is neither draggable nor movable, or when a CLEAR or
         * other event arrives while a touch is held.
         */
        default void onCancel(NTGLView view) {
        }

        /**
         * The first drag event sends onDragStart and later ones send onDragMove. Each is followed
         * by onDrag, onMove and onTouchMove with the same point.
         */
        default void onDragStart(NTGLView view, NTVector2 position) {
        }

        default void onDragMove(NTGLView view, NTVector2 position) {
        }

        default void onDrag(NTGLView view, NTVector2 position) {
        }

        default void onMove(NTGLView view, NTVector2 position) {
        }

        /**
         * Releasing a drag sends both onDragEnd overloads, then onDrop, then onMoveEnd. No click
         * follows.
         */
        default void onDragEnd(NTGLView view) {
        }

        default void onDragEnd(NTGLView view, NTVector2 position) {
        }

        default void onDrop(NTGLView view, NTVector2 position) {
        }

        default void onMoveEnd(NTGLView view, NTVector2 position) {
        }
    }

    /**
     * The position object is final and is changed in place through set. getPosition hands out a
     * copy, so callers cannot move the view through it.
     */
    private final NTVector2 position;
    private final NTVector2 offset = new NTVector2();
    /**
     * Setting a type again replaces its texture, and setting null removes the type.
     */
    private final Map<NTGLTextureType, BitmapTexture2> textures = new EnumMap<>(NTGLTextureType.class);
    private NTGLViewListener listener;
    private NTMapDataType.NTGravity gravity = NTMapDataType.NTGravity.CENTER;
    /**
     * When non-null, this rectangle is returned by getBounds in place of the texture-derived one.
     * setBounds(null) brings back the derived rectangle.
     */
    private Bounds fixedBounds;
    private float scaleX = 1f;
    private float scaleY = 1f;
    /**
     * The zoom scales enter the size only while autoScale is true.
     */
    private float zoomScaleX = 1f;
    private float zoomScaleY = 1f;
    /**
     * Rotation is part of the update snapshot only. getBounds ignores it, so hit tests use the
     * unrotated rectangle.
     */
    private float rotation;
    private float alpha = 1f;
    private boolean visible = true;
    private boolean enabled = true;
    /**
     * hitTest requires at least one of clickable, draggable or movable. A view made for dragging
     * alone can therefore be touched without ever clicking.
     */
    private boolean clickable = true;
    private boolean touchable = true;
    private boolean draggable;
    private boolean movable;
    private boolean selected;
    private boolean rotatable;
    private boolean hoverable;
    private boolean autoScale = true;
    private boolean gestureEnabled = true;
    private NTGLTouchState touchState = NTGLTouchState.NONE;

    public NTGLView(float x, float y) {
        position = new NTVector2(x, y);
    }

    // ---- listener and flags

    public void setListener(NTGLViewListener listener) {
        // Both setters replace the one listener, and null stops all callbacks.
        this.listener = listener;
    }

    public void setViewListener(NTGLViewListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public boolean isMovable() {
        return movable;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setRotatable(boolean rotatable) {
        this.rotatable = rotatable;
    }

    public void setHoverable(boolean hoverable) {
        this.hoverable = hoverable;
    }

    public void setAutoScale(boolean autoScale) {
        this.autoScale = autoScale;
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    // ---- placement

    public void setPosition(float x, float y) {
        position.set(x, y);
    }

    public void moveTo(float x, float y) {
        setPosition(x, y);
    }

    public void setPosition(NTVector2 position) {
        // Copies the coordinates, so later changes to the argument do not move the view.
        this.position.set(position.x, position.y);
    }

    public NTVector2 getPosition() {
        return new NTVector2(position);
    }

    public void setOffset(float x, float y) {
        offset.set(x, y);
    }

    /**
     * The int overload only widens to float. It behaves like the float version.
     */
    public void setOffset(int x, int y) {
        offset.set(x, y);
    }

    public void setGravity(NTMapDataType.NTGravity gravity) {
        this.gravity = gravity;
    }

    public void setScale(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setScale(float scale) {
        setScale(scale, scale);
    }

    public void setZoomScale(float x, float y) {
        zoomScaleX = x;
        zoomScaleY = y;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Writes the same field as setAlpha.
     */
    public void setOpacity(float opacity) {
        this.alpha = opacity;
    }

    /** Fixes the view's screen rectangle instead of deriving it from the texture. */
    public void setBounds(Bounds bounds) {
        fixedBounds = bounds;
    }

    /**
     * The screen rectangle the view covers: the current texture's size, scaled, placed so that
     * the gravity's point of it lies at the position plus the offset.
     */
    public Bounds getBounds() {
        if (fixedBounds != null) {
            // The fixed rectangle is returned as the same object, so a caller that changes its
            // fields changes the view's bounds.
            return fixedBounds;
        }
        BitmapTexture2 texture = getCurrentTexture();
        // With no texture, width and height are 0 and the rectangle contains nothing, so hitTest
        // fails.
        float width = texture == null ? 0 : texture.getWidth() * scaleX * (autoScale ? zoomScaleX : 1f);
        float height = texture == null ? 0 : texture.getHeight() * scaleY * (autoScale ? zoomScaleY : 1f);
        float anchorX;
        float anchorY;
        switch (gravity) {
            case TOP_LEFT:
                anchorX = 0f;
                anchorY = 0f;
                break;
            case TOP:
                anchorX = 0.5f;
                anchorY = 0f;
                break;
            case TOP_RIGHT:
                anchorX = 1f;
                anchorY = 0f;
                break;
            case LEFT:
                anchorX = 0f;
                anchorY = 0.5f;
                break;
            case RIGHT:
                anchorX = 1f;
                anchorY = 0.5f;
                break;
            case BOTTOM_LEFT:
                anchorX = 0f;
                anchorY = 1f;
                break;
            case BOTTOM:
                anchorX = 0.5f;
                anchorY = 1f;
                break;
            case BOTTOM_RIGHT:
                anchorX = 1f;
                anchorY = 1f;
                break;
            // Covers CENTER, the starting gravity, and any gravity not matched above.
            default:
                anchorX = 0.5f;
                anchorY = 0.5f;
                break;
        }
        // Example: a 40x20 texture with scale 1, autoScale on and zoom scale 1.5 gives 60x30. With
        // gravity BOTTOM (anchor 0.5, 1), position (100,200) and no offset, the result is
        // Bounds(70,170,60,30).
        return new Bounds(position.x + offset.x - anchorX * width, position.y + offset.y - anchorY * height, width, height);
    }

    // ---- textures

    public void setTexture(BitmapTexture2 texture, NTGLTextureType type) {
        // Removing a type makes getCurrentTextureType skip it, falling through to later states or
        // NORMAL.
        if (texture == null) {
            textures.remove(type);
        } else {
            textures.put(type, texture);
        }
    }

    public BitmapTexture2 getTexture(NTGLTextureType type) {
        return textures.get(type);
    }

    public BitmapTexture2 getTexture() {
        // Always the NORMAL texture, whatever the view's state.
        return textures.get(NTGLTextureType.NORMAL);
    }

    /** The texture type for the view's state: disabled, pressed or selected when it has one. */
    public NTGLTextureType getCurrentTextureType() {
        // Priority is disabled, then pressed (including while dragging), then selected, then
        // NORMAL. A state counts only when its texture exists. A disabled, selected view holding
        // both textures shows DISABLED.
        if (!enabled && textures.containsKey(NTGLTextureType.DISABLED)) {
            return NTGLTextureType.DISABLED;
        }
        if (touchState != NTGLTouchState.NONE && textures.containsKey(NTGLTextureType.PRESSED)) {
            return NTGLTextureType.PRESSED;
        }
        if (selected && textures.containsKey(NTGLTextureType.SELECTED)) {
            return NTGLTextureType.SELECTED;
        }
        return NTGLTextureType.NORMAL;
    }

    public BitmapTexture2 getCurrentTexture() {
        BitmapTexture2 texture = textures.get(getCurrentTextureType());
        // Returns null when NORMAL is chosen but no NORMAL texture is set.
        return texture != null ? texture : textures.get(NTGLTextureType.NORMAL);
    }

    public boolean isReady() {
        // True once any texture of any type is set, even when there is no NORMAL texture.
        return !textures.isEmpty();
    }

    public void clearTextures() {
        textures.clear();
    }

    public void invalidateTextures() {
        textures.clear();
    }

    public void releaseTextures(GL11 gl) {
        // Each held texture gets release(gl) before the map is emptied. clearTextures,
        // invalidateTextures and unload only drop the references.
        for (BitmapTexture2 texture : textures.values()) {
            texture.release(gl);
        }
        textures.clear();
    }

    public void releaseGL(GL11 gl) {
        releaseTextures(gl);
    }

    public void dispose(GL11 gl) {
        releaseTextures(gl);
    }

    public void unload() {
        textures.clear();
    }

    public void initGl(GL11 gl) {
    }

    // ---- frame

    /** What the view drew at the last update that was reported. */
    private String drawnState;

    /** Tells the listener when what the view draws (place, look, texture) changed since the last report. */
    public void update() {
        // Floats and flags are joined with commas, and the current texture is added by identity
        // hash. A texture swap, or a state change that selects a different texture (such as
        // pressing), changes the snapshot.
        String state = offset.x + "," + offset.y + "," + position.x + "," + position.y + "," + scaleX + "," + scaleY + ","
                + zoomScaleX + "," + zoomScaleY + "," + rotation + "," + alpha + "," + visible + "," + selected + ","
                + System.identityHashCode(getCurrentTexture());
        // With no listener, drawnState is left unchanged, so the first update after a listener is
        // set reports the change.
        if (listener != null && !state.equals(drawnState)) {
            drawnState = state;
            listener.onUpdate(this);
        }
    }

    public void refresh() {
        // Clearing the snapshot makes the next update report whatever state the view has.
        drawnState = null;
        update();
    }

    public void reset() {
        // Ends any held touch with no callback and zeroes the offset. The next touch up or drag is
        // then ignored.
        touchState = NTGLTouchState.NONE;
        offset.set(0, 0);
    }

    public void draw(GL11 gl) {
    }

    public void render(GL11 gl) {
    }

    // ---- touch

    public NTGLTouchState getTouchState() {
        return touchState;
    }

    public NTGLTouchState getState() {
        return touchState;
    }

    /** Whether the touch lies on the view and the view takes touches. */
    public boolean hitTest(NTTouchEvent event) {
        // A hidden, disabled or untouchable view never hits. Neither does a view that is not
        // clickable, draggable or movable.
        if (!visible || !enabled || !touchable || !(clickable || draggable || movable)) {
            return false;
        }
        // Uses getBounds, so fixed bounds, gravity and offset all apply.
        return getBounds().contains(event.getPoint().x, event.getPoint().y);
    }

    /**
     * Follows one touch: a touch down on the view presses it; a drag moves a draggable or movable
     * view, or cancels the press when it leaves the view; a touch up clicks; a long press long
     * clicks. Returns true while the view holds the touch.
     */
    public boolean onTouchEvent(NTTouchEvent event) {
        // A fresh vector; every callback for this event receives this same object.
        NTVector2 point = new NTVector2(event.getPoint());
        // The listener is read once, so replacing it during a callback does not change who gets
        // the rest of this event.
        NTGLViewListener l = listener;
        switch (event.getType()) {
            case TOUCH_DOWN:
                // A touch down off the view returns false and leaves touchState unchanged.
                if (!hitTest(event)) {
                    return false;
                }
                touchState = NTGLTouchState.PRESSED;
                if (l != null) {
                    l.onTouchDown(this);
                    l.onTouchDown(this, point);
                    l.onPress(this);
                }
                return true;
            case TOUCH_DRAG:
                // A drag with no held press is ignored.
                if (touchState == NTGLTouchState.NONE) {
                    return false;
                }
                // Draggable or movable views skip the bounds check, so the drag keeps following
                // the finger outside the view.
                if (draggable || movable) {
                    if (l != null) {
                        if (touchState == NTGLTouchState.PRESSED) {
                            l.onDragStart(this, point);
                        } else {
                            l.onDragMove(this, point);
                        }
                        l.onDrag(this, point);
                        l.onMove(this, point);
                        l.onTouchMove(this, point);
                    }
                    // The state switches only after the callbacks, so the first drag's callbacks
                    // still see PRESSED.
                    touchState = NTGLTouchState.DRAGGING;
                    return true;
                }
                // For a view that is not draggable, leaving its rectangle drops the touch, so the
                // later touch up returns false and sends no click.
                if (!getBounds().contains(point.x, point.y)) {
                    touchState = NTGLTouchState.NONE;
                    if (l != null) {
                        l.onCancel(this);
                    }
                    return false;
                }
                if (l != null) {
                    l.onTouchMove(this, point);
                }
                return true;
            case TOUCH_UP:
                if (touchState == NTGLTouchState.NONE) {
                    return false;
                }
                // The old state is kept to choose the callbacks, and the listener already sees
                // NONE during them.
                NTGLTouchState state = touchState;
                touchState = NTGLTouchState.NONE;
                if (l != null) {
                    if (state == NTGLTouchState.DRAGGING) {
                        l.onDragEnd(this);
                        l.onDragEnd(this, point);
                        l.onDrop(this, point);
                        l.onMoveEnd(this, point);
                    } else {
                        l.onTouchUp(this);
                        l.onRelease(this);
                        // Example: a draggable but not clickable view that is pressed and released
                        // without moving gets onTouchUp and onRelease, but no onClick.
                        if (clickable) {
                            l.onClick(this);
                        }
                    }
                }
                return true;
            case TOUCH_LONG_PRESS:
                // A long press does not change the state. A touch down, long press and touch up
                // therefore give onLongClick and then onClick, when the view is clickable.
                if (touchState != NTGLTouchState.PRESSED) {
                    return false;
                }
                if (l != null) {
                    l.onLongClick(this);
                }
                return true;
            default:
                // CLEAR, or any type not handled above, cancels a held touch. This branch always
                // returns false.
                if (touchState != NTGLTouchState.NONE) {
                    touchState = NTGLTouchState.NONE;
                    if (l != null) {
                        l.onCancel(this);
                    }
                }
                return false;
        }
    }
}
