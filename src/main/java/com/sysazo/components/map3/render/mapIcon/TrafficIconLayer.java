package com.sysazo.components.map3.render.mapIcon;

import android.content.Context;

import com.sysazo.components.map3.core.MapViewRenderer;

/**
 * Renderer stand-in: loads the traffic icons of the shown meshes. Nothing is loaded.
 */
public class TrafficIconLayer extends TrafficIconManager {

    public TrafficIconLayer(Context context, MapStateProvider stateProvider, InformationListener listener, Object loader) {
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
