package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import com.sysazo.components.map3.core.MapViewRenderer;

/**
 * Renderer stand-in: loads the map icons (spots) of the shown meshes. Nothing is loaded.
 */
public class MapIconLayer extends NTAbstractMapInformationManager {

    public MapIconLayer(Context context, MapStateProvider stateProvider, Object loader) {
    }

    public void update(MapViewRenderer renderer, String[] meshArray) {
    }

    public void reload() {
    }

    public void clearCache() {
    }

    public void destroy() {
    }
}
