/*
 * Empty map-parts layout. Its overrides are empty or only call the base class, so it shows nothing
 * and ignores refresh and scroll status.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;

import com.sysazo.map.mapparts.MapPartsViewer;

/**
 * 空の地図パーツを表示するLayout.
 */
public final class MapPartsNoneLayout extends AbstractMapPartsLayout {

    public MapPartsNoneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewerAttached(MapPartsViewer viewer) {
        super.onViewerAttached(viewer);
    }

    @Override
    public void refresh() {
    }

    /**
     * Scroll state has no effect here.
     */
    @Override
    public void setScrollStatus(boolean scrolling) {
    }

}
