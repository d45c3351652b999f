/*
 * Builds and manages the map route layers for one route result given as JSON. The constructor
 * makes one JsonRouteLayer per feature, then adds a LeadRouteLayer between each pair of
 * consecutive routes. A single visibility flag is applied to all layers, but connectors are shown
 * only for premium users.
 */
package com.sysazo.map.route;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysazo.components.common.location.NTCoordinateRegion;
import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.net.entity.route.RouteJson;
import com.sysazo.net.entity.route.RouteListJson;
import com.sysazo.util.MapRegionUtils;
import com.sysazo.util.PremiumStatus;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    private final Context context;
    private final List<LeadRouteLayer> leadRouteLayers;
    private final List<JsonRouteLayer> routeLayers;

    private boolean visible = false;

    public RouteOverlay(Context context, JsonObject json) {
        this.context = context;
        this.leadRouteLayers = new ArrayList<>();
        this.routeLayers = new ArrayList<>();
        // Gson turns the JsonObject back into text to bind it to RouteListJson, and route layers
        // are added in the order of the features.
        for (final RouteJson route : new Gson().fromJson(json.toString(), RouteListJson.class).features) {
            routeLayers.add(new JsonRouteLayer(context, route, route.getLocations()));
        }
        // Connect consecutive routes with lead lines.
        NTGeoLocation prevEndLocation = null;
        for (JsonRouteLayer routeLayer : routeLayers) {
            if (prevEndLocation != null) {
                // For routes A, B and C, this joins A's end to B's start and B's end to C's start,
                // which makes two connectors in all.
                leadRouteLayers.add(new LeadRouteLayer(context, prevEndLocation, routeLayer.getStartLocation()));
            }
            prevEndLocation = routeLayer.getEndLocation();
        }
    }

    public List<com.sysazo.components.map3.render.layer.route.NTAbstractRoute> getRoutes() {
        List<com.sysazo.components.map3.render.layer.route.NTAbstractRoute> routes = new ArrayList<>();
        // Route layers come before connectors, and a new list is built on each call.
        routes.addAll(routeLayers);
        routes.addAll(leadRouteLayers);

        return routes;
    }

    public NTCoordinateRegion getRegion() {
        NTCoordinateRegion region = null;
        for (JsonRouteLayer route : routeLayers) {
            // Also reapplies the stored visibility to each route layer, as a side effect.
            route.setVisible(visible);
            if (region == null) {
                region = route.getRegion();
            } else {
                region = MapRegionUtils.unionRegion(region, route.getRegion());
            }
        }

        // Null when there are no routes; otherwise the union of every route's region.
        return region;
    }

    /**
     * @param index 経路インデックス.
     * @return 経路.
     */
    public JsonRouteLayer getRoute(int index) {
        int count = -1;
        for (int i = 0; i < routeLayers.size(); i++) {
            JsonRouteLayer route = routeLayers.get(i);
            // Lead-line routes are not counted, so for the types [BUS, LEAD_LINE, WALK], index 1
            // returns the WALK route and index 2 returns null.
            if (!route.isLeadLine()) {
                count++;
            }
            if (count == index) {
                return route;
            }
        }

        return null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        for (JsonRouteLayer route : routeLayers) {
            route.setVisible(visible);
        }
        // Users who are not premium never see connectors, whatever visibility is requested.
        if (PremiumStatus.isPremium(context)) {
            for (LeadRouteLayer leadRouteLayer : leadRouteLayers) {
                leadRouteLayer.setVisible(visible);
            }
        } else {
            for (LeadRouteLayer leadRouteLayer : leadRouteLayers) {
                leadRouteLayer.setVisible(false);
            }
        }
    }

    public void refresh() {
        // Reapplies the current flag, which also checks the premium status again.
        setVisible(visible);
    }
}
