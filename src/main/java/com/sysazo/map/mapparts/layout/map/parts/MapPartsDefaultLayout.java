/*
 * Default map-parts layout. Every override is empty or only calls the base class, so it adds no
 * behavior of its own.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import com.sysazo.map.mapparts.MapPartsViewer;

/**
 * デフォルトの地図パーツを表示するLayout.
 */
public final class MapPartsDefaultLayout extends AbstractMapPartsLayout {

    public MapPartsDefaultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewerAttached(MapPartsViewer viewer) {
        super.onViewerAttached(viewer);

    }

    /**
     * There is no state to redraw, so refresh does nothing.
     */
    @Override
    public void refresh() {
    }

    @Override
    public void setScrollStatus(boolean scrolling) {
    }

}
