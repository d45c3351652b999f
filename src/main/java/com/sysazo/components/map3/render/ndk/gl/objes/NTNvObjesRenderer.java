package com.sysazo.components.map3.render.ndk.gl.objes;

import android.graphics.Rect;

/**
 * Renderer stand-in: the native 3D landmark model renderer. No model is loaded.
 */
public class NTNvObjesRenderer {

    public NTNvObjesRenderer(float density) {
    }

    /** Whether the models under baseDir were loaded: never. */
    public boolean load(String baseDir) {
        return false;
    }

    public Rect[] getBounds() {
        return new Rect[0];
    }

    public void render(com.sysazo.components.map3.render.ndk.NTNvCamera camera) {
    }

    public void destroy() {
    }
}
