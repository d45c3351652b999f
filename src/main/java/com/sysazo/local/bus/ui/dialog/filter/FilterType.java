/*
 * Lists the filter kinds, each pairing a title string with a fallback label shown while nothing is
 * chosen. The two terminal kinds share one fallback. Both strings are resolved through the given
 * context at call time, so they follow the current resources.
 */
package com.sysazo.local.bus.ui.dialog.filter;

import android.content.Context;

import com.sysazo.local.bus.au.gl.R;

enum FilterType {

    BusStop(R.string.bus_stop_filter_from_bus_stop, R.string.filtering_bus_stop_default),
    Company(R.string.bus_stop_filter_from_company, R.string.filtering_company_default),
    Direction(R.string.bus_stop_filter_from_destination, R.string.filtering_destination_default),
    RailRoad(R.string.bus_stop_filter_form_rail_road, R.string.filtering_rail_road_default),

    // for 高速バス
    Departure(R.string.highway_departure_bus_terminal, R.string.all_bus_terminal),
    Destination(R.string.highway_destination_bus_terminal, R.string.all_bus_terminal);

    /**
     * String resource ids, resolved only by getTitle and getDefaultText.
     */
    private int titleResId;
    private int defaultTextResId;

    FilterType(int titleResId, int defaultTextResId) {
        this.titleResId = titleResId;
        this.defaultTextResId = defaultTextResId;
    }

    String getDefaultText(Context context) {
        return context.getString(defaultTextResId);
    }

    String getTitle(Context context) {
        return context.getString(titleResId);
    }
}
