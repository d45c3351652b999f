package com.sysazo.map;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.components.map3.config.NTMapDataType;

/**
 * 地図表示アプリの、デフォルトのマップ状態.
 */
public class MapDefaults {

    // 初期座標
    public static final NTGeoLocation defaultLocation = new NTGeoLocation(35.677795555556, 139.770115);

    // デフォルトの交通情報データ種別
    public static final NTMapDataType.NTTrafficInfoDataType trafficInfoDataType = NTMapDataType.NTTrafficInfoDataType.PROBE;

    // デフォルトの交通情報更新間隔
    public static final NTMapDataType.NTTrafficIntervalType trafficIntervalType = NTMapDataType.NTTrafficIntervalType.INTERVAL_5_MIN;
}
