/*
 * Holds an app-version window read from JSON and tests whether version 86 lies inside it, bounds
 * inclusive. A null or empty bound counts as open, and a non-numeric bound makes the result false.
 */
package com.sysazo.net.entity.passstorage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * オープニングパネル表示条件のアプリケーションバージョン情報
 *
 * @param minVer 最小バージョン
 * @param maxVer 最大バージョン
 */
data class OpeningPanelAppVer(
    @SerializedName("min_ver") val minVer: String?,
    @SerializedName("max_ver") val maxVer: String?
) : Serializable {
    /**
     * 対象のアプリバージョンかチェック
     *
     * @return 対象のアプリバージョンの場合は true. そうでなければ false.
     */
    fun isTargetVersion(): Boolean  {
        // For example, min "80" and max "90" give true, max "85" gives false, and max "x" throws,
        // which gives false.
        return try {
            // アプリバージョン86が範囲外の場合は除外
            if (maxVer.isNullOrEmpty() || maxVer.toInt() >= 86) {
                return minVer.isNullOrEmpty() || minVer.toInt() <= 86
            }
            false
        } catch (e: NumberFormatException) {
            false
        }
    }
}
