/*
 * Enumerates which time a route search is anchored to, and builds the label text for a route's
 * query time. createDateTime resolves the route's basis string through getBasis. It then appends
 * the date, three spaces, and either a formatted departure or arrival time or a fixed first or
 * last text.
 */
package com.sysazo.consts.route;

import android.content.Context;
import android.text.TextUtils;

import com.sysazo.contents.internaldata.route.data.RouteData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.util.DateUtils;

import java.util.Date;

public enum RouteTimeBasis {

    START("start"),
    GOAL("goal"),
    FIRST("first"),
    LAST("last");

    private final String basis;

    RouteTimeBasis(String basis) {
        this.basis = basis;
    }

    public String get() {
        return this.basis;
    }

    public static String createDateTime(RouteData route, Context context) {
        final Date requestDate = route.getTimeQuery();
        final RouteTimeBasis timeBasis = RouteTimeBasis.getBasis(route.getBasis());
        // getBasis returns null only for an empty basis string. A route with no basis therefore
        // yields an empty label, while an unknown basis is treated as START.
        if (timeBasis == null) {
            return "";
        }

        StringBuilder strBuff = new StringBuilder();
        strBuff.append(DateUtils.formatDate(requestDate, DateUtils.DateFormat.DATE_SPLIT_SLASH));
        // Example: a START basis gives the date in DATE_SPLIT_SLASH form, three spaces, then the
        // departure-time string with the TIME_SPLIT_COLON time substituted into it.
        strBuff.append("   ");

        switch (timeBasis) {

            case START:
                strBuff.append(String.format(context.getString(R.string.common_departure_time),
                        DateUtils.formatDate(requestDate, DateUtils.DateFormat.TIME_SPLIT_COLON)));
                break;
            case GOAL:
                strBuff.append(String.format(context.getString(R.string.common_destination_time),
                        DateUtils.formatDate(requestDate, DateUtils.DateFormat.TIME_SPLIT_COLON)));
                break;
            // FIRST and LAST append only a fixed string, so the request's time of day is not
            // shown, only its date.
            case FIRST:
                strBuff.append(context.getString(R.string.route_search_condition_basis_first));
                break;
            case LAST:
                strBuff.append(context.getString(R.string.route_search_condition_basis_last));
                break;
        }
        return strBuff.toString();
    }

    public static RouteTimeBasis getBasis(String basis) {
        if (TextUtils.isEmpty(basis)) {
            return null;
        }

        for (RouteTimeBasis value : RouteTimeBasis.values()) {
            if (value.basis.equals(basis)) {
                return value;
            }
        }
        // Unknown non-empty codes default to START.
        return START;
    }
}
