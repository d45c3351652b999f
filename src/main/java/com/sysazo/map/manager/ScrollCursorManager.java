/*
 * Places a cursor marker on the map in onCreate and enables it only when the ready, visible and
 * active flags are all true. In that case it also draws the cursor's text and direction.
 */
package com.sysazo.map.manager;

import com.sysazo.components.map3.f.m.marker.LocationMarker;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;

/**
 * スクロール位置確認用カーソルの管理。
 */
public class ScrollCursorManager extends MapContextManager {
    private MapViewManager mapManager;

    private boolean active;

    private boolean visible;

    private boolean ready;

    private LocationMarker cursor;

    public ScrollCursorManager(MapContext context) {
        super(context);
        // All three flags start false, and onCreate resets them, so the cursor begins disabled.
        active = false;
        visible = false;
        ready = false;
    }

    private LocationMarker createCursor() {
        LocationMarker cursor = new LocationMarker(getMapContext());
        cursor.setNormalImageId(R.drawable.map_scroll_cursor);
        return cursor;
    }

    @Override
    public void onCreate() {
        active = false;
        visible = false;
        ready = false;

        mapManager = getMapContext().getMapManager();

        cursor = createCursor();
        mapManager.setMapOverlay(cursor);

        updateCursor();
    }

    public void setCursorVisible(boolean visible) {
        this.visible = visible;
        updateCursor();
    }

    /**
     * Needs the cursor from onCreate. For example, with visible true but ready false, the cursor
     * stays disabled.
     */
    public void updateCursor() {
        if (!ready) {
            cursor.setEnabled(false);
            return;
        }

        if (!visible) {
            cursor.setEnabled(false);
            return;
        }

        if (!active) {
            cursor.setEnabled(false);
            return;
        }

        cursor.setEnabled(true);
        cursor.setDrawText(true);
        cursor.setDrawDirection(true);
    }
}
