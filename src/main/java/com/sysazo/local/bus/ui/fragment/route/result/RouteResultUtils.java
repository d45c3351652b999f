/*
 * Turns route summary data into what the route result screen shows: a fare string and a line color
 * per travel method. getDisplayFare first formats the total fare, then may replace or wrap that
 * text when the summary reports an undefined fare.
 */
package com.sysazo.local.bus.ui.fragment.route.result;

import android.content.Context;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.route.RouteFareData;
import com.sysazo.net.entity.route.RouteSummaryData;
import com.sysazo.util.FileUtils;

public class RouteResultUtils {

    public static String getDisplayFare(Context context, RouteSummaryData routeSummary) {
        String fareText = "";
        if (context == null || routeSummary == null) {
            return fareText;
        }
        final RouteFareData totalFare = routeSummary.getTotalFare();
        if (totalFare != null) {
            // An IC amount of zero or less selects the cash-only format, so cash 200 with IC 0
            // shows only 200.
            if (totalFare.getIc() <= 0) {
                fareText = context.getString(R.string.route_search_summary_fare_no_ic, totalFare.getCash());
            } else {
                fareText = context.getString(R.string.route_search_summary_fare, totalFare.getCash(), totalFare.getIc());
            }
        }

        // This check runs after the fare text is built so it can reuse that text.
        if (routeSummary.hasUndefinedFare()) {
            // With no total, or cash and IC both zero or below, only the unknown-fare text is
            // shown; otherwise the known fare is wrapped in the partly-unknown format.
            if (totalFare == null || (0 >= totalFare.getCash() && 0 >= totalFare.getIc())) {
                fareText = context.getString(R.string.route_search_summary_fare_unknown);
            } else {
                fareText = context.getString(R.string.route_search_summary_fare_has_unknown_fare, fareText);
            }
        }
        return fareText;
    }

    public static int getMethodColor(Context context, RouteSectionMethod method) {
        if (method == null) {
            return FileUtils.getAppColor(context, R.color.route_search_result_unknown_line);
        }

        switch (method) {
            case WALK:
                return FileUtils.getAppColor(context, R.color.route_search_result_walk_line);
            case TRAIN:
                return FileUtils.getAppColor(context, R.color.route_search_result_train_line);
            case AIRPLANE:
                return FileUtils.getAppColor(context, R.color.route_search_result_airplane_line);
            case FERRY:
                return FileUtils.getAppColor(context, R.color.route_search_result_ferry_line);
            case BUS:
                // BUS leaves the switch, so it gets the bus color at the end.
                break;
        }

        return FileUtils.getAppColor(context, R.color.route_search_result_bus_line);
    }
}
