package com.sysazo.contents.internaldata.route.search;

import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.spot.SpotData;

/**
 * What the route result screen does with a search and its answer.
 */
public final class RouteSearchHelper {

    private RouteSearchHelper() {
    }

    /**
     * A search point that has no coordinate takes the one of the first route's end it stands
     * for, so the stored search can be drawn and searched again.
     */
    public static void applyRouteResult(RouteSearchParameter parameter, RouteResultData result) {
        if (result == null || result.getRoutes() == null || result.getRoutes().isEmpty()) {
            return;
        }
        final RouteResultDetailData route = result.getRoutes().get(0);
        applyNode(parameter.getStartSpot(), route.getStartSpot());
        applyNode(parameter.getGoalSpot(), route.getGoalSpot());
    }

    private static void applyNode(SpotData spot, RouteNodeInfoData node) {
        if (spot != null && node != null && spot.getCoordinate() == null) {
            spot.setCoordinate(node.getCoord());
        }
    }

    /**
     * The time basis of the search as history stores it.
     */
    public static String getBasisValue(RouteSearchParameter parameter) {
        return parameter.getBasis().get();
    }
}
