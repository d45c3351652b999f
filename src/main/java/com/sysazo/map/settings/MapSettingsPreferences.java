/*
 * Process-wide holder for map settings: the last known location from RMLocationHandler and on/off
 * flags for map layers kept in the "config" preference file through PrefsUtils. Each getter reads
 * and each setter writes storage directly, with no caching.
 */
package com.sysazo.map.settings;

import android.content.Context;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.database.realm.RMLocationHandler;
import com.sysazo.map.MapDefaults;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.util.LocationUtils;
import com.sysazo.util.PrefsUtils;

public class MapSettingsPreferences {

    /**
     * Created lazily by getInstance and kept for the rest of the process.
     */
    private static MapSettingsPreferences instance;

    private final Context context;

    private MapSettingsPreferences(Context context) {
        this.context = context;
    }

    public static MapSettingsPreferences getInstance(Context context) {
        if (instance == null) {
            // The application context is stored, so the singleton does not keep the calling
            // Activity alive; any context passed on later calls is ignored.
            instance = new MapSettingsPreferences(context.getApplicationContext());
        }
        return instance;
    }

    public NTGeoLocation getLastLocation() {
        CoordinateData data = RMLocationHandler.get();
        // With no stored coordinate, this falls back to MapDefaults.defaultLocation.
        return (data == null) ? MapDefaults.defaultLocation : LocationUtils.toGeoLocation(data);
    }

    /**
     * 前回選択状態のレイヤーパーツを反映しているかの判定、取得を行う。
     *
     * @return 前回のレイヤーパーツの反映状態。(true:反映させる)
     */
    public boolean isBusRouteEnabled() {
        // Bus routes default to shown when never set; every other flag in this class defaults to
        // false.
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_bus_route", true);
    }

    public boolean isCheckInEnabled() {
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_check_in", false);
    }

    public boolean isCongestionEnabled() {
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_congestion", false);
    }

    /**
     * Read-only in this class: no setter here writes map_traffic_info.
     */
    public boolean isTrafficInfoEnabled() {
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_traffic_info", false);
    }

    public boolean isRainfallEnabled() {
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_rainfall", false);
    }

    public boolean isSatelliteEnabled() {
        return PrefsUtils.getBooleanPreference(context, "config",
                "map_satellite", false);
    }

    /**
     * Each key must match its getter exactly, since both sides repeat the same string literal.
     */
    public void setBusRouteEnabled(boolean isEnabled) {
        PrefsUtils.putBooleanPreference(context, "config",
                "map_bus_route", isEnabled);
    }

    public void setCheckInEnabled(boolean isEnabled) {
        PrefsUtils.putBooleanPreference(context, "config",
                "map_check_in", isEnabled);
    }

    public void setCongestionEnabled(boolean enabled) {
        PrefsUtils.putBooleanPreference(context, "config",
                "map_congestion", enabled);
    }

    public void setRainfallEnabled(boolean enabled) {
        PrefsUtils.putBooleanPreference(context, "config",
                "map_rainfall", enabled);
    }

    public void setSatelliteEnabled(boolean enabled) {
        PrefsUtils.putBooleanPreference(context, "config",
                "map_satellite", enabled);
    }
}
