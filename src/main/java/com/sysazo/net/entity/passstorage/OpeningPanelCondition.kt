package com.sysazo.net.entity.passstorage

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * オープニングパネル表示条件
 *
 * @param term      表示条件(期間).対象の期間
 * @param appVer    表示条件(アプリバージョン)
 */
data class OpeningPanelCondition constructor(
    val term: OpeningPanelTerm?,
    @SerializedName("app_ver") val appVer: OpeningPanelAppVer?
) : Serializable
