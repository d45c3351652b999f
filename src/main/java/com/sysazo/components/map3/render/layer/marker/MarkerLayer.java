/*
 * Holds the map's markers in one list sorted by priority and guarded by the layer's lock. add,
 * remove and the location setters change that list or the location marker and request a redraw.
 * drawContent stores the tile zoom level of each frame, and handleTouch later uses that stored
 * value for its zoom-range checks. Markers call back through the AbstractMarker.MarkerListener
 * methods, which convert between geo and screen points with the map's current camera. The location
 * marker is tracked in its own field and also sits in the list while it is set.
 */
package com.sysazo.components.map3.render.layer.marker;

import android.content.Context;
import android.graphics.PointF;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.core.MapRenderContext;
import com.sysazo.components.map3.core.layer.BaseLayer;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.layer.internal.math.NTVector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * The layer that holds the map's markers and the user's location marker. Each frame it places
 * every marker's view at the marker's screen point (markers out of their zoom range are left
 * out) and lets the marker draw; touches go to the markers from the top (highest priority, last
 * added) down until one takes them.
 */
public class MarkerLayer extends BaseLayer implements AbstractMarker.MarkerListener {

    private final Context context;
    /**
     * Sorted ascending by priority with no duplicates, so the last element is drawn last (on top)
     * and is the first to see touches.
     */
    private final List<AbstractMarker> markers = new ArrayList<>();
    /**
     * Null when no location marker is set; while set, the same object is also an entry of markers.
     */
    private MarkerListener locationMarker;
    /**
     * Set by drawContent and read by handleTouch, so touches are filtered by the zoom of the last
     * drawn frame; it is 0 until the first draw.
     */
    private float lastZoomLevel;

    public MarkerLayer(Context context, MapRenderContext renderContext) {
        super(renderContext);
        this.context = context;
    }

    public synchronized void add(DraggableMarker marker) {
        addMarker(marker);
    }

    public synchronized void remove(DraggableMarker marker) {
        // Detaching the listener stops that marker's status changes from requesting redraws of
        // this layer.
        markers.remove(marker);
        marker.setListener(null);
        requestRedraw();
    }

    /** Sets the marker that shows the user's location; it replaces the one set before. */
    public synchronized void addMarkerListener(MarkerListener marker) {
        // The old marker is removed and detached before the new one is added, so at most one
        // location marker is ever in the list; passing null only clears it.
        if (locationMarker != null) {
            markers.remove(locationMarker);
            locationMarker.setListener(null);
        }
        locationMarker = marker;
        if (marker != null) {
            addMarker(marker);
        }
    }

    public synchronized MarkerListener getMarkerListener() {
        return locationMarker;
    }

    public synchronized void setLocation(NTGeoLocation location) {
        if (locationMarker != null) {
            // With no location marker the location is dropped and no redraw is requested;
            // setDirection behaves the same way.
            locationMarker.updateLocation(location);
            requestRedraw();
        }
    }

    public synchronized void setDirection(float direction) {
        if (locationMarker != null) {
            locationMarker.setDirection(direction);
            requestRedraw();
        }
    }

    /** Where the user's location marker stands now; the marker's unset location when none. */
    public synchronized NTGeoLocation getLocationMarkerLocation() {
        if (locationMarker == null) {
            return new NTGeoLocation(AbstractMarker.UNSET_LOCATION);
        }
        return new NTGeoLocation(locationMarker.getLocation());
    }

    private void addMarker(AbstractMarker marker) {
        // A marker already in the list is left as is, with no re-sort and no redraw.
        if (markers.contains(marker)) {
            return;
        }
        // The listener is set before the marker joins the list, so its callbacks reach this layer
        // from its first frame.
        marker.setListener(this);
        markers.add(marker);
        // Stable: markers of one priority keep the order they were added in.
        Collections.sort(markers, (m1, m2) -> Integer.compare(m1.getPriority(), m2.getPriority()));
        requestRedraw();
    }

    @Override
    protected synchronized void drawContent(GL11 gl, MapRenderContext renderContext) {
        MapCamera camera = renderContext.getCamera();
        // Saved for handleTouch, which runs outside the frame and has no camera argument.
        lastZoomLevel = camera.getTileZoomLevel();
        // Looping over a copy means a change to markers made during the loop does not break the
        // iteration.
        for (AbstractMarker marker : new ArrayList<>(markers)) {
            if (!marker.isInZoomRange(lastZoomLevel)) {
                continue;
            }
            // The view position is set before drawView and drawMarker, so both draw at this
            // frame's screen point.
            PointF screen = camera.worldToClient(marker.getLocation());
            marker.setGLViewPosition(new NTVector2(screen));
            marker.drawView(gl, renderContext);
            marker.drawMarker(gl, renderContext);
        }
    }

    @Override
    protected synchronized boolean handleTouch(NTTouchEvent touchEvent) {
        List<AbstractMarker> ordered = new ArrayList<>(markers);
        // Reversed, the top marker comes first: markers A and B at priority 0 and C at priority 5
        // give the list A, B, C and the touch order C, B, A.
        Collections.reverse(ordered);
        // Callouts get the first chance before any marker body, and this pass does not check zoom
        // range.
        for (AbstractMarker marker : ordered) {
            if (marker.handleCalloutTouch(touchEvent)) {
                return true;
            }
        }
        // Bodies are checked only for markers shown at the last drawn zoom, in the same top-first
        // order.
        for (AbstractMarker marker : ordered) {
            if (!marker.isInZoomRange(lastZoomLevel)) {
                continue;
            }
            if (marker.dispatchTouch(touchEvent, touchEvent)) {
                return true;
            }
        }
        // False when no callout and no marker took the event.
        return false;
    }

    @Override
    public void drawBackground(GL11 gl) {
    }

    @Override
    public synchronized void onUnload() {
        // Each marker's state is cleared, but the markers stay in the list, unlike in onDestroy.
        for (AbstractMarker marker : markers) {
            marker.clearState();
        }
    }

    @Override
    public synchronized void onDestroy() {
        for (AbstractMarker marker : markers) {
            marker.setListener(null);
        }
        markers.clear();
        // With the field cleared, later setLocation and setDirection calls do nothing until a new
        // location marker is set.
        locationMarker = null;
    }

    // ---- AbstractMarker.MarkerListener

    @Override
    public void onChangeStatus() {
        requestRedraw();
    }

    @Override
    public PointF toScreenPoint(NTGeoLocation location) {
        // Uses the camera as it is now, not the camera of the last drawn frame.
        return mapView.getCamera().worldToClient(location);
    }

    @Override
    public NTGeoLocation toGeoLocation(PointF point) {
        return mapView.getCamera().clientToWorld(point);
    }

    @Override
    public boolean containsPoint(float x, float y) {
        MapCamera camera = mapView.getCamera();
        // Half-open bounds: with a client width of 1080, x = 1079.5 is inside and x = 1080 is
        // outside.
        return x >= 0 && y >= 0 && x < camera.getClientWidth() && y < camera.getClientHeight();
    }

    @Override
    public void startAnimation(Animation2 animation) {
        mapView.getRotateController().startAnimation(animation);
    }

    @Override
    public float getMaxScale() {
        return mapView.getCamera().getMaxZoom();
    }

    @Override
    public float getMinScale() {
        return mapView.getCamera().getMinZoom();
    }

    @Override
    public boolean shouldCull(AbstractMarker marker) {
        // No marker is ever culled by this layer.
        return false;
    }
}
