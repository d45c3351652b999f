/*
 * A map layer that draws lines, each with its own stroke painters, through a set of registered
 * renderers, and turns a tap into a hit on the nearest line segment. setLines stores the stroke
 * painters for each line info. Each draw copies the render camera and the registered renderers,
 * keeps the visible lines sorted by ascending priority, and asks every active renderer to render
 * each line and painter pair. On touch-up, handleTouch converts the point with the camera copied
 * during the last draw. hitTest then offers the lines from that draw, top-most first, to the
 * active renderers in turn, so taps depend on state left by a prior drawContent.
 */
package com.sysazo.components.map3.overlay.meshcluster;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.manager.meshcluster.NTMeshClusterLineInfo;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.gl.INTNvGLStrokePainter;
import com.sysazo.components.map3.type.GeoBounds;
import com.sysazo.components.map3.util.MapScaleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL11;

public class MeshClusterOverlay extends BaseLayer {
    /**
     * Registered renderers, changed only by addRenderer and removeRenderer.
     */
    private final List<MeshClusterRenderer> renderers;
    /**
     * Snapshot of renderers taken at the start of each draw and reused by hitTest, so a renderer
     * added since the last draw is not hit-tested until the next one.
     */
    private final List<MeshClusterRenderer> activeRenderers;
    /**
     * Visible lines from the last draw, in ascending priority order.
     */
    private final List<NTMeshClusterLineInfo> visibleLines;
    /**
     * Ascending priority, so priorities 3 and 1 give 1 first and higher priorities are drawn
     * later, over lower ones.
     */
    private final Comparator<NTMeshClusterLineInfo> priorityComparator = new Comparator<NTMeshClusterLineInfo>() {
        @Override
        public int compare(NTMeshClusterLineInfo o1, NTMeshClusterLineInfo o2) {
            return o1.getPriority() - o2.getPriority();
        }
    };
    /**
     * Side of the square tap area in pixels: 28 dp, so a density of 2.0 gives 56 px.
     */
    private int hitRadiusPx;
    private NTNvCamera camera;
    /**
     * A LinkedHashMap keeps the insertion order from setLines. Collections.sort is stable, so
     * lines with equal priority keep that order.
     */
    private final Map<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>> lineStrokes;

    public MeshClusterOverlay(Context context, MapRenderContext mapRenderContext) {
        super(mapRenderContext);

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        hitRadiusPx = (int) (metrics.density * 28.0F);
        camera = new NTNvCamera();
        renderers = Collections.synchronizedList(new LinkedList<MeshClusterRenderer>());
        activeRenderers = Collections.synchronizedList(new LinkedList<MeshClusterRenderer>());
        lineStrokes = new LinkedHashMap<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>>();
        visibleLines = new ArrayList<NTMeshClusterLineInfo>();
    }

    /**
     * Turns the pixel size into degrees at the touch location and the camera's zoom, then centres
     * a square on the touch. For example, 56 px at 0.00001 degrees per pixel gives 0.00056, so
     * each corner lies 0.00028 degrees from the touch on both axes.
     */
    private GeoBounds createHitBounds(NTGeoLocation touchLocation) {
        double degreesPerPixel = MapScaleUtil.getDegreePerPixel(
                touchLocation, this.camera.getTileZoomLevel(), this.camera.getTileSize());
        double dimension = hitRadiusPx * degreesPerPixel;
        double latRange = dimension / 2.0D;
        double lonRange = dimension / 2.0D;
        NTGeoLocation cornerNorthwest = new NTGeoLocation(
                touchLocation.getLatitude() - latRange,
                touchLocation.getLongitude() - lonRange);
        NTGeoLocation cornerSoutheast = new NTGeoLocation(
                touchLocation.getLatitude() + latRange,
                touchLocation.getLongitude() + lonRange);
        return new GeoBounds(cornerNorthwest, cornerSoutheast);
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    /**
     * The first renderer that reports a hit ends the search, and later renderers are not asked.
     */
    private boolean hitTest(NTGeoLocation tapLocation) {
        GeoBounds clickableRange = createHitBounds(tapLocation);

        // Reversed so the lines drawn on top are tested first. The reversal is done on a copy, so
        // the drawn order is left as it is. Both methods are synchronized, so this cannot run in
        // the middle of a draw.
        List<NTMeshClusterLineInfo> topFirstLines = new ArrayList<NTMeshClusterLineInfo>(this.visibleLines);
        Collections.reverse(topFirstLines);
        for (MeshClusterRenderer renderer : this.activeRenderers) {
            if (renderer.handleClick(topFirstLines, tapLocation, clickableRange)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext mapRenderContext) {
        // Copied before any early return, so touches are converted with the latest camera even
        // when nothing is drawn.
        this.camera.set(mapRenderContext.getCamera());

        mapRenderContext.getCamera().setProjectionPerspective();
        this.activeRenderers.clear();
        this.activeRenderers.addAll(this.renderers);
        // Returning here leaves visibleLines as it was after the previous full draw.
        if ((this.activeRenderers == null) || (this.activeRenderers.isEmpty())) {
            return;
        }
        if ((this.lineStrokes == null) || (this.lineStrokes.isEmpty())) {
            return;
        }

        // Rebuilt on every draw from the current keys, minus hidden lines, so setLines and
        // visibility changes take effect on the next frame.
        this.visibleLines.clear();
        this.visibleLines.addAll(this.lineStrokes.keySet());

        Iterator<NTMeshClusterLineInfo> it = this.visibleLines.iterator();
        while (it.hasNext()) {
            NTMeshClusterLineInfo line = it.next();
            if (!line.isVisible()) {
                it.remove();
            }
        }

        // A comparator contract failure is ignored, and drawing goes on with the list as it
        // stands.
        try {
            Collections.sort(this.visibleLines, this.priorityComparator);
        } catch (IllegalArgumentException ignored) {
        }

        // Each line is drawn with every painter by every renderer. A renderer holding no segments
        // for that line draws nothing.
        for (NTMeshClusterLineInfo line : this.visibleLines) {
            for (INTNvGLStrokePainter painter : this.lineStrokes.get(line)) {
                for (MeshClusterRenderer renderer : this.activeRenderers) {
                    renderer.render(mapRenderContext.getCamera(), line, painter);
                }
            }
        }
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent touchEvent) {
        if (this.lineStrokes.isEmpty()) {
            return false;
        }

        // Only the lift of a touch is handled, and other touch types are left to other layers.
        if (touchEvent.getTouchType() != NTTouchEvent.NTTouchType.TOUCH_UP) {
            return false;
        }

        // Taps in the camera's sky area are ignored.
        if (this.camera.getSkyRect().contains(touchEvent.getPoint().x, touchEvent.getPoint().y)) {
            return false;
        }

        if (touchEvent.getTouchType() != NTTouchEvent.NTTouchType.TOUCH_UP) {
            return false;
        }

        NTGeoLocation touchLocation = this.camera.clientToWorld(touchEvent.getPoint().x, touchEvent.getPoint().y);
        return hitTest(touchLocation);
    }

    public synchronized void addRenderer(MeshClusterRenderer renderer) {
        this.renderers.add(renderer);
    }

    /**
     * After this, draws return early and touches return false until setLines is called again.
     */
    public synchronized void clearLines() {
        this.lineStrokes.clear();
    }

    @Override
    public void onDestroy() {
        this.camera.destroy();
    }

    @Override
    public void onUnload() {
    }

    public synchronized void removeRenderer(MeshClusterRenderer renderer) {
        this.renderers.remove(renderer);
    }

    /**
     * Replaces every line. The map's entries are copied, but the painter lists are the caller's
     * own.
     */
    public synchronized void setLines(Map<NTMeshClusterLineInfo, List<INTNvGLStrokePainter>> strokes) {
        this.lineStrokes.clear();
        this.lineStrokes.putAll(strokes);
    }

}
