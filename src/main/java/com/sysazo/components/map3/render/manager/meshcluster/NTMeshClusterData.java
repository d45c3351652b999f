package com.sysazo.components.map3.render.manager.meshcluster;

/**
 * Renderer stand-in: one mesh cluster line as the mesh cluster data gives it.
 */
public class NTMeshClusterData {
}
