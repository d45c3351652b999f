/*
 * Creates every map data loader through the NTMapAccess factory, keeps each one in its own typed
 * field for the getters, and records the ones it actually got in a shared list. The lifecycle
 * methods walk that list: pause, destroy, and the pre- and post-update notifications. Every loader
 * in the list also gets a status listener that forwards to the MapRenderContext. loadAll must run
 * before any getter returns a loader or any broadcast reaches one; before that the list is empty
 * and the loops do nothing. The reset flag clears the cache of only those loaders whose load
 * method accepts it, before they are registered.
 */
package com.sysazo.components.map3.core;

import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCrowdInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmarkLoader;
import com.sysazo.components.map3.options.access.loader.INTLoaderEvent;
import com.sysazo.components.map3.options.access.loader.INTMapAnnotationLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.options.access.loader.INTMapLoader;
import com.sysazo.components.map3.options.access.loader.INTMapMarsConfigLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSatelliteLoader;
import com.sysazo.components.map3.options.access.loader.INTMapSpotLoader;
import com.sysazo.components.map3.options.access.loader.INTMeshClusterLoader;
import com.sysazo.components.map3.options.access.loader.INTOpenedRoadLoader;
import com.sysazo.components.map3.options.access.loader.INTPaletteLoader;
import com.sysazo.components.map3.options.access.loader.INTPollenLoader;
import com.sysazo.components.map3.options.access.loader.INTRainfallLoader;
import com.sysazo.components.map3.options.access.loader.INTRoadRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowCoverLoader;
import com.sysazo.components.map3.options.access.loader.INTSnowDepthLoader;
import com.sysazo.components.map3.options.access.loader.INTThunderLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficCongestionLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficFineLoader;
import com.sysazo.components.map3.options.access.loader.INTTrafficRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTTrainRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTTyphoonLoader;
import com.sysazo.components.map3.options.access.loader.common.NTOnChangeLoaderStatusListener;

import java.util.LinkedList;
import java.util.List;

public class LoaderManager {

    /**
     * One field per loader kind, thirty in all, each written only by its own load method during
     * loadAll. A field holds null if loadAll has not run or if the factory returned null for that
     * kind.
     */
    private INTMapSpotLoader mapSpotLoader;
    private INTBusRouteLoader busRouteLoader;
    private INTTrainRouteLoader trainRouteLoader;
    private INTOpenedRoadLoader openedRoadLoader;
    private INTCustomizedRouteInfoLoader customizedRouteInfoLoader;
    private INTCustomizedRouteShapeLoader customizedRouteShapeLoader;
    private INTMapMarsConfigLoader marsConfigLoader;
    private INTHolidayLoader holidayLoader;
    private INTPaletteLoader paletteLoader;
    private INTMapLoader mapLoader;
    private INTMapIndoorLoader indoorLoader;
    private INTMapAnnotationLoader annotationLoader;
    private INTMapSatelliteLoader satelliteLoader;
    private INTTrafficCongestionLoader trafficCongestionLoader;
    private INTTrafficRegulationLoader trafficRegulationLoader;
    private INTTrafficFineLoader trafficFineLoader;
    private INTDefinedRegulationLoader definedRegulationLoader;
    private INTRoadRegulationLoader roadRegulationLoader;
    private INTAdministrativeCodeLoader administrativeCodeLoader;
    private INTAdministrativePolygonLoader administrativePolygonLoader;
    private INTElevationLoader elevationLoader;
    private INTCrowdInfoLoader crowdInfoLoader;
    private INTRainfallLoader rainfallLoader;
    private INTPollenLoader pollenLoader;
    private INTTyphoonLoader typhoonLoader;
    private INTSnowCoverLoader snowCoverLoader;
    private INTSnowDepthLoader snowDepthLoader;
    private INTThunderLoader thunderLoader;
    private INTLandmarkLoader landmarkLoader;
    private INTMeshClusterLoader meshClusterLoader;

    /**
     * Serves two roles: it receives every loader status change through the listeners set in
     * registerLoaderEvent, and it supplies the context passed to each loader in notifyPostUpdate.
     */
    private MapRenderContext controller;

    /**
     * Holds only non-null loaders, in the order loadAll creates them, and that order is the order
     * every broadcast follows. Entries are only ever appended here; nothing in this class removes
     * them.
     */
    private List<INTLoaderEvent> loaderEvents = new LinkedList<>();

    /**
     * Only stores the context. No loader is created here, so until loadAll runs every getter
     * returns null and each broadcast loop runs zero times.
     */
    public LoaderManager(MapRenderContext controller) {
        this.controller = controller;
    }

    /**
     * The factory result is assigned before the null check, so a later load that gets null
     * replaces the loader the getter returned. Any instance registered by an earlier load stays in
     * loaderEvents.
     */
    private void loadSnowDepthLoader(NTMapAccess mapAccess) {
        snowDepthLoader = mapAccess.createSnowDepthLoader();
        // A null from the factory skips registration, which keeps null out of loaderEvents, so the
        // broadcast loops never call a method on null.
        if (snowDepthLoader == null) {
            return;
        }
        registerLoaderEvent(snowDepthLoader);
    }

    /**
     * Takes no reset flag, like every load method without an isResetCache parameter, so a reset
     * load never clears this loader's cache here.
     */
    private void loadThunderLoader(NTMapAccess mapAccess) {
        thunderLoader = mapAccess.createThunderLoader();
        if (thunderLoader == null) {
            return;
        }
        registerLoaderEvent(thunderLoader);
    }

    private void loadTrafficCongestionLoader(NTMapAccess mapAccess) {
        trafficCongestionLoader = mapAccess.createTrafficCongestionLoader();
        if (trafficCongestionLoader == null) {
            return;
        }
        registerLoaderEvent(trafficCongestionLoader);
    }

    /**
     * One of the fourteen load methods that take the reset flag. Each follows the same steps:
     * create, return on null, optionally clear the cache, then register.
     */
    private void loadTrafficFineLoader(NTMapAccess mapAccess, boolean isResetCache) {
        trafficFineLoader = mapAccess.createTrafficFineLoader();
        if (trafficFineLoader == null) {
            return;
        }
        // The cache is cleared before this manager attaches its status listener, so nothing
        // clearCache reports goes through the listener set by this call.
        if (isResetCache) {
            trafficFineLoader.clearCache();
        }
        registerLoaderEvent(trafficFineLoader);
    }

    private void loadTrafficRegulationLoader(NTMapAccess mapAccess) {
        trafficRegulationLoader = mapAccess.createTrafficRegulationLoader();
        if (trafficRegulationLoader == null) {
            return;
        }
        registerLoaderEvent(trafficRegulationLoader);
    }

    /**
     * With isResetCache false the loader is registered with whatever cache it already holds. With
     * true its cache is cleared first.
     */
    private void loadTrainRouteLoader(NTMapAccess mapAccess, boolean isResetCache) {
        trainRouteLoader = mapAccess.createTrainRouteLoader();
        if (trainRouteLoader == null) {
            return;
        }
        if (isResetCache) {
            trainRouteLoader.clearCache();
        }
        registerLoaderEvent(trainRouteLoader);
    }

    private void loadTyphoonLoader(NTMapAccess mapAccess) {
        typhoonLoader = mapAccess.createTyphoonLoader();
        if (typhoonLoader == null) {
            return;
        }
        registerLoaderEvent(typhoonLoader);
    }

    /**
     * Every registered loader shares one path to the controller. The listener captures this
     * manager and calls controller.onLoaderStatusChanged with no argument, so the controller
     * learns that some loader changed status but not which one.
     */
    private void registerLoaderEvent(INTLoaderEvent loaderEvent) {
        loaderEvent.setOnChangeLoaderStatusListener(new NTOnChangeLoaderStatusListener() {
            @Override
            public void onChangeStatus() {
                // Reads the controller field each time a status change fires, so the notification
                // goes to the context stored in the constructor.
                controller.onLoaderStatusChanged();
            }
        });
        // Appends without checking for an existing entry. If the factory handed back an instance
        // that is already registered, it would appear twice and receive each broadcast twice.
        loaderEvents.add(loaderEvent);
    }

    private void loadAdministrativeCodeLoader(NTMapAccess mapAccess) {
        administrativeCodeLoader = mapAccess.createAdministrativeCodeLoader();
        if (administrativeCodeLoader == null) {
            return;
        }
        registerLoaderEvent(administrativeCodeLoader);
    }

    /**
     * Receives the same isReset value that loadAll passes to every cache-aware loader, so all
     * fourteen are cleared together or not at all.
     */
    private void loadAdministrativePolygonLoader(NTMapAccess mapAccess, boolean isResetCache) {
        administrativePolygonLoader = mapAccess.createAdministrativePolygonLoader();
        if (administrativePolygonLoader == null) {
            return;
        }
        if (isResetCache) {
            administrativePolygonLoader.clearCache();
        }
        registerLoaderEvent(administrativePolygonLoader);
    }

    private void loadMapAnnotationLoader(NTMapAccess mapAccess, boolean isResetCache) {
        annotationLoader = mapAccess.createMapAnnotationLoader();
        if (annotationLoader == null) {
            return;
        }
        if (isResetCache) {
            annotationLoader.clearCache();
        }
        registerLoaderEvent(annotationLoader);
    }

    private void loadBusRouteLoader(NTMapAccess mapAccess, boolean isResetCache) {
        busRouteLoader = mapAccess.createBusRouteLoader();
        if (busRouteLoader == null) {
            return;
        }
        if (isResetCache) {
            busRouteLoader.clearCache();
        }
        registerLoaderEvent(busRouteLoader);
    }

    /**
     * Takes no reset flag, so the loader is registered with its cache left as the factory returned
     * it.
     */
    private void loadCrowdInfoLoader(NTMapAccess mapAccess) {
        crowdInfoLoader = mapAccess.createCrowdInfoLoader();
        if (crowdInfoLoader == null) {
            return;
        }
        registerLoaderEvent(crowdInfoLoader);
    }

    private void loadCustomizedRouteInfoLoader(NTMapAccess mapAccess) {
        customizedRouteInfoLoader = mapAccess.createCustomizedRouteInfoLoader();
        if (customizedRouteInfoLoader == null) {
            return;
        }
        registerLoaderEvent(customizedRouteInfoLoader);
    }

    private void loadCustomizedRouteShapeLoader(NTMapAccess mapAccess, boolean isResetCache) {
        customizedRouteShapeLoader = mapAccess.createCustomizedRouteShapeLoader();
        if (customizedRouteShapeLoader == null) {
            return;
        }
        if (isResetCache) {
            customizedRouteShapeLoader.clearCache();
        }
        registerLoaderEvent(customizedRouteShapeLoader);
    }

    private void loadDefinedRegulationLoader(NTMapAccess mapAccess, boolean isResetCache) {
        definedRegulationLoader = mapAccess.createDefinedRegulationLoader();
        if (definedRegulationLoader == null) {
            return;
        }
        if (isResetCache) {
            definedRegulationLoader.clearCache();
        }
        registerLoaderEvent(definedRegulationLoader);
    }

    private void loadElevationLoader(NTMapAccess mapAccess) {
        elevationLoader = mapAccess.createElevationLoader();
        if (elevationLoader == null) {
            return;
        }
        registerLoaderEvent(elevationLoader);
    }

    private void loadHolidayLoader(NTMapAccess mapAccess) {
        holidayLoader = mapAccess.createHolidayLoader();
        if (holidayLoader == null) {
            return;
        }
        registerLoaderEvent(holidayLoader);
    }

    /**
     * Like the other reset-aware methods, the indoor loader is cleared only after the factory call
     * succeeds, so a null result never reaches clearCache.
     */
    private void loadIndoorLoader(NTMapAccess mapAccess, boolean isResetCache) {
        indoorLoader = mapAccess.createIndoorLoader();
        if (indoorLoader == null) {
            return;
        }
        if (isResetCache) {
            indoorLoader.clearCache();
        }
        registerLoaderEvent(indoorLoader);
    }

    private void loadLandmarkLoader(NTMapAccess mapAccess) {
        landmarkLoader = mapAccess.createLandmarkLoader();
        if (landmarkLoader == null) {
            return;
        }
        registerLoaderEvent(landmarkLoader);
    }

    /**
     * Creates the main map loader. loadAll calls it after the palette loader, so in each broadcast
     * the palette loader comes before this one.
     */
    private void loadMapLoader(NTMapAccess mapAccess, boolean isResetCache) {
        mapLoader = mapAccess.createMapLoader();
        if (mapLoader == null) {
            return;
        }
        if (isResetCache) {
            mapLoader.clearCache();
        }
        registerLoaderEvent(mapLoader);
    }

    private void loadMapSpotLoader(NTMapAccess mapAccess) {
        mapSpotLoader = mapAccess.createMapSpotLoader();
        if (mapSpotLoader == null) {
            return;
        }
        registerLoaderEvent(mapSpotLoader);
    }

    /**
     * loadAll calls this first, so the loader it creates is the first entry in loaderEvents and
     * the first to receive pause, destroy and update calls.
     */
    private void loadMapMarsConfigLoader(NTMapAccess mapAccess) {
        marsConfigLoader = mapAccess.createMapMarsConfigLoader();
        if (marsConfigLoader == null) {
            return;
        }
        registerLoaderEvent(marsConfigLoader);
    }

    private void loadMeshClusterLoader(NTMapAccess mapAccess, boolean isResetCache) {
        meshClusterLoader = mapAccess.createMeshClusterLoader();
        if (meshClusterLoader == null) {
            return;
        }
        if (isResetCache) {
            meshClusterLoader.clearCache();
        }
        registerLoaderEvent(meshClusterLoader);
    }

    private void loadOpenedRoadLoader(NTMapAccess mapAccess, boolean isResetCache) {
        openedRoadLoader = mapAccess.createOpenedRoadLoader();
        if (openedRoadLoader == null) {
            return;
        }
        if (isResetCache) {
            openedRoadLoader.clearCache();
        }
        registerLoaderEvent(openedRoadLoader);
    }

    private void loadPaletteLoader(NTMapAccess mapAccess, boolean isResetCache) {
        paletteLoader = mapAccess.createPaletteLoader();
        if (paletteLoader == null) {
            return;
        }
        if (isResetCache) {
            paletteLoader.clearCache();
        }
        registerLoaderEvent(paletteLoader);
    }

    private void loadPollenLoader(NTMapAccess mapAccess) {
        pollenLoader = mapAccess.createPollenLoader();
        if (pollenLoader == null) {
            return;
        }
        registerLoaderEvent(pollenLoader);
    }

    private void loadRainfallLoader(NTMapAccess mapAccess) {
        rainfallLoader = mapAccess.createRainfallLoader();
        if (rainfallLoader == null) {
            return;
        }
        registerLoaderEvent(rainfallLoader);
    }

    private void loadRoadRegulationLoader(NTMapAccess mapAccess, boolean isResetCache) {
        roadRegulationLoader = mapAccess.createRoadRegulationLoader();
        if (roadRegulationLoader == null) {
            return;
        }
        if (isResetCache) {
            roadRegulationLoader.clearCache();
        }
        registerLoaderEvent(roadRegulationLoader);
    }

    private void loadSatelliteLoader(NTMapAccess mapAccess, boolean isResetCache) {
        satelliteLoader = mapAccess.createSatelliteLoader();
        if (satelliteLoader == null) {
            return;
        }
        if (isResetCache) {
            satelliteLoader.clearCache();
        }
        registerLoaderEvent(satelliteLoader);
    }

    private void loadSnowCoverLoader(NTMapAccess mapAccess) {
        snowCoverLoader = mapAccess.createSnowCoverLoader();
        if (snowCoverLoader == null) {
            return;
        }
        registerLoaderEvent(snowCoverLoader);
    }

    /**
     * Returns the field as stored, with no lazy creation. Callers get null before loadAll, or when
     * the factory returned null for this kind on the latest load.
     */
    public INTAdministrativeCodeLoader getAdministrativeCodeLoader() {
        return administrativeCodeLoader;
    }

    public INTAdministrativePolygonLoader getAdministrativePolygonLoader() {
        return administrativePolygonLoader;
    }

    public INTMapAnnotationLoader getMapAnnotationLoader() {
        return annotationLoader;
    }

    public INTBusRouteLoader getBusRouteLoader() {
        return busRouteLoader;
    }

    public INTCrowdInfoLoader getCrowdInfoLoader() {
        return crowdInfoLoader;
    }

    public INTCustomizedRouteInfoLoader getCustomizedRouteInfoLoader() {
        return customizedRouteInfoLoader;
    }

    public INTCustomizedRouteShapeLoader getCustomizedRouteShapeLoader() {
        return customizedRouteShapeLoader;
    }

    public INTDefinedRegulationLoader getDefinedRegulationLoader() {
        return definedRegulationLoader;
    }

    public INTElevationLoader getElevationLoader() {
        return elevationLoader;
    }

    public INTHolidayLoader getHolidayLoader() {
        return holidayLoader;
    }

    public INTMapIndoorLoader getIndoorLoader() {
        return indoorLoader;
    }

    public INTLandmarkLoader getLandmarkLoader() {
        return landmarkLoader;
    }

    /**
     * Returns null in the same cases as the other getters, so callers must check the result even
     * for the main map loader.
     */
    public INTMapLoader getMapLoader() {
        return mapLoader;
    }

    public INTMapSpotLoader getMapSpotLoader() {
        return mapSpotLoader;
    }

    public INTMapMarsConfigLoader getMapMarsConfigLoader() {
        return marsConfigLoader;
    }

    public INTMeshClusterLoader getMeshClusterLoader() {
        return meshClusterLoader;
    }

    public INTOpenedRoadLoader getOpenedRoadLoader() {
        return openedRoadLoader;
    }

    public INTPaletteLoader getPaletteLoader() {
        return paletteLoader;
    }

    public INTPollenLoader getPollenLoader() {
        return pollenLoader;
    }

    public INTRainfallLoader getRainfallLoader() {
        return rainfallLoader;
    }

    public INTRoadRegulationLoader getRoadRegulationLoader() {
        return roadRegulationLoader;
    }

    public INTMapSatelliteLoader getSatelliteLoader() {
        return satelliteLoader;
    }

    public INTSnowCoverLoader getSnowCoverLoader() {
        return snowCoverLoader;
    }

    public INTSnowDepthLoader getSnowDepthLoader() {
        return snowDepthLoader;
    }

    public INTThunderLoader getThunderLoader() {
        return thunderLoader;
    }

    public INTTrafficCongestionLoader getTrafficCongestionLoader() {
        return trafficCongestionLoader;
    }

    public INTTrafficFineLoader getTrafficFineLoader() {
        return trafficFineLoader;
    }

    public INTTrafficRegulationLoader getTrafficRegulationLoader() {
        return trafficRegulationLoader;
    }

    public INTTrainRouteLoader getTrainRouteLoader() {
        return trainRouteLoader;
    }

    /**
     * A null result covers both cases: loadAll has not run yet, or the typhoon loader was not
     * provided on the latest load. The getter cannot tell these apart.
     */
    public INTTyphoonLoader getTyphoonLoader() {
        return typhoonLoader;
    }

    /**
     * ローダーを破棄する.
     */
    public void destroyLoaders() {
        // Calls onDestroy in registration order but leaves loaderEvents and the fields untouched.
        // The getters still return destroyed loaders, and a later broadcast or another loadAll
        // still reaches them.
        for (INTLoaderEvent loader : loaderEvents) {
            loader.onDestroy();
        }
    }

    /**
     * ローダーをポーズする.
     */
    public void pauseLoaders() {
        // This class sends only pause, never a matching resume, so bringing paused loaders back is
        // left to code outside this class.
        for (INTLoaderEvent loader : loaderEvents) {
            loader.onPause();
        }
    }

    /**
     * ローダーに更新後処理を通知する.
     */
    public void notifyPostUpdate() {
        for (INTLoaderEvent loader : loaderEvents) {
            // Calls controller.getUpdateContext once per loader inside the loop rather than once
            // before it. Each loader receives whatever the controller returns at that moment.
            loader.onPostUpdate(controller.getUpdateContext());
        }
    }

    /**
     * ローダーをすべて生成する.
     */
    public void loadAll(NTMapAccess mapAccess, boolean isReset) {
        // Thirty calls, one per field, and their order fixes the order of loaderEvents. Moving a
        // line changes which loader receives each broadcast first.
        loadMapMarsConfigLoader(mapAccess);
        loadHolidayLoader(mapAccess);
        // This is the first call that passes isReset. Loaders created by the one-argument methods
        // ignore the flag, so for example the holiday loader above is never cleared.
        loadPaletteLoader(mapAccess, isReset);
        loadMapLoader(mapAccess, isReset);
        loadIndoorLoader(mapAccess, isReset);
        loadMapAnnotationLoader(mapAccess, isReset);
        loadSatelliteLoader(mapAccess, isReset);
        loadTrafficCongestionLoader(mapAccess);
        loadTrafficRegulationLoader(mapAccess);
        loadTrafficFineLoader(mapAccess, isReset);
        loadDefinedRegulationLoader(mapAccess, isReset);
        loadRoadRegulationLoader(mapAccess, isReset);
        loadAdministrativeCodeLoader(mapAccess);
        loadAdministrativePolygonLoader(mapAccess, isReset);
        loadElevationLoader(mapAccess);
        loadCrowdInfoLoader(mapAccess);
        loadRainfallLoader(mapAccess);
        loadPollenLoader(mapAccess);
        loadTyphoonLoader(mapAccess);
        loadSnowCoverLoader(mapAccess);
        loadSnowDepthLoader(mapAccess);
        loadThunderLoader(mapAccess);
        loadLandmarkLoader(mapAccess);
        loadMeshClusterLoader(mapAccess, isReset);
        loadMapSpotLoader(mapAccess);
        loadBusRouteLoader(mapAccess, isReset);
        loadTrainRouteLoader(mapAccess, isReset);
        loadOpenedRoadLoader(mapAccess, isReset);
        loadCustomizedRouteInfoLoader(mapAccess);
        // Ends with the customized route shape loader, so it is the last entry appended by this
        // call and the last to receive each broadcast.
        loadCustomizedRouteShapeLoader(mapAccess, isReset);
    }

    /**
     * Like notifyPostUpdate it walks loaderEvents in registration order, but onPreUpdate takes no
     * argument, so the controller's update context is not read here.
     */
    public void notifyPreUpdate() {
        for (INTLoaderEvent loader : loaderEvents) {
            loader.onPreUpdate();
        }
    }
}
