/*
 * Holds one floor segment of an indoor walking route: its start and end geographic locations and
 * its start and end route positions. All four are final objects created with the instance. The
 * setters update them through set(...) rather than replacing the reference, so the getters always
 * hand out the same objects for the life of the instance. The two enums name indoor guide features
 * and the direction to the next floor.
 */
package com.sysazo.components.routesearch.route;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

public class NTRouteFloorInfo {

    /**
     * 屋内経路における移動案内次フロア進行方向を表す列挙型です。
     */
    public enum WalkIndoorNextFloorDir {
        /**　不明 */
        UNKNOWN,
        /** フラット */
        FLAT,
        /** 下り */
        DOWN,
        /** 上り */
        UP;
    }

    /**
     * 屋内経路における移動案内情報を表す列挙型です。
     */
    public enum WalkIndoorGuideInfo {
        /** 不明 */
        UNKNOWN,
        /** 階段 */
        STAIRS,
        /** エスカレーター */
        ESCALATOR,
        /** エレベーター */
        ELEVATOR,
        /** スロープ */
        SLOPE,
        /** プラットフォーム */
        PLATFORM,
        /** 出入り口 */
        GATEWAY;
    }

    /** 開始位置 */
    private final NTGeoLocation startLocation = new NTGeoLocation();
    /** 終了位置 */
    private final NTGeoLocation endLocation = new NTGeoLocation();

    /**
     * The route positions at the segment's ends are created once here and updated in place by
     * setStartPosition and setEndPosition.
     */
    private final NTRoutePosition startPosition = new NTRoutePosition();
    private final NTRoutePosition endPosition = new NTRoutePosition();

    NTRouteFloorInfo() {
        NTRouteFloorInfo.WalkIndoorGuideInfo guideInfo = NTRouteFloorInfo.WalkIndoorGuideInfo.UNKNOWN;
        NTRouteFloorInfo.WalkIndoorNextFloorDir nextFloorDir = NTRouteFloorInfo.WalkIndoorNextFloorDir.UNKNOWN;

    }


    /**
     * Returns the held object itself, so a caller that changes it through set(...) also changes
     * this segment.
     */
    public NTRoutePosition getEndPosition() {
        return endPosition;
    }


    public NTRoutePosition getStartPosition() {
        return startPosition;
    }

    void setEndLocation(NTGeoLocation location) {
        // Updates the existing end location object rather than storing the argument.
        endLocation.set(location);
    }


    void setEndPosition(NTRoutePosition requestPoint) {
        endPosition.set(requestPoint);
    }

    void cloneFloorData(NTFloorData floorData) {
        if (floorData != null) {
            new NTFloorData(floorData.getAreaID(), floorData.getBuildingID(), floorData.getFloorID(), floorData.isIndoor());
        }
    }

    void setGuideInfo(NTRouteFloorInfo.WalkIndoorGuideInfo guideInfo) {
    }

    void setIndoorFlag(boolean indoorFlag) {

    }

    void setNextFloorDir(NTRouteFloorInfo.WalkIndoorNextFloorDir nextFloorDir) {

    }

    void setOtherFlag(boolean otherFlag) {

    }

    void setStartLocation(NTGeoLocation location) {
        startLocation.set(location);
    }

    void setStartPosition(NTRoutePosition requestPoint) {
        // Updates the existing start position object, so callers that already got it from
        // getStartPosition see the new value.
        startPosition.set(requestPoint);
    }

}
