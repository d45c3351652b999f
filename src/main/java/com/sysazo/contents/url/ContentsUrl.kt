/*
 * Names each contents-server feature path and joins it to the base URL from
 * BaseUrl.getContentsUrl, which is fetched anew on every call.
 */
package com.sysazo.contents.url

import android.content.Context
import android.net.Uri

import com.sysazo.net.BaseUrl

/**
 * コンテンツサーバーへ接続するためのURLパス定数クラス
 *
 * @constructor
 * @param PATH 各々の機能へ接続するためのURLパス
 * @property getUriBuilder 引数取得時のURLに、パスを追加したUriBuilderを生成
 * @property getUrl 引数取得時のURLに、パスを追加したURLを生成
 */
enum class ContentsUrl(private val PATH: String) {

    MAP_META_PATH("map/map-metadata"),

    MAP_PATH("map/map"),

    PALETTE_PATH("map/palette"),

    ANNOTATION_META_DATA_PATH("map/annotation/metadata"),

    ANNOTATION_PATH("map/annotation"),

    BUS_ROUTE_SHAPE("map/bus-routeshape"),

    BUS_ROUTE_SHAPE_METADATA("map/bus-routeshape/metadata"),

    MAP_SPOT("map/spot-icon"),

    RAINFALL("map/rainfall"),

    TYPHOON("map/typhoon"),

    /**
     * 混雑地図サービス
     */
    CONGESTION_MAP("area-congestion/history"),

    /**
     * 台風画像
     */
    TYPHOON_IMAGE("weather/typhoon/image"),

    CHECK_IN_BADGE("checkin/badge/top"),

    CHECK_IN_HOW_TO("checkin/help/howto"),

    CHECK_IN_FAQ("checkin/help/faq"),

    LOGIN("account/login/init"),
    ACCOUNT_REGISTER("account/register"),

    DIGITAL_TICKET_TOP("digitalticket/top"),

    ;

    /**
     * appendEncodedPath inserts a slash between base and path when the base path lacks one and
     * keeps PATH's own slashes unescaped, so MAP_PATH yields <base>/map/map.
     */
    fun getUriBuilder(context: Context): Uri.Builder {
        return Uri.parse(BaseUrl.getContentsUrl(context)).buildUpon().appendEncodedPath(PATH)
    }

    /**
     * Plain concatenation with no separator, so PATH forms its own segment only when the base text
     * ends with a slash; the result can differ from what getUriBuilder builds.
     */
    fun getUrl(context: Context): String {
        return BaseUrl.getContentsUrl(context) + PATH
    }
}
