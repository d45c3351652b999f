/*
 * Keeps the spot chosen for each kind of route point, a search time, and the point types that were
 * registered last. Registering points replaces the last-registered set with exactly the types just
 * given. clear(false) empties the points but records the types that were present as
 * last-registered, so a caller can still tell which points had been set before clearing.
 */
package com.sysazo.contents.internaldata.route;

import com.sysazo.consts.route.RoutePointType;
import com.sysazo.net.entity.spot.SpotData;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * ルートで保持地点をセットするクラス.
 */
public class RoutePointParameter implements Serializable {

    private static final long serialVersionUID = 1L;

    //ルート地点のマッピング
    private final Map<RoutePointType, SpotData> mRoutePoints;
    //最後に登録した地点のタイプ(登録情報を残して消去した場合は消去前の地点)
    private Set<RoutePointType> mLastRegisteredTypeList;
    //時間
    private Date mTime;

    public RoutePointParameter() {
        mRoutePoints = new HashMap<>();
        mLastRegisteredTypeList = new HashSet<>();
    }

    /**
     * すべての地点と時間情報を消去.
     */
    public void clear() {
        // Passes true, so the last-registered types are emptied along with the points and the
        // time.
        clear(true);
    }

    public void clearLastRegisteredType(){
        mLastRegisteredTypeList.clear();
    }

    /**
     * 指定したルート地点を取得.
     */
    public SpotData getRoutePoint(RoutePointType type) {
        return mRoutePoints.get(type);
    }

    /**
     * 時間情報を取得
     */
    public Date getTime() {
        return mTime;
    }

    public boolean isLastRegisteredType(RoutePointType type) {
        return mLastRegisteredTypeList.contains(type);
    }

    /**
     * 新しい地点を登録.
     *
     * @param type 地点の種類
     * @param spot 地点
     */
    public void setRoutePoint(RoutePointType type, SpotData spot) {
        // put replaces any spot already stored for the same type; spots of other types are kept.
        mRoutePoints.put(type, spot);

        // 最後に登録した地点の情報をクリア
        mLastRegisteredTypeList.clear();
        mLastRegisteredTypeList.add(type);
    }

    /**
     * 新しい地点を登録.
     *
     * @param spotList 地点の種類と地点の対応
     */
    public void setRoutePoint(Map<RoutePointType, SpotData> spotList) {
        // putAll overwrites entries for matching types and keeps the rest; an empty map leaves the
        // points unchanged and empties the last-registered set.
        mRoutePoints.putAll(spotList);

        // 最後に登録した地点の情報をクリア
        mLastRegisteredTypeList.clear();
        mLastRegisteredTypeList.addAll(spotList.keySet());
    }

    /**
     * 時間情報を登録
     *
     * @param time 時間
     */
    public void setTime(Date time) {
        this.mTime = time;
    }

    /**
     * すべての地点と時間情報を消去.
     *
     * @param isLastRegisteredTypeClear 登録された地点情報消去の有無
     */
    public void clear(boolean isLastRegisteredTypeClear) {
        // 地点情報消去
        mLastRegisteredTypeList.clear();
        // The set must be refilled from the map's keys before the map is cleared; e.g. with spots
        // for types A and B, clear(false) leaves no spots and the set {A, B}.
        if (!isLastRegisteredTypeClear) {
            for (RoutePointType type : mRoutePoints.keySet()) {
                mLastRegisteredTypeList.add(type);
            }
        }

        mRoutePoints.clear();
        mTime = null;
    }
}
