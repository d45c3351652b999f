/*
 * Provides a lazily created single instance holding the application context. It stores the route
 * priority and the highway flag in the "config" preference file and reads the walking speed from
 * the same file. Enum values are saved as key strings and mapped back on read, with
 * DefaultSettings supplying the value used before anything is saved.
 */
package com.sysazo.preferences;

import android.content.Context;

import com.sysazo.consts.route.RoutePriority;
import com.sysazo.consts.route.RouteWalkSpeed;
import com.sysazo.util.PrefsUtils;

public class RoutePreferences {

    private static RoutePreferences instance;

    private final Context appContext;

    private RoutePreferences(Context context) {
        appContext = context;
    }

    /**
     * As in ConfigPreferences, the first caller's context fixes the instance and later contexts
     * are ignored.
     */
    public static RoutePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new RoutePreferences(context.getApplicationContext());
        }
        return instance;
    }

    public RoutePriority getRoutePriority() {
        return RoutePriority.getConditionFromKey(
                PrefsUtils.getStringPreference(appContext, "config", "pref_key_route_condition", DefaultSettings.DEFAULT_PRIORITY.getKey()));
    }

    public RouteWalkSpeed getRouteWalkSpeed() {
        // With nothing saved, the string from RouteWalkSpeed.SLOW.get() is passed to getSpeed.
        return RouteWalkSpeed.getSpeed(
                PrefsUtils.getStringPreference(appContext, "config", "pref_key_route_walk", DefaultSettings.DEFAULT_WALK_SPEED.get()));
    }

    public boolean isHighwayUsed() {
        return PrefsUtils.getBooleanPreference(appContext, "config", "pref_key_use_highway", false);
    }

    public void setHighwayUsed(boolean isUse) {
        PrefsUtils.putBooleanPreference(appContext, "config", "pref_key_use_highway", isUse);
    }

    public void setRoutePriority(RoutePriority condition) {
        PrefsUtils.putStringPreference(appContext, "config", "pref_key_route_condition", condition.getKey());
    }
}
