/*
 * Handles launches from old-style shortcuts, which carry their data as string intent extras rather
 * than in a URI. execute reads the category extra and dispatches to one of four handlers. The
 * first builds start and goal spots and starts a quick route search. The second builds a bus stop
 * and line list and opens its timetable. The last two start a quick route home or to the office.
 * execute returns false for a missing or unknown category and true otherwise.
 */
package com.sysazo.local.bus.ui.activity.intent.action;

import android.content.Intent;
import android.text.TextUtils;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.consts.route.RouteTimeBasis;
import com.sysazo.consts.spot.SpotType;
import com.sysazo.contents.internaldata.busstop.BusStopData;
import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.ui.activity.MapActivity;
import com.sysazo.local.bus.ui.activity.handler.MapActivityTopPageActionHandler;
import com.sysazo.net.entity.CoordinateData;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.util.CurrentLocationSpots;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 旧ショートカット起動用。
 */
public class OldShortCutAction extends AbstractIntentAction {

    /**
     * Extra keys for the route start point; the goal keys below mirror them, and both latitude and
     * longitude must arrive as strings holding integers.
     */
    private static final String INTENT_KEY_START_NAME = "com.sysazo.local.bus.START_NAME";
    private static final String INTENT_KEY_START_POI_PROV_ID = "com.sysazo.local.bus.START_POI_PROV_ID";
    private static final String INTENT_KEY_START_POI_SPOT_ID = "com.sysazo.local.bus.START_POI_SPOT_ID";
    private static final String INTENT_KEY_START_POI_NODE_ID = "com.sysazo.local.bus.START_POI_NODE_ID";
    private static final String INTENT_KEY_START_POI_LATITUDE = "com.sysazo.local.bus.START_POI_LATITUDE";
    private static final String INTENT_KEY_START_POI_LONGITUDE = "com.sysazo.local.bus.START_POI_LONGITUDE";

    private static final String INTENT_KEY_GOAL_NAME = "com.sysazo.local.bus.GOAL_NAME";
    private static final String INTENT_KEY_GOAL_POI_PROV_ID = "com.sysazo.local.bus.GOAL_POI_PROV_ID";
    private static final String INTENT_KEY_GOAL_POI_SPOT_ID = "com.sysazo.local.bus.GOAL_POI_SPOT_ID";
    private static final String INTENT_KEY_GOAL_POI_NODE_ID = "com.sysazo.local.bus.GOAL_POI_NODE_ID";
    private static final String INTENT_KEY_GOAL_POI_LATITUDE = "com.sysazo.local.bus.GOAL_POI_LATITUDE";
    private static final String INTENT_KEY_GOAL_POI_LONGITUDE = "com.sysazo.local.bus.GOAL_POI_LONGITUDE";

    private static final String INTENT_KEY_ROUTE_CONDITION = "com.sysazo.local.bus.ROUTE_CONDITION";
    private static final String INTENT_KEY_WALKING_SPEED = "com.sysazo.local.bus.WALKING_SPEED";
    private static final String INTENT_KEY_BASIS = "com.sysazo.local.bus.BASIS";

    /**
     * Extra keys for the timetable category, plus the category selector that execute reads.
     */
    private static final String KEY_BUS_STOP_NAME = "com.sysazo.local.bus.BUS_STOP_NAME";
    private static final String KEY_BUS_STOP_CODE = "com.sysazo.local.bus.KEY_BUS_STOP_CODE";
    private static final String KEY_BUS_RAIL_ROAD_COLOR = "com.sysazo.local.bus.BUS_RAIL_ROAD_COLOR";
    private static final String KEY_BUS_STOP_QUERY = "com.sysazo.local.bus.KEY_BUS_STOP_QUERY";
    private static final String KEY_BUS_SHORTCUT_CATEGORY = "com.sysazo.local.bus.KEY_BUS_SHORTCUT_CATEGORY";

    /**
     * Category values, matched exactly and case-sensitively against the KEY_BUS_SHORTCUT_CATEGORY
     * extra.
     */
    private static final String TRANSFER = "transfer";
    private static final String TIMETABLE = "timetable";
    private static final String GOHOME = "gohome";
    private static final String GO_OFFICE = "go_office";

    public OldShortCutAction(Intent intent, MapActivity activity) {
        super(intent, activity);
    }

    /**
     * スポットのIDを取得します.
     * ノードIDがあればそれを優先し、なければ "provId-spotId" を返します.
     */
    private String getId(String provId, String spotId, String nodeId) {
        // A node ID wins outright, even when provider and spot IDs are also set.
        if (!TextUtils.isEmpty(nodeId)) {
            return nodeId;
        }
        // Example: provId "13", spotId "500" and no nodeId gives "13-500"; if either of the two is
        // missing and there is no node ID, the empty string is returned rather than null.
        if (!TextUtils.isEmpty(provId) && !TextUtils.isEmpty(spotId)) {
            return provId + "-" + spotId;
        }
        return "";
    }

    /**
     * ルート探索処理.
     */
    private void showRouteSearch() {
        SpotData startSpot;
        SpotData goalSpot;
        // A start or goal whose name equals this localized current-location label becomes a spot
        // at the device's current position, and its coordinate and ID extras are never read.
        String currentText = mActivity.getString(R.string.route_search_current);
        final String startName = mIntent.getStringExtra(INTENT_KEY_START_NAME);
        if (TextUtils.equals(startName, currentText)) {
            startSpot = CurrentLocationSpots.createCurrentLocationSpot(mActivity);
        } else {
            final String startLat = mIntent.getStringExtra(INTENT_KEY_START_POI_LATITUDE);
            final String startLon = mIntent.getStringExtra(INTENT_KEY_START_POI_LONGITUDE);
            final String startProvId = mIntent.getStringExtra(INTENT_KEY_START_POI_PROV_ID);
            final String startSpotId = mIntent.getStringExtra(INTENT_KEY_START_POI_SPOT_ID);
            final String startNodeId = mIntent.getStringExtra(INTENT_KEY_START_POI_NODE_ID);
            // Both coordinate extras must be present integer strings; Integer.parseInt throws
            // NumberFormatException for null or non-numeric text, and nothing here catches it.
            final CoordinateData startCoord = new CoordinateData(Integer.parseInt(startLat), Integer.parseInt(startLon));
            // The spot ID comes from getId, so it can be the empty string when the shortcut
            // carries no IDs.
            startSpot = new SpotData(startName, "", getId(startProvId, startSpotId, startNodeId), startCoord, SpotType.SELECTED);
        }

        final String goalName = mIntent.getStringExtra(INTENT_KEY_GOAL_NAME);
        if (TextUtils.equals(goalName, currentText)) {
            goalSpot = CurrentLocationSpots.createCurrentLocationSpot(mActivity);
        } else {
            final String goalLat = mIntent.getStringExtra(INTENT_KEY_GOAL_POI_LATITUDE);
            final String goalLon = mIntent.getStringExtra(INTENT_KEY_GOAL_POI_LONGITUDE);
            final String goalProvId = mIntent.getStringExtra(INTENT_KEY_GOAL_POI_PROV_ID);
            final String goalSpotId = mIntent.getStringExtra(INTENT_KEY_GOAL_POI_SPOT_ID);
            final String goalNodeId = mIntent.getStringExtra(INTENT_KEY_GOAL_POI_NODE_ID);
            // Same precondition as the start: goal latitude and longitude must parse as integers.
            final CoordinateData goalCoord = new CoordinateData(Integer.parseInt(goalLat), Integer.parseInt(goalLon));
            goalSpot = new SpotData(goalName, "", getId(goalProvId, goalSpotId, goalNodeId), goalCoord, SpotType.SELECTED);
        }

        mIntent.getStringExtra(INTENT_KEY_ROUTE_CONDITION);
        mIntent.getStringExtra(INTENT_KEY_WALKING_SPEED);
        final String basisParam = mIntent.getStringExtra(INTENT_KEY_BASIS);

        // Maps the basis extra to a time basis: "1" START, "0" GOAL, "4" FIRST, "3" LAST. Any
        // other value, including null, leaves basis null and the stored search time unchanged.
        RouteTimeBasis basis = null;
        if (TextUtils.equals(basisParam, "1")) {
            basis = RouteTimeBasis.START;
        } else if (TextUtils.equals(basisParam, "0")) {
            basis = RouteTimeBasis.GOAL;
        } else if (TextUtils.equals(basisParam, "4")) {
            basis = RouteTimeBasis.FIRST;
        } else if (TextUtils.equals(basisParam, "3")) {
            basis = RouteTimeBasis.LAST;
        }

        if (basis != null) {
            // The search time is the moment the shortcut is handled, paired with the chosen basis.
            mActivity.getDataManager().setRouteSearchTime(new Date(), basis);
        }

        // The double-brace initializer builds an anonymous HashMap subclass holding exactly the
        // START and GOAL entries. The points are stored before the top page switches to ROUTE and
        // the quick search starts with the shortcut label as its source.
        mActivity.getDataManager().getRoutePointParameter().setRoutePoint(new HashMap<RoutePointType, SpotData>() {{
            put(RoutePointType.START, startSpot);
            put(RoutePointType.GOAL, goalSpot);
        }});
        mActivity.getTopActionHandler().setTopPage(MapActivityTopPageActionHandler.TopPageType.ROUTE);
        mActivity.getRouteActionHandler().showRouteSearchQuickGo("ショートカット");
    }

    /**
     * 時刻表を表示します.
     */
    private void showTimetable() {
        final String stopName = mIntent.getStringExtra(KEY_BUS_STOP_NAME);
        final String stopCode = mIntent.getStringExtra(KEY_BUS_STOP_CODE);
        final String stopQuery = mIntent.getStringExtra(KEY_BUS_STOP_QUERY);
        mIntent.getStringExtra(KEY_BUS_RAIL_ROAD_COLOR);

        // The bus stop is built with no coordinate; only its code and name come from the shortcut.
        final BusStopData busStopData = new BusStopData(stopCode, stopName, null);
        ArrayList<RailRoadData> railRoads = new ArrayList<>();
        // stopQuery is a comma-separated list of lineCode_direction entries. Example:
        // "A10_u,B20_d" yields line A10 going "up" and B20 going "down"; any direction other than
        // "u" means down. Each entry must contain an underscore, or strs[1] throws
        // ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(stopQuery)) {
            String[] splittedArray = stopQuery.split(",");
            for (String str : splittedArray) {
                String[] strs = str.split("_");
                String lineCode = strs[0];
                String direction = TextUtils.equals(strs[1], "u") ? "up" : "down";
                RailRoadData railRoad = new RailRoadData(lineCode, null, null, null, direction, null, false, null, null);
                railRoads.add(railRoad);
            }
        }

        // A missing or empty query passes an empty line list.
        mActivity.getSpotActionHandler().showTimetable(busStopData, railRoads, true);
    }

    /**
     * おうちへ帰る処理.
     */
    private void startGoHome() {
        // With no registered home, the user gets a failure toast and is sent to the user-info
        // settings page instead of a route search.
        if (mActivity.getDataManager().getMyHome() == null) {
            mActivity.showToast(R.string.route_search_home_failure);
            mActivity.getOptionActionHandler().showSettingUserInfoPage("ショートカット");
            return;
        }
        mActivity.getMapEventHandler().startQuickHome(null);
    }

    /**
     * 会社へ行く処理.
     */
    private void startGoOffice() {
        // Same fallback as going home, checked against the registered office.
        if (mActivity.getDataManager().getMyOffice() == null) {
            mActivity.showToast(R.string.route_search_office_failure);
            mActivity.getOptionActionHandler().showSettingUserInfoPage("ショートカット");
            return;
        }
        mActivity.getMapEventHandler().startQuickOffice();
    }

    @Override
    public boolean execute() {
        // A missing extra yields null, which equals none of the categories and so falls through to
        // false.
        String category = mIntent.getStringExtra(KEY_BUS_SHORTCUT_CATEGORY);
        if (TRANSFER.equals(category)) {
            showRouteSearch();
        } else if (TIMETABLE.equals(category)) {
            showTimetable();
        } else if (GOHOME.equals(category)) {
            startGoHome();
        } else if (GO_OFFICE.equals(category)) {
            startGoOffice();
        } else {
            return false;
        }
        return true;
    }
}
