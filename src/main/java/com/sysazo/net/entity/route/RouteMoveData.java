package com.sysazo.net.entity.route;

import java.io.Serializable;

/**
 * Movement data for one section. The constructor takes time then distance, the reverse of the
 * field order; both are ints, so swapped arguments compile silently.
 */
public class RouteMoveData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int distance;
    private int time;
    private RouteTransportData transport;

    /**
     * コンストラクタ
     *
     * @param time 総移動時間(分)
     * @param distance 総移動距離(m)
     * @param transport 交通機関情報
     */
    public RouteMoveData(int time, int distance, RouteTransportData transport) {
        this.time = time;
        this.distance = distance;
        this.transport = transport;
    }

    /**
     * 総移動距離を取得する.
     *
     * @return 総移動距離(m)
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 総移動時間を取得する.
     *
     * @return 総移動時間(分)
     */
    public int getTime() {
        return time;
    }

    /**
     * 交通機関情報を取得.
     *
     * @return 交通機関情報
     */
    public RouteTransportData getTransport() {
        return transport;
    }
}
