/*
 * Holds one step of a route as raw strings plus node and movement objects. The type and the
 * previous, current and next transport methods are kept as strings and converted to
 * RouteSectionType or RouteSectionMethod on every getter call. The *String getters return the
 * stored text unchanged. getReserveUrl is the only getter that depends on outside state, the app
 * flavor.
 */
package com.sysazo.net.entity.route;

import com.sysazo.consts.route.RouteSectionMethod;
import com.sysazo.consts.route.RouteSectionType;
import com.sysazo.util.FlavorType;

import java.io.Serializable;

public class RouteSectionData implements Serializable {
    private static final long serialVersionUID = 1L;
    private RouteNodeInfoData point;
    private String type;
    private String departureTime;
    private String arrivalTime;
    private RouteMoveData move;
    private String currentMethod;
    private String previousMethod;
    private String nextMethod;
    private String highwaybusReserveUrl;
    private boolean hasProvisionalTimetableAtNextSection;

    /**
     * コンストラクタ
     *
     * @param type 区間の種類
     * @param departureTime 出発時刻
     * @param arrivalTime 到着時刻
     * @param previousMethod 一つ前の交通機関名
     * @param currentMethod 現在の交通機関名
     * @param nextMethod 次の交通機関名
     * @param highwaybusReserveUrl 予約申込URL
     * @param point ノード情報
     * @param move 移動情報
     * @param hasProvisionalTimetableAtNextSection 次の区間の時刻表や特急券が暫定かどうか
     */
    public RouteSectionData(String type, String departureTime, String arrivalTime, String previousMethod, String currentMethod, String nextMethod, String highwaybusReserveUrl, RouteNodeInfoData point, RouteMoveData move, boolean hasProvisionalTimetableAtNextSection) {
        // The parameter order differs from the field order and includes seven adjacent Strings, so
        // a swapped argument still compiles. Keep callers aligned with the documented order.
        this.type = type;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.previousMethod = previousMethod;
        this.currentMethod = currentMethod;
        this.nextMethod = nextMethod;
        this.highwaybusReserveUrl = highwaybusReserveUrl;
        this.point = point;
        this.move = move;
        this.hasProvisionalTimetableAtNextSection = hasProvisionalTimetableAtNextSection;
    }

    /**
     * ノードの到着時刻を取得する.
     *
     * @return  到着時刻
     */
    public String getArrivalTime() {
        return this.arrivalTime;
    }

    /**
     * 区間に使用される交通機関名を取得する.
     *
     * @return  交通機関名
     */
    public RouteSectionMethod getCurrentMethod() {
        // Converts on each call rather than caching, so the result always follows the stored
        // string.
        return RouteSectionMethod.getMethod(this.currentMethod);
    }

    /**
     * 区間に使用される交通機関名を取得する.
     *
     * @return  交通機関名
     */
    public String getCurrentMethodString() {
        return this.currentMethod;
    }

    /**
     * ノードの出発時刻を取得する.
     *
     * @return  出発時刻
     */
    public String getDepartureTime() {
        return this.departureTime;
    }

    /**
     *
     * @return 区間の移動情報
     */
    public RouteMoveData getMove() {
        return this.move;
    }

    /**
     * ネクストの区間に使用される交通機関名を取得する.
     *
     * @return 次の区間の交通機関名
     */
    public RouteSectionMethod getNextMethod() {
        // Applies the same conversion as getCurrentMethod to the next section's method string.
        return RouteSectionMethod.getMethod(this.nextMethod);
    }

    /**
     * ネクストの区間に使用される交通機関名を取得する.
     *
     * @return 次の区間の交通機関名
     */
    public String getNextMethodString() {
        return this.nextMethod;
    }

    /**
     * ノード情報を取得する.
     *
     * @return ノード情報
     */
    public RouteNodeInfoData getNodeInfo() {
        return this.point;
    }

    /**
     * プリビアムの区間に使用される交通機関名を取得する.
     *
     * @return 前の区間に使用されている交通機関名
     */
    public RouteSectionMethod getPreMethod() {
        // Applies the same conversion to the previous section's method string;
        // getPreviousMethodString gives the raw value.
        return RouteSectionMethod.getMethod(this.previousMethod);
    }

    /**
     * プリビアムの区間に使用される交通機関名を取得する.
     *
     * @return 前の区間に使用されている交通機関名
     */
    public String getPreviousMethodString() {
        return this.previousMethod;
    }

    /**
     * 移動区間の予約申込がある場合、予約申込URLを取得する.
     *
     * @return 予約申込URL
     */
    public String getReserveUrl() {
        // スゴ得版では予約申込URLを返さない
        if (FlavorType.isSugotoku()) {
            // In the Sugotoku flavor this returns an empty string whatever was stored. Elsewhere
            // it returns the stored value, which may be null, so callers need to cover both empty
            // and null.
            return "";
        }
        return this.highwaybusReserveUrl;
    }

    /**
     * 区間の種類を取得する.
     *
     * @return 区間の種類
     */
    public RouteSectionType getType() {
        // RouteResultDetailData treats a null result here as neither START nor GOAL.
        return RouteSectionType.getType(this.type);
    }

    /**
     * 次の区間の時刻表や特急券が暫定かどうかを取得する
     * @return true:暫定 false:本番
     */
    public boolean hasProvisionalTimetableAtNextSection() {
        // Set only through the constructor; the flag describes the following section, not this
        // one.
        return hasProvisionalTimetableAtNextSection;
    }
}
