package com.sysazo.components.map3.render.mapIcon;

import com.sysazo.components.map3.layer.label.LabelLayer;

/**
 * Renderer stand-in: the base of the managers of map icons and traffic icons loaded for the
 * shown area.
 */
public abstract class NTAbstractMapInformationManager {

    /** What the icon managers read from the map. */
    public interface MapStateProvider {
        float getTileZoomLevel();

        LabelLayer getLabelLayer();
    }

    /** Told when icon data changes. */
    public interface InformationListener {
        void clearVicsTraffic();

        void clearProbeTraffic();

        void onUpdate();
    }
}
