/*
 * Reads and saves the rainfall notification setting, and fetches a rainfall forecast for one
 * location, mapping the repository's result into a ForecastResult.
 */
package com.sysazo.usecase

import com.sysazo.components.common.location.NTGeoLocation
import com.sysazo.infra.RainfallForecastRepository
import com.sysazo.net.entity.rainfall.RainfallModel
import io.reactivex.Single

/**
 * 雨雲通知関連のロジックを担うクラス。
 */
class RainfallForecastUseCase(private val rainfallForecastRepository: RainfallForecastRepository) {


    /**
     * 雨雲情報提供可否を返す。
     *
     * @return 提供可否
     */
    fun isNotificationEnabled(): Boolean = rainfallForecastRepository.isRainfallForecastEnabled()

    /**
     * 雨雲情報を取得する。
     *
     * @param location 現在地
     * @return 結果
     */
    fun fetchForecast(location: NTGeoLocation): Single<ForecastResult> {
        val interval = 60
        // Builds a one-point list as text. For example, latitude 128000000 and longitude 503000000
        // become the string [[128000000, 503000000]] via ArrayList.toString.
        val line = arrayListOf(arrayListOf(location.latitudeMillSec.toString(), location.longitudeMillSec.toString())).toString()

        // 取得結果を ForecastResult に変換する
        return rainfallForecastRepository.getRainfallForecast(interval, line).map { resultModel ->
            if (resultModel.items.isEmpty()) {
                // Only an empty items list yields Failure. Repository errors are not mapped here
                // and pass through the Single as errors.
                ForecastResult.Failure(ErrorReason.NoData)
            } else {
                // When several items are returned, only the first one is kept.
                ForecastResult.Success(resultModel.items[0])
            }
        }
    }

    /**
     * 雨雲情報提供可否を保存する。
     *
     * @param enabled 有効/無効
     */
    fun setNotificationEnabled(enabled: Boolean) {
        rainfallForecastRepository.setRainfallForecastEnabled(enabled)
    }

    /**
     * 結果。
     */
    sealed class ForecastResult {
        data class Success(val data: RainfallModel) : ForecastResult()
        data class Failure(val error: ErrorReason) : ForecastResult()
    }

    /**
     * エラー理由。
     */
    enum class ErrorReason {
        NoData
    }

}
