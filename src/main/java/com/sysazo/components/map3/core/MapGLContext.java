/*
 * Builds and runs the map engine's data side. The constructor creates a LoaderManager from the
 * renderer and loads all data sources at once; initialize then builds one manager per kind of
 * content on those loaders and starts each. After that, onResume, onPause, onSurfaceCreated and
 * destroy pass each call to the managers in the list's order. A frame runs prepareFrame, update
 * and finishUpdate in turn, so the loaders are told before and after the managers update. The
 * renderer is shared: it is the MapRenderContext handed out under several names, and it supplies
 * the camera and the route layer.
 */
package com.sysazo.components.map3.core;

import android.content.Context;
import android.content.ContextWrapper;

import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.layer.LayerGroup;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.render.handler.CalendarHandler;
import com.sysazo.components.map3.render.handler.NTCopyrightHandler;
import com.sysazo.components.map3.render.handler.NTPaletteHandler;
import com.sysazo.components.map3.render.layer.route.RouteLayer;
import com.sysazo.components.map3.render.manager.NTAbstractGLManager;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteManager;
import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoManager;
import com.sysazo.components.map3.render.manager.definedregulation.NTDefinedRegulationManager;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.palette.NTPaletteManager;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonManager;
import com.sysazo.components.map3.render.ndk.INTNvMeshLoader;
import com.sysazo.components.map3.render.ndk.loader.NTNvHeapMeshLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

/**
 * The map engine behind the renderer: it holds the data loaders and the managers of the map's
 * contents (tiles, palette, annotations, traffic, rainfall, typhoons, crowds, bus routes, map
 * spots, routes) and runs them through the renderer's lifecycle and frames. Its GL side is the
 * renderer's stand-in: the managers' frame work runs with a GL that draws nothing.
 */
public class MapGLContext extends ContextWrapper {

    private final MapViewRenderer renderContext;
    private final NTMapAccess mapAccess;
    private final LoaderManager loaderManager;
    private final NTNvHeapMeshLoader meshLoader = new NTNvHeapMeshLoader(1024);
    /**
     * The palette handler starts with the NORMAL palette in DAY mode.
     */
    private final NTPaletteHandler paletteHandler = new NTPaletteHandler(NTMapDataType.NTPaletteType.NORMAL, NTMapDataType.NTDayNightMode.DAY);
    private final CalendarHandler calendarHandler = new CalendarHandler();
    private final NTPreloadMapManager preloadMapManager = new NTPreloadMapManager();
    /**
     * Empty until initialize fills it; every lifecycle and frame loop runs over this list, so
     * before initialize those loops do nothing.
     */
    private final List<NTAbstractGLManager> managers = new ArrayList<>();
    private NTCopyrightHandler copyrightManager;
    private NTMapTileManager tileManager;
    private NTMapAnnotationManager annotationManager;
    private NTPaletteManager paletteManager;
    private NTTrafficInfoManager trafficInfoManager;
    private NTDefinedRegulationManager definedRegulationManager;
    private NTRainfallManager rainfallManager;
    private NTTyphoonManager typhoonManager;
    private NTCrowdInfoManager crowdInfoManager;
    private NTBusRouteManager busRouteManager;
    private NTMapSpotLetteringManager mapSpotLetteringManager;
    private boolean localMode;

    public MapGLContext(Context context, MapViewRenderer renderContext, NTMapAccess mapAccess, boolean frontFacing) {
        super(context);
        this.renderContext = renderContext;
        this.mapAccess = mapAccess;
        this.loaderManager = new LoaderManager(renderContext);
        // Loads every source as soon as the context exists (false here, where reload passes true),
        // so the loaders exist before initialize hands them to the managers.
        loaderManager.loadAll(mapAccess, false);
    }

    /** Builds the managers once the renderer's layers exist, and starts them. */
    public void initialize() {
        // Call once, after construction: a second call builds new managers and appends them, so
        // the list would hold both sets and each lifecycle call would reach both.
        tileManager = new NTMapTileManager(this, loaderManager.getMapLoader(), loaderManager.getSatelliteLoader());
        annotationManager = new NTMapAnnotationManager(this, loaderManager.getMapAnnotationLoader());
        paletteManager = new NTPaletteManager(this, loaderManager.getPaletteLoader());
        trafficInfoManager = new NTTrafficInfoManager(this, loaderManager.getTrafficCongestionLoader(),
                loaderManager.getTrafficRegulationLoader(), loaderManager.getTrafficFineLoader());
        definedRegulationManager = new NTDefinedRegulationManager(this, loaderManager.getDefinedRegulationLoader());
        rainfallManager = new NTRainfallManager(this, loaderManager.getRainfallLoader());
        typhoonManager = new NTTyphoonManager(this, loaderManager.getTyphoonLoader());
        crowdInfoManager = new NTCrowdInfoManager(this, loaderManager.getCrowdInfoLoader());
        busRouteManager = new NTBusRouteManager(this, loaderManager.getBusRouteLoader());
        mapSpotLetteringManager = new NTMapSpotLetteringManager(this, loaderManager.getMapSpotLoader());
        copyrightManager = new NTCopyrightHandler(zoomLevel -> annotationManager.getAnnotationCopyright(zoomLevel));
        Collections.addAll(managers, tileManager, annotationManager, paletteManager, trafficInfoManager,
                definedRegulationManager, rainfallManager, typhoonManager, crowdInfoManager, busRouteManager,
                mapSpotLetteringManager);
        for (NTAbstractGLManager manager : managers) {
            manager.init();
        }
    }

    public MapRenderContext getRenderContext() {
        return renderContext;
    }

    public MapRenderContext getMapHelper() {
        return renderContext;
    }

    public MapRenderContext getMapController() {
        return renderContext;
    }

    /**
     * Indoor data comes straight from the loaders; no manager is built for it.
     */
    public INTMapIndoorLoader getIndoorLoader() {
        return loaderManager.getIndoorLoader();
    }

    public MapGLContext getMeshSource() {
        return this;
    }

    public INTNvMeshLoader getMeshLoader() {
        return meshLoader;
    }

    public NTPaletteHandler getPaletteHandler() {
        return paletteHandler;
    }

    public CalendarHandler getCalendarHandler() {
        return calendarHandler;
    }

    public NTPreloadMapManager getPreloadMapManager() {
        return preloadMapManager;
    }

    public NTCopyrightHandler getCopyrightManager() {
        return copyrightManager;
    }

    public NTMapTileManager getTileManager() {
        return tileManager;
    }

    public NTMapTileManager getMapTileManager() {
        return tileManager;
    }

    public NTMapAnnotationManager getAnnotationManager() {
        return annotationManager;
    }

    public NTMapAnnotationManager getMapAnnotationManager() {
        return annotationManager;
    }

    public NTPaletteManager getPaletteManager() {
        return paletteManager;
    }

    public NTPaletteManager getCustomPaletteManager() {
        return paletteManager;
    }

    public NTTrafficInfoManager getTrafficInfoManager() {
        return trafficInfoManager;
    }

    public NTRainfallManager getRainfallManager() {
        return rainfallManager;
    }

    public NTTyphoonManager getTyphoonManager() {
        return typhoonManager;
    }

    public NTCrowdInfoManager getCrowdInfoManager() {
        return crowdInfoManager;
    }

    public NTBusRouteManager getBusRouteManager() {
        return busRouteManager;
    }

    public NTMapSpotLetteringManager getMapSpotLetteringManager() {
        return mapSpotLetteringManager;
    }

    /** The routes shown on the map are kept by the renderer's route layer. */
    public RouteLayer getRouteManager() {
        return renderContext.getRouteLayer();
    }

    /**
     * The context is its own local-mode controller, with setLocalMode as its switch.
     */
    public MapGLContext getLocalModeController() {
        return this;
    }

    /** Whether the map uses only data already on the device. */
    public void setLocalMode(boolean localMode) {
        this.localMode = localMode;
    }

    // ---- lifecycle and frames

    public void onResume() {
        for (NTAbstractGLManager manager : managers) {
            manager.onResume();
        }
    }

    public void onPause() {
        loaderManager.pauseLoaders();
        for (NTAbstractGLManager manager : managers) {
            manager.onPause();
        }
    }

    public void onSurfaceCreated() {
        // Each manager unloads whenever a surface is created, the first surface included; nothing
        // is loaded again here.
        for (NTAbstractGLManager manager : managers) {
            manager.onUnload();
        }
    }

    public void prepareFrame() {
        // First of three frame steps (prepareFrame, update, finishUpdate), so the loaders see the
        // start and the end of each round of manager updates.
        loaderManager.notifyPreUpdate();
    }

    public void update(GL11 gl, MapViewRenderer renderer) {
        for (NTAbstractGLManager manager : managers) {
            manager.updateCamera(gl, renderer);
        }
        copyrightManager.update((int) renderer.getCamera().getTileZoomLevel());
    }

    public void finishUpdate() {
        loaderManager.notifyPostUpdate();
    }

    public void clearCache() {
        // Needs initialize first, because both managers are null until then.
        annotationManager.clearCache();
        tileManager.refreshCache();
    }

    public void reload() {
        // Loads again with true, then clears the annotation and tile caches so entries built from
        // the earlier data are not reused.
        loaderManager.loadAll(mapAccess, true);
        clearCache();
    }

    public void destroy() {
        // Managers are destroyed first, then the loaders they were built on.
        for (NTAbstractGLManager manager : managers) {
            manager.onDestroy();
        }
        loaderManager.destroyLoaders();
    }
}
