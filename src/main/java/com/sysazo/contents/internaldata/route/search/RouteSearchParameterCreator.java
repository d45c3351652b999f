/*
 * Collects a search's inputs from three sources into one builder: the spots from the caller, the
 * time and its basis from the data manager, and the preferences for priority, walk speed and
 * highway use.
 */
package com.sysazo.contents.internaldata.route.search;

import android.content.Context;

import com.sysazo.contents.internaldata.route.RouteSearchParameter;
import com.sysazo.local.bus.ui.activity.manager.MapActivityDataManager;
import com.sysazo.net.entity.spot.SpotData;
import com.sysazo.preferences.RoutePreferences;

/**
 * 出発地・目的地からルート検索条件を作成する.
 * 時刻と時刻の基準はMapActivityのデータ管理から、優先条件・徒歩速度・高速利用は設定から取る。
 * 時刻が未指定なら現在時刻になる。
 */
public final class RouteSearchParameterCreator {

    private RouteSearchParameterCreator() {
    }

    /**
     * The preferences are read again on each call, so a changed setting applies to the next
     * search. dataManager is dereferenced, so it must not be null.
     */
    public static RouteSearchParameter create(Context context, SpotData startSpot, SpotData goalSpot,
                                              MapActivityDataManager dataManager) {
        final RoutePreferences routePreferences = RoutePreferences.getInstance(context);
        final RouteSearchParameter.Builder builder = new RouteSearchParameter.Builder();
        builder.setStartSpot(startSpot);
        builder.setGoalSpot(goalSpot);
        builder.setBasis(dataManager.getRouteSearchTimeBasis());
        builder.setDate(dataManager.getRouteSearchTime());
        builder.setPriority(routePreferences.getRoutePriority());
        builder.setWalkSpeed(routePreferences.getRouteWalkSpeed());
        builder.setUseHighway(routePreferences.isHighwayUsed());
        return builder.build();
    }
}
