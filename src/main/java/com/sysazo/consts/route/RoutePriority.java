/*
 * Maps route-search priority options between a stored string key and a localized display string,
 * with each constant pairing one key with one string resource. Both lookups return null only for
 * empty input. A non-empty value that matches no constant falls back to TIME, so callers never get
 * null for unknown text.
 */
package com.sysazo.consts.route;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;

public enum RoutePriority {
    EARLY("early", R.string.route_search_condition_priority_early),
    TIME("time", R.string.route_search_condition_priority_time),
    FARE("fare", R.string.route_search_condition_priority_fare),
    TRANSIT("transit", R.string.route_search_condition_priority_transfer),
    WALK_DISTANCE("walk_distance", R.string.route_search_condition_priority_walk);

    private final String conditionKey;
    private int displayNameResId;

    RoutePriority(String conditionKey, int displayNameId) {
        this.conditionKey = conditionKey;
        this.displayNameResId = displayNameId;
    }

    /**
     * Resolves each constant's resource through the given Context and compares it exactly with
     * displayName. The match therefore depends on the strings of the current locale.
     */
    public static RoutePriority getConditionFromDisplayName(Context context, String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return null;
        }
        for (RoutePriority routeType : values()) {
            if (TextUtils.equals(displayName, context.getString(routeType.displayNameResId))) {
                return routeType;
            }
        }
        // An unrecognized non-empty display name yields TIME rather than null.
        return TIME;
    }

    public static RoutePriority getConditionFromKey(String conditionKey) {
        if (TextUtils.isEmpty(conditionKey)) {
            return null;
        }
        for (RoutePriority routeType : values()) {
            if (TextUtils.equals(conditionKey, routeType.conditionKey)) {
                return routeType;
            }
        }
        // An unknown non-empty key also yields TIME, the same fallback as the display-name lookup.
        return TIME;
    }

    public int getDisplayNameResId() {
        return displayNameResId;
    }

    public String getKey() {
        return conditionKey;
    }
}
