/*
 * Base for a map route that wraps a native route object, owns the stroke painters that draw it and
 * turns touch events into click and long-press callbacks. render rebuilds the painters when the
 * creator list changes, then draws unless the floor is indoor or the zoom is out of range.
 * onTouchEvent runs a two-state machine, NORMAL and PRESSED. setPriority, setCreators, setVisible
 * and touch state changes notify the update listener.
 */
package com.sysazo.components.map3.render.layer.route;

import android.content.Context;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoute;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvRoutePaintCreator;
import com.sysazo.components.map3.type.GeoBounds;
import com.sysazo.components.map3.type.NTZoomRange;

import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public abstract class NTAbstractRoute {

    public interface TouchListener {
        void onClick(NTAbstractRoute route, float viewPixelX, float viewPixelY);

        void onLongPress(NTAbstractRoute route, float viewPixelX, float viewPixelY);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    public enum NTTouchState {
        NORMAL,
        PRESSED,
    }

    private final NTNvRoute nvRoute;
    private List<NTNvRoutePaintCreator> creators;
    /**
     * The creator list the current painters were built from; render compares it by reference with
     * creators.
     */
    private List<NTNvRoutePaintCreator> appliedCreators;
    private final List<INTNvGLStrokePainter> painters = new LinkedList<>();
    private TouchListener touchListener;
    private UpdateListener updateListener;
    private NTTouchState touchState;
    /**
     * Defaults to false, and while it is false onTouchEvent ignores every event except CLEAR.
     */
    private boolean touchable = false;
    /**
     * When false, a hit on the route is consumed without changing touch state.
     */
    private boolean pressEnabled = true;
    private float manhattanReduction;
    private NTZoomRange zoomRange;

    public NTAbstractRoute(Context context, NTNvRoute route, List<NTNvRoutePaintCreator> creatorList) {

        nvRoute = route;
        creators = creatorList;

        float dp = context.getResources().getDisplayMetrics().density;
        // Three dp converted to pixels (for example 6 at density 2.0) and passed to the native
        // route.
        manhattanReduction = 3.0f * dp;

        nvRoute.setManhattanReduction(manhattanReduction);

        resetTouchState();
    }

    private void notifyClick(NTVector2 position) {
        if (touchListener != null) {
            touchListener.onClick(this, position.x, position.y);
        }
    }
    private void notifyLongPress(NTVector2 position) {
        if (touchListener != null) {
            touchListener.onLongPress(this, position.x, position.y);
        }
    }

    private void resetTouchState() {
        touchState = NTTouchState.NORMAL;
    }

    private void cancelTouch() {
        // Only notifies when leaving PRESSED, so repeated cancels cause no extra updates.
        if (touchState != NTTouchState.NORMAL) {
            resetTouchState();
            notifyUpdate();
        }
    }

    private void onPressed() {
    }

    private boolean onTouchDown(NTTouchEvent event) {
        // A second down while already pressed is not consumed.
        if (!touchable || touchState != NTTouchState.NORMAL) {
            return false;
        }

        touchState = NTTouchState.PRESSED;

        notifyUpdate();

        onPressed();

        return true;
    }

    private boolean onLongPress(NTTouchEvent event) {
        // A long press ends the press, so the following TOUCH_UP finds NORMAL and fires no click.
        if (touchState != NTTouchState.PRESSED) {
            return false;
        }
        touchState = NTTouchState.NORMAL;
        notifyUpdate();
        notifyLongPress(event.getPosition());
        return true;
    }

    private boolean onTouchUp(NTTouchEvent event) {
        if (touchState != NTTouchState.PRESSED) {
            return false;
        }

        touchState = NTTouchState.NORMAL;

        notifyUpdate();

        notifyClick(event.getPosition());

        return true;
    }

    public synchronized void destroy() {
        nvRoute.destroy();
        // Painters are destroyed with a null GL argument, and the creator list is dropped.
        releasePainters(null);
        creators = null;
    }

    public synchronized void releasePainters(GL11 gl) {
        // Does nothing until render has built painters. After running, it clears appliedCreators
        // so the next render rebuilds from creators.
        if (appliedCreators == null) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            painter.destroy(gl);
        }
        painters.clear();
        appliedCreators = null;
    }

    protected NTNvRoute getNvRoute() {
        return nvRoute;
    }

    public int getPriority() {
        return nvRoute.getPriority();
    }

    protected synchronized boolean touchNvRoute(GeoBounds bounds) {
        if (bounds == null) {
            return false;
        }
        return nvRoute.touch(bounds);
    }

    final boolean isInZoomRange(float zoom) {
        // Without a range, the route shows at every zoom.
        if (zoomRange == null) {
            return true;
        }
        return zoomRange.contains(zoom);
    }

    public boolean isVisible() {
        return nvRoute.isVisible();
    }

    protected void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    protected void unloadPainters() {
        // Unlike releasePainters, this keeps the painters and only tells them to unload.
        if (appliedCreators == null) {
            return;
        }
        for (INTNvGLStrokePainter painter : painters) {
            painter.onUnload();
        }
    }

    protected synchronized void render(GL11 gl, NTNvCamera camera, NTFloorData floor) {

        // The comparison is by reference. Passing the same list object to setCreators again does
        // not rebuild painters, while a new list or null does.
        if (appliedCreators != creators) {
            nvRoute.clearPainter();
            releasePainters(gl);

            appliedCreators = creators;
            if (appliedCreators != null) {
                for (NTNvRoutePaintCreator creator : appliedCreators) {
                    INTNvGLStrokePainter painter = creator.create();
                    painters.add(painter);
                    nvRoute.addPainter(painter);
                }
            }
        }

        // Painters are still rebuilt on indoor floors and outside the zoom range; only drawing is
        // skipped.
        if (floor.isIndoor()) {
            return;
        }
        if (!isInZoomRange(camera.getTileZoomLevel())) {
            return;
        }

        // A true result from the native render is passed on as an update notification.
        if (nvRoute.render(camera)) {
            notifyUpdate();
        }
    }

    public void setPriority(int priority) {
        nvRoute.setPriority(priority);

        notifyUpdate();
    }

    public synchronized void setCreators(List<NTNvRoutePaintCreator> creatorList) {
        this.creators = creatorList;
        notifyUpdate();
    }

    public void setVisible(boolean visible) {
        nvRoute.setVisible(visible);
        notifyUpdate();
    }

    protected boolean onTouchEvent(NTTouchEvent event, GeoBounds inflatedCameraBounds) {
        // CLEAR always cancels a press and is never consumed, even for hidden routes.
        if (event.getType() == NTTouchEvent.NTTouchType.CLEAR) {
            cancelTouch();
            return false;
        }

        if (!isVisible() || !touchable) {
            return false;
        }

        // The event counts only when the native route intersects the given bounds, and null bounds
        // never hit.
        if (!touchNvRoute(inflatedCameraBounds)) {
            return false;
        }

        if (!pressEnabled) {
            return true;
        }
        if (event.getType() == NTTouchEvent.NTTouchType.TOUCH_DOWN) {
            if (onTouchDown(event)) {
                return true;
            }
        } else if (event.getType() == NTTouchEvent.NTTouchType.TOUCH_LONG_PRESS) {
            if (onLongPress(event)) {
                return true;
            }
        } else if (event.getType() == NTTouchEvent.NTTouchType.TOUCH_UP) {
            if (onTouchUp(event)) {
                return true;
            }
        } else if (event.getType() == NTTouchEvent.NTTouchType.TOUCH_DRAG) {
            // Dragging cancels a press, so lifting after a drag fires no click.
            cancelTouch();
        }
        // Events that change no state fall through as not consumed.
        return false;
    }

    RouteLabelProvider getLabelProvider() {
        // No labels by default.
        return null;
    }

    protected void notifyUpdate() {
        if (updateListener != null) {
            updateListener.onUpdate();
        }
    }
}
