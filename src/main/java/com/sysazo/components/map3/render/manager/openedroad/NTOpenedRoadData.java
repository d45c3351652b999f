package com.sysazo.components.map3.render.manager.openedroad;

/**
 * Renderer stand-in: one newly opened road as the opened-road data gives it.
 */
public class NTOpenedRoadData {

    public String getAttr() {
        return null;
    }
}
