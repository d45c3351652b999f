/*
 * Holds one candidate route: a summary, an ordered list of sections, share text and a shape
 * request string. getStartSpot and getGoalSpot scan the sections for the first one typed START or
 * GOAL and return its node info. Both lookups therefore depend on the section list and on the
 * types that RouteSectionData converts.
 */
package com.sysazo.net.entity.route;

import com.sysazo.consts.route.RouteSectionType;
import com.sysazo.net.entity.timetable.BusInformation;

import java.io.Serializable;
import java.util.List;

public class RouteResultDetailData implements Serializable {
    private static final long serialVersionUID = 1L;
    private RouteMailData sharedText;
    private List<BusInformation> informations;
    private String shapeRequestQuery;
    private List<RouteSectionData> sections;
    private RouteSummaryData summary;
    /**
     * Neither weather nor informations is set by the constructor or by any method here, so both
     * are null right after construction.
     */
    private RouteWeatherData weather;

    /**
     * コンストラクタ.
     *
     * @param summary 要約データ
     * @param sections 区間データ
     * @param sharedText 共有用テキスト
     * @param shapeRequestQuery 形状情報リクエストURL
     */
    public RouteResultDetailData(RouteSummaryData summary,
                                 List<RouteSectionData> sections,
                                 RouteMailData sharedText,
                                 String shapeRequestQuery) {
        this.summary = summary;
        this.sections = sections;
        this.sharedText = sharedText;
        this.shapeRequestQuery = shapeRequestQuery;
    }

    /**
     * 目的地情報を取得する.
     *
     * @return 目的地情報
     */
    public RouteNodeInfoData getGoalSpot() {
        // Scans in list order, so if several sections are GOAL, the first one wins. A null
        // sections list throws NullPointerException.
        for (RouteSectionData section : this.sections) {
            // 区間タイプがGOAL以外の場合はスキップ
            RouteSectionType sectionType = section.getType();
            // Sections with a null type are skipped rather than compared.
            if (sectionType == null
                    || !sectionType.equals(RouteSectionType.GOAL)) {
                continue;
            }

            return section.getNodeInfo();
        }

        // Returns null when no section is GOAL, including when the list is empty, so callers must
        // handle it.
        return null;
    }

    /**
     * インフォメーションを取得する.
     *
     * @return インフォメーション
     */
    public List<BusInformation> getInformations() {
        return this.informations;
    }

    /**
     * 区間データを取得する
     *
     * @return 区間データ
     */
    public List<RouteSectionData> getSections() {
        return this.sections;
    }

    /**
     * 形状情報リクエストURLを取得する.
     *
     * @return 形状情報リクエストURL
     */
    public String getShapeRequestQuery() {
        return this.shapeRequestQuery;
    }

    /**
     *
     * @return 共有用テキスト
     */
    public RouteMailData getSharedText() {
        return this.sharedText;
    }

    /**
     * スポット情報(出発地)を取得する.
     *
     * @return スポット情報(出発地)
     */
    public RouteNodeInfoData getStartSpot() {
        // Uses the same scan as getGoalSpot but looks for START, returning the first match's node
        // info or null when there is none.
        for (RouteSectionData section : this.sections) {
            // 区間が出発地以外の場合はスキップ
            RouteSectionType sectionType = section.getType();
            if (sectionType == null
                    || !sectionType.equals(RouteSectionType.START)) {
                continue;
            }

            return section.getNodeInfo();
        }

        return null;
    }

    /**
     * 要約データを取得する
     *
     * @return 検索結果の要約データ
     */
    public RouteSummaryData getSummary() {
        return this.summary;
    }

    /**
     * {@link RouteWeatherData}を返す。
     *
     * @return  {@link RouteWeatherData}
     */
    public RouteWeatherData getWeather() {
        return weather;
    }

}
