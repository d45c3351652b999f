package com.sysazo.components.map3.render.ndk.gl.landmark;

import android.graphics.PointF;

/**
 * Renderer stand-in: one glTF landmark model. Nothing is drawn.
 */
public class NTNvGlb {

    public NTNvGlb(byte[] data) {
    }

    public void render(PointF point, float scale, float direction, float tilt) {
    }

    public void setAmbient(float ambient) {
    }

    public void setAlpha(float alpha) {
    }

    public void destroy() {
    }
}
