package com.sysazo.components.map3.options.access.loader;

/**
 * Stand-in for the loading of map data that only the drawing uses: the loader of one kind of
 * map data. None is given, so nothing is loaded.
 */
public interface INTCustomizedRouteShapeLoader extends INTLoaderEvent {

    void clearCache();
}
