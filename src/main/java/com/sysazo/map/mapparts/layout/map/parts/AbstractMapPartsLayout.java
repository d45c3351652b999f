/*
 * Base class for the RelativeLayout parts shown on the map. Subclasses must implement refresh and
 * setScrollStatus. onViewerAttached and onDetached are empty hooks that subclasses may override.
 * The parts type and orientation are plain stored values with no checks.
 */
package com.sysazo.map.mapparts.layout.map.parts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sysazo.map.manager.MapPartsManager;
import com.sysazo.map.mapparts.MapPartsViewer;

/**
 * Map上に表示するパーツの抽象クラス.
 */
public abstract class AbstractMapPartsLayout extends RelativeLayout {

    protected MapPartsManager.MapPartsType mapPartsType;

    protected int orientation;

    public AbstractMapPartsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; subclasses override it to react when a viewer is attached.
     */
    public void onViewerAttached(MapPartsViewer viewer) {
    }

    public void onDetached() {
    }

    public abstract void refresh();

    public abstract void setScrollStatus(boolean scrolling);

    public MapPartsManager.MapPartsType getMapPartsType() {
        return mapPartsType;
    }

    public void setMapPartsType(MapPartsManager.MapPartsType mapPartsType) {
        this.mapPartsType = mapPartsType;
    }

    /**
     * This shadows the orientation accessor of the platform layout class and returns only the
     * value stored by setOrientation.
     */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

}
