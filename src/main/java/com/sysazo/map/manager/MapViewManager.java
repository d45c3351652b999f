package com.sysazo.map.manager;

import android.graphics.PointF;
import android.widget.FrameLayout;

import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.MapControl;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.options.NTMapOptions;
import com.sysazo.components.map3.options.access.NTOnAccessRequestListener;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteData;
import com.sysazo.components.map3.render.manager.busroute.NTBusRouteLineInfo;
import com.sysazo.components.map3.render.manager.crowdinfo.NTCrowdInfoCondition;
import com.sysazo.components.map3.render.manager.mapspot.data.NTMapSpotData;
import com.sysazo.components.map3.render.manager.rainfall.NTRainfallCondition;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonCondition;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.components.map3.type.CameraRegionOptions;
import com.sysazo.components.map3.type.GeoConstants;
import com.sysazo.components.map3.type.MapProjection;
import com.sysazo.components.map3.render.layer.marker.MarkerListener;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.access.OnlineMapAccessFactory;
import com.sysazo.map.checkin.CheckInState;
import com.sysazo.map.settings.MapSettingsPreferences;
import com.sysazo.map.state.MapStateManager;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapViewManager extends AbstractMapComponentManager {

    private MapStateManager mapState;

    /**
     * Last tracking flag passed to the map state. onCreate sets it to true, so the first NONE mode
     * reported produces a change to false, while a first non-NONE mode is swallowed.
     */
    private boolean tracking;

    public MapViewManager(MapContext context) {
        super(context);
    }

    /**
     * バス路線を生成
     *
     * @return バス経路線
     */
    private MapControl.BusRouteLineProvider createRouteLineInfoProvider() {
        // Line info is looked up by course id through findBusRouteLine, which gives null once the
        // context is gone.
        return this::findBusRouteLine;
    }

    private MapControl.LayerSetListener createCopyrightListener() {
        return new MapControl.LayerSetListener() {
            @Override
            public void onCopyrightChange(Set<String> set) {
                if (set == null) {
                    return;
                }

                mapState.onCopyrightChanged(set);
            }
        };
    }

    private MapControl.CameraListener createCameraListener() {
        return new MapControl.CameraListener() {
            @Override
            public void onCamera(CameraPosition cameraPosition) {
                // Each camera update carries the map's current moving flag alongside the position.
                mapState.onCameraChanged(cameraPosition, mapView.isMoving());
            }
        };
    }

    /**
     * Returns a listener whose onOffset does nothing. onCreate attaches it as the center offset
     * listener.
     */
    private MapControl.OffsetListener createNoOpListener() {
        return new MapControl.OffsetListener() {
            @Override
            public void onOffset(int i, int i1) {
            }
        };
    }

    private MapControl.TouchListener createTouchListener() {
        return new MapControl.TouchListener() {
            @Override
            public boolean onLongPressAt(float screenX, float screenY) {
                // Unlike taps, long presses are passed on without the tap offset.
                return mapState.onLongPress(screenX, screenY);
            }

            // The tap offset is added to y before the spot lookup and before it goes to
            // mapState, so both use the shifted position. For example, screenY 300 with offset 40
            // is handled at 340.
            @Override
            public boolean onTapAt(float screenX, float screenY) {
                float offset = getTapOffset();
                float offsetScreenY = screenY + offset;

                List<NTMapSpotData> mapSpotData =
                        mapView.getMapSpots(
                                screenX,
                                offsetScreenY,
                                70.0F);
                // With no spot hit, the tap goes to the map state. Otherwise the spots go to the
                // contents manager, and the tap counts as handled even when the context is null.
                if (mapSpotData.isEmpty()) {
                    return mapState.onSingleTap(screenX, offsetScreenY);
                } else {
                    MapContext context = getMapContext();
                    if (context != null) {
                        context.getContentsManager().notifyMapSpotClick(mapSpotData);
                    }
                    return true;
                }
            }

            // Both isTapEnabled and isLongPressEnabled always return false.
            @Override
            public boolean isTapEnabled() {
                return false;
            }

            @Override
            public boolean isLongPressEnabled() {
                return false;
            }
        };
    }

    private MapControl.ReadyListener createRefreshListener() {
        // When the map reports ready, the typhoon forecast regions are refreshed through
        // refreshGeoRects.
        return this::refreshGeoRects;
    }

    private float getTapOffset() {
        // Reads the offset through the map state's context, so it needs mapState from onCreate.
        return mapState.getContext().getMapSpotLetteringManager().getTapOffset();
    }

    private NTBusRouteLineInfo findBusRouteLine(NTBusRouteData routeData) {
        MapContext context = getMapContext();
        if (context == null) {
            return null;
        }
        // routeData must be non-null, because its course id selects the line from the bus rail map
        // manager.
        return context.getBusRailMapManager().getLineInfo(routeData.getCourseId());
    }

    private void refreshGeoRects() {
        MapContext context = getMapContext();
        if (context == null) {
            return;
        }
        Map<String, NTGeoRect> geoRectMap = mapView.getTyphoonForecastRegions(TyphoonManager.FORECAST_TYPE);
        // A null or empty region map opens the failure dialog. Even so, the map is still passed to
        // updateRegions below, null included.
        if (geoRectMap == null || geoRectMap.size() == 0) {
            context.getDialogManager().openDialog(CheckInState.Failure.INSTANCE);
        }
        TyphoonManager typhoonManager = context.getTyphoonManager();
        typhoonManager.updateRegions(geoRectMap);
    }

    private void setRainfallConvertDate(Date date) {
        mapView.setRainfallConvertDate(date);
    }

    /**
     * 追従モードの変化を受け取るリスナ
     *
     * @return リスナ
     */
    private MapControl.TrackingModeListener createTrackingListener() {
        // Every mode except NONE counts as tracking. Only a change in that boolean reaches
        // onTrackingChanged, so switching between two non-NONE modes does nothing.
        return new MapControl.TrackingModeListener() {
            @Override
            public void onTrackingMode(NTMapDataType.NTTrackingMode ntTrackingMode) {
                boolean newValue = ntTrackingMode != NTMapDataType.NTTrackingMode.NONE;
                if (tracking == newValue) {
                    return;
                }

                tracking = newValue;
                mapState.onTrackingChanged(newValue);
            }
        };
    }

    public void setCenterOffset(int x, int y) {
        mapView.setCenterOffset(x, y);
    }

    public NTGeoLocation getLocationAt(float x, float y) {
        return mapView.getLocationFromScreen(x, y);
    }

    public void setSnapshotListener(MapControl.SnapshotListener listener) {
        mapView.takeSnapshot(listener);
    }

    public NTGeoLocation getCenterLocation() {
        return mapView.getPosition();
    }

    public Set<String> getCopyrights() {
        return mapView.getCopyrightTexts();
    }

    public float getMapRotation() {
        return mapView.getHeading();
    }

    public MapProjection getMapScale() {
        return mapView.getProjection();
    }

    public float getMapTilt() {
        return mapView.getTilt();
    }

    public float getZoomLevel() {
        return mapView.getZoom();
    }

    /**
     * Reads the map's current mode rather than the tracking field, which changes only through the
     * tracking listener.
     */
    public boolean isTracking() {
        NTMapDataType.NTTrackingMode trackingMode = mapView.getTrackingMode();
        return trackingMode != NTMapDataType.NTTrackingMode.NONE;
    }

    /**
     * Uses the same test as isTracking: any mode other than NONE.
     */
    public boolean isTrackingActive() {
        NTMapDataType.NTTrackingMode trackingMode = mapView.getTrackingMode();
        return trackingMode != NTMapDataType.NTTrackingMode.NONE;
    }

    public void animateTo(CameraPosition cameraPosition, NTAnimationOption animation, MapControl.MapCallback callback) {
        mapView.animateCamera(cameraPosition, animation, callback);
    }

    void refreshTyphoon() {
        mapView.refreshTyphoon();
    }

    public void setDisplayDate(Date date) {
        mapView.setDate(date);
    }

    public void moveToLocation(NTGeoLocation location, boolean animated) {
        mapView.moveTo(location, animated);
    }

    public void moveToPoint(int x, int y, boolean animated) {
        mapView.moveToOffset(x, y, animated);
    }

    public void setCrowdInfo(NTCrowdInfoCondition condition) {
        mapView.setCrowdInfoCondition(condition);
    }

    public void setMapRotation(float rotation, boolean animated) {
        // A null callback is passed, so nothing is reported when the rotation completes.
        mapView.animateRotate(rotation, animated, null);
    }

    public void setMapMode(NTMapDataType.NTMapMode mode) {
        mapView.setMapMode(mode);
    }

    public void setMaxZoomLevel(int level) {
        mapView.setMaxZoomLevel(level);
    }

    /**
     * The argument does not turn tracking on or off. When already tracking, FOLLOW_NORTHING is
     * re-applied with the argument as the animated flag. Otherwise rotation goes to 0 with the
     * argument as the animated flag.
     */
    public void setTracking(boolean animated) {
        NTMapDataType.NTTrackingMode trackingMode = mapView.getTrackingMode();
        if (trackingMode != NTMapDataType.NTTrackingMode.NONE) {
            setTrackingMode(true, animated);
        } else {
            setMapRotation(0.0f, animated);
        }
    }

    public void setRainfallCondition(NTRainfallCondition condition) {
        mapView.setRainfallCondition(condition);
    }

    public void moveToRegion(NTCoordinateRegion region, CameraRegionOptions option, boolean animated, MapControl.MapCallback runnable) {
        mapView.animateToRegion(region, option, animated, runnable);
    }

    public void setScaleOffset(float x, float y) {
        mapView.setScaleOffset(x, y);
    }

    /**
     * Enabling always picks FOLLOW_NORTHING, never FOLLOW. animated is passed in both
     * branches.
     */
    public void setTrackingMode(boolean enabled, boolean animated) {
        if (enabled) {
            mapView.setTrackingMode(NTMapDataType.NTTrackingMode.FOLLOW_NORTHING, animated);
        } else {
            mapView.setTrackingMode(NTMapDataType.NTTrackingMode.NONE, animated);
        }
    }

    void setTyphoonCondition(NTTyphoonCondition condition) {
        mapView.setTyphoonCondition(condition);
    }

    void setMarkerListener(MarkerListener listener) {
        mapView.setMarkerListener(listener);
    }

    public void setRainfallTime(NTMapDataType.NTRainfallTime time) {
        mapView.setRainfallTime(time);
    }

    public void setZoomLevel(float zoomLevel, boolean animated) {
        mapView.setZoom(zoomLevel, animated);
    }

    public PointF toScreenPoint(NTGeoLocation location) {
        return mapView.toScreenPoint(location);
    }

    @Override
    public void onCreate() {
        final MapContext context = getMapContext();
        // With no context nothing is built, and mapView and mapState stay unset for every other
        // method.
        if (context == null) {
            return;
        }

        MapControl newMapView;
        FrameLayout layout;

        mapState = context.getMapStateController();

        mapFragment = context.getMapFragment();
        // Set before the map exists, which primes how the first tracking mode change is reported.
        tracking = true;

        // A container with the fixed id base_parts_layout is added to the fragment before the map
        // is initialized.
        layout = new FrameLayout(context);
        layout.setId(R.id.base_parts_layout);
        mapFragment.addCustomView(layout);

        // 地図上で発行するリクエストの結果を受け取るコールバックを設定。
        mapAccess = OnlineMapAccessFactory.createMapAccess(context, new NTOnAccessRequestListener() {

            @Override
            public void onAccessFailure(NTOnAccessRequestListener.NTMapRequestType error) {
                // A rainfall failure opens the Success state only while rainfall is visible. A
                // typhoon failure opens the Failure state only while the typhoon manager is
                // active. The two checks are independent.
                if (NTOnAccessRequestListener.NTMapRequestType.RAINFALL.equals(error)) {
                    if (context.getRainfallManager().isRainfallVisible()) {
                        context.getDialogManager().openDialog(CheckInState.Success.INSTANCE);
                    }
                }
                if (NTOnAccessRequestListener.NTMapRequestType.TYPHOON.equals(error)) {
                    if (context.getTyphoonManager().isActive()) {
                        context.getDialogManager().openDialog(CheckInState.Failure.INSTANCE);
                    }
                }
            }

            @Override
            public void onAccessSuccess(NTOnAccessRequestListener.NTMapRequestType success) {
                // no operation.
            }
        });

        // The saved last location serves as the initial center and also as the user location
        // passed to updateUserLocation below.
        NTGeoLocation geoLocation =
                MapSettingsPreferences.getInstance(context).getLastLocation();
        NTMapOptions mapOptions = new NTMapOptions(mapAccess);
        mapOptions.setMapDatum(NTMapDataType.NTMapDatum.TOKYO);
        mapOptions.setCenterLocation(geoLocation);
        // The map starts in FOLLOW, whereas setTrackingMode(true, ...) switches to
        // FOLLOW_NORTHING.
        mapOptions.setTrackingMode(NTMapDataType.NTTrackingMode.FOLLOW);
        mapOptions.setIsClearScrollOffset(true);
        mapOptions.setBuildingVisible(false);
        // initMap must come before getMap, which supplies mapView. Every mapView call below
        // depends on it.
        mapFragment.initMap(mapOptions);
        newMapView = mapFragment.getMap();
        mapView = newMapView;

        mapView.setPalette(NTMapDataType.NTPaletteType.NORMAL, NTMapDataType.NTDayNightMode.DAY);
        mapView.setTrackingLevel(1000);
        mapView.setScaleVisible(false);
        mapView.setCameraListener(createCameraListener());
        mapView.setTrackingModeListener(createTrackingListener());
        mapView.setTouchListener(createTouchListener());
        mapView.setCenterOffsetListener(createNoOpListener());
        mapView.setBusRouteCondition(context.getBusRailMapManager().getCondition());
        mapView.setBusRouteLineProvider(createRouteLineInfoProvider());
        mapView.setCopyrightListener(createCopyrightListener());
        GeoConstants.Builder builder = GeoConstants.builder();
        builder.setLocation(geoLocation);
        builder.setZoom(0.0F);
        // The user location is seeded at the saved location with zoom 0, and the false flag is
        // passed along with it.
        mapView.updateUserLocation(builder.build(), false);
        // Zoom is bounded from 4 to 20 here. setMaxZoomLevel can change the upper bound later.
        mapView.setMinZoomLevel(4);
        mapView.setMaxZoomLevel(20);

        // The map mode follows the saved satellite preference, and is NORMAL when that preference
        // is off.
        NTMapDataType.NTMapMode mapMode = MapSettingsPreferences.getInstance(context).isSatelliteEnabled()
                ? NTMapDataType.NTMapMode.SATELLITE : NTMapDataType.NTMapMode.NORMAL;
        setMapMode(mapMode);
        mapView.setReadyListener(createRefreshListener());
        // Date changes reported by the map become the rainfall conversion date.
        mapView.setDateListener(this::setRainfallConvertDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
