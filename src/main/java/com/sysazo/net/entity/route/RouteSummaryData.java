package com.sysazo.net.entity.route;

import java.io.Serializable;

/**
 * Summary of one candidate route. cheapest, fastest and easiest are independent flags, so a route
 * may carry several of them or none.
 */
public class RouteSummaryData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String arrivalTime;
    private String departureTime;
    private RouteFareData totalFare;
    private boolean cheapest;
    private boolean easiest;
    private boolean fastest;
    private boolean hasUndefinedFare;
    private int no;
    private int time;
    private int transitCount;
    private int walkTime;

    /**
     * コンストラクタ.
     *
     * @param no                経路番号.
     * @param transitCount      乗り継ぎ回数.
     * @param departureTime     出発時刻.
     * @param arrivalTime       到着時刻.
     * @param time              所要時間.
     * @param walkTime          徒歩の所要時間.
     * @param totalFare         運賃.
     * @param hasUndefinedFare  詳細運賃情報の有無.
     * @param cheapest          一番安い列車.
     * @param fastest           一番速い列車.
     * @param easiest           一番乗り換えが簡単な列車.
     */
    public RouteSummaryData(int no, int transitCount,
                            String departureTime, String arrivalTime, int time,
                            int walkTime, RouteFareData totalFare,
                            boolean hasUndefinedFare, boolean cheapest,
                            boolean fastest, boolean easiest) {
        // The constructor ends with cheapest, fastest, easiest, which differs from the field
        // order. All three are booleans, so a swap compiles without warning.
        this.no = no;
        this.transitCount = transitCount;
        this.departureTime = departureTime;
        this.arrivalTime = arrivalTime;
        this.time = time;
        this.walkTime = walkTime;
        this.totalFare = totalFare;
        this.hasUndefinedFare = hasUndefinedFare;
        this.cheapest = cheapest;
        this.fastest = fastest;
        this.easiest = easiest;
    }

    /**
     * 到着時間を取得する.
     *
     * @return  到着時間
     */
    public String getArrivalTime() {
        return this.arrivalTime;
    }

    /**
     * 出発時間を取得する.
     *
     * @return  出発時間
     */
    public String getDepartureTime() {
        return this.departureTime;
    }

    /**
     * 経路に関するインデックスを取得する.
     *
     * @return  経路に関するインデックス
     */
    public int getNo() {
        // Stored as given. Nothing here enforces that route numbers are unique or that they start
        // at any particular value.
        return this.no;
    }

    /**
     * ルートの所要時間を取得する.
     *
     * @return  ルートの所要時間
     */
    public int getTime() {
        return this.time;
    }

    /**
     * ルートでかかる料金を取得する.
     *
     * @return  ルートでかかる料金
     */
    public RouteFareData getTotalFare() {
        // Returns the object passed to the constructor, not a copy. It may be null because nothing
        // checks it.
        return this.totalFare;
    }

    /**
     * 乗り継ぎ回数を取得する.
     *
     * @return  乗り継ぎ回数
     */
    public int getTransitCount() {
        return this.transitCount;
    }

    /**
     * ルートでの徒歩の所要時間を取得する.
     *
     * @return  ルートでの徒歩の所要時間
     */
    public int getWalkTime() {
        return this.walkTime;
    }

    /**
     * 詳細運賃情報の有無を取得する.
     *
     * @return  詳細運賃情報の有無
     */
    public boolean hasUndefinedFare() {
        return this.hasUndefinedFare;
    }

    /**
     * 一番安い列車か判別する.
     *
     * @return  一番安い列車の場合true、そうでない場合false
     */
    public boolean isCheapest() {
        return this.cheapest;
    }

    /**
     * 一番乗り換えが簡単な列車か判別する.
     *
     * @return  一番乗り換えが簡単な列車の場合true、そうでない場合false
     */
    public boolean isEasiest() {
        return this.easiest;
    }

    /**
     * 一番速い列車か判別する.
     *
     * @return  一番速い列車の場合true、そうでない場合false
     */
    public boolean isFastest() {
        return this.fastest;
    }

}
