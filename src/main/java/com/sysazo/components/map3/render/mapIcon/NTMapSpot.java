package com.sysazo.components.map3.render.mapIcon;

/**
 * Renderer stand-in: a map icon spot from the map icon data (the deprecated MapSpotListener hears of it).
 */
public class NTMapSpot {
}
