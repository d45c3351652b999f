package com.sysazo.contents.internaldata.route.util;

import com.google.gson.Gson;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.DateUtils;

/**
 * Turns a route search's parameter into the query values of the route request. A value the
 * parameter does not hold is null, and the request then leaves that query out.
 */
public final class RouteSearchParamUtils {

    private RouteSearchParamUtils() {
    }

    /**
     * 出発地・到着地: the spot as JSON (its id, name, coordinate and type).
     */
    public static String toSpotParam(SpotData spot) {
        return spot == null ? null : new Gson().toJson(spot);
    }

    /**
     * 時刻の基準(start, goal, first, last)
     */
    public static String toConditionParam(RouteSearchParameter parameter) {
        return parameter.getBasis() == null ? null : parameter.getBasis().get();
    }

    /**
     * 基準の日時(yyyy-MM-dd'T'HH:mm:ss)
     */
    public static String toViaParam(RouteSearchParameter parameter) {
        return parameter.getDate() == null ? null
                : DateUtils.formatDate(parameter.getDate(), DateUtils.DateFormat.DATETIME_ISO8601);
    }

    /**
     * 歩く速さ
     */
    public static String toRoadTypeParam(RouteSearchParameter parameter) {
        return parameter.getWalkSpeed() == null ? null : parameter.getWalkSpeed().get();
    }

    /**
     * 並び順(優先する条件)
     */
    public static String toOptionParam(RouteSearchParameter parameter) {
        return parameter.getPriority() == null ? null : parameter.getPriority().getKey();
    }
}
