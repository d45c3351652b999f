/*
 * Serves as the base for the app's markers. The constructor copies a MapMarkerType's priority, its
 * four texture ids and its optional zoom range into the DraggableMarker, and keeps the map context
 * for subclasses and the type for getMarkerType.
 */
package com.sysazo.map.marker.overlay;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.map.MapContext;
import com.sysazo.map.marker.MapMarkerType;

/**
 * マップアプリにて使用するタイプ別マップマーカーの親クラス.
 */
public class TypedMarker extends DraggableMarker {
    protected final MapContext mapContext;
    private final MapMarkerType markerType;

    /**
     * @param mapContext マップコンテキスト
     * @param markerType マーカーの種類
     * @param location マーカーの位置情報
     */
    public TypedMarker(MapContext mapContext, MapMarkerType markerType, NTGeoLocation location) {
        super(mapContext);
        this.mapContext = mapContext;
        setMarkerLocation(location);
        setTextureIds(markerType.normalId, markerType.pressedId, markerType.selectedId, markerType.disabledId);
        setPriority(markerType.priority);
        this.markerType = markerType;
        // Null leaves the base marker's zoom range as is.
        if (markerType.zoomRange != null) {
            setZoomRange(markerType.zoomRange);
        }
    }

    /**
     * マーカーの種類を取得する.
     */
    public MapMarkerType getMarkerType() {
        return markerType;
    }
}
