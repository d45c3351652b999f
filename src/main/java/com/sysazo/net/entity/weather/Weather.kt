/*
 * Holds one forecast entry whose values are all strings. The temperature and
 * precipitation-percentage getters cut off fractional digits through removeDot, and the ISO 8601
 * date string is parsed again on each weatherDate or weatherCalendar access.
 */
package com.sysazo.net.entity.weather

import com.sysazo.util.DateUtils
import java.io.Serializable
import java.util.Calendar
import java.util.Date

/**
 * 天気情報.
 */
data class Weather(
    /** 天気の日時 yyyy-MM-dd'T'HH:mm:ssZ. */
    private val date: String,
    /** 天気コード. */
    val code: String,
    /** 天気名. */
    val name: String,
    /** 気温. */
    private val temperature: String?,
    /** 湿度(％). */
    private val humidity: String,
    /** 降水確率. */
    private val precipitationPercentage: String,
    /** 降水量(mm). */
    val precipitationAmount: String,
    /** 風速(m/s). */
    private val windSpeed: String,
    /** 風向き. */
    private val windDirection: String,
    /** 最高・最低気温. */
    private val highestTemperature: String?,
    private val lowestTemperature: String?
) : Serializable {

    /**
     * 最高気温.

     * @return 最高気温 最高の気温（℃）
     */
    fun getHighestTemperature(): String {
        // Like the other three getters, this returns an empty string rather than null for a null
        // or empty value.
        return removeDot(highestTemperature)
    }

    /**
     * 最低気温.

     * @return 最低気温 最低の気温（℃）
     */
    fun getLowestTemperature(): String {
        return removeDot(lowestTemperature)
    }

    /**
     * 降水確率.

     * @return 降水確率 降水確率（％）
     */
    fun getPrecipitationPercentage(): String {
        return removeDot(precipitationPercentage)
    }

    /**
     * その日の気温.

     * @return その日の気温 現在の気温（℃）
     */
    fun getTemperature(): String {
        return removeDot(temperature)
    }

    /**
     * 天気予報の日時をCalendarの形式で取得する.

     * @return 天気予報の日時
     */
    val weatherCalendar: Calendar
        get() {
            // A new Calendar is built on each call from a fresh parse, so changing it never
            // affects this object.
            val calendar = Calendar.getInstance()
            calendar.time = weatherDate
            return calendar
        }

    /**
     * 天気の日付.

     * @return 天気の日付
     */
    val weatherDate: Date
        get() = DateUtils.parseDate(date, DateUtils.DateFormat.DATETIME_ISO8601)

    /** 小数点以下を切り捨てた文字列を返す. null・空の場合は空文字. */
    private fun removeDot(s1: String?): String {
        if (s1 == null || s1.isEmpty()) {
            return ""
        }
        if (s1.indexOf(".") == -1) {
            return s1
        }
        // Split takes a regex, in which a dot matches any character, so the dot is first swapped
        // for a comma, e.g. 12.7 becomes 12,7.
        val s2 = s1.replace('.', ',')
        val splitStr = s2.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Keeps the text before the first dot without rounding: 12.7 gives 12, -3.5 gives -3 and
        // 12. gives 12.
        return splitStr[0]
    }

    companion object {

        /** シリアルバージョンID. */
        private const val serialVersionUID = 1L
    }
}
