/*
 * Keeps a list of typed markers alongside the map manager, so markers can be found, hidden or
 * removed by type. Each add or remove updates both the map and the list while holding the instance
 * lock. onCreate must run first to fetch the map manager.
 */
package com.sysazo.map.manager;

import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.map.marker.overlay.TypedMarker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkerManager extends MapContextManager {
    private MapViewManager mapManager;
    /**
     * Holds the markers in insertion order. A marker added twice appears twice, and each remove
     * drops only one occurrence.
     */
    private List<TypedMarker> markers = new ArrayList<>();

    public MarkerManager(MapContext context) {
        super(context);
    }

    @Override
    public void onCreate() {
        MapContext context = getMapContext();
        mapManager = context.getMapManager();
    }

    public synchronized void addMarker(TypedMarker marker) {
        mapManager.addMarker(marker);
        markers.add(marker);
    }

    /**
     * Returns the earliest added marker of the given type, or null when none match.
     */
    public synchronized TypedMarker findMarker(MapMarkerType type) {
        for (TypedMarker marker : markers) {
            if (marker.getMarkerType() == type) {
                return marker;
            }
        }
        return null;
    }

    public synchronized void removeMarker(TypedMarker marker) {
        mapManager.removeMarker(marker);
        markers.remove(marker);
    }

    public synchronized void removeMarkers(List<TypedMarker> markers) {
        for (TypedMarker marker : markers) {
            // The lock is reentrant, so this nested synchronized call can take it again.
            removeMarker(marker);
        }
    }

    public synchronized void removeAllOfType(MapMarkerType type) {
        removeOfType(type, false);
    }


    public synchronized void removeOfType(MapMarkerType type, boolean withDelay) {
        Iterator<TypedMarker> iterator = markers.iterator();
        while (iterator.hasNext()) {
            TypedMarker marker = iterator.next();
            if (marker.getMarkerType() == type) {
                // Removal goes through the iterator so the list can shrink while it is walked.
                // removeAllOfType passes false for withDelay.
                mapManager.removeMarkerWithDelay(marker, withDelay);
                iterator.remove();
            }
        }
    }

    public synchronized void setMarkersVisible(boolean visible, MapMarkerType type) {
        for (TypedMarker marker : markers) {
            if (marker.getMarkerType() == type) {
                marker.setVisible(visible);
            }
        }
    }
}
