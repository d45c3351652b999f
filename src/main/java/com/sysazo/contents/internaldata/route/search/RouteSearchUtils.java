/*
 * Static helpers around RouteSearchParameter for route search. A parameter is built from the
 * screen's chosen spots, basis and time plus the saved route preferences. Its fields are then
 * turned into request strings, and spots are serialized to JSON. After a search,
 * updateSpotsFromResult writes the first route's endpoint node data back into the SpotData objects
 * held by that parameter, changing them in place.
 */
package com.sysazo.contents.internaldata.route.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.net.entity.route.RouteNodeInfoData;
import com.sysazo.net.entity.route.RouteResultData;
import com.sysazo.net.entity.route.RouteResultDetailData;
import com.sysazo.net.entity.route.RouteSectionData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.preferences.RoutePreferences;
import com.sysazo.util.DateUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteSearchUtils {

    /**
     * Basis and time come from the per-screen MapActivityDataManager, while priority, walk speed
     * and highway use come from stored RoutePreferences, so changing the preferences affects every
     * later parameter.
     */
    @NonNull
    public static RouteSearchParameter createSearchParameter(@NonNull Context context,
                                                             @NonNull SpotData startSpot,
                                                             @NonNull SpotData goalSpot,
                                                             @NonNull MapActivityDataManager routeRequestData) {
        RoutePreferences preferences = RoutePreferences.getInstance(context);
        RouteSearchParameter.Builder builder = new RouteSearchParameter.Builder();
        builder.setStartSpot(startSpot);
        builder.setGoalSpot(goalSpot);
        builder.setBasis(routeRequestData.getRouteSearchTimeBasis());
        builder.setDate(routeRequestData.getRouteSearchTime());
        builder.setPriority(preferences.getRoutePriority());
        builder.setWalkSpeed(preferences.getRouteWalkSpeed());
        builder.setUseHighway(preferences.isHighwayUsed());
        return builder.build();
    }

    public static String getBasisValue(RouteSearchParameter parameter) {
        return parameter.getBasis().get();
    }

    @NonNull
    public static String getPriorityKey(@NonNull RouteSearchParameter parameter) {
        return parameter.getPriority().getKey();
    }

    /**
     * Spot types not listed here, such as CURRENT or USER_INFO, yield null, and JSONObject.put
     * with a null value removes the key, so the JSON from spotToJson then has no "name".
     */
    private static String getSpotName(@NonNull SpotData spot) {
        switch (spot.getSpotType()) {
            case BUS_STOP:
            case STATION:
            case SPOT:
            case ADDRESS:
            case PREFECTURE:
            case SELECTED:
                return spot.getName();
            default:
                return null;
        }
    }

    public static String spotToJson(@NonNull SpotData spotData) {
        final JSONObject json = new JSONObject();

        try {
            json.put("name", getSpotName(spotData));
            json.put("address", spotData.getAddress());
            // A missing coordinate is written as -1 for both lat and lon, the same sentinel that
            // updateSpotsFromResult skips when reading node coordinates.
            json.put("lat", spotData.getCoordinate() != null ? spotData.getCoordinate().lat : -1);
            json.put("lon", spotData.getCoordinate() != null ? spotData.getCoordinate().lon : -1);
            json.put("id", spotData.getId());
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * START and GOAL bases send a full ISO 8601 date-time, while FIRST and LAST send only the
     * hyphenated date; any other basis value gives null.
     */
    @Nullable
    public static String getDateString(@NonNull RouteSearchParameter routeSearchParameter) {
        switch (routeSearchParameter.getBasis()) {
            case START:
            case GOAL:
                return DateUtils.formatDate(routeSearchParameter.getDate(), DateUtils.DateFormat.DATETIME_ISO8601);
            case FIRST:
            case LAST:
                return DateUtils.formatDate(routeSearchParameter.getDate(), DateUtils.DateFormat.DATE_SPLIT_HYPHEN);
            default:
                return null;
        }
    }

    public static String getWalkSpeedValue(RouteSearchParameter parameter) {
        return parameter.getWalkSpeed().get();
    }

    /**
     * A spot's name is replaced only when it is neither CURRENT nor USER_INFO and the node name is
     * non-empty, so spots from MyHomeData or MyOfficeData.convert keep their own labels.
     */
    private static boolean isNameUpdatable(SpotData spot, RouteNodeInfoData nodeInfo) {
        return spot.getSpotType() != SpotType.CURRENT
                && spot.getSpotType() != SpotType.USER_INFO
                && !TextUtils.isEmpty(nodeInfo.getName());
    }

    /**
     * ルート検索結果からSpotを差し替えます。
     *
     * @param parameter   ルート検索パラメータ
     * @param routeResult 検索結果
     */
    public static void updateSpotsFromResult(@NonNull RouteSearchParameter parameter, @Nullable RouteResultData routeResult) {
        // With no result or no routes, the spots in the parameter are left unchanged.
        if (routeResult == null || routeResult.getRoutes() == null || routeResult.getRoutes().size() < 1) {
            return;
        }

        // Only the first route is used: its first section supplies the start node and its last
        // section the goal node.
        RouteResultDetailData route = routeResult.getRoutes().get(0);
        if (route == null || route.getSections() == null || route.getSections().size() < 1) {
            return;
        }

        List<RouteSectionData> sections = route.getSections();
        RouteSectionData startSection = sections.get(0);
        if (startSection != null && startSection.getNodeInfo() != null && parameter.getStartSpot() != null) {
            SpotData spot = parameter.getStartSpot();
            RouteNodeInfoData nodeInfo = startSection.getNodeInfo();
            if (isNameUpdatable(spot, nodeInfo)) {
                spot.setName(nodeInfo.getName());
            }
            if (!TextUtils.isEmpty(nodeInfo.getNodeId())) {
                spot.setId(nodeInfo.getNodeId());
            }
            // A coordinate is copied only when neither lat nor lon equals the -1 sentinel; name,
            // id and coordinate are each checked and updated independently.
            if (nodeInfo.getCoord() != null && nodeInfo.getCoord().lat != -1 && nodeInfo.getCoord().lon != -1) {
                spot.setCoordinate(nodeInfo.getCoord());
            }
        }

        // With a single section, start and goal both read from the same section's node info.
        RouteSectionData goalSection = sections.get(sections.size() - 1);
        if (goalSection != null && goalSection.getNodeInfo() != null && parameter.getGoalSpot() != null) {
            SpotData spot = parameter.getGoalSpot();
            RouteNodeInfoData nodeInfo = goalSection.getNodeInfo();
            if (isNameUpdatable(spot, nodeInfo)) {
                spot.setName(nodeInfo.getName());
            }
            if (!TextUtils.isEmpty(nodeInfo.getNodeId())) {
                spot.setId(nodeInfo.getNodeId());
            }
            if (nodeInfo.getCoord() != null && nodeInfo.getCoord().lat != -1 && nodeInfo.getCoord().lon != -1) {
                spot.setCoordinate(nodeInfo.getCoord());
            }
        }
    }

}
