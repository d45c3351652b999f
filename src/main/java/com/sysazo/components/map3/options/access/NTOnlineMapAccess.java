/*
 * Keeps, from a builder, the context, the query and header providers, a request listener, a cache
 * directory and a map of named addresses, and hands out one loader per kind of data that fetches
 * nothing. Most create methods return a dynamic proxy of the loader interface whose methods all
 * answer defaults; the 3D landmark, map icon and traffic factories return null. An access is made
 * through builder() with the three required values, the chained setters and build(), and then
 * keeps its own copy of the address map.
 */
package com.sysazo.components.map3.options.access;

import android.content.Context;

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
import com.sysazo.mapsdk.access.provider.NTMapHeadersProvider;
import com.sysazo.mapsdk.access.provider.NTMapQueriesProvider;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * Map data fetched from the map servers. It keeps where each kind of data is fetched from (the
 * addresses, the request queries and headers, the cache directory).
 *
 * Stand-in for the loading: fetching and decoding tile, palette, annotation, spot, bus-route and
 * weather-mesh data is part of the drawing, which is not rebuilt, so every loader fetches nothing
 * (and there is no 3D landmark loader): the map is drawn from no data.
 */
public class NTOnlineMapAccess implements NTMapAccess {

    private final Context context;
    private final NTMapQueriesProvider queriesProvider;
    private final NTMapHeadersProvider headersProvider;
    private final NTOnAccessRequestListener accessRequestListener;
    private final String cacheDirectory;
    /**
     * Keys are the fixed names the builder writes, such as "map", "map.meta" and "satellite.meta".
     */
    private final Map<String, String> urls;

    /**
     * Takes every value from the builder; a listener or cache directory that was never set stays
     * null.
     */
    private NTOnlineMapAccess(Builder builder) {
        context = builder.context;
        queriesProvider = builder.queriesProvider;
        headersProvider = builder.headersProvider;
        accessRequestListener = builder.accessRequestListener;
        cacheDirectory = builder.cacheDirectory;
        // Copying the entries means a builder setter called after build() does not reach this
        // access, even if the same builder builds again.
        urls = new HashMap<>(builder.urls);
    }

    /**
     * A loader that fetches nothing: it has no data cached, queues nothing and reports no change.
     */
    private static <T> T emptyLoader(Class<T> type) {
        // The proxy implements just the given interface and is defined in that interface's class
        // loader, so it can be cast to the interface type; each create method passes the loader
        // interface it returns.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // The reply is chosen by method name first, then by return type: hashCode and equals
            // keep identity meaning, a boolean method gets false, an int method gets 0, and void
            // and object-returning methods get null.
            Class<?> result = method.getReturnType();
            if (method.getName().equals("hashCode")) {
                // An identity hash, so two proxies of the same interface are different keys in a
                // hash map or set.
                return System.identityHashCode(proxy);
            } else if (method.getName().equals("equals")) {
                // args[0] is the object compared with; only the very same proxy is equal, which
                // matches the identity hash above.
                return proxy == args[0];
            } else if (result == boolean.class) {
                return false;
            } else if (result == int.class || result == long.class) {
                return 0;
            }
            return null;
        }));
    }

    /**
     * The only way to get a builder, since its constructor is private; the three arguments here
     * are required and everything else is optional.
     */
    public static Builder builder(Context context, NTMapQueriesProvider queriesProvider, NTMapHeadersProvider headersProvider) {
        return new Builder(context, queriesProvider, headersProvider);
    }

    @Override
    public INTAdministrativeCodeLoader createAdministrativeCodeLoader() {
        // Each call makes a new proxy, so loaders from two calls are different objects and are not
        // equal.
        return emptyLoader(INTAdministrativeCodeLoader.class);
    }

    @Override
    public INTAdministrativePolygonLoader createAdministrativePolygonLoader() {
        return emptyLoader(INTAdministrativePolygonLoader.class);
    }

    @Override
    public INTBusRouteLoader createBusRouteLoader() {
        return emptyLoader(INTBusRouteLoader.class);
    }

    @Override
    public INTCrowdInfoLoader createCrowdInfoLoader() {
        return emptyLoader(INTCrowdInfoLoader.class);
    }

    @Override
    public INTCustomizedRouteInfoLoader createCustomizedRouteInfoLoader() {
        return emptyLoader(INTCustomizedRouteInfoLoader.class);
    }

    @Override
    public INTCustomizedRouteShapeLoader createCustomizedRouteShapeLoader() {
        return emptyLoader(INTCustomizedRouteShapeLoader.class);
    }

    @Override
    public INTDefinedRegulationLoader createDefinedRegulationLoader() {
        return emptyLoader(INTDefinedRegulationLoader.class);
    }

    @Override
    public INTElevationLoader createElevationLoader() {
        return emptyLoader(INTElevationLoader.class);
    }

    @Override
    public INTHolidayLoader createHolidayLoader() {
        return emptyLoader(INTHolidayLoader.class);
    }

    @Override
    public INTMapIndoorLoader createIndoorLoader() {
        return emptyLoader(INTMapIndoorLoader.class);
    }

    @Override
    public INTLandmark3DLoader createLandmark3DLoader() {
        // No proxy here: null, the case NTMapAccess leaves for a map that goes without this kind
        // of data.
        return null;
    }

    @Override
    public INTLandmarkLoader createLandmarkLoader() {
        return emptyLoader(INTLandmarkLoader.class);
    }

    @Override
    public INTMapAnnotationLoader createMapAnnotationLoader() {
        return emptyLoader(INTMapAnnotationLoader.class);
    }

    @Override
    public Object createMapIconLoader() {
        // Null, so there is no icon loader to cast.
        return null;
    }

    @Override
    public INTMapLoader createMapLoader() {
        return emptyLoader(INTMapLoader.class);
    }

    @Override
    public INTMapMarsConfigLoader createMapMarsConfigLoader() {
        return emptyLoader(INTMapMarsConfigLoader.class);
    }

    @Override
    public INTMapSpotLoader createMapSpotLoader() {
        return emptyLoader(INTMapSpotLoader.class);
    }

    @Override
    public INTMeshClusterLoader createMeshClusterLoader() {
        return emptyLoader(INTMeshClusterLoader.class);
    }

    @Override
    public INTOpenedRoadLoader createOpenedRoadLoader() {
        return emptyLoader(INTOpenedRoadLoader.class);
    }

    @Override
    public INTPaletteLoader createPaletteLoader() {
        return emptyLoader(INTPaletteLoader.class);
    }

    @Override
    public INTPollenLoader createPollenLoader() {
        return emptyLoader(INTPollenLoader.class);
    }

    @Override
    public INTRainfallLoader createRainfallLoader() {
        return emptyLoader(INTRainfallLoader.class);
    }

    @Override
    public INTRoadRegulationLoader createRoadRegulationLoader() {
        return emptyLoader(INTRoadRegulationLoader.class);
    }

    @Override
    public INTMapSatelliteLoader createSatelliteLoader() {
        return emptyLoader(INTMapSatelliteLoader.class);
    }

    @Override
    public INTSnowCoverLoader createSnowCoverLoader() {
        return emptyLoader(INTSnowCoverLoader.class);
    }

    @Override
    public INTSnowDepthLoader createSnowDepthLoader() {
        return emptyLoader(INTSnowDepthLoader.class);
    }

    @Override
    public INTThunderLoader createThunderLoader() {
        return emptyLoader(INTThunderLoader.class);
    }

    @Override
    public INTTrafficCongestionLoader createTrafficCongestionLoader() {
        return emptyLoader(INTTrafficCongestionLoader.class);
    }

    @Override
    public INTTrafficFineLoader createTrafficFineLoader() {
        return emptyLoader(INTTrafficFineLoader.class);
    }

    @Override
    public Object createTrafficLoader() {
        // Null, like the icon factory, so this Object-typed loader is absent as well.
        return null;
    }

    @Override
    public INTTrafficRegulationLoader createTrafficRegulationLoader() {
        return emptyLoader(INTTrafficRegulationLoader.class);
    }

    @Override
    public INTTrainRouteLoader createTrainRouteLoader() {
        return emptyLoader(INTTrainRouteLoader.class);
    }

    @Override
    public INTTyphoonLoader createTyphoonLoader() {
        return emptyLoader(INTTyphoonLoader.class);
    }

    /**
     * Collects the settings before build(); each setter returns this so calls can be chained, and
     * calling a setter again overwrites what it stored before.
     */
    public static class Builder {
        private final Context context;
        private final NTMapQueriesProvider queriesProvider;
        private final NTMapHeadersProvider headersProvider;
        private NTOnAccessRequestListener accessRequestListener;
        private String cacheDirectory;
        /**
         * A setter that takes a meta address and an address writes two keys, the first with
         * ".meta" added to the name.
         */
        private final Map<String, String> urls = new HashMap<>();

        private Builder(Context context, NTMapQueriesProvider queriesProvider, NTMapHeadersProvider headersProvider) {
            this.context = context;
            this.queriesProvider = queriesProvider;
            this.headersProvider = headersProvider;
        }

        public Builder accessRequestListener(NTOnAccessRequestListener listener) {
            // Optional; left null when never called.
            accessRequestListener = listener;
            return this;
        }

        /**
         * Optional as well; null unless set, and stored as the given string.
         */
        public Builder cacheDirectory(String directory) {
            cacheDirectory = directory;
            return this;
        }

        public Builder map(String metaUrl, String url) {
            // Example: map(m, u) stores "map.meta" to m and "map" to u, and a second call replaces
            // both. A null address is stored as a null value, which HashMap accepts.
            urls.put("map.meta", metaUrl);
            urls.put("map", url);
            return this;
        }

        public Builder palette(String url) {
            urls.put("palette", url);
            return this;
        }

        public Builder annotation(String metaUrl, String url) {
            urls.put("annotation.meta", metaUrl);
            urls.put("annotation", url);
            return this;
        }

        public Builder busRoute(String metaUrl, String url) {
            urls.put("busRoute.meta", metaUrl);
            urls.put("busRoute", url);
            return this;
        }

        public Builder mapSpot(String url) {
            urls.put("mapSpot", url);
            return this;
        }

        public Builder rainfall(String url) {
            urls.put("rainfall", url);
            return this;
        }

        public Builder typhoon(String url) {
            urls.put("typhoon", url);
            return this;
        }

        /**
         * Takes a meta path only, stored under "satellite.meta"; this setter writes no plain
         * "satellite" key.
         */
        public Builder satellite(String metaPath) {
            urls.put("satellite.meta", metaPath);
            return this;
        }

        public Builder crowdInfo(String url) {
            urls.put("crowdInfo", url);
            return this;
        }

        /**
         * Can be called more than once; each access gets its own copy of the addresses set so far.
         */
        public NTOnlineMapAccess build() {
            return new NTOnlineMapAccess(this);
        }
    }
}
