/*
 * Tracks one selected spot, shown as a SELECT_POINT marker held by the marker manager. showSpot
 * clears any earlier selection, stores the spot and adds a new marker. That marker's callout
 * clicks are forwarded to the current content page when the page implements the callout listener.
 * The query and visibility methods find the marker by type and stop early when the context is
 * gone.
 */
package com.sysazo.map.manager;

import androidx.fragment.app.Fragment;

import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;
import com.sysazo.map.marker.overlay.SelectPointMarker;
import com.sysazo.net.entity.spot.SpotData;

/**
 * マップ上のスポット選択状態を管理する。
 */
public class SpotSelectManager extends MapContextManager {
    private SpotData selectedSpot;

    public SpotSelectManager(MapContext context) {
        super(context);
    }

    public void clearSelection() {
        // The spot is forgotten before the context check, so it is cleared even when the markers
        // cannot be removed.
        selectedSpot = null;

        MapContext context = getMapContext();
        if (context == null) {
            return;
        }
        MarkerManager markerManager = context.getMarkerManager();
        markerManager.removeAllOfType(MapMarkerType.SELECT_POINT);
    }

    public boolean hasSelection() {
        MapContext context = getMapContext();
        if (context == null) {
            return false;
        }

        MarkerManager markerManager = context.getMarkerManager();
        // The cast assumes every SELECT_POINT marker is a SelectPointMarker.
        SelectPointMarker selectPointMarker = (SelectPointMarker) markerManager.findMarker(MapMarkerType.SELECT_POINT);
        return selectPointMarker != null;
    }

    public void setSelectionVisible(boolean visible) {
        MapContext context = getMapContext();
        if (context == null) {
            return;
        }

        MarkerManager markerManager = context.getMarkerManager();
        SelectPointMarker marker = (SelectPointMarker) markerManager.findMarker(MapMarkerType.SELECT_POINT);
        if (marker == null) {
            return;
        }
        // Despite its name, this changes only whether the marker is draggable.
        // setSelectPointVisible changes the actual visibility.
        marker.setDraggable(visible);
    }

    @Override
    public void onCreate() {
    }

    public void selectSpot(SpotData spotData) {
        // Selecting this way passes null as the drag listener.
        showSpot(spotData, null);
    }

    public void showSpot(
            SpotData spotData,
            final SelectPointMarker.SelectPointDragListener dragListener) {
        clearSelection();
        // Set after clearSelection, which would otherwise null it.
        selectedSpot = spotData;

        final MapContext context = getMapContext();
        if (context == null) {
            return;
        }

        SelectPointMarker.SelectPointCalloutListener selectPointCalloutListener = new SelectPointMarker.SelectPointCalloutListener() {
            @Override
            public void onClickCallout(SpotData spotData) {
                // The page is read when the click happens, so whichever page is current then
                // receives it.
                Fragment currentPage = context.getActivity().getContentsPageController().getCurrentPage();
                if (currentPage instanceof SelectPointMarker.SelectPointCalloutListener) {
                    SelectPointMarker.SelectPointCalloutListener listener = (SelectPointMarker.SelectPointCalloutListener) currentPage;
                    listener.onClickCallout(spotData);
                }
            }

            @Override
            public void onClickClear() {
                Fragment currentPage = context.getActivity().getContentsPageController().getCurrentPage();
                if (currentPage instanceof SelectPointMarker.SelectPointCalloutListener) {
                    SelectPointMarker.SelectPointCalloutListener listener = (SelectPointMarker.SelectPointCalloutListener) currentPage;
                    listener.onClickClear();
                }

                // After the page is notified, the marker is removed and the spot is forgotten.
                clearSelection();
            }
        };

        SelectPointMarker marker = new SelectPointMarker(getMapContext(), selectedSpot, selectPointCalloutListener, dragListener);
        context.getMarkerManager().addMarker(marker);
    }

    public void setSelectPointVisible(boolean visible) {
        MapContext context = getMapContext();
        if (context == null) {
            return;
        }

        MarkerManager markerManager = context.getMarkerManager();
        markerManager.setMarkersVisible(visible, MapMarkerType.SELECT_POINT);
    }
}
