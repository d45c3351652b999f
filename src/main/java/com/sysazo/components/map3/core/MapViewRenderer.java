/*
 * Drives an OpenGL map view. It builds dozens of map layers once and stacks them in a single root
 * LayerGroup, with nested groups that decide where the route and traffic layers sit. It draws that
 * stack on each frame once a viewport is set and the view is resumed. Each frame first refreshes
 * the tile list and mesh arrays from mapCamera and lets the engine, indoor cache and icon layers
 * load data for those meshes. It then sets lights, clear colour and fog, draws the layers, reports
 * floor changes and serves pending snapshots. Layers reach shared state back through this object
 * as their MapRenderContext, and data-ready callbacks end in requestRender, which forwards to the
 * current MapProjection. Drawing, lifecycle calls, snapshot requests and traffic regrouping all
 * lock on the renderer, so none of them interleaves with a frame.
 */
package com.sysazo.components.map3.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.helper.LayerProvider;
import com.sysazo.components.map3.core.helper.MapSettingsController;
import com.sysazo.components.map3.core.helper.MapViewController;
import com.sysazo.components.map3.core.layer.LayerGroup;
import com.sysazo.components.map3.core.layer.building.BuildingLayer;
import com.sysazo.components.map3.f.m.busroute.BusRouteLayer;
import com.sysazo.components.map3.core.layer.compass.CompassLayer;
import com.sysazo.components.map3.f.m.crowdinfo.CrowdInfoLayer;
import com.sysazo.components.map3.core.layer.elevation.ElevationOverlay;
import com.sysazo.components.map3.layer.guide.RouteGuideLayer;
import com.sysazo.components.map3.indoor.IndoorDataCache;
import com.sysazo.components.map3.indoor.IndoorMapLayer;
import com.sysazo.components.map3.layer.label.LabelLayer;
import com.sysazo.components.map3.landmark.LandmarkLayer;
import com.sysazo.components.map3.f.m.landmark3d.Landmark3DLayer;
import com.sysazo.components.map3.core.layer.lettering.LetteringLayer;
import com.sysazo.components.map3.layer.location.LocationCircleLayer;
import com.sysazo.components.map3.f.m.marker.LocationMarkerLayer;
import com.sysazo.components.map3.overlay.meshcluster.MeshClusterOverlay;
import com.sysazo.components.map3.f.m.openedroad.OpenedRoadLayer;
import com.sysazo.components.map3.core.layer.overlay.OverlayLayer;
import com.sysazo.components.map3.core.layer.poi.PoiLayer;
import com.sysazo.components.map3.f.m.pollen.PollenLayer;
import com.sysazo.components.map3.f.m.rainfall.RainfallLayer;
import com.sysazo.components.map3.f.m.road.RoadLayer;
import com.sysazo.components.map3.core.layer.routestroke.RouteStrokeOverlay;
import com.sysazo.components.map3.f.m.scalebar.ScaleBarLayer;
import com.sysazo.components.map3.layer.sky.SizeCache;
import com.sysazo.components.map3.layer.sky.SkyLayer;
import com.sysazo.components.map3.f.m.fill.SkyColorLayer;
import com.sysazo.components.map3.layer.snow.SnowDepthLayer;
import com.sysazo.components.map3.route.stroke.StrokeOverlay;
import com.sysazo.components.map3.annotation.layer.AnnotationLayer;
import com.sysazo.components.map3.layer.sprite.SpriteLayer;
import com.sysazo.components.map3.core.layer.texture.GLViewport;
import com.sysazo.components.map3.core.layer.texture.TileBitmaps;
import com.sysazo.components.map3.f.m.thunder.ThunderLayer;
import com.sysazo.components.map3.overlay.tile.TileGridOverlay;
import com.sysazo.components.map3.overlay.tile.TileTextureOverlay;
import com.sysazo.components.map3.f.m.traffic.TrafficLayer;
import com.sysazo.components.map3.core.layer.traffic.congestion.TrafficCongestionLayer;
import com.sysazo.components.map3.core.layer.traffic.detail.TrafficDetailLayer;
import com.sysazo.components.map3.core.layer.traffic.regulation.TrafficRegulationLayer;
import com.sysazo.components.map3.core.layer.trail.TrailLayer;
import com.sysazo.components.map3.core.layer.trainroute.TrainRouteOverlay;
import com.sysazo.components.map3.core.layer.weather.WeatherLayer;
import com.sysazo.components.map3.MapControl.FloorDataListener;
import com.sysazo.components.map3.MapControl.SnapshotListener;
import com.sysazo.components.map3.options.access.NTMapAccess;
import com.sysazo.components.map3.options.access.loader.INTLandmark3DLoader;
import com.sysazo.components.map3.options.access.loader.INTMapIndoorLoader;
import com.sysazo.components.map3.render.internal.NTAssets3DModelHelper;
import com.sysazo.components.map3.render.internal.NTTouchEvent;
import com.sysazo.components.map3.render.internal.TileCollector;
import com.sysazo.components.map3.render.layer.annotation.note.AnnotationLabelLayer;
import com.sysazo.components.map3.render.layer.figure.FigureLayer;
import com.sysazo.components.map3.render.layer.marker.MarkerLayer;
import com.sysazo.components.map3.render.layer.navigator.NavigatorLayer;
import com.sysazo.components.map3.render.layer.route.RouteLayer;
import com.sysazo.components.map3.render.layer.snowcover.SnowCoverLayer;
import com.sysazo.components.map3.render.manager.preloadmap.NTPreloadMapManager;
import com.sysazo.components.map3.render.mapIcon.MapIconLayer;
import com.sysazo.components.map3.render.mapIcon.NTAbstractMapInformationManager;
import com.sysazo.components.map3.render.mapIcon.TrafficIconLayer;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.render.ndk.NTNvDatumUtil;
import com.sysazo.components.map3.render.ndk.NTNvPolygonReductor;
import com.sysazo.components.map3.type.TileKey;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL11;

/**
 * Passed as the MapRenderContext to nearly every layer constructor, so layers query cameras, mesh
 * arrays, tiles and redraw requests through this object.
 */
public class MapViewRenderer extends GlMapView implements MapRenderContext {

    /**
     * Created before any layer, because buildingLayer and roadLayer take its mesh loader and
     * indoorDataCache takes its indoor loader. Its prepareFrame, update and finishUpdate calls
     * bracket the per-frame data loading in onDrawFrame.
     */
    private final MapGLContext mapEngine;
    private final GLViewport glViewport;
    private final SkyColorController lightingController;
    private final IndoorDataCache indoorDataCache;
    private final MapIconLayer mapIconLayer;
    private final TrafficIconLayer trafficIconLayer;
    /**
     * Passed to both noteLayer and letteringLayer; onDestroy releases it.
     */
    private final NTNvPolygonReductor polygonReductor;
    /**
     * Both flags must be true for onDrawFrame to do anything. hasViewport turns true on the first
     * setViewport, and nothing in this class turns it back; resumed follows onResume and onPause.
     */
    private boolean hasViewport = false;
    private boolean resumed = false;
    /**
     * Meshes covering the camera view and the draw rectangle. Both are recomputed at the start of
     * every drawn frame and handed to layers through getMeshArray and getDrawMeshArray; they are
     * null until the first drawn frame.
     */
    private String[] meshArray;
    private String[] drawMeshArray;
    private MapCamera mapCamera;
    private MapCamera meshCamera;
    private TileCollector tileCollector;
    /**
     * Starts as a NullMapProjection, so requestRender and the MapViewController host calls have an
     * object to call before setProjection supplies a real projection.
     */
    private MapProjection projection;
    private LayerProvider layerProvider;
    private MapViewController mapViewController;
    private MapSettingsController settingsController;
    /**
     * Last floor list handed to floorListener; updateFloorData skips the callback while a new
     * lookup equals it.
     */
    private NTFloorData[] floorData;
    private FloorDataListener floorListener;
    private LocationCircleLayer locationCircleLayer;
    private RouteLayer routeLayer;
    private RouteGuideLayer routeGuideLayer;
    private MeshClusterOverlay meshClusterOverlay;
    private PoiLayer poiLayer;
    /**
     * Built through createTrafficLayer, which returns null only for a null icon layer. The
     * constructor always passes a freshly built TrafficIconLayer, so both traffic fields are set.
     */
    private TrafficLayer probeTrafficLayer;
    private TrafficLayer vicsTrafficLayer;
    private TrafficCongestionLayer trafficCongestionLayer;
    private TrafficRegulationLayer trafficRegulationLayer;
    private RouteStrokeOverlay routeStrokeOverlay;
    private StrokeOverlay strokeOverlay;
    private TrafficDetailLayer trafficDetailLayer;
    private TrailLayer trailLayer;
    private WeatherLayer weatherLayer;
    private SnowCoverLayer snowCoverLayer;
    private SnowDepthLayer snowDepthLayer;
    private OverlayLayer overlayLayer;
    private ElevationOverlay elevationOverlay;
    private RainfallLayer rainfallLayer;
    private PollenLayer pollenLayer;
    private ThunderLayer thunderLayer;
    private LandmarkLayer landmarkLayer;
    private NavigatorLayer navigatorLayer;
    private MarkerLayer markerLayer;
    private LabelLayer labelLayer;
    private FigureLayer figureLayer;
    private FigureLayer figureOverlayLayer;
    private LocationMarkerLayer cursorLayer;
    private ScaleBarLayer scaleBarLayer;
    private BuildingLayer buildingLayer;
    /**
     * Null when the map access supplies no 3D landmark loader; clearCache checks for that.
     */
    private Landmark3DLayer landmark3DLayer;
    private TileGridOverlay tileGridOverlay;
    private RoadLayer roadLayer;
    private TrainRouteOverlay trainRouteOverlay;
    private BusRouteLayer busRouteLayer;
    private CompassLayer compassLayer;
    private CrowdInfoLayer crowdInfoLayer;
    private OpenedRoadLayer openedRoadLayer;
    private IndoorMapLayer indoorLayer;
    /**
     * Starts hidden, but it still answers floor lookups through findFloorData and getCurrentFloor.
     */
    private IndoorMapLayer floorSelector;
    private IndoorMapLayer stationLayer;
    /**
     * routeLayer is added both to routeGroup and to subRouteGroup, which starts hidden, so the
     * same layer instance sits at two places in the stack.
     */
    private final LayerGroup routeGroup;
    private final LayerGroup subRouteGroup;
    private final LayerGroup overRouteGroup;
    private final LayerGroup underRouteGroup;
    private final TileTextureOverlay tileTextureOverlay;
    private final SpriteLayer spriteLayer;
    private final AnnotationLabelLayer noteLayer;
    private final AnnotationLayer annotationLayer;
    private final SkyLayer skyLayer;
    private SkyColorLayer skyColorLayer;
    private LetteringLayer letteringLayer;
    private final LayerGroup layerGroup;
    /**
     * Pending snapshot callbacks. Copy-on-write lets processSnapshots remove entries while it
     * iterates over them.
     */
    private List<SnapshotListener> snapshotRequests = new CopyOnWriteArrayList<>();


    /**
     * Order matters here. The controllers and listener factories run before some fields their
     * callbacks read are assigned, so none of those callbacks may fire until construction ends.
     * mapEngine.initialize is called last, once every layer field is assigned.
     */
    public MapViewRenderer(Context context, MapConfig mapConfig, NTMapAccess mapAccess, boolean frontFacing) {
        this.mapCamera = new MapCamera();
        this.meshCamera = new MapCamera();
        this.tileCollector = new TileCollector();
        this.projection = new MapProjection.NullMapProjection();
        this.layerProvider = new LayerProvider(this);
        this.mapViewController = createMapViewController();
        this.settingsController = createSettingsController();

        mapEngine = new MapGLContext(context, this, mapAccess, frontFacing);
        glViewport = new GLViewport();
        lightingController = createLightingController();
        indoorDataCache = createIndoorDataCache(context, mapEngine.getIndoorLoader());
        final NTAbstractMapInformationManager.MapStateProvider mapStateProvider = createMapStateProvider();
        final NTAbstractMapInformationManager.InformationListener informationListener = createInformationListener();
        // Both icon layers share one state provider. It reads mapCamera's tile zoom and labelLayer
        // on each call, so labelLayer being assigned further down is fine as long as nothing
        // queries it during construction.
        mapIconLayer = new MapIconLayer(context, mapStateProvider, mapAccess.createMapIconLoader());
        trafficIconLayer = new TrafficIconLayer(context, mapStateProvider, informationListener, mapAccess.createTrafficLoader());
        polygonReductor = new NTNvPolygonReductor();
        locationCircleLayer = new LocationCircleLayer(context, this, mapConfig);
        routeLayer = new RouteLayer(context, this);
        routeGuideLayer = new RouteGuideLayer(mapConfig, this);
        meshClusterOverlay = new MeshClusterOverlay(context, this);
        poiLayer = new PoiLayer(context, this);
        // Both traffic layers draw from the same trafficIconLayer; onDrawFrame updates that icon
        // layer only while one of them is visible.
        probeTrafficLayer = createTrafficLayer(NTMapDataType.NTTrafficType.PROBE, trafficIconLayer);
        vicsTrafficLayer = createTrafficLayer(NTMapDataType.NTTrafficType.VICS, trafficIconLayer);
        trafficCongestionLayer = new TrafficCongestionLayer(context, this);
        trafficRegulationLayer = new TrafficRegulationLayer(context, this);
        routeStrokeOverlay = new RouteStrokeOverlay(context, this);
        strokeOverlay = new StrokeOverlay(context, this);
        trafficDetailLayer = new TrafficDetailLayer(context, this);
        trailLayer = new TrailLayer(this, mapConfig);
        weatherLayer = new WeatherLayer(context, this);
        snowCoverLayer = new SnowCoverLayer(context, this);
        snowDepthLayer = new SnowDepthLayer(context, this);
        thunderLayer = new ThunderLayer(context, this);
        landmarkLayer = createLandmarkLayer(context);
        overlayLayer = new OverlayLayer(context, this);
        elevationOverlay = new ElevationOverlay(context, this);
        rainfallLayer = new RainfallLayer(context, this);
        pollenLayer = new PollenLayer(context, this);
        navigatorLayer = new NavigatorLayer(context, this, mapConfig);
        markerLayer = new MarkerLayer(context, this);
        labelLayer = new LabelLayer(context, this, mapConfig);
        figureLayer = new FigureLayer(context, this);
        figureOverlayLayer = new FigureLayer(context, this);
        cursorLayer = new LocationMarkerLayer(context, mapConfig, this);
        scaleBarLayer = new ScaleBarLayer(context, this);
        buildingLayer = new BuildingLayer(mapEngine.getMeshSource().getMeshLoader(), this);
        landmark3DLayer = createLandmark3DLayer(context, mapAccess.createLandmark3DLoader());
        tileGridOverlay = new TileGridOverlay(this);
        roadLayer = new RoadLayer(mapConfig, mapEngine.getMeshSource().getMeshLoader(), this);
        trainRouteOverlay = new TrainRouteOverlay(context, this);
        busRouteLayer = new BusRouteLayer(context, this);
        compassLayer = new CompassLayer(context, this);
        crowdInfoLayer = new CrowdInfoLayer(context, this);
        openedRoadLayer = new OpenedRoadLayer(context, this);
        indoorLayer = new IndoorMapLayer(indoorDataCache.getMeshLoader(), this);
        floorSelector = new IndoorMapLayer(indoorDataCache.getMeshLoader(), this);
        stationLayer = new IndoorMapLayer(indoorDataCache.getMeshLoader(), this);
        // Of the three IndoorMapLayers built from the same mesh loader, only stationLayer uses
        // parts.
        stationLayer.setUseParts(true);

        // underRouteGroup starts empty, and trafficCongestionLayer and trafficRegulationLayer start in
        // overRouteGroup. applyTrafficInfoType moves them between the two groups.
        routeGroup = new LayerGroup();
        subRouteGroup = new LayerGroup();
        overRouteGroup = new LayerGroup();
        underRouteGroup = new LayerGroup();
        // subRouteGroup, floorSelector and stationLayer start hidden; no other code in this class
        // changes their visibility.
        subRouteGroup.setVisible(false);
        floorSelector.setVisible(false);
        stationLayer.setVisible(false);

        tileTextureOverlay = new TileTextureOverlay(context, this);
        spriteLayer = new SpriteLayer(context, this);
        noteLayer = new AnnotationLabelLayer(context, this, polygonReductor);
        annotationLayer = new AnnotationLayer(context, this);
        skyLayer = new SkyLayer(context, this);
        skyColorLayer = new SkyColorLayer(context, this);
        letteringLayer = new LetteringLayer(this, polygonReductor);
        // The order of addLayer calls below fixes each layer's slot in the root group.
        // underRouteGroup comes before routeGroup and overRouteGroup comes after it, so moving the
        // congestion and regulation layers between those two groups changes whether they sit
        // before or after routeLayer.
        layerGroup = new LayerGroup();
        layerGroup.addLayer(tileTextureOverlay);
        layerGroup.addLayer(openedRoadLayer);
        layerGroup.addLayer(spriteLayer);
        layerGroup.addLayer(skyLayer);
        layerGroup.addLayer(indoorLayer);
        layerGroup.addLayer(skyColorLayer);
        layerGroup.addLayer(locationCircleLayer);
        layerGroup.addLayer(compassLayer);
        layerGroup.addLayer(routeStrokeOverlay);
        layerGroup.addLayer(trainRouteOverlay);
        layerGroup.addLayer(busRouteLayer);
        layerGroup.addLayer(strokeOverlay);
        layerGroup.addLayer(trafficDetailLayer);
        layerGroup.addLayer(underRouteGroup);
        layerGroup.addLayer(poiLayer);
        layerGroup.addLayer(routeGroup);
        routeGroup.addLayer(routeLayer);
        layerGroup.addLayer(meshClusterOverlay);
        layerGroup.addLayer(probeTrafficLayer);
        layerGroup.addLayer(vicsTrafficLayer);
        layerGroup.addLayer(overRouteGroup);
        overRouteGroup.addLayer(trafficCongestionLayer);
        overRouteGroup.addLayer(trafficRegulationLayer);
        layerGroup.addLayer(landmark3DLayer);
        layerGroup.addLayer(landmarkLayer);
        layerGroup.addLayer(buildingLayer);
        layerGroup.addLayer(elevationOverlay);
        layerGroup.addLayer(rainfallLayer);
        layerGroup.addLayer(snowDepthLayer);
        layerGroup.addLayer(thunderLayer);
        layerGroup.addLayer(pollenLayer);
        layerGroup.addLayer(crowdInfoLayer);
        layerGroup.addLayer(roadLayer);
        layerGroup.addLayer(figureOverlayLayer);
        layerGroup.addLayer(noteLayer);
        layerGroup.addLayer(annotationLayer);
        layerGroup.addLayer(floorSelector);
        layerGroup.addLayer(subRouteGroup);
        // This is the same routeLayer instance that routeGroup holds; this second slot lies inside
        // the hidden subRouteGroup.
        subRouteGroup.addLayer(routeLayer);
        layerGroup.addLayer(stationLayer);
        layerGroup.addLayer(trailLayer);
        layerGroup.addLayer(routeGuideLayer);
        layerGroup.addLayer(figureLayer);
        layerGroup.addLayer(letteringLayer);
        layerGroup.addLayer(labelLayer);
        layerGroup.addLayer(snowCoverLayer);
        layerGroup.addLayer(weatherLayer);
        layerGroup.addLayer(overlayLayer);
        layerGroup.addLayer(navigatorLayer);
        layerGroup.addLayer(markerLayer);
        layerGroup.addLayer(cursorLayer);
        layerGroup.addLayer(scaleBarLayer);
        layerGroup.addLayer(tileGridOverlay);
        mapEngine.initialize();
    }

    /**
     * Called after each drawn frame. It looks up floors at the camera's location and mesh scale,
     * and only when the result differs element by element from the last one does it store the
     * result and post it. Arrays.equals treats two nulls as equal, so a null lookup after a null
     * lookup posts nothing.
     */
    private void updateFloorData() {
        if (floorListener == null) {
            return;
        }
        final NTFloorData[] data = findFloorData(mapCamera.getLocation(), mapCamera.getMeshScale());
        // すでに同じデータが入っていればコールバックせずに終了
        if (Arrays.equals(data, floorData)) {
            return;
        }
        floorData = data;
        // The listener runs later on the main thread and receives the same array that was just
        // stored in floorData.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                floorListener.onFloorData(data);
            }
        });
    }

    /**
     * With no loader this returns null, which leaves landmark3DLayer null for the renderer's whole
     * life.
     */
    private Landmark3DLayer createLandmark3DLayer(final Context context, final INTLandmark3DLoader landmark3dLoader) {
        if (landmark3dLoader == null) {
            return null;
        }
        // The callback reads buildingLayer when it fires. The field is assigned later in this
        // constructor, so the callback must not fire during construction.
        return new Landmark3DLayer(context, landmark3dLoader, new Landmark3DLayer.BoundsListener() {
            @Override
            public void onBoundsLoaded(Rect[] rects) {
                buildingLayer.setExcludes(rects);
            }
        }, this);
    }

    private LandmarkLayer createLandmarkLayer(final Context context) {
        // The same rule holds here: buildingLayer is assigned after this layer is built. Both
        // landmark layers report into the same setExcludes.
        return new LandmarkLayer(context, new LandmarkLayer.LandmarkRectListener() {
            @Override
            public void onRectsChanged(Rect[] rects) {
                buildingLayer.setExcludes(rects);
            }
        }, this);
    }

    /**
     * The callbacks read lightingController and mapEngine at call time; both fields are assigned
     * after this controller is created in the constructor.
     */
    private MapSettingsController createSettingsController() {
        return new MapSettingsController(this, new MapSettingsController.MapSettingsListener() {
            @Override
            public void applyPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode) {
                // Only the day/night mode reaches the lighting controller; the palette type is not
                // used by this listener.
                lightingController.setDayNightMode(dayNightMode);
            }

            @Override
            public void applyLayerFilter(LinkedHashSet<String> preloadMapLabels) {
                NTPreloadMapManager preloadMapManager = mapEngine.getPreloadMapManager();
                // When the engine has no preload manager, the label set is dropped.
                if (preloadMapManager != null) {
                    preloadMapManager.updatePreloadMap(preloadMapLabels);
                }
            }

            @Override
            public void applyTrafficInfoType(NTMapDataType.NTTrafficInfoLayerType trafficInfoLayerType) {
                // Locks the renderer, the same monitor onDrawFrame holds, so group membership
                // never changes in the middle of a frame.
                synchronized (MapViewRenderer.this) {
                    // Each branch first removes both layers from the other group and then adds
                    // them only if they are absent. Repeated calls with the same type therefore
                    // add no second copy. Any type other than OVER_ROUTE_LAYER places both layers
                    // in underRouteGroup.
                    if (trafficInfoLayerType == NTMapDataType.NTTrafficInfoLayerType.OVER_ROUTE_LAYER) {
                        underRouteGroup.removeLayer(trafficCongestionLayer);
                        underRouteGroup.removeLayer(trafficRegulationLayer);
                        if (!overRouteGroup.containsLayer(trafficCongestionLayer)) {
                            overRouteGroup.addLayer(trafficCongestionLayer);
                        }
                        if (!overRouteGroup.containsLayer(trafficRegulationLayer)) {
                            overRouteGroup.addLayer(trafficRegulationLayer);
                        }
                    } else {
                        overRouteGroup.removeLayer(trafficCongestionLayer);
                        overRouteGroup.removeLayer(trafficRegulationLayer);
                        if (!underRouteGroup.containsLayer(trafficCongestionLayer)) {
                            underRouteGroup.addLayer(trafficCongestionLayer);
                        }
                        if (!underRouteGroup.containsLayer(trafficRegulationLayer)) {
                            underRouteGroup.addLayer(trafficRegulationLayer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads mapCamera and labelLayer on each call, so the icon layers always see the camera's
     * current tile zoom.
     */
    private NTAbstractMapInformationManager.MapStateProvider createMapStateProvider() {
        return new NTAbstractMapInformationManager.MapStateProvider() {
            @Override
            public float getTileZoomLevel() {
                return mapCamera.getTileZoomLevel();
            }

            @Override
            public LabelLayer getLabelLayer() {
                return MapViewRenderer.this.getLabelLayer();
            }
        };
    }

    /**
     * Each indoor data update requests a redraw, so newly loaded indoor meshes appear on a
     * following frame.
     */
    private IndoorDataCache createIndoorDataCache(final Context context, final INTMapIndoorLoader indoorLoader) {
        return new IndoorDataCache(context, indoorLoader, new IndoorDataCache.IndoorDataListener() {
            @Override
            public void onUpdate() {
                requestRender();
            }
        });
    }

    private MapViewController createMapViewController() {
        // Every method reads the projection field at call time, so a projection set later by
        // setProjection is picked up without rebuilding the controller.
        return new MapViewController(this, new MapViewController.MapViewHost() {
            @Override
            public float getMinZoom() {
                return projection.getMinZoom();
            }

            @Override
            public float getMaxZoom() {
                return projection.getMaxZoom();
            }

            @Override
            public void startAnimation(Animation2 animation2) {
                projection.startAnimation(animation2);
            }

            @Override
            public boolean isPointInView(float x, float y) {
                return projection.isWithinBounds(x, y);
            }

            @Override
            public int toZoomIndex(float zoomLevel) {
                return projection.getZoomLevel(zoomLevel);
            }

            @Override
            public NTGeoLocation getUserLocation() {
                return projection.getUserLocation();
            }

            @Override
            public int toScaleValue(int zoomLevel) {
                return projection.getTileIndex(zoomLevel);
            }

            @Override
            public PointF toScreenPoint(NTGeoLocation geoLocation) {
                return projection.toScreenPoint(geoLocation);
            }

            @Override
            public void applyPalette(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode) {
                projection.setPalette(dayNightMode, paletteType);
            }

            @Override
            public NTGeoLocation toGeoLocation(PointF point) {
                return projection.toGeoLocation(point);
            }

            @Override
            public PointF toGroundPoint(PointF offset) {
                return projection.toGroundPoint(offset);
            }
        });
    }

    /**
     * Reads the framebuffer from (0, 0) at the given size as RGBA bytes into an int buffer and
     * returns it as a Bitmap. Two buffers of width*height ints are held at once. For example, a
     * 1080×1920 capture allocates two buffers of 2,073,600 ints, about 8.3 MB each.
     */
    private Bitmap captureBitmap(GL11 gl, int width, int height) {
        IntBuffer pixelBuffer = IntBuffer.allocate(width * height);
        IntBuffer flippedBuffer = IntBuffer.allocate(width * height);
        gl.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixelBuffer);
        // glReadPixels は下の行から読み出すため上下を反転する
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row y of the GL image becomes row height-1-y of the bitmap; with height 3, row 0
                // lands in row 2 and row 2 lands in row 0. The absolute put leaves the buffer
                // position at 0, so copyPixelsFromBuffer reads from the start.
                flippedBuffer.put((((height - y) - 1) * width) + x, pixelBuffer.get((y * width) + x));
            }
        }
        // copyPixelsFromBuffer copies the raw bytes without conversion, so the bitmap's config
        // decides how the RGBA bytes read above are interpreted.
        Bitmap bitmap = Bitmap.createBitmap(width, height, TileBitmaps.DEFAULT_CONFIG);
        bitmap.copyPixelsFromBuffer(flippedBuffer);
        return bitmap;
    }

    private SkyColorController createLightingController() {
        // The callback touches skyLayer, which is assigned later in the constructor, so colour
        // changes must not be reported before construction ends.
        return new SkyColorController(new SkyColorController.ColorChangeListener() {
            @Override
            public void onColorSchemeChanged(SizeCache.Size size) {
                skyLayer.setImageResource(size.getWidth());
                requestRender();
            }
        });
    }

    /**
     * Serves every pending request from one framebuffer read at mapCamera's client size. It runs
     * at the end of onDrawFrame, after all layers have drawn, so the image holds the full frame.
     */
    private synchronized void processSnapshots(GL11 gl) {
        if (snapshotRequests.size() <= 0) {
            return;
        }
        final Bitmap snapshot = captureBitmap(gl, (int) mapCamera.getClientWidth(), (int) mapCamera.getClientHeight());
        int count = 0;
        // Index of the last listener. The last listener receives the captured bitmap itself, and
        // each earlier one gets its own copy, so no two listeners share a bitmap. With three
        // requests, size is 2: counts 0 and 1 get copies and count 2 gets the original.
        int size = snapshotRequests.size() - 1;
        for (final SnapshotListener listener : snapshotRequests) {
            // Removing during iteration works because the copy-on-write iterator walks a snapshot
            // of the list. requestSnapshot locks the same monitor, so no request arrives mid-loop.
            snapshotRequests.remove(listener);
            final boolean isLast = count == size;
            // Copies are made inside the posted tasks on the main thread. The main looper runs
            // posts in order, so every copy is taken from the original before the task that hands
            // the original itself over runs.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isLast) {
                        listener.onSnapshot(snapshot);
                    } else {
                        listener.onSnapshot(snapshot.copy(snapshot.getConfig(), true));
                    }
                }
            });
            ++count;
        }
    }

    private TrafficLayer createTrafficLayer(NTMapDataType.NTTrafficType trafficType, TrafficIconLayer iconLayer) {
        if (iconLayer == null) {
            return null;
        }
        return new TrafficLayer(trafficType, iconLayer, this);
    }

    /**
     * Lets trafficIconLayer clear the matching traffic layer and request redraws. Both traffic
     * fields are assigned after this listener is created, so clear calls must not arrive during
     * construction.
     */
    private NTAbstractMapInformationManager.InformationListener createInformationListener() {
        return new NTAbstractMapInformationManager.InformationListener() {
            @Override
            public void clearVicsTraffic() {
                vicsTrafficLayer.clear();
            }

            @Override
            public void clearProbeTraffic() {
                probeTrafficLayer.clear();
            }

            @Override
            public void onUpdate() {
                requestRender();
            }
        };
    }

    public WeatherLayer getWeatherLayer() {
        return weatherLayer;
    }

    @Deprecated
    public TrafficLayer getVicsTrafficLayer() {
        return vicsTrafficLayer;
    }

    public OverlayLayer getOverlayLayer() {
        return overlayLayer;
    }

    /**
     * Tears down the engine, all layers, the GL viewport, both cameras, the indoor cache, both
     * icon layers and the reductor. It then clears the shared NTAssets3DModelHelper instance,
     * which also affects anyone else using that instance.
     */
    public synchronized void onDestroy() {
        mapEngine.destroy();
        layerGroup.onDestroy();
        glViewport.destroy();
        mapCamera.clear();
        meshCamera.clear();
        indoorDataCache.destroy();
        mapIconLayer.destroy();
        trafficIconLayer.destroy();
        polygonReductor.destroy();
        NTAssets3DModelHelper.getInstance().clear();
    }

    /**
     * Drops cached data but keeps the layers. The indoor cache is destroyed rather than cleared,
     * and the 3D landmark layer is unloaded only when it exists.
     */
    public synchronized void clearCache() {
        mapEngine.clearCache();
        indoorDataCache.destroy();
        mapIconLayer.clearCache();
        trafficIconLayer.clearCache();
        Landmark3DLayer landmark3D = landmark3DLayer;
        if (landmark3D != null) {
            landmark3D.onUnload();
        }
        compassLayer.clearCache();
    }

    /**
     * Reloads engine data and both icon layers; the per-layer caches that clearCache touches are
     * left alone.
     */
    public synchronized void reloadData() {
        mapEngine.reload();
        mapIconLayer.reload();
        trafficIconLayer.reload();
    }

    /**
     * Sets the flag that onDrawFrame checks, together with hasViewport, before drawing anything.
     */
    public synchronized void onResume() {
        resumed = true;
        mapEngine.onResume();
    }

    /**
     * Also empties the shared TileBitmaps cache. With resumed false, onDrawFrame draws nothing
     * until onResume.
     */
    public synchronized void onPause() {
        mapEngine.onPause();
        TileBitmaps.getInstance().clearCache();
        resumed = false;
    }

    public boolean onTouchEvent(NTTouchEvent event) {
        return layerGroup.onTouch(event);
    }

    /**
     * Uses floorSelector even while it is hidden; updateFloorData calls this once per drawn frame
     * with mapCamera's location and mesh scale.
     */
    public NTFloorData[] findFloorData(NTGeoLocation location, int meshScale) {
        return floorSelector.pickFloors(location, meshScale);
    }

    public void setTileTextureOverlayValue(int value) {
        tileTextureOverlay.setPendingStyle(value);
    }

    /**
     * Replaces the initial NullMapProjection; requestRender and the MapViewController host forward
     * to whichever projection is set last.
     */
    public void setProjection(MapProjection projection) {
        this.projection = projection;
    }

    public void setSizeCache(SizeCache sizeCache) {
        lightingController.setColorScheme(sizeCache);
    }

    public BuildingLayer getBuildingLayer() {
        return buildingLayer;
    }

    public void setSnowCoverLevelColors(Map<NTMapDataType.NTSnowCoverLevel, Integer> levelColors) {
        snowCoverLayer.setTextureIds(levelColors);
    }

    public BusRouteLayer getBusRouteLayer() {
        return busRouteLayer;
    }

    /**
     * The listener is served on the next frame drawn while a viewport is set and the view is
     * resumed; until then it stays queued.
     */
    public synchronized void requestSnapshot(SnapshotListener listener) {
        snapshotRequests.add(listener);
        requestRender();
    }

    public CrowdInfoLayer getCrowdInfoLayer() {
        return crowdInfoLayer;
    }

    /**
     * The first call enables drawing, provided the view is also resumed.
     */
    public void setViewport(NTNvCamera viewport) {
        mapCamera.setViewport(viewport);
        hasViewport = true;
    }

    public CompassLayer getCompassLayer() {
        return compassLayer;
    }

    public void setLocationAccuracy(float accuracy) {
        locationCircleLayer.setRadius(accuracy);
    }

    public RouteStrokeOverlay getRouteStrokeOverlay() {
        return routeStrokeOverlay;
    }

    public void setLocationDirection(float direction) {
        markerLayer.setDirection(direction);
    }

    public ElevationOverlay getElevationOverlay() {
        return elevationOverlay;
    }

    /**
     * One location feeds the marker, the cursor and the accuracy circle so the three stay in step;
     * accuracy and direction are set through their own methods.
     */
    public void setCurrentLocation(NTGeoLocation location) {
        markerLayer.setLocation(location);
        cursorLayer.setLocation(location);
        locationCircleLayer.setLocation(location);
    }

    public FigureLayer getFigureOverlayLayer() {
        return figureOverlayLayer;
    }

    public PoiLayer getPoiLayer() {
        return poiLayer;
    }

    public LabelLayer getLabelLayer() {
        return labelLayer;
    }

    public IndoorMapLayer getIndoorLayer() {
        return indoorLayer;
    }

    public IndoorMapLayer getStationLayer() {
        return stationLayer;
    }

    public IndoorMapLayer getFloorSelector() {
        return floorSelector;
    }

    public Landmark3DLayer getLandmark3DLayer() {
        return landmark3DLayer;
    }

    /**
     * Redraw requests from layers, caches and listeners all end here; before setProjection they go
     * to the NullMapProjection.
     */
    @Override
    public void requestRender() {
        projection.requestRedraw();
    }

    public LandmarkLayer getLandmarkLayer() {
        return landmarkLayer;
    }

    @Override
    public MapCamera getMapCamera() {
        return mapCamera;
    }

    public MapGLContext getMapEngine() {
        return mapEngine;
    }

    @Override
    public GLViewport getGLViewport() {
        return glViewport;
    }

    public LetteringLayer getLetteringLayer() {
        return letteringLayer;
    }

    @Override
    public String[] getDrawMeshArray() {
        return drawMeshArray;
    }

    public TileTextureOverlay getTileTextureOverlay() {
        return tileTextureOverlay;
    }

    /**
     * meshCamera is a scratch camera. It copies mapCamera, switches the copy's location to WGS84 and
     * computes meshes from it, leaving mapCamera's own location untouched. Calls share that one
     * scratch object.
     */
    @Override
    public String[] getWgs84MeshArray() {
        meshCamera.set(mapCamera);
        NTGeoLocation location = NTNvDatumUtil.toWgs84(meshCamera.getLocation());
        meshCamera.setLocation(location);
        return meshCamera.calcMeshArray();
    }

    public AnnotationLayer getAnnotationLayer() {
        return annotationLayer;
    }

    @Override
    public MapSettingsController getModeController() {
        return settingsController;
    }

    public MarkerLayer getMarkerLayer() {
        return markerLayer;
    }

    /**
     * Read from floorSelector directly, not from the floorData last reported to floorListener.
     */
    @Override
    public NTFloorData getCurrentFloor() {
        return floorSelector.getFloor();
    }

    public MeshClusterOverlay getMeshClusterOverlay() {
        return meshClusterOverlay;
    }

    @Override
    public MapViewController getRotateController() {
        return mapViewController;
    }

    public AnnotationLabelLayer getNoteLayer() {
        return noteLayer;
    }

    @Override
    public String[] getMeshArray() {
        return meshArray;
    }

    public SpriteLayer getSpriteLayer() {
        return spriteLayer;
    }

    /**
     * Reflects the last tileCollector.update, which onDrawFrame runs at the start of each drawn
     * frame.
     */
    @Override
    public List<TileKey> getTileList() {
        return tileCollector.getTileList();
    }

    public OpenedRoadLayer getOpenedRoadLayer() {
        return openedRoadLayer;
    }

    @Override
    public LayerProvider getCameraController() {
        return layerProvider;
    }

    public FigureLayer getFigureLayer() {
        return figureLayer;
    }

    /**
     * Does nothing until a viewport is set and the view is resumed, so snapshot requests queued in
     * the meantime wait for a later frame.
     */
    @Override
    protected synchronized void onDrawFrame(GL11 gl) {
        if (hasViewport && resumed) {
            // Tiles and both mesh arrays are computed first, because every later step reads them:
            // the engine, the indoor cache, the icon layers and the layer drawing.
            tileCollector.update(mapCamera);
            meshArray = mapCamera.calcMeshArray();
            drawMeshArray = mapCamera.calcDrawRectMeshArray();
            // The reductor is shared by noteLayer and letteringLayer. It is cleared once per
            // frame before any layer renders.
            polygonReductor.clear();
            // prepareFrame, update and finishUpdate bracket this frame's data requests for the
            // current meshes.
            mapEngine.prepareFrame();
            mapEngine.update(gl, this);
            indoorDataCache.requestMeshes(meshArray);
            mapIconLayer.update(this, meshArray);
            // Traffic icons are fetched only while either traffic layer is visible.
            if (vicsTrafficLayer.isVisible() || probeTrafficLayer.isVisible()) {
                trafficIconLayer.update(this, meshArray);
            }
            mapEngine.finishUpdate();
            mapCamera.setProjectionPerspective();
            // LIGHT0 gets a grey ambient of 0.8 and white diffuse and specular light. Its position
            // has w = 0, which OpenGL treats as a directional light from the direction (0.5, 0.5,
            // 1).
            gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_AMBIENT, new float[]{0.8F, 0.8F, 0.8F, 1.0F}, 0);
            gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_DIFFUSE, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, 0);
            gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_SPECULAR, new float[]{1.0F, 1.0F, 1.0F, 1.0F}, 0);
            gl.glLightfv(GL11.GL_LIGHT0, GL11.GL_POSITION, new float[]{0.5F, 0.5F, 1.0F, 0.0F}, 0);
            gl.glEnable(GL11.GL_LIGHT0);
            // Clear colour and fog are set before glClear, because glClear fills with the clear
            // colour current at that moment.
            lightingController.applyClearColor(gl);
            lightingController.applyFog(mapCamera);
            gl.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            gl.glEnable(GL11.GL_TEXTURE_2D);
            gl.glEnable(GL11.GL_BLEND);
            // GL_ONE with GL_ONE_MINUS_SRC_ALPHA is the blend for premultiplied-alpha sources.
            gl.glBlendFunc(GL11.GL_ONE, GL11.GL_ONE_MINUS_SRC_ALPHA);
            layerGroup.draw(gl, this);
            // Floor reporting and snapshots follow the draw, so a snapshot contains every layer.
            updateFloorData();
            processSnapshots(gl);
        }
    }

    public PollenLayer getPollenLayer() {
        return pollenLayer;
    }

    /**
     * Only asks for a redraw; the size is not stored here, and snapshots take their size from
     * mapCamera's client size.
     */
    @Override
    protected synchronized void onSurfaceChanged(GL11 gl, int width, int height) {
        requestRender();
    }

    @Deprecated
    public TrafficLayer getProbeTrafficLayer() {
        return probeTrafficLayer;
    }

    /**
     * Resets the GL viewport object and tells every layer to unload before the background is drawn
     * on the new surface.
     */
    @Override
    protected synchronized void onSurfaceCreated(GL11 gl) {
        mapEngine.onSurfaceCreated();
        glViewport.reset();
        layerGroup.onUnload();
        layerGroup.drawBackground(gl);
    }

    public RainfallLayer getRainfallLayer() {
        return rainfallLayer;
    }

    public RoadLayer getRoadLayer() {
        return roadLayer;
    }

    public StrokeOverlay getStrokeOverlay() {
        return strokeOverlay;
    }

    public RouteLayer getRouteLayer() {
        return routeLayer;
    }

    public ScaleBarLayer getScaleBarLayer() {
        return scaleBarLayer;
    }

    public LocationMarkerLayer getCursorLayer() {
        return cursorLayer;
    }

    public SnowCoverLayer getSnowCoverLayer() {
        return snowCoverLayer;
    }

    public SnowDepthLayer getSnowDepthLayer() {
        return snowDepthLayer;
    }

    public ThunderLayer getThunderLayer() {
        return thunderLayer;
    }

    /**
     * Depending on the last applyTrafficInfoType call, this layer sits in overRouteGroup or
     * underRouteGroup.
     */
    public TrafficCongestionLayer getTrafficCongestionLayer() {
        return trafficCongestionLayer;
    }

    public TrafficDetailLayer getTrafficDetailLayer() {
        return trafficDetailLayer;
    }

    public TrafficRegulationLayer getTrafficRegulationLayer() {
        return trafficRegulationLayer;
    }

    public TrainRouteOverlay getTrainRouteOverlay() {
        return trainRouteOverlay;
    }
}
