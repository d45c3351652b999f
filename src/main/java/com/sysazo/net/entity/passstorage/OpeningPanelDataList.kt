/*
 * Wraps the list of panel entries as one Serializable value with serialVersionUID fixed at 1.
 */
package com.sysazo.net.entity.passstorage

import java.io.Serializable

/**
 * オープニングパネルデータリスト
 *
 * @param items オープニングパネルデータのリスト
 */
data class OpeningPanelDataList(
    val items: List<OpeningPanelData>
) : Serializable {

    companion object {
        @Suppress("UNUSED")
        private const val serialVersionUID: Long = 1L
    }
}
