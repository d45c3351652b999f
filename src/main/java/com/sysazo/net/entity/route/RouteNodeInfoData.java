package com.sysazo.net.entity.route;

import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;

/**
 * A point on the route with its ID, name, coordinates and gateway name. Each field is set once in
 * the constructor without null checks, so any getter may return null.
 */
public class RouteNodeInfoData implements Serializable {
    private static final long serialVersionUID = 1L;
    private CoordinateData coord;
    private String name;
    private String nodeId;
    private String gateway;

    /**
     * コンストラクタ
     *
     * @param nodeId ノードID
     * @param name ノード名
     * @param coord 座標
     * @param gateway 出入り口名
     */
    public RouteNodeInfoData(String nodeId, String name, CoordinateData coord, String gateway) {
        this.nodeId = nodeId;
        this.name = name;
        this.coord = coord;
        this.gateway = gateway;
    }

    /**
     * ノードの座標情報を取得する.
     *
     * @return 座標情報
     */
    public CoordinateData getCoord() {
        return coord;
    }

    /**
     * 出入り口名を取得する.
     *
     * @return 出入り口名
     */
    public String getGateway() {
        return gateway;
    }

    /**
     * ノード名を取得する.
     *
     * @return ノード名
     */
    public String getName() {
        return name;
    }

    /**
     * ノードIDを取得する.
     *
     * @return 場所を示すID
     */
    public String getNodeId() {
        return nodeId;
    }

}
