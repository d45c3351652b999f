/*
 * Serializable settings for a spot search screen: return data, route point type, center coordinate
 * and two display flags. copy builds a new instance field by field. isSearchOnlyBusStop works out
 * from the return type whether the search is limited to bus stops. Defaults show the home and
 * office buttons and do not limit results to bus-location candidates.
 */
package com.sysazo.contents.internaldata.spot;

import com.sysazo.consts.ResultReturnType;
import com.sysazo.consts.route.RoutePointType;
import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;

public class SpotSearchOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 検索画面の完了ボタン押下時データ
     */
    public ResultReturnData resultReturnSearchData = new ResultReturnData();

    /**
     * 経由地選択種別
     */
    public RoutePointType routePointSearchType;

    /**
     * 地点選択時の中心座標
     */
    public CoordinateData coordinateData = new CoordinateData();

    /**
     * マイ登録ボタン(自宅、会社ボタン)を表示するか
     */
    public boolean isShowMyRegisterButton = true;

    /**
     * バスロケを行う候補のみを表示するかどうか
     */
    public boolean isEnableOnlyBusLocationLink = false;

    /**
     * データをコピーします。
     */
    public SpotSearchOptions copy() {
        SpotSearchOptions options = new SpotSearchOptions();
        options.routePointSearchType = this.routePointSearchType;
        // When the source's return data is null, the copy keeps its own freshly constructed
        // default instance rather than null.
        if (this.resultReturnSearchData != null) {
            options.resultReturnSearchData = this.resultReturnSearchData.copy();
        }
        // Coordinates go into the copy's own CoordinateData, so changing one object's coordinates
        // does not change the other's; a null coordinateData on the source throws a
        // NullPointerException here.
        options.coordinateData.lat = this.coordinateData.lat;
        options.coordinateData.lon = this.coordinateData.lon;
        options.isShowMyRegisterButton = this.isShowMyRegisterButton;
        options.isEnableOnlyBusLocationLink = this.isEnableOnlyBusLocationLink;
        return options;
    }

    /**
     * バス時刻表のみを検索するかを取得します。
     *
     * @return バス時刻表のみを検索する場合はtrue
     */
    public boolean isSearchOnlyBusStop() {
        // A switch on a null enum throws a NullPointerException, so an unset type is handled first
        // and counts as false.
        if (resultReturnSearchData.type == null) {
            return false;
        }
        switch (resultReturnSearchData.type) {
            case TIMETABLE_SEARCH:
            case DIRECT_TIMETABLE_SEARCH:
            case MY_TIMETABLE:
            case ALARM:
            case WIDGET:
                return true;
            default:
                return false;
        }
    }
}
