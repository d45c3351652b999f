/*
 * Translates a weather code, passed as a string, into display data for one forecast: a
 * WeatherState whose stateText goes between icons, and an array of one or two WeatherType icons,
 * each carrying a drawable resource ID. Every pair is held in a single private map that is filled
 * once when the object is first used. Within the shown code the map is read only through
 * findWeatherInfo. For example, code "23" gives SOMETIMES ("/") with CLOUDY then RAINING, code
 * "37" gives LATER ("→") with RAINING then CLOUDY, and code "10" gives NONE with SUNNY alone.
 */
package com.sysazo.consts.weather

import com.sysazo.local.bus.au.gl.R

/**
 * 天気関係の定数クラス
 *
 * @constructor インスタンス化禁止
 */
object WeatherConst {

    /**
     * 天気詳細データクラス
     *
     * @property state 「～時々～」などの文字列状態
     * @property iconArray 表示する天気アイコンを2種類まで指定する
     */
    class WeatherInfo(
        val state: WeatherState,
        val iconArray: Array<WeatherType>,
    ) {
        companion object {
            private const val serialVersionUID = -1L
        }
    }

    /**
     * 天気アイコン
     * @property resId リソースID
     */
    enum class WeatherType(val resId: Int) {
        /**
         * 不明
         */
        NONE(R.drawable.weather_ic_failure),

        /**
         * 晴れ
         */
        SUNNY(R.drawable.weather_ic_sun),

        /**
         * 晴れ夜
         */
        SUNNY_NIGHT(R.drawable.weather_ic_sunny_night),

        /**
         * くもり
         */
        CLOUDY(R.drawable.weather_ic_cloud),

        /**
         * 雨
         */
        RAINING(R.drawable.weather_ic_rain),

        /**
         * 雪
         */
        SNOWING(R.drawable.weather_ic_snow),

        /**
         * 雨または雪
         */
        RAINING_SNOWING(R.drawable.weather_ic_rain_snow),
    }

    /**
     * 天気のステータス
     *
     * @property stateText 状態を表す文字列
     * @constructor インスタンス化禁止
     */
    enum class WeatherState(val stateText: String) {
        /**
         * 状態文字なし
         */
        NONE(""),

        /**
         * 時々
         */
        SOMETIMES("/"),

        /**
         * のち、
         */
        LATER("→"),
    }


    // Map from the weather code to the weather display info
    private val WEATHER_ICON_INFO_MAP = linkedMapOf(
        "10" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.SUNNY)),
        "12" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SUNNY, WeatherType.CLOUDY)),
        "13" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SUNNY, WeatherType.RAINING)),
        "14" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SUNNY, WeatherType.RAINING_SNOWING)),
        "15" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SUNNY, WeatherType.SNOWING)),
        "16" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SUNNY, WeatherType.CLOUDY)),
        "17" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SUNNY, WeatherType.RAINING)),
        "18" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SUNNY, WeatherType.RAINING_SNOWING)),
        "19" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SUNNY, WeatherType.SNOWING)),

        "20" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.CLOUDY)),
        "21" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.CLOUDY, WeatherType.SUNNY)),
        "23" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.CLOUDY, WeatherType.RAINING)),
        "24" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.CLOUDY, WeatherType.RAINING_SNOWING)),
        "25" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.CLOUDY, WeatherType.SNOWING)),
        "26" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.CLOUDY, WeatherType.SUNNY)),
        "27" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.CLOUDY, WeatherType.RAINING)),
        "28" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.CLOUDY, WeatherType.RAINING_SNOWING)),
        "29" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.CLOUDY, WeatherType.SNOWING)),

        "30" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.RAINING)),
        "31" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.RAINING, WeatherType.SUNNY)),
        "32" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.RAINING, WeatherType.CLOUDY)),
        "34" to WeatherInfo(WeatherState.SOMETIMES, arrayOf(WeatherType.RAINING,
            WeatherType.SNOWING)),
        "35" to WeatherInfo(WeatherState.SOMETIMES, arrayOf(WeatherType.RAINING,
            WeatherType.SNOWING)),
        "36" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING, WeatherType.SUNNY)),
        "37" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING, WeatherType.CLOUDY)),
        "38" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING, WeatherType.SNOWING)),
        "39" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING, WeatherType.SNOWING)),

        "40" to WeatherInfo(WeatherState.NONE,
            arrayOf(WeatherType.RAINING_SNOWING)),
        "41" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.RAINING_SNOWING, WeatherType.SUNNY)),
        "42" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.RAINING_SNOWING, WeatherType.CLOUDY)),
        "43" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.RAINING_SNOWING)),
        "45" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.RAINING_SNOWING)),
        "46" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING_SNOWING, WeatherType.SUNNY)),
        "47" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.RAINING_SNOWING, WeatherType.CLOUDY)),
        "48" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.RAINING_SNOWING)),
        "49" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.RAINING_SNOWING)),

        "50" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.SNOWING)),
        "51" to WeatherInfo(WeatherState.SOMETIMES, arrayOf(WeatherType.SNOWING,
            WeatherType.SUNNY)),
        "52" to WeatherInfo(WeatherState.SOMETIMES, arrayOf(WeatherType.SNOWING,
            WeatherType.CLOUDY)),
        "53" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SNOWING, WeatherType.RAINING)),
        "54" to WeatherInfo(WeatherState.SOMETIMES,
            arrayOf(WeatherType.SNOWING, WeatherType.RAINING)),
        "56" to WeatherInfo(WeatherState.LATER, arrayOf(WeatherType.SNOWING, WeatherType.SUNNY)),
        "57" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SNOWING, WeatherType.CLOUDY)),
        "58" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SNOWING, WeatherType.RAINING)),
        "59" to WeatherInfo(WeatherState.LATER,
            arrayOf(WeatherType.SNOWING, WeatherType.RAINING)),
        "255" to WeatherInfo(WeatherState.NONE, arrayOf(WeatherType.NONE)) // unknown

    )

    /**
     * 天気検索メソッド
     *
     * @param code 天気コード
     * @return 天気情報
     */
    fun findWeatherInfo(code: String): WeatherInfo? {
        // Looks up by exact string equality, so "023", " 23" or "23 " miss and return null. So do
        // codes with no entry, such as "11", "22", "33", "44", "55" or anything outside the table,
        // and callers must handle that null apart from the explicit "255" entry, which maps to the
        // NONE icon. The returned WeatherInfo is the same instance stored in the map, and its
        // iconArray is a mutable array, so writing into it changes what every later lookup for
        // that code sees. Some codes share identical data: "34" and "35" both give SOMETIMES with
        // RAINING then SNOWING.
        return WEATHER_ICON_INFO_MAP[code]
    }
}
