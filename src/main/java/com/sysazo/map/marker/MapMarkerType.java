/*
 * Defines the fixed set of marker kinds drawn on the map. Each kind bundles a draw priority,
 * drawable resource ids for the normal, pressed, selected and disabled states, and an optional
 * zoom range. TypedMarker reads all of these in its constructor to configure a marker. The two
 * shorter constructors chain into the six-argument one, filling missing state ids with -1 and the
 * zoom range with null.
 */
package com.sysazo.map.marker;

import com.sysazo.components.map3.type.NTZoomRange;
import com.sysazo.local.bus.au.gl.R;

/**
 * マップマーカーの種類
 */
public enum MapMarkerType {
    // 現在地
    MY_LOCATION(40, R.drawable.map_location_success),
    // 地点選択
    SELECT_POINT(36, R.drawable.marker_pin_small, -1, R.drawable.marker_pin, -1, null),
    // 周辺のバス停
    AROUND_BUS_STOP(41, R.drawable.marker_around_pin_1),
    // バス停
    BUS_STOP(35, R.drawable.marker_busstop, -1, R.drawable.marker_busstop_list_selected, -1, null),
    // 選択されたバス停
    BUS_STOP_SELECTED(36, R.drawable.marker_busstop_selected),
    // PF図バス停マーカー
    PLATFORM_MAP_BUS_STOP(36, R.drawable.marker_platform, -1, R.drawable.marker_busstop_selected, -1, null),
    // 経路上のバス停
    ROUTE_BUS_STOP(10, R.drawable.marker_route_busstop, new NTZoomRange(15f, 20f)),
    // 目的地
    DESTINATION(34, R.drawable.marker_goal),
    // 出発地
    DEPARTURE(34, R.drawable.marker_start),
    // マイホーム
    MY_HOME(20, R.drawable.marker_home),
    // 経路地点
    ROUTE_POINT(33, R.drawable.marker_busstop),
    // チェックインバス停
    CHECK_IN_BUS_STOP(41, R.drawable.marker_checkin_normal_checked);

    /**
     * Passed to setPriority by TypedMarker; the entries here range from 10 (ROUTE_BUS_STOP) to 41
     * (AROUND_BUS_STOP, CHECK_IN_BUS_STOP).
     */
    public final int priority;
    public final int normalId;
    /**
     * Holds -1 wherever an entry supplies no image for that state.
     */
    public final int pressedId;
    public final int selectedId;
    public final int disabledId;
    /**
     * Null for every entry except ROUTE_BUS_STOP (15 to 20); TypedMarker only calls setZoomRange
     * when this is non-null.
     */
    public final NTZoomRange zoomRange;

    MapMarkerType(int priority, int normalId) {
        this(priority, normalId, null);
    }

    /**
     * @param priority 優先順
     * @param normalId 通常状態のリソースID
     * @param zoomRange ズーム率範囲
     */
    MapMarkerType(int priority, int normalId, NTZoomRange zoomRange) {
        this(priority, normalId, -1, -1, -1, zoomRange);
    }

    /**
     * @param priority 優先順
     * @param normalId 通常状態のリソースID
     * @param pressedId 押下した状態のリソースID
     * @param selectedId 選択した状態のリソースID
     * @param disabledId 無効状態のリソースID
     * @param zoomRange ズーム率範囲
     */
    MapMarkerType(int priority, int normalId, int pressedId, int selectedId, int disabledId, NTZoomRange zoomRange) {
        this.priority = priority;
        this.normalId = normalId;
        this.pressedId = pressedId;
        this.selectedId = selectedId;
        this.disabledId = disabledId;
        this.zoomRange = zoomRange;
    }
}
