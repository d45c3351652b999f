/*
 * Identifies which screen opened the bus stop name filter, so that the chosen name goes back to
 * that screen; UNKNOWN is handled like BusStopDetail.
 */
package com.sysazo.local.bus.ui.fragment.detail.filter;

public enum BusStopFilterCallbackType {

    UNKNOWN,
    BusStopDetail,
    /**
     * マイ時刻表：路線リスト画面での選択
     */
    BusStopRailRoadListMyTimetable,
    /**
     * 時刻表通知設定：路線リスト画面での選択
     */
    BusStopRailRoadListAlarm,
    /**
     * ウィジェットのバス停絞込み
     */
    WidgetBusStopDetail

}
