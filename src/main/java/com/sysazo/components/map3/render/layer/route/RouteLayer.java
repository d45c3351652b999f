/*
 * Keeps a list of routes ordered by priority, draws them each frame and passes touches to them.
 * addRoute and removeRoute only change the lists. A removed route waits in a second list until the
 * next drawContent, which releases its GL painters while a GL context is available. drawContent
 * then sorts the live routes by ascending priority, renders them, and rebuilds the label filter
 * when setLabelsDirty asked for it. It also copies the render camera into a private camera, which
 * handleTouch later uses to turn a screen point into a geographic touch box, tested from the
 * highest-priority route down.
 */
package com.sysazo.components.map3.render.layer.route;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.type.GeoBounds;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import javax.microedition.khronos.opengles.GL11;

/**
 * ルート情報を管理・描画するクラス。
 */
public class RouteLayer extends BaseLayer {

    /**
     * Sorts by ascending getPriority, so the highest priority ends up last: it is drawn on top and
     * offered touches first. Equal priorities compare as 0, and because Collections.sort is stable
     * they keep their insertion order.
     */
    private final static Comparator<NTAbstractRoute> ROUTE_COMPARATOR = new Comparator<NTAbstractRoute>() {
        @Override
        public int compare(NTAbstractRoute route1, NTAbstractRoute route2) {
            if (route1.getPriority() > route2.getPriority()) {
                return 1;
            } else if (route1.getPriority() < route2.getPriority()) {
                return -1;
            }
            return 0;
        }
    };

    /**
     * Live routes in draw order; in the code shown they are only changed or iterated inside the
     * layer's synchronized methods.
     */
    private final List<NTAbstractRoute> routes = Collections.synchronizedList(new LinkedList<NTAbstractRoute>());

    /**
     * Routes taken out since the last frame whose painters still need a GL context to be released;
     * drained at the start of drawContent.
     */
    private final List<NTAbstractRoute> removedRoutes = Collections.synchronizedList(new LinkedList<NTAbstractRoute>());

    private final MapSettingsController rendererHelper;

    /**
     * Set through setLabelsDirty and cleared by updateLabels, so the label filter is rebuilt once
     * per request rather than every frame.
     */
    private boolean labelsDirty = false;

    /**
     * Touch box edge in pixels: 28 dp scaled by display density, e.g. density 3.0 gives 84 px.
     */
    private int touchSize;

    /**
     * One listener shared by every added route, so an update from any route triggers a layer
     * redraw.
     */
    private final NTAbstractRoute.UpdateListener updateListener;

    /**
     * Copy of the render camera taken in drawContent, so touch conversion uses the view of the
     * last drawn frame.
     */
    private NTNvCamera camera;

    public RouteLayer(Context context, MapRenderContext mapRenderContext) {
        super(mapRenderContext);
        rendererHelper = mapRenderContext.getRendererHelper();
        touchSize = (int) (28 * context.getResources().getDisplayMetrics().density);
        updateListener = new NTAbstractRoute.UpdateListener() {
            @Override
            public void onUpdate() {
                requestRedraw();
            }
        };
        camera = new NTNvCamera();
    }

    /**
     * Merges labels from every ready provider in route order, dropping duplicates, and hands the
     * result to setLayerFilter. The flag is cleared before providers are asked, so a provider that
     * is not ready yet contributes nothing until the flag is set again.
     */
    private synchronized void updateLabels(MapRenderContext renderContext) {
        if (!labelsDirty) {
            return;
        }
        labelsDirty = false;
        Set<String> hashSet = new LinkedHashSet<String>();
        for (NTAbstractRoute route : routes) {
            RouteLabelProvider routeLabelProvider = route.getLabelProvider();
            // Routes whose label provider is missing or not ready add no labels on this pass.
            if (routeLabelProvider == null || !routeLabelProvider.isReady()) {
                continue;
            }
            String labels[] = routeLabelProvider.getLabels(renderContext.getCamera(), renderContext.getStatusHelper());
            if (labels == null || labels.length <= 0) {
                continue;
            }
            List<String> list = new ArrayList<String>(Arrays.asList(labels));
            hashSet.addAll(list);
        }
        // When no route yields labels the existing filter is left in place; otherwise a fresh copy
        // of the set is passed on.
        if (!hashSet.isEmpty()) {
            rendererHelper.setLayerFilter(new LinkedHashSet<String>(hashSet));
        }
    }

    private void updateCamera(MapRenderContext renderContext) {
        camera.set(renderContext.getCamera());
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        // Done before the empty check, so removing the last route still releases its painters.
        for (NTAbstractRoute route : removedRoutes) {
            route.releasePainters(gl);
        }
        removedRoutes.clear();
        if (routes.isEmpty()) {
            return;
        }
        // Sorting every frame lets priority changes show on the next draw; if sort throws
        // IllegalArgumentException the list is left in its previous order.
        try {
            Collections.sort(routes, ROUTE_COMPARATOR);
        } catch (IllegalArgumentException e) {
            // ソートに失敗した場合は無視する
        }
        // The snapshot is taken before the projection is switched to perspective for route
        // rendering.
        updateCamera(renderContext);
        NTNvCamera nvCamera = renderContext.getCamera();
        nvCamera.setProjectionPerspective();
        for (NTAbstractRoute route : routes) {
            route.render(gl, renderContext.getCamera(), renderContext.getRenderOptions());
        }
        // Labels are gathered after rendering, using the same camera that was just drawn.
        updateLabels(renderContext);
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent event) {
        // CLEAR is handed to every route with null bounds and is never consumed, so each route
        // sees it.
        if (event.getTouchType() == NTTouchEvent.NTTouchType.CLEAR) {
            for (NTAbstractRoute route : routes) {
                route.onTouchEvent(event, null);
            }
            return false;
        }

        // 空の範囲はタッチ判定しない
        if(camera.getSkyRect().contains(event.getPoint().x, event.getPoint().y)) {
            return false;
        }

        // タッチ位置からタッチ領域を作成
        NTGeoLocation touchLocation = camera.clientToWorld(event.getPoint().x, event.getPoint().y);
        // The box is touchSize pixels converted to degrees at the touch point, with the same half
        // width applied to latitude and longitude. For example, 84 px at 0.0001 degrees per pixel
        // gives a 0.0084 range, so the box spans ±0.0042 around the touch point.
        double touchRange = touchSize * MapScaleUtil.getDegreePerPixel(touchLocation, camera.getTileZoomLevel(), camera.getTileSize());
        double touchHalfRange = touchRange / 2;
        NTGeoLocation leftBottom = new NTGeoLocation(touchLocation.getLatitude() - touchHalfRange, touchLocation.getLongitude() - touchHalfRange);
        NTGeoLocation rightTop = new NTGeoLocation(touchLocation.getLatitude() + touchHalfRange, touchLocation.getLongitude() + touchHalfRange);
        GeoBounds touchBounds = new GeoBounds(leftBottom, rightTop);

        // 逆順の方が高優先度となる
        for (ListIterator<NTAbstractRoute> iterator = routes.listIterator(routes.size()); iterator.hasPrevious(); ) {
            // The first route that accepts the touch consumes it; routes of lower priority never
            // see it.
            if (iterator.previous().onTouchEvent(event, touchBounds)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ルートを追加する。
     *
     * @param route 追加するルート
     */
    public synchronized void addRoute(NTAbstractRoute route) {
        // Null is ignored; duplicates are not checked, so a route added twice is drawn and offered
        // touches twice.
        if (route != null) {
            route.setUpdateListener(updateListener);
            routes.add(route);
        }
    }

    /**
     * 指定した矩形領域に含まれるルートかチェックする
     *
     * @param rect 判定対象の範囲
     * @return 判定対象範囲に少しでも含まれていたらtrue。含まれていなければfalse
     */
    public synchronized boolean containsRouteIn(GeoBounds rect) {
        // Hidden routes are skipped; the first visible route touching the bounds ends the search.
        for (NTAbstractRoute route : routes) {
            if (route.isVisible()) {
                if (route.touchNvRoute(rect)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * ルートを削除する。
     *
     * @param route 削除するルート
     */
    public synchronized void removeRoute(NTAbstractRoute route) {
        // Only a route that was actually in the list is queued for painter release; remove takes
        // out just its first occurrence.
        if (routes.remove(route)) {
            removedRoutes.add(route);
        }
    }

    /**
     * True requests a label-filter rebuild on the next drawContent; false cancels a pending one.
     */
    public void setLabelsDirty(boolean labelsDirty) {
        this.labelsDirty = labelsDirty;
    }

    @Override
    public void drawBackground(GL11 gl) {
        //未使用
    }

    @Override
    public synchronized void onUnload() {
        // Painters of both live and pending-removal routes are unloaded; removedRoutes is not
        // cleared here, so the next drawContent still calls releasePainters on those routes.
        for (NTAbstractRoute route : routes) {
            route.unloadPainters();
        }
        for (NTAbstractRoute route : removedRoutes) {
            route.unloadPainters();
        }
    }

    @Override
    public void onDestroy() {
        //未使用
    }
}
