package com.sysazo.net.entity.weather

import java.io.Serializable

/**
 * 天気情報.
 */
data class WeatherData(
    /** 現在の測候所情報. */
    val observatory: Observatory,
    /** 本日の天気情報. */
    val dailyForecast: Weather,
    /** 1時間ごとの天気情報リスト. */
    val forecastPerHours: List<Weather>?,
    /** 日毎の天気情報リスト. */
    val weeklyForecasts: List<Weather>?) : Serializable {

    /**
     * Changing this breaks deserialization of earlier instances. Observatory and Weather must stay
     * Serializable for this class to serialize.
     */
    companion object {

        /** シリアルバージョンID. */
        private const val serialVersionUID = 1L
    }

}
