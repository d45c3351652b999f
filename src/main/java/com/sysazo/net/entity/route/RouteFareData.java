package com.sysazo.net.entity.route;

import java.io.Serializable;

/**
 * Fares for one route or section, one per published fare type. All three are plain ints, so a
 * missing fare cannot be told apart from a real fare of zero.
 */
public class RouteFareData implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cash;
    private int ic;
    private int unknown;

    /**
     * コンストラクタ
     *
     * @param cash 掲載料金タイプが普通の運賃.
     * @param ic   掲載料金タイプがICカードの運賃.
     * @param unknown 掲載料金タイプが不明の運賃.
     */
    public RouteFareData(int cash, int ic, int unknown) {
        this.cash = cash;
        this.ic = ic;
        this.unknown = unknown;
    }

    /**
     * 掲載料金タイプが普通の運賃を取得する.
     *
     * @return 掲載料金タイプが普通の運賃.
     */
    public int getCash() {
        return cash;
    }

    /**
     * 掲載料金タイプがICカードの運賃を取得する.
     *
     * @return 掲載料金タイプがICカードの運賃.
     */
    public int getIc() {
        return ic;
    }

    /**
     * 掲載料金タイプが不明の運賃を取得する.
     *
     * @return 掲載料金タイプが不明の運賃.
     */
    public int getUnknown() {
        return unknown;
    }

}
