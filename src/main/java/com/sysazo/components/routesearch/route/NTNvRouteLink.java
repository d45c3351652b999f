/*
 * Wraps one route link held in native memory, identified by a long handle passed in at
 * construction. Almost every getter forwards that handle to a matching native method, so each
 * result comes from the native object on every call, and nothing is cached except an optional
 * coordinate list. When that list is set, coordinate reads and the coordinate count use it;
 * otherwise they go to native code. The enums turn integer codes into named values. Three of the
 * four lookups fall back to a default constant for unknown codes, while RoadAlertLevel returns
 * null.
 */
package com.sysazo.components.routesearch.route;

import android.graphics.Point;

import com.sysazo.components.common.location.NTFloorData;
import com.sysazo.components.common.location.NTGeoLocation;

import java.util.List;

/**
 * 経路リンクを格納するクラスです。
 */
@SuppressWarnings("unused")
public class NTNvRouteLink {

    /**
     * トラフィックの種別
     */
    public enum TrafficSource {
        /** 未使用 */
        UNUSED(0),

        /** リアルタイムVICS含む */
        REALTIME_VICS(1),

        /** リアルタイムPROVE含む */
        REALTIME_PROVE(2),

        /** VICS予測のみ */
        PREDICTION_VICS(3),

        /** PROVE予測のみ */
        PREDICTION_PROBE(4),

        /** ユーザ定義 */
        USER_DEFINED(5),;

        /**
         * This is the integer code matched by valueOf, running from 0 for UNUSED to 5 for
         * USER_DEFINED.
         */
        private int mValue;

        // コンストラクタ
        TrafficSource(int value) {
            mValue = value;
        }

        /**
         * 対応する値を格納して返します
         *
         * @return 値
         */
        public int getValue() {
            return mValue;
        }

        /**
         * 値から列挙オブジェクトを返します
         *
         * @param value 値
         * @return 列挙オブジェクト
         */
        public static TrafficSource valueOf(int value) {
            // Searches the constants for the code; an unmatched code, for example 9, yields
            // UNUSED, the same result as code 0.
            TrafficSource[] list = TrafficSource.values();
            for (TrafficSource source : list) {
                if (value == source.getValue()) {
                    return source;
                }
            }
            return UNUSED;
        }
    }

    /**
     * 渋滞度
     */
    public enum CongestionLevel {
        /** 判別不能 */
        UNUSED(0),

        /** 不明 */
        UNKNOWN(1),

        /** 順調 */
        SMOOTHED(2),

        /** 混雑 */
        CROWDED(3),

        /** 渋滞 */
        CONGESTED(4),;

        private int mValue;

        // コンストラクタ
        CongestionLevel(int value) {
            mValue = value;
        }

        /**
         * 対応する値を格納して返します
         *
         * @return 値
         */
        public int getValue() {
            return mValue;
        }

        /**
         * 値から列挙オブジェクトを返します
         *
         * @param value 値
         * @return 列挙オブジェクト
         */
        public static CongestionLevel valueOf(int value) {
            // Uses the same lookup as TrafficSource: code 3 gives CROWDED, and any unmatched code
            // gives UNUSED.
            CongestionLevel[] list = CongestionLevel.values();
            for (CongestionLevel level : list) {
                if (value == level.getValue()) {
                    return level;
                }
            }
            return UNUSED;
        }
    }

    /**
     * 経路で使用している道路の警告レベル
     */
    @Deprecated
    public enum RoadAlertLevel {
        /** なし */
        @Deprecated
        None(0),

        /** 注意 */
        @Deprecated
        Caution(1),

        /** 警戒 */
        @Deprecated
        Warning(2);

        private final int mRawValue;

        RoadAlertLevel(int rawValue) {
            mRawValue = rawValue;
        }

        /**
         * Unlike the other lookups here, an unmatched code gives null rather than a default
         * constant.
         */
        @Deprecated
        private static RoadAlertLevel valueOf(int rawValue) {
            for (RoadAlertLevel roadAlertLevel : RoadAlertLevel.values()) {
                if (roadAlertLevel.mRawValue == rawValue) {
                    return roadAlertLevel;
                }
            }
            return null;
        }
    }

    /**
     * 屋内出入口のタイプ
     */
    enum MfIndoorExitType {
        /** 不明 */
        UNKNOWN(0),
        /** 店舗 */
        STORE(1),
        /** 屋外 */
        OUTDOOR(2),
        /** 施設 */
        FACILITIES(3),
        /** 通路 */
        PASSAGE(4);

        private final int mValue;

        MfIndoorExitType(int value) {
            mValue = value;
        }

        int getValue() {
            return mValue;
        }

        /**
         * Codes 0 to 4 map to their constants and any other code falls back to UNKNOWN;
         * getStartNodeIndoorExitType depends on this fallback for out-of-range native values.
         */
        static MfIndoorExitType valueOf(int value) {
            for (MfIndoorExitType type : MfIndoorExitType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    /** ネイティブ側のローカルアドレスを保持しておく */
    private final long nativeHandle;

    /**
     * While this list is null, getCoordinate and getCoordNum read from native code instead.
     */
    private List<NTGeoLocation> locations = null;

    /**
     * Package-private, so only code in this package supplies the handle; the handle is kept
     * unchanged for the object's lifetime.
     */
    NTNvRouteLink(long handle) {
        super();
        nativeHandle = handle;
    }

    /**
     * 座標の標高値を返します。
     *
     * @param index 位置（一番開始位置にある緯度経度=0）
     * @return 座標の標高値
     */
    public int getAltitude(int index) {
        int altitude = ndkNvRouteLinkGetAltitude(nativeHandle, index);
        return altitude != Integer.MAX_VALUE ? altitude : Integer.MAX_VALUE;
    }

    /**
     * インデックス番目の緯度経度を取得します。
     *
     * @param index 位置（一番開始位置にある緯度経度=0）
     * @return 座標
     */
    public NTGeoLocation getCoordinate(int index) {
        // The list is used only when it exists and index is below its size; for example, index 5
        // with 5 entries falls back to a native read. A negative index still reaches locations.get
        // when the list is set.
        if (locations != null && locations.size() > index) {
            return locations.get(index);
        }
        return readCoordinate(index);
    }

    /**
     * 緯度経度の数を返します。
     *
     * @return 緯度経度の数
     */
    public int getCoordNum() {
        // When the list is set, its size is the count, which keeps the count consistent with what
        // getCoordinate returns from the list.
        return locations == null ? ndkNvRouteLinkGetCoordNum(nativeHandle) : locations.size();
    }

    /**
     * リンク長を返します。
     *
     * @return リンク長
     */
    public int getLength() {
        // The length is asked of native code on each call rather than stored on the Java side.
        return ndkNvRouteLinkGetLength(nativeHandle);
    }

    /**
     * フロア情報を取得します。
     *
     * @return フロア情報
     */
    public NTFloorData getFloorData() {
        return ndkNvRouteLinkGetFloorData(nativeHandle);
    }

    /**
     * リンクインデックスを取得します。
     *
     * @return リンクインデックス
     */
    public long getLinkIndex() {
        return ndkNvRouteLinkGetLinkIndex(nativeHandle);
    }

    /**
     * インデックス番目の緯度経度を取得します。
     *
     * @param index 位置（一番開始位置にある緯度経度=0）
     * @return 座標
     */
    public NTGeoLocation readCoordinate(int index) {
        // A new location is filled by the native method on each call. NTGeoLocation is passed
        // where Point is declared, so it is a Point subtype. The native boolean result is
        // discarded, so on a failed read the caller gets the location as the no-argument
        // constructor made it.
        NTGeoLocation location = new NTGeoLocation();
        ndkNvRouteLinkGetCoord(nativeHandle, index, location);
        return location;
    }

    /**
     * 始点ノードの屋内出入口タイプを取得します
     *
     * @return 屋内出入口タイプ.<br>取得されたインデックスが不正だった場合は {@link MfIndoorExitType#UNKNOWN } を返します。
     */
    MfIndoorExitType getStartNodeIndoorExitType() {
        // The raw native code goes through MfIndoorExitType.valueOf, so codes outside 0 to 4 come
        // back as UNKNOWN.
        return MfIndoorExitType.valueOf(ndkNvRouteLinkGetStartNodeIndoorExitType(nativeHandle));
    }

    /**
     * このリンクがエレベータであるかを返します。
     *
     * @return このリンクがエレベータかどうか
     */
    public boolean isElevator() {
        // Each link-type check is a separate native call, so testing several types costs one
        // native call each.
        return ndkNvRouteLinkIsElevator(nativeHandle);
    }

    /**
     * このリンクがエスカレーターであるかを返します。
     *
     * @return このリンクがエスカレーターかどうか
     */
    public boolean isEscalator() {
        return ndkNvRouteLinkIsEscalator(nativeHandle);
    }

    /**
     * このリンクが屋内で使用するリンクであるかを返します。
     *
     * @return このリンクが屋内リンクかどうか
     */
    public boolean isIndoor() {
        return ndkNvRouteLinkIsIndoor(nativeHandle);
    }

    /**
     * このリンクがプラットフォームであるかを返します。
     *
     * @return このリンクがプラットフォームかどうか
     */
    public boolean isPlatform() {
        return ndkNvRouteLinkIsPlatform(nativeHandle);
    }

    /**
     * このリンクがスロープであるかを返します。
     *
     * @return このリンクがスロープかどうか
     */
    public boolean isSlope() {
        return ndkNvRouteLinkIsSlope(nativeHandle);
    }

    /**
     * このリンクが階段であるかを返します。
     *
     * @return このリンクが階段かどうか
     */
    public boolean isStair() {
        return ndkNvRouteLinkIsStair(nativeHandle);
    }

    void reserveLink(long index) {
        // NO implement
    }

    private native boolean ndkNvRouteLinkGetCoord(long handle, int index, Point latlon);

    private native int ndkNvRouteLinkGetCoordNum(long handle);

    private native int ndkNvRouteLinkGetLength(long handle);

    private native NTFloorData ndkNvRouteLinkGetFloorData(long handle);

    private native long ndkNvRouteLinkGetLinkIndex(long handle);

    private native int ndkNvRouteLinkGetAltitude(long handle, int index);

    private native int ndkNvRouteLinkGetStartNodeIndoorExitType(long handle);

    private native boolean ndkNvRouteLinkIsIndoor(long handle);

    private native boolean ndkNvRouteLinkIsPlatform(long handle);

    private native boolean ndkNvRouteLinkIsToll(long handle);

    private native boolean ndkNvRouteLinkIsRestricted(long handle);

    private native boolean ndkNvRouteLinkIsEscalator(long handle);

    private native boolean ndkNvRouteLinkIsStair(long handle);

    private native boolean ndkNvRouteLinkIsSlope(long handle);

    private native boolean ndkNvRouteLinkIsElevator(long handle);

    private native int ndkNvRouteLinkGetStartNodeDataLevel(long handle);

    private native int ndkNvRouteLinkGetStartNodeIndex(long handle);

    private native int ndkNvRouteLinkGetRoadCategory(long handle);

    @Deprecated
    private native int ndkNvRouteLinkGetWidthAlertLevel(long handle);

    @Deprecated
    private native int ndkNvRouteLinkGetHeightAlertLevel(long handle);

    @Deprecated
    private native int ndkNvRouteLinkGetTurnAngleAlertLevel(long handle);

    private native int ndkNvRouteLinkGetTrafficSource(long handle);

    private native int ndkNvRouteLinkGetCongestionLevel(long handle);
}
