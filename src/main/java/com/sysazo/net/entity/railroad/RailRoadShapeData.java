/*
 * Holds the drawn shape of one bus course: node ids, two coordinate lists, a center point and a
 * shape type. convert adds the center to every point of both lists in place, and a second call
 * shifts them again. isContainsWithCoordinate looks a node id up in nodeIds and reads the entry at
 * the same index in exactNodeCoords, so those two lists must stay aligned.
 */
package com.sysazo.net.entity.railroad;

import android.text.TextUtils;

import com.sysazo.net.entity.CoordinateData;

import java.io.Serializable;
import java.util.List;

/**
 * コースの形状情報.
 */
public class RailRoadShapeData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Read only as the fallback source of the course id when courseId is empty.
     */
    @Deprecated
    private RailRoadData link;

    private String courseId;

    private List<CoordinateData> nodeCoords;

    private List<CoordinateData> exactNodeCoords;

    private List<String> nodeIds;

    private String shapeType;

    private CoordinateData centerCoord;

    /**
     * コンストラクタ.
     *
     * @param link リンク情報
     * @param courseId コースID
     * @param nodeCoords ポイント情報
     * @param exactNodeCoords 補完ポイント情報
     * @param nodeIds ノードID
     * @param shapeType 描画種別
     * @param centerCoord 中心座標
     */
    RailRoadShapeData(RailRoadData link, String courseId, List<CoordinateData> nodeCoords,
            List<CoordinateData> exactNodeCoords, List<String> nodeIds, String shapeType, CoordinateData centerCoord) {
        this.link = link;
        this.courseId = courseId;
        this.nodeCoords = nodeCoords;
        this.exactNodeCoords = exactNodeCoords;
        this.nodeIds = nodeIds;
        this.shapeType = shapeType;
        this.centerCoord = centerCoord;
    }

    public void convert() {

        // Changes the CoordinateData objects themselves, so any other holder of these lists also
        // sees the shifted values.
        for (CoordinateData nodeCoord : nodeCoords) {
            nodeCoord.lat = nodeCoord.lat + centerCoord.lat;
            nodeCoord.lon = nodeCoord.lon + centerCoord.lon;
        }

        for (CoordinateData coord : exactNodeCoords) {
            coord.lat = coord.lat + centerCoord.lat;
            coord.lon = coord.lon + centerCoord.lon;
        }

    }

    /**
     * コースID.
     *
     * @return コースID
     */
    public String getCourseId() {
        // Falls back to link's id and raw direction key joined by an underscore, the same form as
        // RailRoadData.getUniqueKey, and then to an empty string.
        if (!TextUtils.isEmpty(courseId)) {
            return courseId;
        } else if (link != null) {
            return link.getId() + "_" + link.getDirectionKeyString();
        }
        return "";
    }

    public List<CoordinateData> getExactNodeCoords() {
        return exactNodeCoords;
    }

    public List<CoordinateData> getNodeCoords() {
        return nodeCoords;
    }

    public List<String> getNodeIds() {
        return nodeIds;
    }

    /**
     * 形状種別.
     *
     * @return 形状種別
     */
    public BusRouteShapeType getType() {
        // Mapping of the stored string is left to BusRouteShapeType.getType; isExpress treats any
        // result other than LOCAL as express.
        return BusRouteShapeType.getType(shapeType);
    }

    public boolean isContainsWithCoordinate(String nodeId, List<CoordinateData> coords) {
        int index = nodeIds.indexOf(nodeId);
        if (index < 0) {
            return false;
        }

        // A null or empty coords list means the node id alone decides the match.
        if (coords == null || coords.isEmpty()) {
            return true;
        }

        CoordinateData coordinate = exactNodeCoords.get(index);

        for (CoordinateData data : coords) {
            // One near match is enough; the tolerance is whatever CoordinateData.nearlyEqual
            // applies.
            if (coordinate.nearlyEqual(data)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 快速を含むか.
     *
     * @return 形状種別がLOCAL以外の場合：true LOCALの場合：false
     */
    public boolean isExpress() {
        // 快速を含む
        return getType() != BusRouteShapeType.LOCAL;
    }

}
