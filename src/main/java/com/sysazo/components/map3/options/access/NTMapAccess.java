/*
 * Declares one factory method for each kind of map data, each returning the loader for that kind;
 * NTOnlineMapAccess is the implementation shown. None of the 33 methods takes an argument, so an
 * implementation has to set each loader up from its own state, such as the addresses its builder
 * collected. A null result stands for a map that does without that kind of data.
 */
package com.sysazo.components.map3.options.access;

import com.sysazo.components.map3.options.access.loader.INTAdministrativeCodeLoader;
import com.sysazo.components.map3.options.access.loader.INTAdministrativePolygonLoader;
import com.sysazo.components.map3.options.access.loader.INTBusRouteLoader;
import com.sysazo.components.map3.options.access.loader.INTCrowdInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteInfoLoader;
import com.sysazo.components.map3.options.access.loader.INTCustomizedRouteShapeLoader;
import com.sysazo.components.map3.options.access.loader.INTDefinedRegulationLoader;
import com.sysazo.components.map3.options.access.loader.INTElevationLoader;
import com.sysazo.components.map3.options.access.loader.INTHolidayLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTLandmarkLoader;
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

/**
 * Where a map gets its data from: one loader for each kind of data the map shows. A null loader
 * means the map does without that kind of data.
 */
public interface NTMapAccess {

    /**
     * A call may return a new loader each time: NTOnlineMapAccess builds a fresh proxy per call,
     * so two calls do not share one loader.
     */
    INTAdministrativeCodeLoader createAdministrativeCodeLoader();

    INTAdministrativePolygonLoader createAdministrativePolygonLoader();

    INTBusRouteLoader createBusRouteLoader();

    INTCrowdInfoLoader createCrowdInfoLoader();

    INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader();

    INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader();

    INTDefinedRegulationLoader createDefinedRegulationLoader();

    INTElevationLoader createElevationLoader();

    INTHolidayLoader createHolidayLoader();

    INTMapIndoorLoader createIndoorLoader();

    /**
     * May return null, which means the map goes without this kind of data; NTOnlineMapAccess does
     * this here.
     */
    INTLandmark3DLoader createLandmark3DLoader();

    INTLandmarkLoader createLandmarkLoader();

    INTMapAnnotationLoader createMapAnnotationLoader();

    /**
     * Typed as Object rather than as a loader interface, so a caller has to cast the result;
     * NTOnlineMapAccess returns null here.
     */
    Object createMapIconLoader();

    INTMapLoader createMapLoader();

    INTMapMarsConfigLoader createMapMarsConfigLoader();

    INTMapSpotLoader createMapSpotLoader();

    INTMeshClusterLoader createMeshClusterLoader();

    INTOpenedRoadLoader createOpenedRoadLoader();

    INTPaletteLoader createPaletteLoader();

    INTPollenLoader createPollenLoader();

    /**
     * Rainfall, snow cover, snow depth, thunder, typhoon and pollen each have their own factory,
     * so an access can supply one of them and return null for the others.
     */
    INTRainfallLoader createRainfallLoader();

    INTRoadRegulationLoader createRoadRegulationLoader();

    INTMapSatelliteLoader createSatelliteLoader();

    INTSnowCoverLoader createSnowCoverLoader();

    INTSnowDepthLoader createSnowDepthLoader();

    INTThunderLoader createThunderLoader();

    /**
     * The congestion, fine and regulation traffic factories have their own loader types, while
     * createTrafficLoader below is typed as Object like createMapIconLoader.
     */
    INTTrafficCongestionLoader createTrafficCongestionLoader();

    INTTrafficFineLoader createTrafficFineLoader();

    /**
     * NTOnlineMapAccess returns null here as well, so a caller must handle the null before
     * casting.
     */
    Object createTrafficLoader();

    INTTrafficRegulationLoader createTrafficRegulationLoader();

    INTTrainRouteLoader createTrainRouteLoader();

    INTTyphoonLoader createTyphoonLoader();
}
