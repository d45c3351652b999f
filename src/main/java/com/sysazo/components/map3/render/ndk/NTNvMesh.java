package com.sysazo.components.map3.render.ndk;

/**
 * Renderer stand-in: facts about a native mesh data block.
 */
public final class NTNvMesh {

    private NTNvMesh() {
    }

    /** The mesh scale of a data block, 0 as none is read. */
    public static int getScale(String md5) {
        return 0;
    }
}
