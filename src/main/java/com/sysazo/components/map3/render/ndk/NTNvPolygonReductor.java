package com.sysazo.components.map3.render.ndk;

/**
 * Renderer stand-in: keeps labels from overlapping on the drawn map. Every place counts as free.
 */
public class NTNvPolygonReductor {

    public boolean isSpace(float left, float top, float right, float bottom, float x, float y, float angle) {
        return true;
    }

    public void clear() {
    }

    public void destroy() {
    }
}
