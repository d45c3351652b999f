/*
 * Moves the map into and out of a typhoon view. onCreate registers a typhoon condition (class
 * icons, three-day forecast, zoom 4 to 13) with the map manager. saveViewAndMove stores the
 * current center and zoom in the "config" preferences, marks the view active, and animates
 * outward, showing the layer once the animation starts or stops. restoreView hides the layer,
 * returns to the stored center and zoom, and deletes those preferences. The active flag pairs the
 * two calls so each takes effect once per cycle. updateRegions and clearCache forward typhoon
 * region centers and the close event to the contents manager.
 */
package com.sysazo.map.manager;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.common.location.NTGeoRect;
import com.sysazo.components.map3.annimation.NTAnimationOption;
import com.sysazo.components.map3.MapControl.MapCallback;
import com.sysazo.components.map3.config.NTMapDataType;
import com.sysazo.components.map3.render.manager.typhoon.NTTyphoonCondition;
import com.sysazo.components.map3.type.NTZoomRange;
import com.sysazo.components.map3.type.CameraPosition;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.map.MapContext;
import com.sysazo.map.MapDefaults;
import com.sysazo.util.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

public class TyphoonManager extends MapContextManager {

    /**
     * Package-visible so other classes in this package can read the forecast span used for the
     * condition.
     */
    static final NTMapDataType.NTTyphoonForecastType FORECAST_TYPE =
            NTMapDataType.NTTyphoonForecastType.THREE_DAYS;

    private NTTyphoonCondition condition;
    /**
     * A 2000 ms ease-in-out animation, used when saveViewAndMove moves the camera.
     */
    private final NTAnimationOption animationOption = new NTAnimationOption(
            2000L, NTAnimationOption.NTAnimationInterpolatorType.IN_OUT);

    /**
     * True from saveViewAndMove until restoreView. Each method returns early when the flag already
     * has the value it would set, so repeated calls do nothing.
     */
    private boolean active;

    /**
     * Camera target used when the current center has no value.
     */
    private final NTGeoLocation defaultLocation = MapDefaults.defaultLocation;

    public TyphoonManager(MapContext component) {
        super(component);
    }

    /**
     * Maps each of the four typhoon classes to its drawable. The ArrayMap is sized for exactly
     * those four entries.
     */
    private Map<NTMapDataType.NTTyphoonClass, Integer> buildClassIcons() {
        Map<NTMapDataType.NTTyphoonClass, Integer> classIcon = new androidx.collection.ArrayMap<>(4);
        classIcon.put(NTMapDataType.NTTyphoonClass.TYPHOON, R.drawable.typhoon_class_typhoon);
        classIcon.put(NTMapDataType.NTTyphoonClass.HURRICANE, R.drawable.typhoon_class_hurricane);
        classIcon.put(NTMapDataType.NTTyphoonClass.TROPICAL_DEPRESSION, R.drawable.typhoon_class_tropical_depression);
        classIcon.put(NTMapDataType.NTTyphoonClass.EXTRA_TROPICAL_CYCLONE, R.drawable.typhoon_class_extra_tropical_cyclone);
        return classIcon;
    }

    @Override
    public void onCreate() {
        // The condition must exist before saveViewAndMove or restoreView runs, because both call
        // setVisible on it.
        condition = new NTTyphoonCondition(getMapContext(), buildClassIcons());
        condition.setForecastType(FORECAST_TYPE);
        condition.setZoomRange(new NTZoomRange(4.0f, 13.0f));
        getMapContext().getMapManager().setTyphoonCondition(condition);
    }

    public void restoreView() {
        final MapContext context = getMapContext();
        if (null == context) {
            return;
        }
        if (!active) {
            return;
        }
        // Cleared before the layer is hidden. A pending animation callback checks this flag, so it
        // will not show the layer again.
        active = false;

        condition.setVisible(false);

        final String PREF_TYPHOON_MAP_POS_LAT = "pref_key_typhoon_map_pre_lat";
        final String PREF_TYPHOON_MAP_POS_LON = "pref_key_typhoon_map_pre_lon";
        final String PREF_TYPHOON_MAP_POS_ZOOM = "pref_key_typhoon_map_pre_zoom";

        // -1 is used when no position was saved. existValue on the result decides whether to move
        // the map.
        int lat = PrefsUtils.getIntPreference(context, "config", PREF_TYPHOON_MAP_POS_LAT, -1);
        int lon = PrefsUtils.getIntPreference(context, "config", PREF_TYPHOON_MAP_POS_LON, -1);
        NTGeoLocation location = new NTGeoLocation(lat, lon);
        if (location.existValue()) {
            context.getMapManager().moveToLocation(location, false);
        }

        // The current zoom is the fallback, so a missing key leaves the zoom unchanged.
        float zoom = PrefsUtils.getFloatPreference(context, "config", PREF_TYPHOON_MAP_POS_ZOOM, context.getMapManager().getZoomLevel());
        context.getMapManager().setZoomLevel(zoom, false);

        // The keys are removed so that a later restoreView without a new save finds nothing to
        // restore.
        PrefsUtils.removePreference(context, "config", PREF_TYPHOON_MAP_POS_LAT);
        PrefsUtils.removePreference(context, "config", PREF_TYPHOON_MAP_POS_LON);
        PrefsUtils.removePreference(context, "config", PREF_TYPHOON_MAP_POS_ZOOM);
    }

    public boolean isActive() {
        return active;
    }

    public void clearCache() {
        MapContext context = getMapContext();
        if (null == context) {
            return;
        }
        context.getContentsManager().notifyTyphoonMapClosed();
    }

    /**
     * Sends the center of each region rectangle, keyed as given, to the contents manager. For
     * example, a max latitude of 500 with a delta of 100 gives 500 - 50 = 450. A null or empty map
     * still sends an empty result.
     */
    void updateRegions(Map<String, NTGeoRect> typhoonRegions) {
        MapContext context = getMapContext();
        if (null == context) {
            return;
        }

        Map<String, NTGeoLocation> result = new HashMap<>();
        if (typhoonRegions != null && !typhoonRegions.isEmpty()) {
            for (String key : typhoonRegions.keySet()) {
                NTGeoRect geoRect = typhoonRegions.get(key);
                int latitude = geoRect.getMaxLocation().getLatitudeMillSec() - geoRect.getDeltaLan() / 2;
                int longitude = geoRect.getMaxLocation().getLongitudeMillSec() - geoRect.getDelataLon() / 2;
                NTGeoLocation geoLocation = new NTGeoLocation(latitude, longitude);
                result.put(key, geoLocation);
            }
        }

        context.getContentsManager().notifyTyphoonLoaded(result);
    }

    /**
     * Saves the current center and zoom level, then animates away and shows the typhoon layer.
     */
    public void saveViewAndMove() {
        final MapContext context = getMapContext();
        if (null == context) {
            return;
        }
        if (active) {
            return;
        }
        // Set before the animation starts so the callback's active check passes. If restoreView
        // runs in between, the flag is cleared and the layer stays hidden.
        active = true;

        final MapViewManager mapViewManager = context.getMapManager();

        NTGeoLocation cenGeoLocation = context.getMapManager().getCenterLocation();

        final String PREF_TYPHOON_MAP_POS_LAT = "pref_key_typhoon_map_pre_lat";
        final String PREF_TYPHOON_MAP_POS_LON = "pref_key_typhoon_map_pre_lon";
        final String PREF_TYPHOON_MAP_POS_ZOOM = "pref_key_typhoon_map_pre_zoom";

        // The center is saved even when it has no value. restoreView's existValue check then skips
        // the move.
        PrefsUtils.putIntPreference(context, "config", PREF_TYPHOON_MAP_POS_LAT, cenGeoLocation.getLatitudeMillSec());
        PrefsUtils.putIntPreference(context, "config", PREF_TYPHOON_MAP_POS_LON, cenGeoLocation.getLongitudeMillSec());
        PrefsUtils.putFloatPreference(context, "config", PREF_TYPHOON_MAP_POS_ZOOM, context.getMapManager().getZoomLevel());

        // 4.0f matches the lower bound of the zoom range given to the condition in onCreate.
        final CameraPosition cameraPosition = new CameraPosition(
                cenGeoLocation.existValue() ? cenGeoLocation : defaultLocation, 4.0f, 0.0f, 0.0f, 0.0f);

        mapViewManager.animateTo(cameraPosition, animationOption, new MapCallback() {
            // Refreshes the typhoon display and shows the layer.
            private void showTyphoon() {
                MapContext context = getMapContext();
                if (null == context) {
                    return;
                }
                context.getMapManager().refreshTyphoon();
                condition.setVisible(true);
            }

            @Override
            public void onStart() {
                // onStart and onStop both show the layer, so it appears even if only one of them
                // fires. Showing it twice just repeats the refresh.
                if (active) {
                    showTyphoon();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onStop() {
                if (active) {
                    showTyphoon();
                }
            }
        });

    }

}
