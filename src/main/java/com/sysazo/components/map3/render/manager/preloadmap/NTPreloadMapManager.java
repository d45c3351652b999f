package com.sysazo.components.map3.render.manager.preloadmap;

import java.util.LinkedHashSet;

/**
 * Renderer stand-in: preloads the map data of the named layers. Nothing is loaded.
 */
public class NTPreloadMapManager {

    public void updatePreloadMap(LinkedHashSet<String> labels) {
    }
}
