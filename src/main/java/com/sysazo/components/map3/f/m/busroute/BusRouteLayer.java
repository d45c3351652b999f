/*
 * Map layer that draws a list of bus route items and lets the user tap the highlighted ones. On
 * each frame, drawContent wraps selectVisibleRoutes between the painter helper's preDraw and
 * postDraw. That step copies the GL camera into a private camera, sorts the routes by line
 * priority and then by course id, and renders each one whose line is visible and whose course type
 * is enabled, recording it in visibleItems. A touch-up outside the sky area becomes a world
 * location, and pickRouteAt tests only the visibleItems from the last frame with that frame's
 * camera. So tapping depends on a prior draw.
 */
package com.sysazo.components.map3.f.m.busroute;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.manager.openedroad.tool.NTOpenedRoadPainterHelper;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.render.ndk.gl.route.NTNvLocationSegment;
import com.sysazo.components.map3.type.stroke.StrokeColorStyle;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

public class BusRouteLayer extends BaseLayer {
    private Context context;
    private int iconSizePx;

    private NTNvCamera camera;
    private final List<BusRouteItem> routeItems;
    private final List<BusRouteItem> visibleItems;
    /**
     * Holds the name strings of the enabled course types, compared against each route's
     * getCourseType().
     */
    private Set<String> visibleCourseTypes;

    private NTOpenedRoadPainterHelper painterHelper;

    /**
     * Orders by ascending line priority, breaking ties by course id. For example, priorities 1 and
     * 3 give -2, so the priority-1 route comes first.
     */
    private final Comparator<BusRouteItem> courseComparator = new Comparator<BusRouteItem>() {
        @Override
        public int compare(BusRouteItem lhs, BusRouteItem rhs) {
            int priorityComp = lhs.getLineInfo().getPriority() - rhs.getLineInfo().getPriority();
            if (0 == priorityComp) {
                return lhs.getRouteData().getCourseId().compareTo(rhs.getRouteData().getCourseId());
            } else {
                return priorityComp;
            }
        }
    };

    public BusRouteLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        this.context = context;
        // A 28 dp square converted to pixels, used as the side of the touch area; at density 2.0
        // this is 56 px.
        this.iconSizePx = (int) (28 * context.getResources().getDisplayMetrics().density);

        this.camera = new NTNvCamera();
        this.routeItems = Collections.synchronizedList(new LinkedList<BusRouteItem>());
        this.visibleItems = Collections.synchronizedList(new LinkedList<BusRouteItem>());
        this.visibleCourseTypes = new HashSet<>();
        this.painterHelper = new NTOpenedRoadPainterHelper(context);
    }

    /**
     * Converts the pixel size to degrees at this location and zoom, builds a square of that size
     * centered on the location in latitude and longitude, and projects its corners to ground
     * coordinates. For example, with 56 px and a hypothetical 0.0001 degrees per pixel, the side
     * is 0.0056 and the half-size is 0.0028. min and max normalize the corners in case the
     * projection flips an axis.
     */
    private RectF createTouchRect(NTGeoLocation location) {
        double sizeAtLocation = iconSizePx * MapScaleUtil.getDegreePerPixel(location, camera.getTileZoomLevel(), camera.getTileSize());
        double halfSize = sizeAtLocation / 2;
        NTGeoLocation topLeft = new NTGeoLocation(location.getLatitude() - halfSize, location.getLongitude() - halfSize);
        NTGeoLocation bottomRight = new NTGeoLocation(location.getLatitude() + halfSize, location.getLongitude() + halfSize);
        PointF topLeftPoint = camera.worldToGround(topLeft);
        PointF bottomRightPoint = camera.worldToGround(bottomRight);
        RectF touchRect = new RectF(
                Math.min(topLeftPoint.x, bottomRightPoint.x),
                Math.min(topLeftPoint.y, bottomRightPoint.y),
                Math.max(topLeftPoint.x, bottomRightPoint.x),
                Math.max(topLeftPoint.y, bottomRightPoint.y));
        return touchRect;
    }

    private void selectVisibleRoutes(GL11 gl, MapRenderContext renderContext) {
        // The copied camera is also used by touch handling, so it is refreshed before any early
        // return. Clearing visibleItems keeps routes from an earlier frame from being picked.
        camera.set(renderContext.getGLCamera());
        visibleItems.clear();

        if (routeItems.isEmpty()) {
            return;
        }

        // With no enabled course types, nothing is drawn or pickable; setVisibleCourseTypes with
        // null or an empty set leads here.
        if (visibleCourseTypes.isEmpty()) {
            return;
        }

        try {
            // The sort fixes the order in which items are rendered and listed in visibleItems.
            // Collections.sort throws IllegalArgumentException when it detects a comparator that
            // breaks its contract.
            Collections.sort(routeItems, courseComparator);
        } catch (IllegalArgumentException e) {
            // drawing goes on in the current order
        }

        for (BusRouteItem routeItem : routeItems) {
            if (!routeItem.getLineInfo().isVisible() || !visibleCourseTypes.contains(routeItem.getRouteData().getCourseType())) {
                continue;
            }

            StrokeColorStyle strokeColorStyle = routeItem.getLineInfo().getStrokeColorStyle();
            // The painter is taken from the helper for this line's stroke color style; preDraw and
            // postDraw in drawContent bracket these calls.
            INTNvGLStrokePainter painter = painterHelper.pullPainter(strokeColorStyle);

            visibleItems.add(routeItem);
            routeItem.render(renderContext.getGLCamera(), painter);
        }
    }

    /**
     * Among visible routes that are highlighted, intersects each with the touch square at zero
     * line width and keeps the one whose intersection point lies nearest the touch point in ground
     * coordinates. For example, hits at squared distances 25 and 9 pick the second. Only that
     * route is notified, and true means the tap was consumed.
     */
    private boolean pickRouteAt(NTGeoLocation geoLocation) {
        PointF intersectionPoint = new PointF();
        RectF touchRect = createTouchRect(geoLocation);
        PointF touchPoint = camera.worldToGround(geoLocation.getLatitudeMillSec(), geoLocation.getLongitudeMillSec());

        if (visibleItems.isEmpty()) {
            return false;
        }

        BusRouteItem bestItem = null;
        // Squared distances keep the same ordering as real distances, so no square root is needed.
        float bestDistanceFromTouchPoint = Float.MAX_VALUE;
        for (BusRouteItem route : visibleItems) {
            if (null == route) {
                continue;
            }

            if (!route.isHighlighted()) {
                continue;
            }

            // intersectionPoint is shared across iterations and is read right after a hit, before
            // the next call can overwrite it.
            NTNvLocationSegment segment = route.intersectSegment(camera, touchRect, 0.0f, intersectionPoint);
            if (null == segment) {
                continue;
            }

            float dx = touchPoint.x - intersectionPoint.x;
            float dy = touchPoint.y - intersectionPoint.y;
            float squareDistFromTouchPoint = dx * dx + dy * dy;
            if (squareDistFromTouchPoint < bestDistanceFromTouchPoint) {
                bestItem = route;
                bestDistanceFromTouchPoint = squareDistFromTouchPoint;
            }
        }

        if (null == bestItem) {
            return false;
        }

        bestItem.notifyClick();
        return true;
    }

    @Override
    public void drawBackground(GL11 gl) {

    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        painterHelper.preDraw();
        selectVisibleRoutes(gl, renderContext);
        painterHelper.postDraw(gl);
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent touchEvent) {
        // Only touch-up events are considered; the rest are left unconsumed.
        if (touchEvent.getTouchType() != NTTouchEvent.NTTouchType.TOUCH_UP) {
            return false;
        }
        // A tap in the sky area of a tilted view has no ground location, so it is not picked.
        if (camera.getSkyRect().contains(touchEvent.getTouchPoint().x, touchEvent.getTouchPoint().y)) {
            return false;
        }
        return pickRouteAt(camera.clientToWorld(touchEvent.getTouchPoint().x, touchEvent.getTouchPoint().y));
    }

    public synchronized void addRoutes(List<BusRouteItem> routes) {
        routeItems.addAll(routes);
    }

    public synchronized void removeRoutes(List<BusRouteItem> routes) {
        routeItems.removeAll(routes);
    }

    /**
     * Replaces the whole set; null or empty leaves every route hidden.
     */
    public synchronized void setVisibleCourseTypes(Set<NTMapDataType.NTMapBusRouteCourseType> courseTypes) {
        visibleCourseTypes.clear();
        if (null == courseTypes || courseTypes.isEmpty()) {
            return;
        }

        for (NTMapDataType.NTMapBusRouteCourseType type : courseTypes) {
            visibleCourseTypes.add(type.name);
        }
    }

    @Override
    public void onUnload() {
        painterHelper.onUnload();
    }

    @Override
    public void onDestroy() {
        // Releases the helper's painters and the native camera; the layer should not draw after
        // this.
        painterHelper.dispose(null);
        camera.destroy();
    }

}
