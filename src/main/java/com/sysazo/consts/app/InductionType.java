/*
 * Entry sources for detail pages, each carrying the page-name string in PAGE_NAME. The three PASS_
 * constants are the ones Carrier assigns to carriers.
 */
package com.sysazo.consts.app;

public enum InductionType {
    FIRST_STARTUP("firstStartup"),
    PASS_SUGOTOKU("docomo"),
    PASS_SUMAPASS("au"),
    PASS_APPPASS("softbank"),

    /*ページ側で設定可能な流入のタイプ*/
    DEFAULT("default"),              //　未設定の場合
    ROUTE("route_map"),              //　ルート結果
    ROUTE_HISTORY("route_history"),  //　過去ルート
    ROUTE_SPOT("route_spot"),        //　ルートのスポットからの画面遷移
    QUICK_GO("quick_go"),            //ホーム画面からの画面遷移。(QuickGO)
    BUS_STOP_LIST("pass_busstop_list"), //バス停周辺探索(現在地・住所・駅・施設)
    /**
     * Shares its page name with BUS_STOP_LIST, so PAGE_NAME alone cannot tell these two apart.
     */
    EXPANDABLE_BUS_STOP_LIST("pass_busstop_list"),
    WALK_ROUTE("walk_route"),
    NARROW_DOWN("narrow_down"),      // 駅を絞り込むで行った場合
    PLURAL_RAIL_ROAD("plural_railroad"), // 複数路線あり
    DIRECT_TIMETABLE("direct_timetable"), // 時刻表から直接ダイアグラムへ遷移
    BUS_LOCATION("route_realtime"),       // 路線のバス位置
    MY_TIMETABLE("my_timetable"),         // マイ時刻表からの遷移
    MY_HOME("home_register"),             // マイ時刻表の行き先がご自宅だった場合の値
    MY_OFFICE("office_register"),         // マイ時刻表の行き先が職場だった場合の値

    // ダイアログ表示 (共通)
    WEB_VIEW_DIALOG("web_view"),
    FIRST_DISPLAY_FUNCTION_DIALOG("first_Display_Function_Dialog"),

    // プレミアム広告
    PREMIUM_BANNER("premium_banner");

    /**
     * 詳細ページ表示名
     */
    public final String PAGE_NAME;

    /**
     * PAGE_NAME is final and public, so it is read directly and has no getter.
     */
    InductionType(final String pageName) {
        this.PAGE_NAME = pageName;
    }
}
