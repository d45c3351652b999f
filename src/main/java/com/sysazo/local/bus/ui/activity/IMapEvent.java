/*
 * Two optional callbacks a map page can implement. ICustomEvent lets the page handle taps and bus
 * stop selection itself, and IShowMapEventActivation lets it decide whether detail pages may open.
 * Each method returns a boolean decision for one location or one bus stop.
 */
package com.sysazo.local.bus.ui.activity;

import com.sysazo.components.common.location.NTGeoLocation;
import com.sysazo.contents.internaldata.busstop.BusStopData;

/**
 * 地図イベントを受け取るページが実装するインターフェース.
 * MapActivityMapEventHandler は表示中のページがどちらを実装しているかで地図のタップを振り分ける。
 */
public interface IMapEvent {

    /**
     * 地図イベントを自分で処理するページ. true を返すとイベントは消費される。
     */
    interface ICustomEvent {

        boolean onLongPress(NTGeoLocation location);

        boolean onSingleTap(NTGeoLocation location);

        boolean onSelectBusStopIcon(BusStopData busStopData);
    }

    /**
     * 地点詳細・バス停詳細の表示を許すかを返すページ.
     */
    interface IShowMapEventActivation {

        boolean isActiveLongPress(NTGeoLocation location);

        boolean isActiveSelectBusStopIcon(BusStopData busStopData);
    }
}
