package com.sysazo.components.map3.render.ndk.gl.pollen;

import com.sysazo.components.map3.render.ndk.gl.NTNvHeapMeshRenderer;

/**
 * Renderer stand-in: the native pollen mesh renderer. Nothing is drawn.
 */
public class NTNvPollenRenderer extends NTNvHeapMeshRenderer {
}
