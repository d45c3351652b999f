package com.sysazo.components.map3.render.ndk.gl;

import com.sysazo.components.map3.render.ndk.NTNvCamera;

/**
 * Renderer stand-in: the camera as the GL drawing uses it; it projects as NTNvCamera does.
 */
public class NTNvGLCamera extends NTNvCamera {
}
