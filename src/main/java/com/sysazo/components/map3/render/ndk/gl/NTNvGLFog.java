package com.sysazo.components.map3.render.ndk.gl;

/**
 * Renderer stand-in: the GL fog toward the horizon. Nothing is drawn.
 */
public final class NTNvGLFog {

    private NTNvGLFog() {
    }

    public static void SetColor(float red, float green, float blue) {
    }

    public static void Enable(NTNvGLCamera camera) {
    }

    public static void Update(NTNvGLCamera camera) {
    }
}
