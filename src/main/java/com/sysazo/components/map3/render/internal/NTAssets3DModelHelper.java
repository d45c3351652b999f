package com.sysazo.components.map3.render.internal;

/**
 * Renderer stand-in: the 3D models loaded from the assets, shared by the whole map. None is
 * loaded.
 */
public final class NTAssets3DModelHelper {

    private static final NTAssets3DModelHelper INSTANCE = new NTAssets3DModelHelper();

    private NTAssets3DModelHelper() {
    }

    public static NTAssets3DModelHelper getInstance() {
        return INSTANCE;
    }

    public void clear() {
    }
}
