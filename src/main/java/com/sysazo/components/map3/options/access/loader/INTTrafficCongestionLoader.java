package com.sysazo.components.map3.options.access.loader;

/**
 * Stand-in for the loading of map data that only the drawing uses: nothing is fetched, so nothing
 * is loaded.
 */
public interface INTTrafficCongestionLoader extends INTLoaderEvent {
}
