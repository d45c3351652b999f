package com.sysazo.components.map3.render.manager.meshcluster;

/**
 * Renderer stand-in: how a mesh cluster line is drawn.
 */
public class NTMeshClusterLineInfo {

    public int getPriority() {
        return 0;
    }

    public boolean isVisible() {
        return false;
    }
}
