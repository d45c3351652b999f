/*
 * Describes the transport used on one route section: fare and fare flag, stop list, operation and
 * line identifiers, names, linked line data, bus property and photos, message titles and ticket
 * data. The constructor sets all of these once and the getters return them as stored.
 * getDisplayDestinationName is the only method with logic. It picks one label from the destination
 * name, the way name or the first link's direction name, and formats it with string resources.
 */
package com.sysazo.net.entity.route;

import android.content.res.Resources;
import android.text.TextUtils;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.net.entity.railroad.RailRoadData;
import com.sysazo.net.entity.timetable.BusInformation;
import com.sysazo.net.entity.timetable.BusPhotosInfo;
import com.sysazo.net.entity.timetable.BusProperty;

import java.io.Serializable;
import java.util.List;

/**
 * 交通機関の情報.
 */
public class RouteTransportData implements Serializable {
    private static final long serialVersionUID = 1L;
    private TicketInformation ticketInformation;
    private BusProperty property;
    private RouteFareData fare;
    private boolean hasUndefinedFare;
    /**
     * Holds the stops along this ride in the order supplied; each StopNode says whether the
     * vehicle passes or stops there.
     */
    private List<StopNode> stopNodes;
    private String operationId;
    private String lineId;
    private String lineName;
    private String shortLineName;
    private String destinationName;
    private String way;
    /**
     * The first entry's direction name is the last fallback for the display destination label.
     */
    private List<RailRoadData> links;
    private List<BusPhotosInfo> companyPhotos;
    private String specialMessageTitle;
    private String ordinaryMessageTitle;
    /**
     * Deprecated but still filled from the constructor's informations argument, so existing
     * callers keep receiving it.
     */
    @Deprecated
    private List<BusInformation> informations;

    /**
     * コンストラクタ
     *
     * @param fare  乗車運賃情報
     * @param hasUndefinedFare  詳細運賃情報の有無
     * @param stopNodes 駅通過情報
     * @param operationId   運行ID
     * @param lineId    路線ID
     * @param lineName  路線名
     * @param destinationName 行き先名
     * @param shortLineName 略称名
     * @param links        乗車する路線に関する情報
     */
    public RouteTransportData(RouteFareData fare,
                              boolean hasUndefinedFare, List<StopNode> stopNodes,
                              String operationId, String lineId, String lineName,
                              String destinationName, String shortLineName,
                              List<RailRoadData> links,
                              BusProperty property,
                              List<BusPhotosInfo> companyPhotos,
                              List<BusInformation> informations,
                              String specialMessageTitle,
                              String ordinaryMessageTitle,
                              TicketInformation ticketInformation) {
        // Arguments are stored by reference without copying. destinationName comes before
        // shortLineName in the parameter list, the reverse of the field order, and several String
        // parameters sit side by side, so a swapped argument still compiles.
        this.fare = fare;
        this.hasUndefinedFare = hasUndefinedFare;
        this.stopNodes = stopNodes;
        this.operationId = operationId;
        this.lineId = lineId;
        this.lineName = lineName;
        this.destinationName = destinationName;
        this.shortLineName = shortLineName;
        this.links = links;
        this.property = property;
        this.companyPhotos = companyPhotos;
        this.informations = informations;
        this.specialMessageTitle = specialMessageTitle;
        this.ordinaryMessageTitle = ordinaryMessageTitle;
        this.ticketInformation = ticketInformation;
    }

    /**
     * バス会社写真情報を取得する.
     *
     * @return バス会社写真情報
     */
    public List<BusPhotosInfo> getBusPhotosInfoList() {
        return companyPhotos;
    }

    /**
     * 行き先名を取得する.
     *
     * @return  行き先名
     */
    public String getDestinationName() {
        return destinationName;
    }

    /**
     * 表示用の行き先名を取得する.<br>
     *
     * <p/>
     * 優先順位１．行き先<br>
     * 優先順位２．方面名<br>
     * 優先順位３．方向指定<br>
     * のいずれかを表示する.
     *
     * @return 行き先または方面名
     */
    public String getDisplayDestinationName(Resources res) {
        // 優先順位１．行き先
        if (!TextUtils.isEmpty(destinationName)) {
            // Priority 1 uses a non-empty destinationName formatted with common_destination_name;
            // TextUtils.isEmpty treats null and "" alike.
            return res.getString(R.string.common_destination_name, destinationName);
        }
        // 優先順位２．方面名
        if (!TextUtils.isEmpty(way)) {
            // Priority 2 formats way with the same resource as priority 1.
            return res.getString(R.string.common_destination_name, way);
        }
        // 優先順位３．方向指定
        if (links != null && links.size() > 0 && !TextUtils.isEmpty(links.get(0).getDirectionName())) {
            // Priority 3 uses a different resource, common_direction_name, and reads only the
            // first link; the null and size checks keep an absent or empty links list from
            // throwing. With destinationName and way both empty and a non-empty first direction
            // name, that name is formatted here.
            return res.getString(R.string.common_direction_name, links.get(0).getDirectionName());
        }
        // Returns an empty string, not null, when none of the three sources has text; res is not
        // used in that case.
        return "";
    }

    /**
     * 乗車運賃情報を取得する.
     *
     * @return  乗車運賃情報
     */
    public RouteFareData getFare() {
        return fare;
    }

    /**
     * 運行情報を取得する.
     * <p>
     *     遅延や運休といった運行状態を表す.
     * </p>
     *
     * @return  運行情報
     * @deprecated
     */
    @Deprecated
    public List<BusInformation> getInformations() {
        return informations;
    }

    /**
     * 路線IDを取得する.
     *
     * @return  路線ID
     */
    public String getLineId() {
        return lineId;
    }

    /**
     * 路線名を取得する.
     *
     * @return  路線名
     */
    public String getLineName() {
        return lineName;
    }

    /**
     * 乗車する路線に関する情報を取得する.
     *
     * @return  乗車する路線に関する情報
     */
    public List<RailRoadData> getLinks() {
        return links;
    }

    /**
     * 運行IDを取得する.
     * <p>
     *     遅延や運休といった運行状態確認用の運行ID
     * </p>
     *
     * @return  運行ID
     */
    public String getOperationId() {
        return operationId;
    }

    /**
     * 通常の情報メッセージ表題を取得する.
     *
     * @return 通常の情報メッセージ表題
     */
    public String getOrdinaryMessageTitle() {
        return ordinaryMessageTitle;
    }

    /**
     * 交通機関プロパティを取得する.
     *
     * @return 交通機関プロパティ
     */
    public BusProperty getProperty() {
        return property;
    }

    /**
     * 路線名の略称を取得する.
     *
     * @return  路線名の略称
     */
    public String getShortLineName() {
        return shortLineName;
    }

    /**
     * 特別な情報メッセージ表題を取得する.
     *
     * @return 特別な情報メッセージ表題
     */
    public String getSpecialMessageTitle() {
        return specialMessageTitle;
    }

    /**
     * 駅通過情報を取得する.
     *
     * @return  駅通過情報
     */
    public List<StopNode> getStopNodes() {
        return stopNodes;
    }

    /**
     * Returns the ticketInformation constructor argument, the last parameter, as stored.
     */
    public TicketInformation getTicketInformation() {
        return ticketInformation;
    }

    /**
     * 詳細運賃情報の有無を取得する.
     *
     * @return  詳細運賃情報の有無
     */
    public boolean hasUndefinedFare() {
        // Independent of fare: the flag and the fare object are passed separately and never
        // checked against each other.
        return hasUndefinedFare;
    }

}
