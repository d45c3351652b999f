/*
 * Map layer that draws route batches once per stroke painter. setStrokeStyles only queues styles.
 * The next drawContent, holding the layer lock, destroys the old painters with that frame's GL
 * handle and builds new ones from the queue. Each frame then sets a perspective projection and
 * runs every painter over all batches, finishing one painter before the next starts, while holding
 * the routes list's lock as well as the layer's.
 */
package com.sysazo.components.map3.core.layer.routestroke;

import android.content.Context;

import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.type.stroke.StrokePainterFactory;
import com.sysazo.components.map3.type.stroke.StrokeStyle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class RouteStrokeOverlay extends BaseLayer {

    private final List<RouteSegmentBatch> routes = new LinkedList<>();
    /**
     * Buffer refilled from routes at each draw; its contents matter only while that draw runs.
     */
    private final List<RouteSegmentBatch> routesSnapshot = new LinkedList<>();

    private List<StrokeStyle> pendingStrokeStyles = new LinkedList<>();
    /**
     * Replaced only inside drawContent, so painters are created and destroyed with a GL handle at
     * hand.
     */
    private List<INTNvGLStrokePainter> strokePainters = new ArrayList<>();

    public RouteStrokeOverlay(Context context, MapRenderContext renderContext) {
        super(renderContext);
    }

    private void destroyPainters(GL11 gl) {
        for (INTNvGLStrokePainter painter : strokePainters) {
            painter.destroy(gl);
        }
        strokePainters.clear();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        // Rebuild the painters when new stroke styles have been set.
        if (!pendingStrokeStyles.isEmpty()) {
            destroyPainters(gl);
            strokePainters.addAll(StrokePainterFactory.createPainters(pendingStrokeStyles));
            pendingStrokeStyles.clear();
        }

        // With no painters yet or no routes, the frame ends before the projection is changed.
        if (strokePainters.isEmpty() || routes.isEmpty()) {
            return;
        }
        renderContext.getGLCamera().setProjectionPerspective();

        // Locks the routes list in addition to the layer lock held by drawContent, addRoute and
        // removeRoute.
        synchronized (routes) {
            routesSnapshot.clear();
            routesSnapshot.addAll(routes);
            for (INTNvGLStrokePainter painter : strokePainters) {
                for (RouteSegmentBatch route : routesSnapshot) {
                    route.render(renderContext.getGLCamera(), painter);
                }
            }
        }
    }

    public synchronized void addRoute(RouteSegmentBatch segments) {
        routes.add(segments);
    }

    public synchronized void removeRoute(RouteSegmentBatch segments) {
        routes.remove(segments);
    }

    public synchronized void setStrokeStyles(List<StrokeStyle> styles) {
        // An empty style list leaves the queue empty, so the current painters stay in use rather
        // than being cleared.
        pendingStrokeStyles.clear();
        pendingStrokeStyles.addAll(styles);
    }

    @Override
    public void onDestroy() {
        // No GL handle exists here, so null is passed to every painter's destroy.
        destroyPainters(null);
    }

    @Override
    public void onUnload() {
        // Painters are notified but kept; they are rebuilt only when new styles are queued.
        for (INTNvGLStrokePainter painter : strokePainters) {
            painter.onUnload();
        }
    }

    @Override
    protected boolean handleTouch(NTTouchEvent event) {
        return false;
    }

    @Override
    public void drawBackground(GL11 gl) {
        // nothing.
    }

}
