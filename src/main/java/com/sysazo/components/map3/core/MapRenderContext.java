/*
 * Lists what the drawing layers read from the renderer for a frame: the camera, the viewport, the
 * mesh codes and tiles in view, the current floor and three controllers. The abstract methods are
 * the ones an implementation must supply. Each default method only forwards to one of them or
 * returns the context itself, so an implementation serves every other name without overriding
 * anything.
 */
package com.sysazo.components.map3.core;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.map3.core.helper.LayerProvider;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.helper.MapViewController;
import com.sysazo.components.map3.core.layer.texture.GLViewport;
import com.sysazo.components.map3.type.TileKey;

import java.util.List;

/**
 * Renderer stand-in: what the drawing layers read from the renderer for one frame. The map's
 * MapViewRenderer implements it. The layers ask for some parts under more than one name; those
 * names lead to the same part here.
 */
public interface MapRenderContext {

    void requestRender();

    MapCamera getMapCamera();

    GLViewport getGLViewport();

    String[] getDrawMeshArray();

    String[] getWgs84MeshArray();

    String[] getMeshArray();

    List<TileKey> getTileList();

    NTFloorData getCurrentFloor();

    MapSettingsController getModeController();

    MapViewController getRotateController();

    LayerProvider getCameraController();

    /**
     * getCamera and getGLCamera return the same MapCamera as getMapCamera, so a change made
     * through one name is seen through the others.
     */
    default MapCamera getCamera() {
        return getMapCamera();
    }

    default MapCamera getGLCamera() {
        return getMapCamera();
    }

    default List<TileKey> getVisibleTiles() {
        return getTileList();
    }

    default NTFloorData getFloorData() {
        return getCurrentFloor();
    }

    /**
     * Returns the current floor, the same value as getFloorData.
     */
    default NTFloorData getRenderOptions() {
        return getCurrentFloor();
    }

    default GLViewport getTextureCache() {
        return getGLViewport();
    }

    default GLViewport getTextureLoader() {
        return getGLViewport();
    }

    default GLViewport getViewport() {
        return getGLViewport();
    }

    default GLViewport getTextureOptions() {
        return getGLViewport();
    }

    default MapSettingsController getSettingsController() {
        return getModeController();
    }

    default MapSettingsController getRendererHelper() {
        return getModeController();
    }

    default MapSettingsController getTrafficController() {
        return getModeController();
    }

    default MapViewController getStatusHelper() {
        return getRotateController();
    }

    default MapViewController getMapViewController() {
        return getRotateController();
    }

    default LayerProvider getLayerHelper() {
        return getCameraController();
    }

    default String[] getViewArea() {
        return getDrawMeshArray();
    }

    /**
     * invalidate and onLoaderStatusChanged both do nothing but ask for a new frame.
     */
    default void invalidate() {
        requestRender();
    }

    default void onLoaderStatusChanged() {
        requestRender();
    }

    /**
     * getUpdateContext, getContext and getSettings all return the context itself.
     */
    default MapRenderContext getUpdateContext() {
        return this;
    }

    default MapRenderContext getContext() {
        return this;
    }

    default MapRenderContext getSettings() {
        return this;
    }

    /** The layer drawn by a LayerCondition: none in this renderer stand-in. */
    default com.sysazo.components.map3.core.layer.condition.ConditionLayer getConditionLayer() {
        // Each call builds a new layer, so anything set on one returned layer is not seen through
        // the next call.
        return new com.sysazo.components.map3.core.layer.condition.ConditionLayer();
    }

    /** Pixels per density-independent pixel of the screen. */
    default float getDensity() {
        // Reads the system display metrics rather than those of a given context; for example, a
        // density of 2 turns 10 dp into 20 pixels.
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }
}
