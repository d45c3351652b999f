package com.sysazo.components.map3;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.annimation.Animation2;
import com.sysazo.components.map3.annimation.AnimationController;
import com.sysazo.components.map3.annimation.AnimationFactory;
import com.sysazo.components.map3.annimation.AnimationQueue;
import com.sysazo.components.map3.annimation.AnimationSet;
import com.sysazo.components.map3.annimation.DoubleAnimation;
import com.sysazo.components.map3.annimation.LocationAnimation;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.annimation.NTAnimationType;
import com.sysazo.components.map3.annimation.PointAnimation;
import com.sysazo.components.map3.annimation.PointAnimationListener;
import com.sysazo.components.map3.core.MapCamera;
import com.sysazo.components.map3.camera.MapTracker;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.core.MapProjection;
import com.sysazo.components.map3.core.MapViewRenderer;
import com.sysazo.components.map3.core.layer.condition.LayerCondition;
import com.sysazo.components.map3.f.m.marker.LocationMarker;
import com.sysazo.components.map3.layer.sky.SizeCache;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.render.handler.NTCopyrightHandler;
import com.sysazo.components.map3.render.layer.figure.NTAbstractFigure;
import com.sysazo.components.map3.render.layer.marker.DraggableMarker;
import com.sysazo.components.map3.render.layer.marker.MarkerListener;
import com.sysazo.components.map3.render.layer.route.NTAbstractRoute;
import com.sysazo.components.map3.render.manager.annotation.NTMapAnnotationManager;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteCondition;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteManager;
import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoCondition;
import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoManager;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringCondition;
import com.sysazo.components.map3.render.manager.mapspot.NTMapSpotLetteringManager;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.maptile.NTMapTileManager;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallManager;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoCondition;
import com.sysazo.components.map3.render.manager.trafficinfo.NTTrafficInfoManager;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonCondition;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonManager;
import com.sysazo.components.map3.render.ndk.NTNvCamera;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.components.map3.type.TrackingTarget;
import com.sysazo.components.map3.view.MapView;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 地図の描画/コントロールを行うクラスです。
 */
public final class MapController {

    /**
     * The view supplies the touch state and the view-state reset, and receives the offset and
     * touch listeners.
     */
    private final MapView mapView;
    /**
     * Holds the renderer; its nested getMapEngine() result reaches the tile, annotation and
     * overlay managers, several of which this class checks for null before use.
     */
    private final MapViewRenderer mapEngine;
    /**
     * Source of every camera value read or written here; its NTNvCamera converts between screen,
     * ground and world coordinates.
     */
    private final MapCamera mapCamera;
    private final MapTracker mapTracker;

    /**
     * Channel for camera moves. isAnimating reports on it and stopAnimation cancels it; the
     * user-location, center-offset and max-tilt animations never go into it.
     */
    private final AnimationQueue animationQueue;
    /**
     * Channel for animations kept outside the camera queue: the user location and follow moves,
     * the center offset, the max tilt, and any animation the renderer starts through the
     * projection.
     */
    private final AnimationController animationController;

    private MapControl.CameraListener mapStateListener;
    /**
     * Set by every immediate camera change and by requestRedraw. updateFrame reads and clears it
     * once per frame, and its return value tells the caller whether the frame changed.
     */
    private boolean needsRedraw;

    private MapControl.TrackingModeListener trackingModeListener;

    private MapControl.LayerSetListener copyrightListener;

    private MapControl.PaletteListener paletteChangeListener;

    private MapControl.DateChangeListener crowdInfoListener;

    /**
     * Each shared listener below is called by its animation once per step. It takes the map lock,
     * applies the stepped value through the matching setter with animate false so that no new
     * animation is queued, and releases the lock. This one moves the raw zoom without an anchor
     * point.
     */
    private final DoubleAnimation.DoubleAnimationListener zoomAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            zoomTo((float) value, null, false, null);
            unlockMap();
        }
    };

    /**
     * Steps the camera tilt.
     */
    private final DoubleAnimation.DoubleAnimationListener tiltAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            tiltTo((float) value, false, null);
            unlockMap();
        }
    };

    /**
     * Steps the maximum tilt.
     */
    private final DoubleAnimation.DoubleAnimationListener maxTiltAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            setMaxTiltTo((float) value, false, null);
            unlockMap();
        }
    };

    /**
     * Steps the camera rotation. The values it gets may pass 360, because rotateMapTo and
     * animateCameraState widen one end of the range to take the shorter way round.
     */
    private final DoubleAnimation.DoubleAnimationListener headingAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            rotateMapTo((float) value, false, null);
            unlockMap();
        }
    };

    /**
     * Steps the camera heading, which is a separate camera value from the rotation.
     */
    private final DoubleAnimation.DoubleAnimationListener directionAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            setHeadingTo((float) value, null, false, null);
            unlockMap();
        }
    };

    /**
     * Moves the camera center along a location animation.
     */
    private final LocationAnimation.LocationAnimationListener locationAnimListener = new LocationAnimation.LocationAnimationListener() {
        @Override
        public void onLocation(NTGeoLocation location) {
            lockMap();
            moveToLocation(location, false, null);
            unlockMap();
        }
    };

    /**
     * Steps the center offset and truncates the interpolated point to whole pixels; for example
     * (12.7, 40.2) gives (12, 40).
     */
    private final PointAnimation.PointAnimationListener centerOffsetAnimListener = new PointAnimation.PointAnimationListener() {
        @Override
        public void onUpdate(PointF point) {
            lockMap();
            setCenterOffset(((int) point.x), ((int) point.y), false, null);
            unlockMap();
        }
    };

    /**
     * Brings the screen point given by the scroll animation to the center.
     */
    private final PointAnimationListener.Listener screenPointAnimListener = new PointAnimationListener.Listener() {
        @Override
        public void onUpdate(float x, float y) {
            lockMap();
            moveCenterTo(x, y, false, null);
            unlockMap();
        }
    };

    /**
     * This listener and the next two step the user's location marker in the renderer rather than
     * the camera. They set its location, its direction, and the accuracy value taken from the zoom
     * field of the user location.
     */
    private final LocationAnimation.LocationAnimationListener userLocationAnimListener = new LocationAnimation.LocationAnimationListener() {
        @Override
        public void onLocation(NTGeoLocation location) {
            lockMap();
            mapEngine.setCurrentLocation(location);
            unlockMap();
        }
    };

    private final DoubleAnimation.DoubleAnimationListener userDirectionAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            mapEngine.setLocationDirection((float) value);
            unlockMap();
        }
    };

    private final DoubleAnimation.DoubleAnimationListener userZoomAnimListener = new DoubleAnimation.DoubleAnimationListener() {
        @Override
        public void onUpdate(double value) {
            lockMap();
            mapEngine.setLocationAccuracy((float) value);
            unlockMap();
        }
    };

    /**
     * The lock is reentrant, so a thread that already holds it can take it again, as when one
     * setter calls another. Each lockMap needs exactly one unlockMap on the same thread, because
     * ReentrantLock throws when a thread that does not hold it unlocks it.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Every listener callback goes through this handler, so user code runs on the main thread
     * whichever thread the renderer or the animations use.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public MapController(Context context, NTMapOptions mapOptions, MapView mapView, MapViewRenderer mapViewRenderer) {
        this.mapView = mapView;
        this.mapEngine = mapViewRenderer;

        // -1 marks that no blank tile resource was given, and the renderer is then left as it is.
        if (mapOptions.getBlankTileResId() != -1) {
            mapViewRenderer.setTileTextureOverlayValue(mapOptions.getBlankTileResId());
        }
        // The projection's methods read mapCamera, mapTracker and animationController when they
        // are called. Those final fields are only assigned further down, so the renderer must not
        // call into the projection before the constructor ends.
        mapViewRenderer.setProjection(new MapProjection() {
            @Override
            public int getZoomLevel(float zoom) {
                return MapController.this.mapCamera.getIntZoomLevel(zoom);
            }

            @Override
            public int getTileIndex(int zoomLevel) {
                return MapController.this.mapCamera.getTileIndex(zoomLevel);
            }

            @Override
            public float getMinZoom() {
                return MapController.this.mapCamera.getMinZoom();
            }

            @Override
            public float getMaxZoom() {
                return MapController.this.mapCamera.getMaxZoom();
            }

            @Override
            public void setPalette(NTMapDataType.NTDayNightMode dayNightMode, NTMapDataType.NTPaletteType paletteType) {
                // The palette change is posted to the main thread. The listener field is read when
                // the post runs, so a listener cleared in between is not called.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (paletteChangeListener != null) {
                            paletteChangeListener.onPaletteChange(dayNightMode, paletteType);
                        }
                    }
                });
            }

            @Override
            public void startAnimation(Animation2 animation) {
                MapController.this.animationController.addAnimation(animation);
            }

            @Override
            public void requestRedraw() {
                // Only marks the flag; the viewport push happens in the next updateFrame.
                needsRedraw = true;
            }

            @Override
            public NTGeoLocation getUserLocation() {
                return MapController.this.mapTracker.getUserLocation().getLocation();
            }

            @Override
            public boolean isWithinBounds(float x, float y) {
                // A point counts only if it lies in the half-open view box, 0 ≤ x < width and 0 ≤
                // y < height, and outside the camera's sky rectangle. For a 1080 by 1920 view, x =
                // 1080 is already outside.
                if (!(x < 0.0F) && !(getViewWidth() <= x) && !(y < 0.0F) && !(getViewHeight() <= y)) {
                    return !isInSky(x, y);
                }
                return false;
            }

            @Override
            public NTGeoLocation toGeoLocation(PointF point) {
                return toWorldLocationFromPoint(point);
            }

            @Override
            public PointF toGroundPoint(PointF point) {
                return MapController.this.toGroundPoint(point);
            }

            @Override
            public PointF toScreenPoint(NTGeoLocation location) {
                return MapController.this.toScreenPoint(location);
            }
        });
        mapCamera = new MapCamera(context, mapOptions);
        mapTracker = new MapTracker(context);

        animationQueue = new AnimationQueue();
        animationController = new AnimationController();
        // Applies the map options to the renderer's managers and layers before the first frame.
        // The custom palette name is applied only when it is non-empty.
        setMapLocalMode(mapOptions.getMapLocalMode());
        setAnnotationLocalMode(mapOptions.getAnnotationLocalMode());
        setMapDrawPriority(mapOptions.getMapDrawPriority());
        setExternalCharTypeface(mapOptions.getExternalCharTypeface());
        setPaletteAndDayNight(mapOptions.getPaletteType(), mapOptions.getDayNightMode());
        setPaletteRefreshStyle(mapOptions.getPaletteRefreshStyle());
        setSkyCondition(mapOptions.getSkyCondition());
        setSnowCoverResources(mapOptions.getSnowCoverResources());
        setScaleVisible(mapOptions.isScaleVisible());
        setBuildingVisible(mapOptions.isBuildingVisible());
        setLandmark3DVisible(mapOptions.isLandmark3DVisible());
        setIndoorVisible(mapOptions.isIndoorVisible());
        setRoadVisible(mapOptions.isRoadVisible());
        setScaleGravity(mapOptions.getScaleGravity());
        setScaleOffset(mapOptions.getScaleOffset());
        if (!TextUtils.isEmpty(mapOptions.getCustomPaletteName())) {
            setCustomPaletteName(mapOptions.getCustomPaletteName());
        }
        // The tracking mode is stored directly rather than through setTrackingMode, so no view
        // reset, user-location update or listener call happens at start-up.
        mapTracker.setTrackingMode(mapOptions.getTrackingMode());
        // The start center is stored as the user location; the camera itself is not moved here.
        GeoConstants.Builder builder = GeoConstants.builder();
        builder.setLocation(mapOptions.getCenterLocation());
        mapTracker.setUserLocation(builder.build());
        // Forces the first updateFrame to push the viewport and notify the camera listener.
        needsRedraw = true;
    }

    public int getCenterOffsetY() {
        return mapCamera.getCenterOffsetY();
    }

    public boolean isMapTouched() {
        return mapView.isTouched();
    }

    public void setCenterOffsetListener(MapControl.OffsetListener listener) {
        mapView.setOnCenterOffsetListener(listener);
    }

    public float getHeading() {
        return mapCamera.getHeading();
    }

    public void setMapTouchListener(MapControl.TouchListener listener) {
        mapView.setOnMapTouchListener(listener);
    }

    public Set<String> getCopyrightTexts() {
        // Truncates the raw zoom, not the zoom level, so a raw zoom of 14.7 asks for the texts of
        // 14.
        int zoomLevel = ((int) mapCamera.getRawZoom());
        return mapEngine.getMapEngine().getCopyrightManager().getCopyrightTexts(zoomLevel);
    }

    public void setPaletteRefreshStyle(NTMapDataType.NTPaletteRefreshStyle style) {
        // The tile manager always gets the style; the annotation manager gets it only when
        // present.
        mapEngine.getMapEngine().getTileManager().setPaletteRefreshStyle(style);
        NTMapAnnotationManager manager = mapEngine.getMapEngine().getAnnotationManager();
        if (manager != null) {
            manager.setPaletteRefreshStyle(style);
        }
    }

    public void setMapDrawPriority(NTMapDataType.NTMapDrawPriority priority) {
        mapEngine.getMapEngine().getTileManager().setMapDrawPriority(priority);
        NTMapAnnotationManager manager = mapEngine.getMapEngine().getAnnotationManager();
        if (manager != null) {
            manager.setMapDrawPriority(priority);
        }
    }

    public boolean isOutOfRange(float x, float y) {
        // True when the screen point lies inside the camera's out-of-range rectangle.
        return mapCamera.getNvCamera().getOutrangeRect().contains(x, y);
    }

    public void setCustomPaletteName(String name) {
        mapEngine.getMapEngine().getCustomPaletteManager().setCustomPaletteName(name);
    }

    public boolean isInSky(float x, float y) {
        return mapCamera.getNvCamera().getSkyRect().contains(x, y);
    }

    public void addMarkerListener(MarkerListener listener) {
        mapEngine.getMarkerLayer().addMarkerListener(listener);
        // Re-applies the stored user location at once, without animation, right after the listener
        // is added.
        updateUserLocation(mapTracker.getUserLocation(), false);
    }

    public void setTrackingLevel(int trackingLevel) {
        mapTracker.setTrackingLevel(trackingLevel);
    }

    public void setAnnotationLocalMode(boolean annotationLocalMode) {
        mapEngine.getMapEngine().getAnnotationManager().setAnnotationLocalMode(annotationLocalMode);
    }

    /**
     * Every animation listener takes this lock around its setter call. Other threads that change
     * the camera can take it too, so their changes do not interleave with an animation step.
     */
    public void lockMap() {
        lock.lock();
    }

    public void unlockMap() {
        lock.unlock();
    }

    /**
     * The order matters: the view and both animation channels advance first. Any setter their
     * listeners call in this tick therefore sets needsRedraw before it is read below.
     */
    public boolean updateFrame(long tick) {
        mapView.updateFrame(tick);
        animationQueue.update(tick);
        animationController.update(tick);

        boolean update = needsRedraw;

        if (update) {
            // The renderer gets the camera only on frames with a pending change.
            mapEngine.setViewport(mapCamera.getNvCamera());

            if (mapStateListener != null) {
                // The camera state is captured now, on the calling thread, and the post delivers
                // that snapshot. The listener therefore sees the state of this frame even if the
                // camera moves before the post runs.
                final CameraPosition cameraPosition = getCameraState();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mapStateListener != null) {
                            mapStateListener.onCamera(cameraPosition);
                        }
                    }
                });
            }
        }

        // Cleared whether or not anything changed, so the next frame redraws only after a new
        // change.
        needsRedraw = false;
        return update;
    }

    /**
     * Each manager accessor used below may return null, and these methods then do nothing.
     */
    public void setRainfallCondition(NTRainfallCondition condition) {
        NTRainfallManager manager = mapEngine.getMapEngine().getRainfallManager();
        if (manager != null) {
            manager.setCondition(condition);
        }
    }

    public void setTrafficCongestionClickable(boolean clickable) {
        NTTrafficInfoManager manager = mapEngine.getMapEngine().getTrafficInfoManager();
        if (manager != null) {
            manager.setTrafficCongestionClickable(clickable);
        }
    }

    public void setRainfallConvertDate(Date date) {
        NTRainfallManager manager = mapEngine.getMapEngine().getRainfallManager();
        if (manager != null) {
            manager.setConvertDate(date);
        }
    }

    public void refreshMapSpotLettering() {
        NTMapSpotLetteringManager manager = mapEngine.getMapEngine().getMapSpotLetteringManager();
        if (manager != null) {
            manager.refresh();
        }
    }

    /**
     * Reports only the camera queue; animations on the controller are not counted.
     */
    public boolean isAnimating() {
        return animationQueue.isRunning();
    }

    public void setTrafficInfoCondition(NTTrafficInfoCondition condition) {
        NTTrafficInfoManager manager = mapEngine.getMapEngine().getTrafficInfoManager();
        if (manager != null) {
            manager.setCondition(condition);
        }
    }

    public void refreshTyphoon() {
        NTTyphoonManager manager = mapEngine.getMapEngine().getTyphoonManager();
        if (manager != null) {
            manager.refreshTyphoon();
        }
    }

    public void setTyphoonCallback(MapControl.ReadyListener listener) {
        NTTyphoonManager manager = mapEngine.getMapEngine().getTyphoonManager();
        if (manager != null) {
            manager.setTyphoonCallback(listener);
        }
    }

    /**
     * Returns null, not an empty map, when there is no typhoon manager.
     */
    public Map<String, NTGeoRect> getTyphoonBoundingRects(NTMapDataType.NTTyphoonForecastType forecastType) {
        NTTyphoonManager manager = mapEngine.getMapEngine().getTyphoonManager();
        if (manager != null) {
            return manager.getBoundingRectMap(forecastType);
        }
        return null;
    }

    /**
     * Returns null when there is no map-spot manager; otherwise asks it for the spots within the
     * radius of the screen point.
     */
    public List<NTMapSpotData> getAroundMapSpots(float x, float y, float radius) {
        NTMapSpotLetteringManager manager = mapEngine.getMapEngine().getMapSpotLetteringManager();
        if (manager != null) {
            return manager.getAroundMapSpot(x, y, radius);
        }
        return null;
    }

    /**
     * animCenter, when given, is an anchor that keeps its ground point while the heading changes;
     * only the immediate path uses it.
     */
    public void setHeadingTo(float heading, TrackingTarget animCenter, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            if (animCenter == null) {
                mapCamera.setHeading(heading);
            } else {
                // Records the anchor's ground point, changes the heading, finds the world point
                // now under that ground point, and shifts the center by the difference. Example:
                // the anchor is at world (x 100, y 200) and the center at (500, 600). If the
                // ground point afterwards maps to (110, 195), the new center is (500 - 110 + 100,
                // 600 - 195 + 200) = (490, 605). The NTGeoLocation constructor is given the y
                // value first.
                final NTNvCamera nvCamera = mapCamera.getNvCamera();
                final NTGeoLocation center = animCenter.getLocation();
                final PointF before = nvCamera.worldToGround(center);
                mapCamera.setHeading(heading);
                final Point ground = nvCamera.groundToWorld(((int) before.x), (int) before.y);
                final Point location = nvCamera.getLocation();
                mapCamera.setCenterLocation(new NTGeoLocation(location.y - ground.y + center.y, location.x - ground.x + center.x));
            }
            needsRedraw = true;
            return;
        }

        // A fixed 500 ms ease in and out, queued as a map-direction animation so that
        // stopAnimation can cancel it.
        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        final Animation2 animation = AnimationFactory.Creator.createDirectionAnimation(mapCamera.getHeading(), heading, option, directionAnimListener, callback);
        animation.setAnimationType(NTAnimationType.MAP_DIRECTION);
        animationQueue.add(animation);
    }

    public void destroy() {
        // Drops every pending main-thread post, so no listener callback posted before destroy runs
        // after it.
        mapCamera.destroy();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setCopyrightListener(MapControl.LayerSetListener listener) {
        copyrightListener = listener;
        // A new handler is installed on each call. The field is read when each post runs, so the
        // listener set most recently, or none, receives the names.
        mapEngine.getMapEngine().getCopyrightManager().setCopyrightHandler(new NTCopyrightHandler.CopyrightListener() {
            @Override
            public void onCopyrightChange(final Set<String> names) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (copyrightListener != null) {
                            copyrightListener.onCopyrightChange(names);
                        }
                    }
                });
            }
        });
    }

    public void setCenterPixel(int centerX, int centerY) {
        // Passed straight to the camera; the redraw flag is left as it is.
        mapCamera.setCenterPixel(centerX, centerY);
    }

    /**
     * Builds two animation sets from one location sample: one moves the camera as the tracking
     * mode requires, and the other moves the location marker. It then stores the sample as the
     * tracker's user location. Both sets go to the animation controller, so stopAnimation does not
     * cancel them.
     */
    public void updateUserLocation(GeoConstants geoConstants, boolean isAnimate) {
        mapTracker.clearLocationState();

        // LocationCursorのアニメーションを設定
        NTAnimationType defaultType = NTAnimationType.NORMAL_USERLOCATION;
        animationController.setAnimationType(defaultType);

        // Without animation the sets are still built, with a duration of 0.
        int duration = isAnimate ? mapTracker.getAnimationDuration() : 0;
        NTAnimationOption option = new NTAnimationOption(duration, NTAnimationOption.NTAnimationInterpolatorType.LINEAR);

        // A field still at its default means the sample carries no such value: the default
        // location, or Float.MIN_VALUE for the heading and the zoom.
        boolean isLocationChanged = !geoConstants.getLocation().equals(GeoConstants.DEFAULT_LOCATION);
        boolean isDirectionChanged = geoConstants.getHeading() != Float.MIN_VALUE;
        boolean isZoomChanged = geoConstants.getZoom() != Float.MIN_VALUE;

        AnimationSet mapAnimationSet = new AnimationSet();
        // FOLLOW moves only the center. FOLLOW_HEADINGUP also turns the heading to the sample's
        // heading, and FOLLOW_NORTHING turns it to 0 instead, whenever the sample has a heading.
        // Any other mode, NONE included, leaves the set empty, and the empty set is still
        // registered below.
        switch (mapTracker.getTrackingMode()) {
            case FOLLOW:
                if (isLocationChanged) {
                    LocationAnimation locationAnim = AnimationFactory.Creator.createLocationAnimation(getCenterLocation(), geoConstants.getLocation(), option, locationAnimListener, null);
                    // The queue's type is set here, yet the animation goes into the set handed to
                    // the controller, not into the queue.
                    animationQueue.setAnimationType(NTAnimationType.MAP_LOCATION);
                    mapAnimationSet.add(locationAnim);
                }
                break;
            case FOLLOW_HEADINGUP:
                if (isLocationChanged) {
                    LocationAnimation locationAnim = AnimationFactory.Creator.createLocationAnimation(getCenterLocation(), geoConstants.getLocation(), option, locationAnimListener, null);
                    animationQueue.setAnimationType(NTAnimationType.MAP_LOCATION);
                    mapAnimationSet.add(locationAnim);
                }
                if (isDirectionChanged) {
                    DoubleAnimation directionAnim = AnimationFactory.Creator.createDirectionAnimation(getHeading(), geoConstants.getHeading(), option, directionAnimListener, null);
                    animationQueue.setAnimationType(NTAnimationType.MAP_DIRECTION);
                    mapAnimationSet.add(directionAnim);
                }
                break;
            case FOLLOW_NORTHING:
                if (isLocationChanged) {
                    LocationAnimation locationAnim = AnimationFactory.Creator.createLocationAnimation(getCenterLocation(), geoConstants.getLocation(), option, locationAnimListener, null);
                    animationQueue.setAnimationType(NTAnimationType.MAP_LOCATION);
                    mapAnimationSet.add(locationAnim);
                }
                if (isDirectionChanged) {
                    DoubleAnimation directionAnim = AnimationFactory.Creator.createDirectionAnimation(getHeading(), 0.0F, option, directionAnimListener, null);
                    animationQueue.setAnimationType(NTAnimationType.MAP_DIRECTION);
                    mapAnimationSet.add(directionAnim);
                }
                break;
            default:
                break;
        }
        // The set is registered with the tracker as well as the controller; the tracker's earlier
        // location state was cleared at the top of the method.
        mapAnimationSet.setAnimationType(defaultType);
        mapTracker.setLocationAnimation(mapAnimationSet);
        animationController.addAnimation(mapAnimationSet);

        // UserLocationのアニメーションを設定
        AnimationSet userAnimSet = new AnimationSet();
        GeoConstants currentUserLocation = mapTracker.getUserLocation();
        // The marker animates only from a value the tracker already had. On the first sample,
        // while the stored location is still the default, no location animation is made and the
        // sample is simply stored below. The heading and the zoom follow the same rule, with
        // Float.MIN_VALUE as the default.
        if (!currentUserLocation.getLocation().equals(GeoConstants.DEFAULT_LOCATION)) {
            if (isLocationChanged) {
                // Starts from where the marker is drawn now, not from the stored sample, so a
                // sample that arrives mid-animation continues from the marker's current place.
                userAnimSet.add(AnimationFactory.Creator.createLocationAnimation(mapEngine.getMarkerLayer().getLocationMarkerLocation(), geoConstants.getLocation(), option, userLocationAnimListener, null));
            }
        }
        if (currentUserLocation.getHeading() != Float.MIN_VALUE) {
            if (isDirectionChanged) {
                userAnimSet.add(AnimationFactory.Creator.createDirectionAnimation(currentUserLocation.getHeading(), geoConstants.getHeading(), option, userDirectionAnimListener, null));
            }
        }
        if (currentUserLocation.getZoom() != Float.MIN_VALUE) {
            if (isZoomChanged) {
                userAnimSet.add(AnimationFactory.Creator.createValueAnimation(currentUserLocation.getZoom(), geoConstants.getZoom(), option, userZoomAnimListener, null));
            }
        }
        userAnimSet.setAnimationType(NTAnimationType.USER_USERLOCATION);
        mapTracker.setUserAnimation(userAnimSet);
        animationController.addAnimation(userAnimSet);

        // Stored last, so the checks above compared against the previous sample.
        mapTracker.setUserLocation(geoConstants);
        needsRedraw = true;
    }

    /**
     * x and y are a screen point to bring to the center.
     */
    public void moveCenterTo(float x, float y, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            mapCamera.setCenterPoint(new PointF(x, y));
            needsRedraw = true;
            return;
        }

        // A fixed 500 ms linear scroll, queued as a map-location animation.
        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.LINEAR);
        final Animation2 animation = AnimationFactory.Creator.createScrollAnimation(x, y, option, screenPointAnimListener, callback);
        animation.setAnimationType(NTAnimationType.MAP_LOCATION);
        animationQueue.add(animation);
    }

    /**
     * Only sets the flag; the next updateFrame pushes the camera and notifies the camera listener.
     */
    public void requestRedraw() {
        this.needsRedraw = true;
    }

    /**
     * zoom is a raw zoom, not a zoom level; zoomToLevel does that conversion. With animCenter, the
     * anchor keeps its ground point through the same shift that setHeadingTo uses.
     */
    public void zoomTo(float zoom, final TrackingTarget animCenter, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            if (animCenter == null) {
                mapCamera.setZoom(zoom);
            } else {
                final NTNvCamera nvCamera = mapCamera.getNvCamera();
                final NTGeoLocation center = animCenter.getLocation();
                final PointF before = nvCamera.worldToGround(center);
                mapCamera.setZoom(zoom);
                final Point ground = nvCamera.groundToWorld(((int) before.x), (int) before.y);
                final Point location = nvCamera.getLocation();
                mapCamera.setCenterLocation(new NTGeoLocation(location.y - ground.y + center.y, location.x - ground.x + center.x));
            }
            needsRedraw = true;
            return;
        }

        // Allows 60 ms per unit of raw zoom change, with a floor of 367 ms. Going from 10 to 15
        // gives 300 ms, which is raised to 367; going from 2 to 18 gives 960 ms.
        int duration = ((int) (Math.abs(getRawZoom() - zoom) * 60));
        if (duration < 367) {
            duration = 367;
        }
        NTAnimationOption mapOption = new NTAnimationOption(duration, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        // A fresh listener captures animCenter, so every animated step keeps the anchor in place;
        // the shared zoomAnimListener has no anchor.
        DoubleAnimation.DoubleAnimationListener listener = new DoubleAnimation.DoubleAnimationListener() {
            @Override
            public void onUpdate(double value) {
                lockMap();
                zoomTo((float) (value), animCenter, false, null);
                unlockMap();
            }
        };
        final Animation2 animation = AnimationFactory.Creator.createValueAnimation(mapCamera.getRawZoom(), zoom, mapOption, listener, callback);
        animation.setAnimationType(NTAnimationType.MAP_ZOOM);
        animationQueue.add(animation);
    }

    public void moveToRegion(NTCoordinateRegion region, CameraRegionOptions regionOptions, boolean animate, MapControl.MapCallback callback) {
        // The camera fits the region. If that fit needs a zoom at or below the minimum level and
        // the options carry a camera position, that position is used instead; without options the
        // fitted result is used as is.
        CameraPosition cameraPosition = mapCamera.calculateCameraPosition(region, regionOptions);
        if (cameraPosition.getZoom() <= getMinZoomLevel()
                && regionOptions != null
                && regionOptions.getCameraPosition() != null) {
            cameraPosition = regionOptions.getCameraPosition();
        }
        // A null option makes animateCameraState apply every value at once.
        NTAnimationOption animationOption = null;
        if (animate) {
            int duration = 500;
            animationOption = new NTAnimationOption(duration, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        }
        animateCameraState(cameraPosition, animationOption, callback);
    }

    /**
     * Sets the camera rotation, which is separate from the heading that setHeadingTo sets.
     */
    public void rotateMapTo(float heading, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            mapCamera.setRotation(heading);
            needsRedraw = true;
            return;
        }

        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        // Widens one end by 360 so the animation takes the shorter way round. With start 350 and
        // target 10, the gap of 340 is over 180, so the target becomes 370 and the map turns 20
        // degrees. With start 10 and target 350, the start becomes 370 and the animation runs from
        // 370 to 350. A gap of exactly 180 is left alone.
        float start = mapCamera.getRotation();
        if (start > heading) {
            if (start - heading > 180) {
                heading += 360;
            }
        } else {
            if (heading - start > 180) {
                start += 360;
            }
        }
        final Animation2 animation = AnimationFactory.Creator.createValueAnimation(start, heading, option, headingAnimListener, callback);
        animation.setAnimationType(NTAnimationType.MAP_POLAR);
        animationQueue.add(animation);
    }

    public com.sysazo.components.map3.type.MapProjection getMapScale() {
        // Asks the renderer's scale bar layer for the scale at the current center, tile zoom level
        // and tile size.
        return mapEngine.getScaleBarLayer().findScaleFor(mapCamera.getCenterLocation(), mapCamera.getTileZoomLevel(), mapCamera.getTileSize());
    }

    public NTMapDataType.NTTrackingMode getTrackingMode() {
        return mapTracker.getTrackingMode();
    }

    public void zoomToLevel(float zoomLevel, boolean animate, MapControl.MapCallback callback) {
        // Converts the level to a raw zoom first, then zooms with no anchor.
        float zoom = mapCamera.toRawZoom(zoomLevel);
        zoomTo(zoom, null, animate, callback);
    }

    public void zoomBy(float delta) {
        // delta is in raw zoom units and applied at once; for example, raw zoom 12 with delta -0.5
        // gives 11.5.
        float zoom = getRawZoom();
        zoom += delta;
        zoomTo(zoom, null, false, null);
    }

    public void stopAnimation() {
        // Cancels only the camera queue; user-location, center-offset and max-tilt animations on
        // the controller keep running.
        animationQueue.cancelAll();
    }

    public void rotateBy(TrackingTarget animCenter, float delta) {
        // Adds delta to the heading, not the rotation, and applies it at once, keeping animCenter
        // in place when one is given.
        float heading = mapCamera.getHeading();
        heading += delta;
        setHeadingTo(heading, animCenter, false, null);
    }

    public void zoomByScale(TrackingTarget animCenter, float scale) {
        // log2(2^zoom × scale) equals zoom + log2(scale), so a scale of 2 adds one raw zoom unit
        // and 0.5 removes one; zoom 10 with scale 2 gives 11. scale must be above 0, because
        // Math.log gives negative infinity for 0 and NaN below it.
        float zoom = getRawZoom();
        // 2を底とする対数をlogBase2として計算
        float logBase2 = ((float) (Math.log(Math.pow(2, zoom) * scale) / Math.log(2)));
        zoomTo(logBase2, animCenter, false, null);
    }

    public void tiltTo(float tilt, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            mapCamera.setTilt(tilt);
            needsRedraw = true;
            return;
        }

        // A fixed 500 ms ease in and out, queued as a map-tilt animation.
        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        final Animation2 animation = AnimationFactory.Creator.createValueAnimation(mapCamera.getTilt(), tilt, option, tiltAnimListener, callback);
        animation.setAnimationType(NTAnimationType.MAP_TILT);
        animationQueue.add(animation);
    }

    public void tiltBy(float delta) {
        // A relative tilt, applied at once.
        tiltTo(mapCamera.getTilt() + delta, false, null);
    }

    public void setMaxTiltTo(float tilt, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            mapCamera.setMaxTilt(tilt);
            needsRedraw = true;
            return;
        }

        // Goes to the animation controller rather than the camera queue, so it is outside
        // isAnimating and stopAnimation.
        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        final Animation2 animation = AnimationFactory.Creator.createValueAnimation(mapCamera.getTilt(), tilt, option, maxTiltAnimListener, callback);
        animation.setAnimationType(NTAnimationType.NORMAL_MAX_TILT);
        animationController.addAnimation(animation);
    }

    /**
     * The zoom stored here is the zoom level, not the raw zoom. animateCameraState converts it
     * back with toRawZoom, so a position read here can be passed back unchanged.
     */
    public CameraPosition getCameraState() {
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.setLocation(mapCamera.getCenterLocation());
        builder.setZoom(mapCamera.getZoomLevel());
        builder.setHeading(mapCamera.getHeading());
        builder.setTilt(mapCamera.getTilt());
        builder.setRotation(mapCamera.getRotation());
        return builder.build();
    }

    public void animateCameraState(CameraPosition cameraPosition, NTAnimationOption option, MapControl.MapCallback callback) {
        // With no option, each value is applied at once in the order location, zoom, tilt,
        // rotation, heading. A null location or a Float.MIN_VALUE field is skipped, and the zoom
        // field, being a level, goes through zoomToLevel.
        if (option == null) {
            if (cameraPosition.getLocation() != null) {
                moveToLocation(cameraPosition.getLocation(), false, null);
            }
            if (cameraPosition.getZoom() != Float.MIN_VALUE) {
                zoomToLevel(cameraPosition.getZoom(), false, null);
            }
            if (cameraPosition.getTilt() != Float.MIN_VALUE) {
                tiltTo(cameraPosition.getTilt(), false, null);
            }
            if (cameraPosition.getRotation() != Float.MIN_VALUE) {
                rotateMapTo(cameraPosition.getRotation(), false, null);
            }
            if (cameraPosition.getHeading() != Float.MIN_VALUE) {
                setHeadingTo(cameraPosition.getHeading(), null, false, null);
            }
        } else {
            // With an option, every present value gets its own animation with that same option,
            // and all of them are gathered in one set. The callback is put on the set rather than
            // on its parts, so it belongs to the whole move.
            AnimationSet animationSet = new AnimationSet();
            if (cameraPosition.getLocation() != null) {
                animationSet.add(AnimationFactory.Creator.createLocationAnimation(mapCamera.getCenterLocation(), cameraPosition.getLocation(), option, locationAnimListener, null));
            }
            if (cameraPosition.getZoom() != Float.MIN_VALUE) {
                // Animates in raw zoom, converting the target level with toRawZoom.
                animationSet.add(AnimationFactory.Creator.createValueAnimation(mapCamera.getRawZoom(), mapCamera.toRawZoom(cameraPosition.getZoom()), option, zoomAnimListener, null));
            }
            if (cameraPosition.getTilt() != Float.MIN_VALUE) {
                animationSet.add(AnimationFactory.Creator.createValueAnimation(mapCamera.getTilt(), cameraPosition.getTilt(), option, tiltAnimListener, null));
            }
            if (cameraPosition.getRotation() != Float.MIN_VALUE) {
                // Uses the same shorter-way widening as rotateMapTo.
                float start = mapCamera.getRotation();
                float end = cameraPosition.getRotation();
                if (start > end) {
                    if (start - end > 180) {
                        end += 360;
                    }
                } else {
                    if (end - start > 180) {
                        start += 360;
                    }
                }
                animationSet.add(AnimationFactory.Creator.createValueAnimation(start, end, option, headingAnimListener, null));
            }
            if (cameraPosition.getHeading() != Float.MIN_VALUE) {
                animationSet.add(AnimationFactory.Creator.createDirectionAnimation(mapCamera.getHeading(), cameraPosition.getHeading(), option, directionAnimListener, null));
            }
            animationSet.setCallback(callback);

            // A single queue entry, so stopAnimation cancels the whole move together.
            animationQueue.add(animationSet);
        }
    }

    /**
     * distanceX and distanceY are percentages of half the view size, measured from the center. In
     * a 1000 by 800 view, distanceX 50 and distanceY -25 give the screen point (750, 300), and the
     * world point under that ground point becomes the new center.
     */
    public void panByPixels(int distanceX, int distanceY) {
        float viewWidth = getViewWidth();
        float viewHeight = getViewHeight();
        float centerX = viewWidth / 2;
        float centerY = viewHeight / 2;
        final NTNvCamera nvCamera = mapCamera.getNvCamera();
        int x = ((int) (centerX + distanceX * centerX / 100));
        int y = ((int) (centerY + distanceY * centerY / 100));
        NTGeoLocation geoLocation = nvCamera.groundToWorld(x, y);
        // トラッキングモードを強制的にでオフに切り替える
        setTrackingMode(NTMapDataType.NTTrackingMode.NONE, false);
        // The same percentages are then stored as the center offset, which setCenterOffset writes
        // as left and bottom padding.
        setCenterOffset(distanceX, distanceY, false, null);
        moveToLocation(geoLocation, false, null);
    }

    public void addRoute(NTAbstractRoute route) {
        mapEngine.getMapEngine().getRouteManager().addRoute(route);
    }

    public void removeRoute(NTAbstractRoute route) {
        mapEngine.getMapEngine().getRouteManager().removeRoute(route);
    }

    /**
     * Setting the mode the tracker already has returns at once, with no user-location update and
     * no listener call.
     */
    public void setTrackingMode(NTMapDataType.NTTrackingMode trackingMode, boolean isAnimate) {
        if (mapTracker.getTrackingMode() == trackingMode) {
            return;
        }

        // Entering any of the three follow modes resets the view state first.
        if (trackingMode == NTMapDataType.NTTrackingMode.FOLLOW || trackingMode == NTMapDataType.NTTrackingMode.FOLLOW_HEADINGUP || trackingMode == NTMapDataType.NTTrackingMode.FOLLOW_NORTHING) {
            resetViewState();
        }
        mapTracker.setTrackingMode(trackingMode);

        // Switching to NONE while a center offset is set runs panByPixels(0, 0) under the
        // center-offset animation type. That sets the padding to 0 and moves the center to the
        // world point under the middle of the view.
        if (trackingMode == NTMapDataType.NTTrackingMode.NONE && mapCamera.hasCenterOffset()) {
            setDefaultAnimationType(NTAnimationType.NORMAL_CENTER_OFFSET);
            panByPixels(0, 0);
        }
        // Replays the stored user location under the new mode, animated when isAnimate is true.
        updateUserLocation(mapTracker.getUserLocation(), isAnimate);

        // The listener is told on the main thread, and the field is read when the post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (trackingModeListener != null) {
                    trackingModeListener.onTrackingMode(trackingMode);
                }
            }
        });
    }

    public void setMapPadding(int left, int top, int right, int bottom) {
        // Stored on the camera; the redraw flag makes the next frame push it.
        mapCamera.setPadding(left, top, right, bottom);
        this.needsRedraw = true;
    }

    public void setTrackingModeListener(MapControl.TrackingModeListener listener) {
        trackingModeListener = listener;
    }

    /**
     * Without animation the offset is written as padding: x becomes the left padding, y the bottom
     * padding, and the other two are 0. The animated path runs over 500 ms from the current offset
     * to (x, y) on the controller, so stopAnimation does not cancel it.
     */
    public void setCenterOffset(int x, int y, boolean animate, MapControl.MapCallback callback) {
        if (!animate) {
            setMapPadding(x, 0, 0, y);
            return;
        }

        PointF start = new PointF(getCenterOffsetX(), getCenterOffsetY());
        PointF end = new PointF(x, y);
        NTAnimationOption option = new NTAnimationOption(500, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        final Animation2 animation = AnimationFactory.Creator.createPointAnimation(start, end, option, centerOffsetAnimListener, callback);
        animation.setAnimationType(NTAnimationType.NORMAL_CENTER_OFFSET);
        animationController.addAnimation(animation);
    }

    /**
     * The animated path picks its duration from how far away the target is, measured in screen
     * pixels against the view's diagonal.
     */
    public void moveToLocation(NTGeoLocation geo, boolean isAnimate, MapControl.MapCallback callback) {
        if (!isAnimate) {
            mapCamera.setCenterLocation(geo);
            needsRedraw = true;
            return;
        }

        final NTNvCamera nvCamera = mapCamera.getNvCamera();

        PointF center = new PointF(nvCamera.getCenterPixelX(), nvCamera.getCenterPixelY());
        PointF location = nvCamera.worldToClient(geo);

        // ratio is the distance in whole view diagonals, truncated. In a 1080 by 1920 view the
        // diagonal is about 2203 pixels. A target 5000 pixels away gives 2 and 667 ms, one 1500
        // pixels away gives 0 and 367 ms, and one 500000 pixels away gives 226 and 3000 ms.
        float viewDistance = (float) Math.sqrt((center.x - location.x) * (center.x - location.x) + (center.y - location.y) * (center.y - location.y));
        float viewDiagonalLength = (float) Math.sqrt(Math.pow(nvCamera.getClientWidth(), 2) + Math.pow(nvCamera.getClientHeight(), 2));
        int ratio = (int) (viewDistance / viewDiagonalLength);

        int duration;
        if (ratio >= 200) duration = 3000;
        else if (ratio > 100) duration = 1500;
        else if (ratio > 10) duration = 1200;
        else if (ratio > 1) duration = 667;
        else duration = 367;

        NTAnimationOption option = new NTAnimationOption(duration, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        // Queued as a map-location animation that starts from the camera's current center, so
        // stopAnimation can cancel it.
        NTGeoLocation start = mapCamera.getCenterLocation();
        final Animation2 animation = AnimationFactory.Creator.createLocationAnimation(start, geo, option, locationAnimListener, callback);
        animation.setAnimationType(NTAnimationType.MAP_LOCATION);
        animationQueue.add(animation);
    }

    /**
     * Sets the animation controller's type, which updateUserLocation resets to NORMAL_USERLOCATION
     * on each call.
     */
    public void setDefaultAnimationType(NTAnimationType animationType) {
        animationController.setAnimationType(animationType);
    }

    /**
     * Moves to the next whole zoom level, or one level further when the current level is within a
     * quarter of the next. So 12.3 goes to 13, 12.8 goes to 14, and exactly 12.0 goes to 13.
     */
    public void zoomToCeilLevel(TrackingTarget trackingTarget, boolean animate, MapControl.MapCallback callback) {
        float nowZoomLevel = mapCamera.getZoomLevel();
        int zoomLevel = (int) nowZoomLevel + 1;

        // zoomに応じて加算する数を切り替える
        if (((nowZoomLevel % 1.0f) >= 0.75)) {
            zoomLevel++;
        }
        zoomTo(mapCamera.toRawZoom(zoomLevel), trackingTarget, animate, callback);
    }

    public void startTrafficInfoUpdates() {
        NTTrafficInfoManager manager = mapEngine.getMapEngine().getTrafficInfoManager();
        if (manager != null) {
            manager.startTrafficInfo();
        }
    }

    public void zoomToFloorLevel(TrackingTarget trackingTarget, boolean animate, MapControl.MapCallback callback) {
        float zoomLevel = mapCamera.getZoomLevel();
        // Moves to the whole level below, or one further down when the level is within a quarter
        // above a whole number. So 12.6 goes to 12, 12.2 goes to 11, and exactly 12.0 goes to 11.
        zoomLevel = ((int) zoomLevel) + ((zoomLevel % 1.0f) <= 0.25 ? -1 : 0);
        zoomTo(mapCamera.toRawZoom(zoomLevel), trackingTarget, animate, callback);
    }

    public void setDrawCrowdInfoTime(Date date) {
        NTCrowdInfoManager manager = mapEngine.getMapEngine().getCrowdInfoManager();
        if (manager != null) {
            manager.setDrawCrowdInfoTime(date);
        }
    }

    /**
     * Picks the target level the same way zoomToCeilLevel does, then centers on the tracking
     * target and zooms in a single camera move. Unlike zoomToCeilLevel, the target becomes the
     * center rather than an anchor kept in place. trackingTarget must not be null, and the other
     * fields of the built position stay at the builder's defaults.
     */
    public void animateToCeilLevel(final TrackingTarget trackingTarget, boolean animate, MapControl.MapCallback callback) {

        float nowZoomLevel = mapCamera.getZoomLevel();
        int zoomLevel = (int) nowZoomLevel + 1;

        // zoomに応じて加算する数を切り替える
        if (((nowZoomLevel % 1.0f) >= 0.75)) {
            zoomLevel++;
        }
        NTAnimationOption option = null;
        if (animate) {
            // 500 ms ease in and out when animated; with a null option the move is applied at
            // once.
            long duration = 500L;
            option = new NTAnimationOption(duration, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);
        }
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.setLocation(trackingTarget.getLocation());
        builder.setZoom(zoomLevel);
        animateCameraState(builder.build(), option, callback);
    }

    public void setDrawRainfallTime(NTMapDataType.NTRainfallTime rainfallTime) {
        NTRainfallManager manager = mapEngine.getMapEngine().getRainfallManager();
        if (manager != null) {
            manager.setDrawRainfallTime(rainfallTime);
        }
    }

    public void addFigure(NTAbstractFigure overlay) {
        // Figures flagged as map-note overlays go to the figure layer, and every other figure goes
        // to the figure overlay layer.
        if (overlay.isMapNoteOverlay()) {
            mapEngine.getFigureLayer().add(overlay);
        } else {
            mapEngine.getFigureOverlayLayer().add(overlay);
        }
    }

    public void removeMarker(DraggableMarker overlay) {
        mapEngine.getMarkerLayer().remove(overlay);
    }

    public void setExternalCharTypeface(Typeface typeface) {
        NTMapAnnotationManager manager = mapEngine.getMapEngine().getAnnotationManager();
        if (manager != null) {
            manager.setExternalCharTypeface(typeface);
        }
    }

    public void addMarker(DraggableMarker overlay) {
        mapEngine.getMarkerLayer().add(overlay);
    }

    public void setLandmark3DVisible(boolean visible) {
        // Without a 3D landmark layer the call does nothing and no redraw is requested.
        if (mapEngine.getLandmark3DLayer() == null) {
            return;
        }
        mapEngine.getLandmark3DLayer().setVisible(visible);
        needsRedraw = true;
    }

    public void setTyphoonCondition(NTTyphoonCondition condition) {
        NTTyphoonManager manager = mapEngine.getMapEngine().getTyphoonManager();
        if (manager != null) {
            manager.setTyphoonCondition(condition);
        }
    }

    public void setSnowCoverResources(Map<NTMapDataType.NTSnowCoverLevel, Integer> snowCoverResources) {
        mapEngine.setSnowCoverLevelColors(snowCoverResources);
    }

    public void setCrowdInfoCondition(NTCrowdInfoCondition condition) {
        NTCrowdInfoManager manager = mapEngine.getMapEngine().getCrowdInfoManager();
        if (manager != null) {
            manager.setCondition(condition);
        }
    }

    public void setPaletteAndDayNight(NTMapDataType.NTPaletteType paletteType, NTMapDataType.NTDayNightMode dayNightMode) {
        mapEngine.getMapEngine().getPaletteManager().setPaletteTypeMode(paletteType, dayNightMode);
    }

    public void setSkyCondition(SizeCache skyCondition) {
        mapEngine.setSizeCache(skyCondition);
    }

    public void setLayerCondition(LayerCondition condition) {
        mapEngine.getConditionLayer().setCondition(condition);
    }

    public void setBuildingVisible(boolean visible) {
        mapEngine.getBuildingLayer().setVisible(visible);
        needsRedraw = true;
    }

    public void setRoadVisible(boolean isRoadVisible) {
        // Turning roads on refreshes the tile cache first; turning them off does not.
        if (isRoadVisible) {
            NTMapTileManager manager = mapEngine.getMapEngine().getTileManager();
            if (manager != null) {
                manager.refreshCache();
            }
        }
        mapEngine.getRoadLayer().setVisible(isRoadVisible);
        needsRedraw = true;
    }

    public void setScaleVisible(boolean visible) {
        mapEngine.getScaleBarLayer().setVisible(visible);
    }

    public void setScaleGravity(NTMapDataType.NTGravity gravity) {
        mapEngine.getScaleBarLayer().setGravity(gravity);
    }

    public void setScaleOffset(PointF pointF) {
        mapEngine.getScaleBarLayer().setScreenPosition(pointF);
    }

    public void setScaleOffsetXY(float x, float y) {
        mapEngine.getScaleBarLayer().setScreenPosition(new PointF(x, y));
    }

    public PointF toGroundPoint(PointF pointF) {
        // Converts a screen point to the ground plane through the camera's NTNvCamera; the next
        // three methods convert between screen points and world locations in the same way.
        return mapCamera.getNvCamera().clientToGround(pointF);
    }

    public PointF toScreenPoint(NTGeoLocation location) {
        return mapCamera.getNvCamera().worldToClient(location);
    }

    public NTGeoLocation toWorldLocation(float x, float y) {
        return mapCamera.getNvCamera().clientToWorld(x, y);
    }

    public NTGeoLocation toWorldLocationFromPoint(PointF point) {
        return mapCamera.getNvCamera().clientToWorld(point);
    }

    public float getMinZoomLevel() {
        return mapCamera.getMinZoomLevel();
    }

    public void setBusRouteCallback(MapControl.BusRouteLineProvider busRouteLineProvider) {
        NTBusRouteManager manager = mapEngine.getMapEngine().getBusRouteManager();
        if (manager != null) {
            manager.setBusRouteCallback(busRouteLineProvider);
        }
    }

    public void setBusRouteCondition(NTBusRouteCondition condition) {
        NTBusRouteManager manager = mapEngine.getMapEngine().getBusRouteManager();
        if (manager != null) {
            manager.setCondition(condition);
        }
    }

    public void setCrowdInfoTimeStampListener(MapControl.DateChangeListener listener) {
        crowdInfoListener = listener;
        NTCrowdInfoManager manager = mapEngine.getMapEngine().getCrowdInfoManager();
        if (manager != null) {
            manager.setCrowdInfoTimeStampListener(new NTCrowdInfoManager.NTCrowdInfoTimeStampListener() {
                @Override
                public void onChange(final Date date) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (crowdInfoListener != null) {
                                crowdInfoListener.onDateChange(date);
                            }
                        }
                    });
                }
            });
        }
    }

    public int getCenterOffsetX() {
        return mapCamera.getCenterOffsetX();
    }

    public NTGeoLocation getCenterLocation() {
        return mapCamera.getCenterLocation();
    }

    public float getZoomLevel() {
        return mapCamera.getZoomLevel();
    }

    public float getRawZoom() {
        return mapCamera.getRawZoom();
    }

    public float getViewWidth() {
        // Width and height come from the camera's client size, which setViewSize sets, not from
        // the view.
        return mapCamera.getNvCamera().getClientWidth();
    }

    public void setIndoorVisible(boolean visible) {

    }

    public float getViewHeight() {
        return mapCamera.getNvCamera().getClientHeight();
    }

    public void setMapStateListener(MapControl.CameraListener listener) {
        mapStateListener = listener;
    }

    public float getTilt() {
        return mapCamera.getTilt();
    }

    public void clearMapSpotCondition() {
        NTMapSpotLetteringManager manager = mapEngine.getMapEngine().getMapSpotLetteringManager();
        if (manager != null) {
            manager.clearCondition();
        }
    }

    public void setMapSpotLetteringCondition(NTMapSpotLetteringCondition condition) {
        NTMapSpotLetteringManager manager = mapEngine.getMapEngine().getMapSpotLetteringManager();
        if (manager != null) {
            manager.setCondition(condition);
        }
    }

    public void requestSnapshot(MapControl.SnapshotListener listener) {
        mapEngine.requestSnapshot(listener);
    }

    public void setMapLocalMode(boolean localMode) {
        mapEngine.getMapEngine().getTileManager().setMapLocalMode(localMode);
        mapEngine.getMapEngine().getLocalModeController().setLocalMode(localMode);
    }

    public void setMapMode(NTMapDataType.NTMapMode mapMode) {
        mapEngine.getMapEngine().getTileManager().setMapMode(mapMode);
    }

    /**
     * Delegates to the view; setTrackingMode calls this when entering a follow mode.
     */
    public void resetViewState() {
        mapView.resetViewState();
    }

    public void setMinZoomLevel(int minLevel) {
        // The redraw flag makes the next frame push the camera with the new limit; the same holds
        // for the maximum below.
        mapCamera.setMinZoomLevel(minLevel);
        needsRedraw = true;
    }

    public void setMaxZoomLevel(int maxLevel) {
        mapCamera.setMaxZoomLevel(maxLevel);
        needsRedraw = true;
    }

    /**
     * The size of the map's view in pixels.
     */
    public void setViewSize(int width, int height) {
        // The camera's client size feeds getViewWidth, getViewHeight, isWithinBounds, panByPixels
        // and the duration steps of moveToLocation.
        mapCamera.setClientSize(width, height);
        needsRedraw = true;
    }

    /**
     * Shows the marker at the center of the map (the scroll cursor) on the renderer's cursor
     * layer.
     */
    public void setCursorMarker(LocationMarker marker) {
        mapEngine.getCursorLayer().setMarker(marker);
        needsRedraw = true;
    }

    /**
     * Hears the time of the traffic information shown, as it changes.
     */
    public void setDateListener(MapControl.DateListener listener) {
        NTTrafficInfoManager manager = mapEngine.getMapEngine().getTrafficInfoManager();
        if (manager != null) {
            manager.setTrafficInfoCallback(listener);
        }
    }

    /**
     * Shows the traffic information of the given time; null shows the current one and keeps it
     * up to date.
     */
    public void setDate(Date date) {
        NTTrafficInfoManager manager = mapEngine.getMapEngine().getTrafficInfoManager();
        if (manager != null) {
            // The manager is started either with no date or with the given date, depending on
            // whether date is null.
            if (date == null) {
                manager.startTrafficInfo();
            } else {
                manager.startTrafficInfo(date);
            }
        }
    }
}
