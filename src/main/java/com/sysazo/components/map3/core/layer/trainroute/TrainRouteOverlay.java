/*
 * Map layer that draws train line routes and reports taps on them. Each drawContent copies the GL
 * camera into a private camera, sorts the routes by priority, renders every route whose line info
 * is visible with one painter per stroke style, and records those routes in visibleRoutes between
 * the painter helper's preDraw and postDraw. handleTouch tests a tap only against the routes
 * recorded by the last draw, using that draw's camera, and notifies the nearest hit route. Both
 * lists are synchronized wrappers, and drawing, touch, adding and removing also hold the layer
 * lock.
 */
package com.sysazo.components.map3.core.layer.trainroute;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.manager.openedroad.tool.NTOpenedRoadPainterHelper;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.type.stroke.StrokeStyle;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

public class TrainRouteOverlay extends BaseLayer {

    private Context context;

    private NTOpenedRoadPainterHelper painterHelper;

    private NTNvCamera camera;

    private int hitRadius;

    private final List<TrainRouteSegment> trainRoutes;
    private final List<TrainRouteSegment> visibleRoutes;

    public TrainRouteOverlay(Context context, MapRenderContext renderContext) {
        super(renderContext);
        this.context = context;
        // The product is truncated to an int after multiplying, so fractional densities scale the
        // radius.
        this.hitRadius = (int) (28 * context.getResources().getDisplayMetrics().density);
        this.camera = new NTNvCamera();
        this.trainRoutes = Collections.synchronizedList(new LinkedList<TrainRouteSegment>());
        this.visibleRoutes = Collections.synchronizedList(new LinkedList<TrainRouteSegment>());
        this.painterHelper = new NTOpenedRoadPainterHelper(this.context);
    }

    /**
     * Builds a square around the location whose side is hitRadius pixels in degrees, with half on
     * each side. For example, a radius of 56 at 0.0001 degrees per pixel gives a half of 0.0028
     * degrees, applied equally to latitude and longitude.
     */
    private RectF hitRect(NTGeoLocation location) {
        double degreePerPixel = MapScaleUtil.getDegreePerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        double halfRadius = (hitRadius * degreePerPixel) / 2.0;
        NTGeoLocation sw = new NTGeoLocation(location.getLatitude() - halfRadius, location.getLongitude() - halfRadius);
        NTGeoLocation ne = new NTGeoLocation(location.getLatitude() + halfRadius, location.getLongitude() + halfRadius);

        PointF swGround = camera.worldToGround(sw);
        PointF neGround = camera.worldToGround(ne);

        // Min and max are used because the projected corners may come back with x or y in reversed
        // order.
        return new RectF(Math.min(swGround.x, neGround.x),
                Math.min(swGround.y, neGround.y),
                Math.max(swGround.x, neGround.x),
                Math.max(swGround.y, neGround.y)
        );
    }

    // Orders routes by line priority, then by line id.
    private final Comparator<TrainRouteSegment> priorityComparator = new Comparator<TrainRouteSegment>() {
        @Override
        public int compare(TrainRouteSegment lhs, TrainRouteSegment rhs) {
            // Subtracting priorities puts lower priority values first; a result of 0 falls through
            // to the line id.
            int priority = lhs.getLineInfo().getPriority() - rhs.getLineInfo().getPriority();
            if (priority != 0) {
                return priority;
            }
            return lhs.getRouteData().getRellineId().compareTo(rhs.getRouteData().getRellineId());
        }
    };

    private void updateVisibleRoutes(GL11 gl, MapRenderContext renderContext) {
        // The private copy keeps the view of the last drawn frame for later touch handling.
        camera.set(renderContext.getGLCamera());
        visibleRoutes.clear();
        if (trainRoutes.isEmpty()) {
            return;
        } else {
            try {
                // Collections.sort throws IllegalArgumentException when it finds inconsistent
                // comparison results; the exception is swallowed and drawing goes on with the list
                // in whatever order it reached.
                Collections.sort(trainRoutes, priorityComparator);
            } catch (IllegalArgumentException ignore) {
                // ignore.
            }
        }

        for (TrainRouteSegment trainRoute : trainRoutes) {
            // A route whose line info is hidden is neither drawn nor added to visibleRoutes, so it
            // cannot be tapped either.
            if (!trainRoute.getLineInfo().isVisible()) {
                continue;
            }
            for (StrokeStyle strokeStyle : trainRoute.getLineInfo().getStrokeStyleList()) {
                // Each stroke style gets its own pass over this route with a painter from the
                // helper.
                INTNvGLStrokePainter strokePainter = painterHelper.pullPainter(strokeStyle);
                trainRoute.render(renderContext.getGLCamera(), strokePainter);
            }
            visibleRoutes.add(trainRoute);
        }
    }

    // Notifies the hit route nearest to the touched position.
    private boolean hitTestRoute(NTGeoLocation position) {
        PointF point = new PointF();
        TrainRouteSegment hit = null;

        RectF rect = hitRect(position);
        // The tap in ground coordinates, measured against each hit point to pick the nearest
        // route.
        PointF center = camera.worldToGround(position.getLatitudeMillSec(), position.getLongitudeMillSec());
        float dist = Float.MAX_VALUE;

        if (visibleRoutes.isEmpty()) {
            return false;
        }

        for (TrainRouteSegment trainRoute : visibleRoutes) {
            // The route's own visible flag, not the line info's, decides whether it can be hit.
            if ((trainRoute == null) || !trainRoute.isVisible()) {
                continue;
            }
            // A route counts as hit only when one of its segments meets the rectangle; point then
            // holds the hit position.
            NTNvLocationSegment segment = trainRoute.findIntersectingSegment(camera, rect, 0.0f, point);
            if (segment != null) {
                float x = center.x - point.x;
                float y = center.y - point.y;
                // Squared distance is enough for comparing; with the tap at (10,10) and a hit at
                // (13,14) it is 25.
                float lng = (x * x) + (y * y);
                if (lng < dist) {
                    dist = lng;
                    hit = trainRoute;
                }
            }
        }

        if (hit == null) {
            return false;
        }
        hit.notifyClick();
        return true;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        painterHelper.preDraw();
        updateVisibleRoutes(gl, renderContext);
        painterHelper.postDraw(gl);
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent event) {
        // Only the touch-up event is tested; all other touch types pass through.
        if (event.getType() != NTTouchEvent.NTTouchType.TOUCH_UP) {
            return false;
        }
        // Taps inside the camera's sky rectangle are never hit-tested.
        if (camera.getSkyRect().contains(event.getPoint().x, event.getPoint().y)) {
            return false;
        }
        return hitTestRoute(camera.clientToWorld(event.getPoint().x, event.getPoint().y));
    }

    public synchronized void addTrainRoutes(List<TrainRouteSegment> routes) {
        trainRoutes.addAll(routes);
    }

    public synchronized void removeTrainRoutes(List<TrainRouteSegment> routes) {
        trainRoutes.removeAll(routes);
    }

    @Override
    public void onDestroy() {
        // No GL handle exists here, so null is passed to dispose.
        painterHelper.dispose(null);
        camera.destroy();
    }

    @Override
    public void onUnload() {
        painterHelper.onUnload();
    }

    @Override
    public void drawBackground(GL11 gl) {
        // nothing.
    }

}
