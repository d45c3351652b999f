/*
 * Groups one search result: the regular route list, an optional extra +1 route, a
 * direction-selection condition and a list of trial IDs. All of them are stored by reference
 * exactly as passed to the constructor. getAllRoutes is the only method that builds anything; it
 * merges the regular routes with the +1 route into a fresh list.
 */
package com.sysazo.net.entity.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteResultData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> busLocationFreeTrialIds;
    private List<RouteResultDetailData> items;
    private RouteResultDetailData plusOne;
    private RouteDirectionSearchCondition directSearchCondition;

    /**
     * コンストラクタ
     *
     * @param items 詳細データ
     * @param plusOne PLUSワンルート
     * @param directSearchCondition 方面選択情報
     * @param busLocationFreeTrialIds バス接近情報無料サービスID
     */
    public RouteResultData(List<RouteResultDetailData> items, RouteResultDetailData plusOne,
                           RouteDirectionSearchCondition directSearchCondition, List<String> busLocationFreeTrialIds) {
        this.items = items;
        this.plusOne = plusOne;
        this.directSearchCondition = directSearchCondition;
        this.busLocationFreeTrialIds = busLocationFreeTrialIds;
    }

    /**
     * 全てのルートを取得する
     *
     * 通常のルートと+1ルートをマージしたものを返す
     *
     * @return 全てのルート
     */
    public List<RouteResultDetailData> getAllRoutes() {
        // Copies items so that adding plusOne never changes the stored list, and a null items list
        // throws NullPointerException here. With three routes and a +1 route, the result has four
        // entries with the +1 route last.
        List<RouteResultDetailData> allRoutes = new ArrayList<RouteResultDetailData>(items);

        if (plusOne != null) {
            allRoutes.add(plusOne);
        }

        return allRoutes;
    }

    /**
     * バス接近情報無料サービスIDを取得する.
     *
     * @return バス接近情報無料サービスID
     */
    public List<String> getBusLocationFreeTrialIds() {
        return this.busLocationFreeTrialIds;
    }

    /**
     * +1ルートを取得する
     *
     * @return +1ルート
     */
    public RouteResultDetailData getPlusOneRoute() {
        return plusOne;
    }

    /**
     * 方面選択情報を取得する.
     *
     * @return 方面選択情報
     */
    public RouteDirectionSearchCondition getRouteDirectionSearchCondition() {
        return this.directSearchCondition;
    }

    /**
     * 詳細データを取得する
     *
     * @return 検索結果の詳細データ
     */
    public List<RouteResultDetailData> getRoutes() {
        // Returns the stored list itself, unlike getAllRoutes, so changes made through it are seen
        // by later calls.
        return this.items;
    }
}
