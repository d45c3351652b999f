package com.sysazo.net.entity.route;

import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;

/**
 * 駅通過情報.
 *
 */
public class StopNode implements Serializable {
    private static final long serialVersionUID = 1L;
    private CoordinateData coord;
    private String name;
    /**
     * Set once in the constructor. true marks a station the vehicle goes through without stopping,
     * not one the traveller has already reached.
     */
    private boolean passed;

    /**
     * コンストラクタ
     *
     * @param name  ノード名
     * @param passed    通過フラグ
     * @param coord  座標情報
     */
    public StopNode(String name, boolean passed, CoordinateData coord) {
        this.name = name;
        this.passed = passed;
        this.coord = coord;
    }

    /**
     * ノードの座標情報を取得する.
     *
     * @return  座標情報
     */
    public CoordinateData getCoord() {
        return coord;
    }

    /**
     * ノード名を取得する.
     *
     * @return  ノード名
     */
    public String getName() {
        return name;
    }

    /**
     * ノードが通過駅か判別する.
     *
     * @return 通過駅の場合はtrue、停車駅の場合false
     */
    public boolean isPassed() {
        return passed;
    }
}
